/*
 * Holds one picture's four string fields, each set and read as is with no checking; an unset field
 * stays null. ArticleEntity collects these in its ordered litpics list.
 */
package cn.bd.magicbox.app.bean;

/**
 * One picture of an article.
 */
public class LitpicEntity {
	private String imgurl;
	private String imgart;
	private String imghref;
	private String behavior;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgart() {
		return imgart;
	}

	public void setImgart(String imgart) {
		this.imgart = imgart;
	}

	public String getImghref() {
		return imghref;
	}

	public void setImghref(String imghref) {
		this.imghref = imghref;
	}

	public String getBehavior() {
		return behavior;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}
}
