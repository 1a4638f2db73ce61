/*
 * Turns an article-list JSON reply into ArticleEntity objects and stores them. readFrmJson acts
 * only when the result code equals URLs.SUC and the action is the time line or turn line. It then
 * hands off to parseArticle, which fills timestamp and list, nesting each item's litpics. Finally
 * it passes the whole list to ArticleDBUtils for a batch save.
 */
package cn.bd.magicbox.app.net.rsp;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.bean.LitpicEntity;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.base.Result;
import cn.bd.magicbox.db.utils.ArticleDBUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点文章响应
 */
public class ArticleRsp extends DataRsp {
	/**
	 * Created once with the object; parseArticle appends to it and getList hands back this same
	 * list.
	 */
	private List<ArticleEntity> list = new ArrayList<ArticleEntity>();
	private String timestamp;

	public List<ArticleEntity> getList() {
		return list;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public void readFrmJson(DataReq netReq, Result res, JSONObject js) {
		if (res != null && res.getResultCode() == URLs.SUC) {
			try {
				switch (netReq.getActionId()) {
				case URLs.ActionID.ARC_TIME_LINE:
				case URLs.ActionID.ARC_TURN_LINE:
					parseArticle(netReq, res, js);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				// A JSONException ends parsing early: entries already built stay in list, but the
				// batch save at the end of parseArticle is skipped.
				e.printStackTrace();
			}
		}
	}

	public void parseArticle(DataReq netReq, Result res, JSONObject js) throws JSONException {
		timestamp = js.optString("timestamp");

		JSONArray array = js.optJSONArray("data");
		// The null check in the loop condition lets a missing or non-array "data" yield no
		// entries; optString below gives an empty string for any absent key.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			ArticleEntity ae = new ArticleEntity();
			ae.setArcid(json.optString("arcid"));
			ae.setTitle(json.optString("title"));
			ae.setDesc(json.optString("desc"));
			ae.setDateline(json.optString("dateline"));
			ae.setLitpic(json.optString("litpic"));
			ae.setArcurl(json.optString("arcurl"));
			ae.setClick(json.optString("click"));
			ae.setFlag(json.optString("flag"));
			ae.setWriter(json.optString("writer"));
			ae.setTypeid(json.optString("typeid"));
			ae.setColor(json.optString("color"));

			JSONArray larray = json.optJSONArray("litpics");
			for (int j = 0; larray != null && j < larray.length(); j++) {
				JSONObject ljson = larray.getJSONObject(j);
				LitpicEntity le = new LitpicEntity();
				le.setImgurl(ljson.optString("imgurl"));
				le.setImgart(ljson.optString("imgart"));
				le.setImghref(ljson.optString("imghref"));
				le.setBehavior(ljson.optString("behavior"));
				ae.addLitpic(le);
			}
			list.add(ae);
		}

		// 批量存储
		ArticleDBUtils.batchSaveArticle(list);
	}
}
