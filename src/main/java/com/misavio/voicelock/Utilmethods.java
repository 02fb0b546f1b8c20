/*
 * Builds string ArrayAdapters for spinners that restyle each row as it is produced. The closed
 * spinner view comes from getView and the open list rows from getDropDownView, each taking the
 * base adapter's view and recoloring it. createSpinAdapter and creatSpinAdapterAutoPay apply
 * identical styling, with white text on the closed view and black text on a white dropdown.
 * creatSpinAdapterXlarge uses the platform row layout and a blue text color instead.
 */
package com.misavio.voicelock;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Utilmethods {

	/**
	 * Used by Setting for the background spinner.
	 */
	public ArrayAdapter<String> createSpinAdapter(String[] vals, Context con) {

		ArrayAdapter<String> val = new ArrayAdapter<String>(con,
				R.layout.simple_spinner_item, vals) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// The cast requires the row layout's root to be a TextView; any other root throws
				// ClassCastException. The styling is applied on every call because the base
				// adapter may hand back a recycled view.
				View vi = super.getView(position, convertView, parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setTextColor(Color.WHITE);
				return vi;

			}

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				View vi = super.getDropDownView(position, convertView, parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setBackgroundColor(Color.WHITE);
				((TextView) vi).setTextColor(Color.BLACK);

				return vi;

			}

		};

		return val;

	}

	/**
	 * Produces the same layout and colors as createSpinAdapter.
	 */
	public ArrayAdapter<String> creatSpinAdapterAutoPay(String[] vals, Context con) {
		ArrayAdapter<String> val = new ArrayAdapter<String>(con,
				R.layout.simple_spinner_item, vals) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView, parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setTextColor(Color.WHITE);
				return vi;
			}

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View vi = super.getDropDownView(position, convertView, parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setBackgroundColor(Color.WHITE);
				((TextView) vi).setTextColor(Color.BLACK);
				return vi;
			}

		};

		return val;

	}

	/**
	 * The closed view keeps the platform's default alignment with a 10-pixel left padding, while
	 * the dropdown rows are centered on white.
	 */
	public ArrayAdapter<String> creatSpinAdapterXlarge(String[] vals, Context con) {
		ArrayAdapter<String> val = new ArrayAdapter<String>(con,
				android.R.layout.simple_spinner_item, vals) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView, parent);
				((TextView) vi).setTextColor(Color.parseColor("#1A5884"));
				((TextView) vi).setPadding(10, 0, 0, 0);
				return vi;
			}

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View vi = super.getDropDownView(position, convertView, parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setBackgroundColor(Color.WHITE);
				((TextView) vi).setTextColor(Color.parseColor("#1A5884"));
				return vi;
			}

		};

		return val;

	}

}
