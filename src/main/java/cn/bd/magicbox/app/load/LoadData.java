/*
 * Holds fixed local settings and the default channel menu. The constructor fills seven channels
 * with ids 0 to 6, which match their list positions; only the first is marked as the home page and
 * as selected. getHomePageChannelItem scans that list for the home entry, and the remaining
 * members read or replace single settings.
 */
package cn.bd.magicbox.app.load;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏资料的本地数据
 *
 */
public class LoadData {
    private String rid = "0";//软件发现源头
    private String app_name = "我叫MT攻略百宝箱";
    private String sdk_db_name1 = "mt_1.db";
    private String openid = "YOUR_OPENID";
    private String aid =  "YOUR_AID";
    private String key = "YOUR_API_KEY";
    /**
     * getItems returns this list itself, so a caller that edits it changes the menu seen by every
     * holder of this LoadData.
     */
    private List<ChannelItem> items = new ArrayList<ChannelItem>();

    public LoadData() {
        // The home channel takes app_name as its article title when the constructor runs, so a
        // later setApp_name does not change it.
        items.add(new ChannelItem(0,"首页",app_name,false,0,true,1,true,
                "10","3316",""));
        items.add(new ChannelItem(1,"新闻公告","新闻公告",false,0,false,2,false,
                "23","",""));
        items.add(new ChannelItem(2,"游戏图片","游戏图片",false,0,false,2,false,
                "28","",""));
        items.add(new ChannelItem(3,"游戏攻略","游戏攻略",false,0,false,2,false,
                "25|26|48|42|34|30","",""));
        items.add(new ChannelItem(4,"新手指南","新手指南",false,0,false,2,false,
                "24","",""));
        items.add(new ChannelItem(5,"新手问答","新手问答",false,0,false,2,false,
                "27","",""));
        // Page type 4 with an empty typeid and a link set, unlike the type 2 list channels, which
        // have type ids and no link.
        items.add(new ChannelItem(6,"论坛","论坛",false,0,false,4,false,
                "","","http://bbs.18183.com/forum-wojiaomt-1.html"));
    }

    /**
     * Returns the first item flagged as home page, or null when none is, for example after
     * setItems with a list lacking one.
     */
    public ChannelItem getHomePageChannelItem()
    {
        ChannelItem result = null;
        for(int i = 0 ; i < items.size() ; i++)
        {
            ChannelItem item = items.get(i);
            if(item.isHomePage())
            {
                result = item;
                break;
            }
        }
        return result;
    }
    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getSdk_db_name1() {
        return sdk_db_name1;
    }

    public void setSdk_db_name1(String sdk_db_name1) {
        this.sdk_db_name1 = sdk_db_name1;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ChannelItem> getItems() {
        return items;
    }

    /**
     * Stores the given list without copying; it must not be null, since getHomePageChannelItem
     * calls size() on it.
     */
    public void setItems(List<ChannelItem> items) {
        this.items = items;
    }


}
