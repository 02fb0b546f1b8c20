#!/bin/sh
# Maven has no aar support: unpack each aar that copy-dependencies put in target/aar into the
# class folders, then let Debian's aapt make R (for the app and the libraries) and the resource apk.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/r
mkdir -p $T/aar-x $T/classes $T/test-classes $T/r
resdirs=""
packages=""
for aar in $T/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$T/aar-x/$name
	unzip -qo "$aar" -d "$dir"
	case $name in
	monitor-*|espresso-*) out=$T/test-classes ;;
	*) out=$T/classes ;;
	esac
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d $out
	done
	[ $out = $T/test-classes ] && continue
	[ -d "$dir/res" ] && resdirs="$resdirs -S $dir/res"
	if [ -s "$dir/R.txt" ]; then
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
	fi
done
aapt package -f -m --auto-add-overlay -J $T/r -M src/main/AndroidManifest.xml \
	-S src/main/res -A src/main/assets $resdirs --extra-packages "${packages#:}" \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
