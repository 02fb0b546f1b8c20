/*
 * Plain holder for one tool: name, category, download count, package, rating and icon address, all
 * kept as strings. ToolPagerAdapter groups these by category and turns each one into a row of
 * icon, name, rating, downloads and package.
 */
package com.misavio.voicelock.receiver;

/**
 * One tool bundled in banners.json, shown when the catalogue is not at hand.
 */
public class AppInfo {

	/**
	 * Rating and download count stay as text and are shown exactly as given.
	 */
	private String appName, category, appDownloads, appPackage, appRating, appIcon;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getAppDownloads() { return appDownloads; }
	public void setAppDownloads(String appDownloads) { this.appDownloads = appDownloads; }
	public String getAppPackage() { return appPackage; }
	public void setAppPackage(String appPackage) { this.appPackage = appPackage; }
	public String getAppRating() { return appRating; }
	public void setAppRating(String appRating) { this.appRating = appRating; }
	public String getAppIcon() { return appIcon; }
	public void setAppIcon(String appIcon) { this.appIcon = appIcon; }
}
