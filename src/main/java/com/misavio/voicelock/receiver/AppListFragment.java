/*
 * Builds one tab's list from two lists of string arrays passed in the fragment arguments. Banner
 * arrays become picture headers above the rows, and row arrays are drawn by an ArrayAdapter. A
 * click on a header or a row opens the store page of the package it carries.
 */
package com.misavio.voicelock.receiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.misavio.voicelock.R;

import java.util.ArrayList;

/**
 * One tab of the more-apps screen: banner pictures (if any), then a row per app; a tap on either
 * opens that app's store page. Rows are {icon, name, rating, downloads, package}, banners
 * {picture, package}.
 */
public class AppListFragment extends Fragment {

	/**
	 * Both lists go into the argument Bundle as Serializable, so a recreated fragment rebuilds the
	 * same list; banners may be null, which means no headers.
	 */
	static AppListFragment newInstance(ArrayList<String[]> rows, ArrayList<String[]> banners) {
		Bundle args = new Bundle();
		args.putSerializable("rows", rows);
		args.putSerializable("banners", banners);
		AppListFragment fragment = new AppListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.app_list, container, false);
		ArrayList<String[]> banners = (ArrayList<String[]>) getArguments().getSerializable("banners");
		// Each header is added with its package string as its data and made selectable, so
		// getItemAtPosition returns that string and clicks reach the listener below.
		if (banners != null) {
			for (String[] banner : banners) {
				ImageView picture = new ImageView(getActivity());
				picture.setAdjustViewBounds(true);
				// Picasso loads the picture in the background, so the header is empty until the
				// picture arrives.
				Picasso.with(getActivity().getApplicationContext()).load(banner[0]).into(picture);
				list.addHeaderView(picture, banner[1], true);
			}
		}
		ArrayList<String[]> rows = (ArrayList<String[]>) getArguments().getSerializable("rows");
		list.setAdapter(new ArrayAdapter<String[]>(getActivity(), R.layout.app_row, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is, and every field is set again below, so no
				// text from its earlier item remains.
				View row = convertView != null ? convertView : inflater.inflate(R.layout.app_row, parent, false);
				String[] app = getItem(position);
				Picasso.with(getContext().getApplicationContext()).load(app[0]).into((ImageView) row.findViewById(R.id.icon));
				((TextView) row.findViewById(R.id.name)).setText(app[1]);
				((TextView) row.findViewById(R.id.rating)).setText("Rating " + app[2]);
				((TextView) row.findViewById(R.id.downloads)).setText(app[3] + " downloads");
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Header items are package strings; row items are arrays whose index 4 holds the
				// package. Example: with two headers, positions 0 and 1 give their strings, and
				// position 2 is the first row {icon, name, rating, downloads, package}, so its [4]
				// is used.
				String packageName = item instanceof String[] ? ((String[]) item)[4] : (String) item;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		return list;
	}
}
