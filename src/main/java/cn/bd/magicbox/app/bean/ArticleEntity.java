/*
 * Holds one article's fields as strings, set and read through plain accessors, together with an
 * ordered list of its pictures that is built up through addLitpic.
 */
package cn.bd.magicbox.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An article as the server sends it and the database keeps it; isCollect and isRead are "1" or
 * "0".
 */
public class ArticleEntity {
	/**
	 * Each field is kept as a String exactly as it was set, numeric-looking ones included. No
	 * setter checks or converts its value, and an unset field stays null.
	 */
	private String arcid;
	private String typeid;
	private String title;
	private String click;
	private String desc;
	private String dateline;
	private String litpic;
	private String arcurl;
	private String writer;
	private String color;
	private String flag;
	private String isCollect;
	private String isRead;
	/**
	 * Starts as an empty list rather than null, so getLitpics never returns null and addLitpic
	 * works on a fresh entity. Pictures keep the order in which they were added, and duplicates
	 * are kept.
	 */
	private List<LitpicEntity> litpics = new ArrayList<LitpicEntity>();

	public String getArcid() {
		return arcid;
	}

	public void setArcid(String arcid) {
		this.arcid = arcid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getArcurl() {
		return arcurl;
	}

	public void setArcurl(String arcurl) {
		this.arcurl = arcurl;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * Returns the list itself, not a copy, so a caller that changes it changes this entity.
	 */
	public List<LitpicEntity> getLitpics() {
		return litpics;
	}

	public void addLitpic(LitpicEntity litpic) {
		litpics.add(litpic);
	}
}
