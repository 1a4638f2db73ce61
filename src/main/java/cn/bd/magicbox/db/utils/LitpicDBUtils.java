/*
 * Reads picture rows from the litpics table of the SDK_DB_1 database for one arcid and copies
 * imgurl, imgart, imghref and behavior into LitpicEntity objects. getLitpics returns them as a new
 * list. setArticleLitpics instead appends them to an article through addLitpic, and the article
 * and collect list readers call it once per row.
 */
package cn.bd.magicbox.db.utils;

import android.database.Cursor;

import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.bean.LitpicEntity;
import cn.bd.magicbox.db.SdkDBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组图 工具类
 */
public class LitpicDBUtils {
    private static final int sdk_db_type_1=SdkDBUtils.SDK_DB_1;
    /**
     * There is no ORDER BY, so picture order is whatever SQLite returns; columns are read by name.
     */
    private static final String query_litpics_sql="select * from litpics where arcid=?";
    public static List<LitpicEntity> getLitpics(String arcid){
        // Returned empty, never null, when nothing matches or the query throws.
        List<LitpicEntity>les=new ArrayList<LitpicEntity>();
        Cursor c=null;
        try {
            c= SdkDBUtils.G().rawQuery(sdk_db_type_1, query_litpics_sql
                    , new String[]{arcid});
            if (c != null && c.moveToFirst()) {
                do {
                    LitpicEntity le=new LitpicEntity();
                    le.setImgurl(c.getString(c.getColumnIndex("imgurl")));
                    le.setImgart(c.getString(c.getColumnIndex("imgart")));
                    le.setImghref(c.getString(c.getColumnIndex("imghref")));
                    le.setBehavior(c.getString(c.getColumnIndex("behavior")));
                    les.add(le);
                } while (c.moveToNext());
            }
       }catch (Exception e){

        }
        if(c!=null){
            c.close();
        }
        return les;
    }

    /**
     * 为文章加载组图
     * @param ae
     */
    public static void setArticleLitpics(ArticleEntity ae){
        // A null article is ignored; nothing is removed from the article first, and rows are only
        // added.
        if(ae!=null){
            Cursor c=null;
            try {
                c= SdkDBUtils.G().rawQuery(sdk_db_type_1, query_litpics_sql
                        , new String[]{ae.getArcid()});
                if (c != null && c.moveToFirst()) {
                    do {
                        LitpicEntity le=new LitpicEntity();
                        le.setImgurl(c.getString(c.getColumnIndex("imgurl")));
                        le.setImgart(c.getString(c.getColumnIndex("imgart")));
                        le.setImghref(c.getString(c.getColumnIndex("imghref")));
                        le.setBehavior(c.getString(c.getColumnIndex("behavior")));
                        ae.addLitpic(le);
                    } while (c.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(c!=null){
                c.close();
            }
        }
    }
}
