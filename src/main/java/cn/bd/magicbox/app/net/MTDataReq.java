/*
 * Request whose URL is looked up from its action id, which must be set before sending.
 */
package cn.bd.magicbox.app.net;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.net.base.DataReq;

public class MTDataReq extends DataReq {
	
	public MTDataReq(){
		super();
	}
	
    @Override
    public String getUrl() {
        return URLs.getUrl(getActionId());
    }


}
