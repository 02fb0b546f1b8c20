/*
 * Groups a flat tool list into tabs by category. The constructor collects the distinct categories
 * in first-seen order. getItem filters the tools for that tab's category on every call and passes
 * no banners.
 */
package com.misavio.voicelock.receiver;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One tab per category of the bundled tools, in the order the categories first appear.
 */
public class ToolPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<AppInfo> tools;
	private final ArrayList<String> categories = new ArrayList<String>();

	public ToolPagerAdapter(FragmentManager fm, ArrayList<AppInfo> tools) {
		super(fm);
		this.tools = tools;
		for (AppInfo tool : tools) {
			// Example: tools in categories A, B, A, C give the tabs A, B, C; contains skips a
			// category that is already listed.
			if (!categories.contains(tool.getCategory())) {
				categories.add(tool.getCategory());
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (AppInfo tool : tools) {
			if (tool.getCategory().equals(categories.get(position))) {
				// Same array layout as PromoPagerAdapter, so AppListFragment reads index 4 as the
				// package.
				rows.add(new String[] { tool.getAppIcon(), tool.getAppName(), tool.getAppRating(), tool.getAppDownloads(), tool.getAppPackage() });
			}
		}
		return AppListFragment.newInstance(rows, null);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position);
	}
}
