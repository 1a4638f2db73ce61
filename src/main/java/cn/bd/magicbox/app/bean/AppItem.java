package cn.bd.magicbox.app.bean;

/**
 * A channel tile: icon, title and what it opens (page type 2 a list of typeid, 4 the url).
 */
public class AppItem {
	private int resid;
	private String title;
	/**
	 * Picks which field is used: typeid for page type 2, url for page type 4.
	 */
	private int pageType;
	private String typeid;
	private String url;

	/**
	 * Fields are fixed once built; there are no setters.
	 */
	public AppItem(int resid, String title, int pageType, String typeid, String url) {
		this.resid = resid;
		this.title = title;
		this.pageType = pageType;
		this.typeid = typeid;
		this.url = url;
	}

	public int getResid() {
		return resid;
	}

	public String getTitle() {
		return title;
	}

	public int getPageType() {
		return pageType;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getUrl() {
		return url;
	}
}
