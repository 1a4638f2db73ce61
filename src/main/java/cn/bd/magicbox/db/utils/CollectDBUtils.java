/*
 * Manages the collect flag and its timestamp for articles in the SDK_DB_1 database. The status
 * writers touch only the collect table, for one arcid or for a comma-separated set, and isCollect
 * counts rows whose iscollect is '1'. getCollectArticle joins article with collect and lists
 * collected articles, most recently stamped first. It pages with LIMIT offset,count and loads each
 * article's pictures through LitpicDBUtils.
 */
package cn.bd.magicbox.db.utils;

import android.database.Cursor;

import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.bean.CollectEntity;
import cn.bd.magicbox.db.SdkDBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  收藏 工具类
 */
public class CollectDBUtils {

    private static final int sdk_db_type_1=SdkDBUtils.SDK_DB_1;

    /**
     * The same columns as in ArticleDBUtils in a different order; rows are read by column name, so
     * the order does not matter.
     */
    private static final String fieldcollections=" ar.arcid, ar.typeid, ar.click, ar.title, " +
            "ar.desc, ar.dateline, ar.litpic, ar.arcurl, ar.writer, ar.color, ar.flag, " +
            "co.iscollect, ar.isread";
    /**
     * Sorted on co.date, which updateCollectStatus sets to the current millis, so the latest
     * change comes first.
     */
    private static final String query_collect_article_sql="select " +fieldcollections+
            " from article ar,collect co where ar.arcid=co.arcid and co.iscollect='1' order by co.date desc";

    /**
     * The count is aliased as num so isCollect can read it by name.
     */
    private static final String is_collect_sql="select count(*) as num from collect where arcid=? and iscollect='1'";
    private static final String update_collect_sql="update collect set iscollect=?,date=? where arcid=?";
    /**
     * Deliberately left open: updateCollectsStatus appends the placeholders and the closing
     * parenthesis.
     */
    private static final String update_collects_sql="update collect set iscollect=? where arcid in(";

    /**
     * 更新收藏状态
     * @param arcid
     */
    public static void updateCollectStatus(String arcid, String status){
        // Sets both the status and the date, so collecting an article again moves it to the top of
        // getCollectArticle.
        SdkDBUtils.G().execSQL(sdk_db_type_1,update_collect_sql,new Object[]{status,String.valueOf(System.currentTimeMillis()),arcid});
    }

    /**
     * 更新收藏状态
     * @param arcids
     */
    public static void updateCollectsStatus(String arcids, String status){
        // Null or blank input does nothing.
        if(arcids!=null&&!"".equals(arcids.trim())){
            List<Object> args=new ArrayList<Object>();
            args.add(status);
            StringBuilder sb=new StringBuilder();
            // Example: '12, "34",,56' splits into four parts and the empty one is skipped, giving
            // 'in(?,?,?)' with args status, 12, 34, 56; status goes first to match the SET
            // placeholder, and the date is not changed here.
            String[] ids=arcids.split(",");
            for (int i = 0; i < ids.length; i++) {
                String id=unquote(ids[i].trim());
                if(id.length()==0)
                    continue;
                if(sb.length()>0)
                    sb.append(",");
                sb.append("?");
                args.add(id);
            }
            // If every part was empty, no statement runs.
            if(sb.length()>0){
                SdkDBUtils.G().execSQL(sdk_db_type_1,update_collects_sql+sb.toString()+")",args.toArray());
            }
        }
    }


    /**
     * Strips one pair of matching single or double quotes and trims inside, so 'a' in quotes gives
     * a; a lone quote or a mismatched pair is returned unchanged.
     */
    private static String unquote(String s){
        if(s.length()>=2&&((s.startsWith("'")&&s.endsWith("'"))||(s.startsWith("\"")&&s.endsWith("\"")))){
            return s.substring(1,s.length()-1).trim();
        }
        return s;
    }

    /**
     * 是否已收藏
     * @param arcid
     * @return
     */
    public static boolean isCollect(String arcid){
        // Stays false when no row matches, the cursor is empty or the query throws.
        boolean b=false;
        Cursor c=null;
        try {
            c= SdkDBUtils.G().rawQuery(sdk_db_type_1, is_collect_sql
                    , new String[]{arcid});

            int num=0;
            if (c != null && c.moveToFirst()) {
                num=c.getInt(c.getColumnIndex("num"));
            }
            if(num>0)
                b=true;
            else
                b=false;
        }catch (Exception e){
            e.printStackTrace();
        }
        if(c!=null){
            c.close();
        }

        return b;
    }

    /**
     * 获取收藏文章列表
     * @param page
     * @param reqnum
     * @return
     */
    public static List<CollectEntity> getCollectArticle(int page, int reqnum){
        List<CollectEntity>aes=new ArrayList<CollectEntity>();
        Cursor c=null;
        try {
            // The statement has no placeholders, so the selection args are null; page 1 with
            // reqnum 20 gives 'limit 0,20'.
            c= SdkDBUtils.G().rawQuery(sdk_db_type_1, query_collect_article_sql+" limit "+((page-1)*reqnum)+","+reqnum
                    , null);

            if (c != null && c.moveToFirst()) {
                do {
                    CollectEntity ae=new CollectEntity();
                    ae.setArcid(c.getString(c.getColumnIndex("arcid")));
                    ae.setTypeid(c.getString(c.getColumnIndex("typeid")));
                    ae.setTitle(c.getString(c.getColumnIndex("title"))) ;
                    ae.setClick(c.getString(c.getColumnIndex("click"))) ;
                    ae.setDesc(c.getString(c.getColumnIndex("desc"))) ;
                    ae.setDateline(c.getString(c.getColumnIndex("dateline"))) ;
                    ae.setLitpic(c.getString(c.getColumnIndex("litpic"))) ;
                    ae.setArcurl(c.getString(c.getColumnIndex("arcurl"))) ;
                    ae.setWriter(c.getString(c.getColumnIndex("writer"))) ;
                    ae.setColor(c.getString(c.getColumnIndex("color"))) ;
                    ae.setFlag(c.getString(c.getColumnIndex("flag"))) ;
                    ae.setIsCollect(c.getString(c.getColumnIndex("iscollect"))) ;
                    ae.setIsRead(c.getString(c.getColumnIndex("isread"))) ;
                    aes.add(ae);
                } while (c.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(c!=null)c.close();

        for (int i = 0; i < aes.size(); i++) {
            // Each CollectEntity is handled through its ArticleEntity type so the picture loader
            // can fill it.
            ArticleEntity ae=aes.get(i);
            LitpicDBUtils.setArticleLitpics(ae);
        }
        return aes;
    }
}
