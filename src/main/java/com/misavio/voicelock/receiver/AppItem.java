/*
 * Plain holder for one catalogue entry. PromoPagerAdapter reads the image, name, rating, downloads
 * and package for list rows, and the banner and package for banner headers. AppUtils.orderApps
 * sorts entries by their order value.
 */
package com.misavio.voicelock.receiver;

/**
 * One promoted app of the catalogue.
 */
public class AppItem {

	/**
	 * Every text value is stored as given, with no parsing or checks; rating and downloads are
	 * shown as text.
	 */
	private String name, banner, category, app, desc, downloads, id, image, packageName, rating,
			trackingUrl, url;
	private boolean isWeb;
	/**
	 * Sort key for AppUtils.orderApps, lowest first; Collections.sort is stable, so entries with
	 * equal order keep their relative position.
	 */
	private int order;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getBanner() { return banner; }
	public void setBanner(String banner) { this.banner = banner; }
	public void setCategory(String category) { this.category = category; }
	public void setApp(String app) { this.app = app; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getDownloads() { return downloads; }
	public void setDownloads(String downloads) { this.downloads = downloads; }
	public void setId(String id) { this.id = id; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public void setIsWeb(boolean isWeb) { this.isWeb = isWeb; }
	public int getOrder() { return order; }
	public void setOrder(int order) { this.order = order; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getRating() { return rating; }
	public void setRating(String rating) { this.rating = rating; }
	public void setTrackingUrl(String trackingUrl) { this.trackingUrl = trackingUrl; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
