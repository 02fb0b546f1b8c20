/*
 * Turns catalogue sections into pager tabs titled by section name. The constructor converts the
 * banner list once into {picture, package} arrays that every tab shares. Each tab's rows are built
 * when the pager asks for its fragment.
 */
package com.misavio.voicelock.receiver;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One tab per catalogue section, each headed by the catalogue's banners.
 */
public class PromoPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<AppCategory> sections;
	private ArrayList<String[]> bannerRows;

	public PromoPagerAdapter(ArrayList<AppCategory> sections, FragmentManager fm, ArrayList<AppItem> banners) {
		super(fm);
		this.sections = sections;
		// A null banner list leaves bannerRows null, so the tabs get no header pictures.
		if (banners != null) {
			bannerRows = new ArrayList<String[]>();
			for (AppItem banner : banners) {
				bannerRows.add(new String[] { banner.getBanner(), banner.getPackageName() });
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (AppItem app : sections.get(position).getItems()) {
			// Field order must match AppListFragment's indexes: 0 icon, 1 name, 2 rating, 3
			// downloads, 4 package.
			rows.add(new String[] { app.getImage(), app.getName(), app.getRating(), app.getDownloads(), app.getPackageName() });
		}
		return AppListFragment.newInstance(rows, bannerRows);
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return sections.get(position).getName();
	}
}
