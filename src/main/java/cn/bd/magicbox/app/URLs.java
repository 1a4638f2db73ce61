/*
 * Builds request descriptors for the content server: each builder stores an action id, which
 * getUrl maps through gSubUrl onto a path under DOMAIN_URL, plus parameters signed with a hash of
 * an id, a time value from DateUtils.getLastMinute and key. openid, aid and key are public mutable
 * fields that AppStart.initData overwrites from the bundled config, so requests built before that
 * carry the initial values.
 */
package cn.bd.magicbox.app;

import android.util.SparseArray;

import cn.bd.magicbox.app.net.MTDataReq;
import cn.bd.magicbox.utils.DateUtils;
import cn.bd.magicbox.utils.MD5;

/**
 * 服务器地址类
 */
public class URLs {
	public static final int SUC = 0;
	public static final int FAIL = 1001;
	public static final int CONNECT_TIME_OUT = 15 * 1000;
	public static final int READ_TIME_OUT = 15 * 1000;
	public static final String DOMAIN_URL = "http://www.api-host.example";

	public interface ActionID {
		/**
		 * 文章列表
		 */
		public static final int ARC_TIME_LINE = 1001;
		/**
		 * 本周最赞列表
		 */
		public static final int ARC_TURN_LINE = 1011;
		/**
		 * 检测更新
		 */
		public static final int UPDATE_SOFT = 1003;
	}

	/**
	 * ARC_TIME_LINE and ARC_TURN_LINE map to the same path, so the two requests differ only in
	 * their action id.
	 */
	private static final SparseArray<String> gSubUrl = new SparseArray<String>();
	static {
		// 单接口
		// 返回文章列表
		gSubUrl.append(ActionID.ARC_TIME_LINE, "/api/statuses/list_timeline.php");
		gSubUrl.append(ActionID.ARC_TURN_LINE, "/api/statuses/list_timeline.php");
		// APP版本信息更新
		gSubUrl.append(ActionID.UPDATE_SOFT, "/api/statuses/appse.php");
	}

	public static String openid = "YOUR_OPENID";
	public static String aid = "YOUR_AID";
	public static String key = "YOUR_API_KEY";
	public static String parameter = "app=baibaoxiang";

	/**
	 * Adds parameter at most once: "a?x=1" becomes "a?x=1&app=baibaoxiang", "a" becomes
	 * "a?app=baibaoxiang", a URL already containing it is unchanged, and null becomes "".
	 */
	public static String getPackUrl(String url) {
		if (url == null || "".equals(url)) {
			url = "";
		} else {
			if (!url.contains(parameter)) {
				if (url.contains("?")) {
					url = url + "&" + parameter;
				} else {
					url = url + "?" + parameter;
				}
			}
		}
		return url;
	}

	/**
	 * An id without an entry makes sub null, so the returned string ends in the text "null".
	 */
	public static String getUrl(int actionId) {
		String sub = gSubUrl.get(actionId);
		return DOMAIN_URL + sub;
	}

	/**
	 * 文章列表
	 * 
	 * @param typeid
	 * @param page
	 * @param reqnum
	 * @return
	 */
	static public MTDataReq buildArcTimeLine(String typeid, int page, int reqnum) {
		MTDataReq request = new MTDataReq();
		request.setActionId(ActionID.ARC_TIME_LINE);
		request.putParam("typeid", typeid);
		request.putParam("openid", openid);
		String tsd = DateUtils.getLastMinute();
		request.putParam("tsd", tsd);
		// accesstoken is MD5.getMD5_32 applied to typeid, tsd and key concatenated in that order.
		request.putParam("accesstoken", MD5.getMD5_32(typeid + tsd + key));// typeid+tsd+key
		request.putParam("format", "json");
		// page below 1 becomes 1 and reqnum below 1 becomes 20.
		request.putParam("page", page < 1 ? 1 : page);
		request.putParam("reqnum", reqnum < 1 ? 20 : reqnum);
		return request;
	}

	/**
	 * 本周最赞列表
	 * 
	 * @param typeid
	 * @param page
	 * @param reqnum
	 * @return
	 */
	static public MTDataReq buildArcTurnLine(String typeid, int page, int reqnum) {
		MTDataReq request = new MTDataReq();
		request.setActionId(ActionID.ARC_TURN_LINE);
		request.putParam("typeid", typeid);
		request.putParam("openid", openid);
		String tsd = DateUtils.getLastMinute();
		request.putParam("tsd", tsd);
		request.putParam("accesstoken", MD5.getMD5_32(typeid + tsd + key));// typeid+tsd+key
		request.putParam("format", "json");
		request.putParam("page", page < 1 ? 1 : page);
		request.putParam("reqnum", reqnum < 1 ? 20 : reqnum);
		return request;
	}

	/**
	 * 检测更新
	 * 
	 * @return
	 */
	static public MTDataReq buildUpdateSoft() {
		MTDataReq request = new MTDataReq();
		request.setActionId(ActionID.UPDATE_SOFT);
		request.putParam("aid", aid);
		request.putParam("openid", openid);
		String tsd = DateUtils.getLastMinute();
		request.putParam("tsd", tsd);
		// The update check signs with aid in place of typeid, in the same aid, tsd, key order.
		request.putParam("accesstoken", MD5.getMD5_32(aid + tsd + key));
		// MD5(aid+tsd+key)
		request.putParam("format", "json");
		return request;
	}
}
