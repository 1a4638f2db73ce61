package cn.bd.magicbox.app.net;

import cn.bd.magicbox.app.net.base.DataRsp;
import cn.bd.magicbox.app.net.rsp.ArticleRsp;
import cn.bd.magicbox.app.net.rsp.EmptyRsp;
import cn.bd.magicbox.app.net.rsp.UpdateSoftRsp;

public class RspFactory {

    /**
     * Action ids 1001 and 1011 share the article response; unknown ids get an empty response
     * instead of null.
     */
    public static DataRsp create(int actionId) {
        DataRsp rsp ;
        switch (actionId){
            case 1001:
            case 1011:
                rsp = new ArticleRsp();
                break;
            case 1003:
                rsp = new UpdateSoftRsp();
                break;
            default :
                rsp = new EmptyRsp();
                break;
        }

		return rsp;
	}

}
