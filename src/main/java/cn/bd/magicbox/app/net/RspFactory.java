package cn.bd.magicbox.app.net;

import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.rsp.ArticleRsp;
import cn.bd.magicbox.app.net.rsp.EmptyRsp;
import cn.bd.magicbox.app.net.rsp.UpdateSoftRsp;

public class RspFactory {

    /**
     * The two article list actions share the article response; unknown ids get an empty response
     * instead of null.
     */
    public static DataRsp create(int actionId) {
        DataRsp rsp ;
        switch (actionId){
            case URLs.ActionID.ARC_TIME_LINE:
            case URLs.ActionID.ARC_TURN_LINE:
                rsp = new ArticleRsp();
                break;
            case URLs.ActionID.UPDATE_SOFT:
                rsp = new UpdateSoftRsp();
                break;
            default :
                rsp = new EmptyRsp();
                break;
        }

		return rsp;
	}

}
