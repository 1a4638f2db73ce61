/*
 * Response that carries only a result code and optional message, set through the inherited result
 * field; readFrmJson ignores the body, so nothing is parsed.
 */
package cn.bd.magicbox.app.net.rsp;

import cn.bd.magicbox.app.net.base.DataReq;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.base.Result;

import org.json.JSONObject;

/**
 * 空
 */
public class EmptyRsp extends DataRsp {
	public EmptyRsp() {
	}

	public EmptyRsp(int resultCode) {
		this();
		result.setResultCode(resultCode);
	}

	public EmptyRsp(int resultCode, String msg) {
		result.setResultCode(resultCode);
		result.setResultDes(msg);
	}

	@Override
	public void readFrmJson(DataReq netReq, Result res, JSONObject js) {
	}
}
