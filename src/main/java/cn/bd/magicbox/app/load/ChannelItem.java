/*
 * Serializable description of one menu channel: its titles, flags for new content, selection and
 * home page, a page type, the type ids or link it draws from, and an optional list of DatabaseItem
 * data. It is a plain holder with no logic of its own. LoadData builds the default channels
 * through the full constructor and finds the home channel by its flag.
 */
package cn.bd.magicbox.app.load;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also needs the datas list and every element in it to be serializable, or
 * writing the object fails.
 */
public class ChannelItem implements Serializable {

    private int id;//编号
    private String itemTitle;//菜单标题
    private String articleTitle;//文章 标题公告、游戏指南。
    private boolean isNew;//是否有更新
    private int count;//新增的条目数
    private boolean isSelected;//是否为当前选中的条目
    private int pageType;//1为首页，2为分类列表，4为论坛
    private boolean isHomePage;//是否为首页
    /**
     * May hold several ids joined by "|", as one default channel in LoadData does with six of
     * them.
     */
    private String typeid;//当前栏目的typeid
    private String imagetypeid;//当前连接图片的typeid
    private String url;//当前链接
    /**
     * Set by neither constructor, so it stays null until setDatas is called.
     */
    private List<DatabaseItem> datas;
    /**
     * Leaves every field at its default value: 0, false or null.
     */
    public ChannelItem() {

    }

    /**
     * The booleans isNew, isselected and ishomepage, and the strings typeid, imagetypeid and url,
     * are all positional, so swapping two arguments of the same type compiles without any error.
     */
    public ChannelItem(int id, String itemtitle,String articletitle,boolean isNew,int count,boolean isselected,
                       int pagetype,boolean ishomepage,String typeid,String imagetypeid,String url) {
        this.id = id;
        this.itemTitle= itemtitle;
        this.articleTitle = articletitle;
        this.isNew = isNew;
        this.count = count;
        this.isSelected = isselected;
        this.pageType = pagetype;
        this.isHomePage = ishomepage;
        this.typeid = typeid;
        this.imagetypeid = imagetypeid;
        this.url = url;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getItemTitle() {
        return itemTitle;
    }
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
    public String getArticleTitle() {
        return articleTitle;
    }
    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }
    public boolean isNew() {
        return isNew;
    }
    /**
     * Boolean accessors follow the isX and setX pattern, so this flag is read with isNew() and
     * written with setNew().
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getPageType() {
        return pageType;
    }
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
    public boolean isHomePage() {
        return isHomePage;
    }
    public void setHomePage(boolean isHomePage) {
        this.isHomePage = isHomePage;
    }
    public String getTypeid() {
        return typeid;
    }
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
    public String getImagetypeid() {
        return imagetypeid;
    }
    public void setImagetypeid(String imagetypeid) {
        this.imagetypeid = imagetypeid;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public List<DatabaseItem> getDatas() {
        return datas;
    }
    public void setDatas(List<DatabaseItem> datas) {
        this.datas = datas;
    }

}
