/*
 * Base for parsed responses, holding the status Result that subclasses fill in from JSON.
 */
package cn.bd.magicbox.app.net.base;

import org.json.JSONObject;

public abstract class DataRsp {

	
	protected Result result;

	public DataRsp() {
		result = new Result();
	}

	public int getResultCode() {
		return result.getResultCode();
	}

	public String getResultDes() {
		return result.getResultDes();
	}

	/**
	 * Null is replaced with an empty Result, so the two getters never dereference a null.
	 */
	public void setResult(Result result) {
		this.result = result;
		if (this.result == null) {
			this.result = new Result();
		}
	}

	public abstract void readFrmJson(DataReq netReq, Result r, JSONObject js);

}
