/*
 * Reads the app-update reply: when the result code equals URLs.SUC and the action is UPDATE_SOFT,
 * parseSoft copies timestamp, version, desc and url into fields that the getters expose.
 */
package cn.bd.magicbox.app.net.rsp;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.base.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新APK响应
 */
public class UpdateSoftRsp extends DataRsp {

	private String timestamp;
	private String version;
	private String desc;
	private String url;

	public String getTimestamp() {
		return timestamp;
	}

	public String getVersion() {
		return version;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void readFrmJson(DataReq netReq, Result res, JSONObject js) {
		if (res != null && res.getResultCode() == URLs.SUC) {
			try {
				switch (netReq.getActionId()) {
				case URLs.ActionID.UPDATE_SOFT:
					parseSoft(netReq, res, js);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void parseSoft(DataReq netReq, Result res, JSONObject js) throws JSONException {
		// getString throws on a missing key, so fields are filled in this order until the first
		// absent one; readFrmJson catches the exception, leaving the rest null.
		timestamp = js.getString("timestamp");
		version = js.getString("version");
		desc = js.getString("desc");
		url = js.getString("url");
	}
}
