package com.misavio.voicelock.receiver;

import java.util.ArrayList;

/**
 * A named section of the catalogue and its apps.
 */
public class AppCategory {

	private String name;
	private ArrayList<AppItem> items = new ArrayList<AppItem>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/**
	 * Hands out the live list, not a copy; changes to it show in every reader.
	 */
	public ArrayList<AppItem> getItems() { return items; }
	public void setApps(ArrayList<AppItem> items) { this.items = items; }
}
