/*
 * Shows the house ad that MainActivity2 picked as a full-screen picture, reading the picture
 * address and package from that activity's static fields. A tap on the picture opens the package's
 * store page, and the close button finishes the screen.
 */
package com.misavio.voicelock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The house ad picked from the catalogue: its picture full screen; a tap opens its store page.
 */
public class FullScreenAd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without both fields there is nothing to show, so the screen finishes before any layout
		// is set; offline, HomeTest expects exactly this.
		if (MainActivity2.fullScreenAdUrl == null || MainActivity2.fullScreenAdPackage == null) {
			finish();
			return;
		}
		setContentView(R.layout.full_screen_ad);
		ImageView picture = (ImageView) findViewById(R.id.adimage);
		Picasso.with(getApplicationContext()).load(MainActivity2.fullScreenAdUrl).into(picture);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The package is read when the tap happens, not when the screen was built.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + MainActivity2.fullScreenAdPackage)));
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
