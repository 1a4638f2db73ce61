/*
 * Reads and writes articles in the SDK_DB_1 database through SdkDBUtils. The three readers join
 * the article table with collect on arcid, so a row comes back only when both tables hold it. Each
 * row is copied by column name into an ArticleEntity that also carries the collect and read flags.
 * The list readers page with LIMIT offset,count and load each article's pictures through
 * LitpicDBUtils once the cursor is closed. batchSaveArticle is the write path: for each article it
 * updates or inserts the article row, writes a collect row and replaces the picture rows, all
 * inside one transaction.
 */
package cn.bd.magicbox.db.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.bean.LitpicEntity;
import cn.bd.magicbox.db.DBConfig;
import cn.bd.magicbox.db.SdkDBUtils;
import cn.bd.magicbox.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *   文章 工具类
 */
public class ArticleDBUtils {

    /**
     * Selects the database handle in SdkDBUtils; every statement in this class runs against this
     * one database.
     */
    private static final int sdk_db_type_1=SdkDBUtils.SDK_DB_1;

    /**
     * Column list shared by the three selects; rows are read by column name, so the order here is
     * free, but every name a reader looks up must stay in the list.
     */
    private static final String fieldcollections=" ar.arcid, ar.typeid, ar.title, " +
            "ar.click, ar.desc, ar.dateline, ar.litpic, ar.arcurl, ar.writer, ar.color, ar.flag, " +
            "co.iscollect, ar.isread";
    /**
     * Inner join: an article with no matching collect row is not found, and readArticle then
     * returns null.
     */
    private static final String query_article_sql="select " +
            fieldcollections+
            " from article ar,collect co where ar.arcid=co.arcid and ar.arcid=? ";

    /**
     * Rows of one typeid, newest arcid first; the caller appends the LIMIT clause.
     */
    private static final String query_allarticle_sql="select " +
            fieldcollections +
            " from article ar,collect co where ar.arcid=co.arcid and ar.typeid=? order by ar.arcid desc";

    /**
     * Same join over all types, newest arcid first; getAllArticleEntities appends the LIMIT
     * clause.
     */
    private static final String query_all_article_sql="select " +
            fieldcollections +
            " from article ar,collect co where ar.arcid=co.arcid order by ar.arcid desc";

    /**
     * Ten field placeholders, then arcid last, matching the argument array in batchSaveArticle;
     * isread is not in the list, so an update keeps the stored read flag.
     */
    private static final String update_article_sql="update article set " +
            "typeid=?,title=?,click=?,desc=?,dateline=?,litpic=?,arcurl=?,writer=?,color=?,flag=? " +
            "where arcid=?";

    /**
     * Only sets the read flag; nothing in this class sets it back to 0.
     */
    private static final String update_read_article_sql="update article set isread=1 where arcid=?";

    /**
     * Clears an article's picture rows before batchSaveArticle inserts the new set.
     */
    private static final String delete_litpics_sql="delete from litpics where arcid=?";

    /**
     * 读取文章
     * @param arcid
     * @return
     */
    public static ArticleEntity readArticle(String arcid){
        // Stays null when no row matches or the query throws, so callers must handle null.
        ArticleEntity ae=null;
        Cursor c=null;
        try {
            c= SdkDBUtils.G().rawQuery(sdk_db_type_1, query_article_sql
                    , new String[]{arcid});
            // Only the first matching row is read, and pictures are not loaded here, unlike in the
            // list readers.
            if (c != null && c.moveToFirst()) {
                ae=new ArticleEntity();
                ae.setArcid(c.getString(c.getColumnIndex("arcid")));
                ae.setTypeid(c.getString(c.getColumnIndex("typeid")));
                ae.setTitle(c.getString(c.getColumnIndex("title")));
                ae.setClick(c.getString(c.getColumnIndex("click")));
                ae.setDesc(c.getString(c.getColumnIndex("desc")));
                ae.setDateline(c.getString(c.getColumnIndex("dateline")));
                ae.setLitpic(c.getString(c.getColumnIndex("litpic")));
                ae.setArcurl(c.getString(c.getColumnIndex("arcurl")));
                ae.setWriter(c.getString(c.getColumnIndex("writer")));
                ae.setColor(c.getString(c.getColumnIndex("color")));
                ae.setFlag(c.getString(c.getColumnIndex("flag")));
                ae.setIsCollect(c.getString(c.getColumnIndex("iscollect")));
                ae.setIsRead(c.getString(c.getColumnIndex("isread")));

            }
        }catch (Exception e){
        }
        // Closed outside the try so it also runs after a swallowed exception.
        if(c!=null){
            c.close();
        }

        return ae;
    }

    /**
     * 获取文章列表
     * @param page
     * @param reqnum
     * @return
     */
    public static List<ArticleEntity> getAllArticleEntities(int page, int reqnum){
        // Returned even when the query fails, then possibly empty but never null.
        List<ArticleEntity>aes=new ArrayList<ArticleEntity>();
        Cursor c=null;
        try {
            // page is 1-based: page 2 with reqnum 10 gives 'limit 10,10', rows 11 to 20 in
            // descending arcid order.
            c= SdkDBUtils.G().rawQuery(sdk_db_type_1, query_all_article_sql+" limit "+((page-1)*reqnum)+","+reqnum
                    , new String[]{});

            if (c != null && c.moveToFirst()) {
                do {
                    ArticleEntity ae=new ArticleEntity();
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

        // Pictures are loaded after the cursor is closed, one query per article, so a page of n
        // articles costs n+1 queries.
        for (int i = 0; i < aes.size(); i++) {
            ArticleEntity ae=aes.get(i);
            LitpicDBUtils.setArticleLitpics(ae);
        }
        return aes;
    }



    /**
     * 获取文章列表
     * @param typeids 以“|”分隔的类型id
     * @param page
     * @param reqnum
     * @return
     */
    public static List<ArticleEntity> getArticleEntities(String typeids,int page,int reqnum){
        // A null typeids returns this empty list without touching the database.
        List<ArticleEntity>aes=new ArrayList<ArticleEntity>();
        if(typeids!=null){
            // '|' is a regex metacharacter in split, hence the escape.
            String[] strings=typeids.split("\\|");
            try{
                Cursor c=null;
                // Several ids become an IN list with one placeholder per id, bound to the split
                // array; '3|5|7' gives 'typeid in (?,?,?)' bound to 3, 5 and 7.
                if(strings.length>1){
                    // 每个类型id对应一个占位符
                    StringBuffer sb=new StringBuffer();
                    for (int i = 0; i < strings.length; i++) {
                        sb.append("?").append(",");
                    }
                    if(sb.length()>0){
                        // Drops the trailing comma: '?,?,?,' becomes '?,?,?'.
                        sb.deleteCharAt(sb.length()-1);
                        StringBuffer query_articles_sql=new StringBuffer();
                        query_articles_sql.append("select ")
                                .append( fieldcollections)
                                .append(" from ") .append("article")
                                .append(" ar,").append(    "collect")
                                .append( " co where ar.").append( "arcid").append("=co.").append("arcid")
                                .append( " and ar.").append("typeid").append(" in (").append(sb.toString()).append(")")
                                .append(" order by ar.").append(   "arcid").append(" desc")
                                .append(" limit ").append(((page-1)*reqnum)).append(",").append(reqnum);
                        // The logged statement shows placeholders, not the bound ids.
                        LogUtils.print_e_HQX("query_articles_sql:"+query_articles_sql);
                        c=SdkDBUtils.G().rawQuery(sdk_db_type_1, query_articles_sql.toString(), strings);
                    }

                }else{
                    // With a single element, typeids itself is bound rather than strings[0]; the
                    // LIMIT arithmetic is the same as in getAllArticleEntities.
                    c= SdkDBUtils.G().rawQuery(sdk_db_type_1, query_allarticle_sql+" limit "+((page-1)*reqnum)+","+reqnum
                            , new String[]{typeids});
                }

                if (c != null && c.moveToFirst()) {
                    do {
                        ArticleEntity ae=new ArticleEntity();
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
                if(c!=null)c.close();
            }catch (Exception e){

            }
            // Runs even after a swallowed exception, on whatever rows were collected before it.
            for (int i = 0; i < aes.size(); i++) {
                ArticleEntity ae=aes.get(i);
                LitpicDBUtils.setArticleLitpics(ae);
            }
        }
        return aes;
    }


    /**
     * 保存文章列表
     * @param aes
     */
    public static void batchSaveArticle(List<ArticleEntity>aes){
        // A null or empty list does nothing, and no transaction is opened.
        if(aes!=null&&aes.size()>0){
            // 开始写数据库
            Cursor cur=null;
            SQLiteDatabase sb= SdkDBUtils.G().getDatabase(sdk_db_type_1);
            // All rows of the batch are written in one transaction; each write's exception is
            // caught, so one bad row does not stop the others. Anything else that throws (the
            // existence query for a null arcid) ends the transaction unsaved and reaches the caller.
            sb.beginTransaction();
            try {
                for (int i = 0; i < aes.size(); i++) {
                    ArticleEntity ae=aes.get(i);
                    // Decides between update and insert by whether any article row already has
                    // this arcid.
                    cur=sb.query("article",new String[]{"arcid"},"arcid=?", new String[]{ae.getArcid()}, null, null, null );
                    if(cur.getCount()>0){
                        LogUtils.print_i(ArticleDBUtils.class,"存在信息arcid:" + ae.getArcid());
                        try {
                            // Overwrites the stored fields with the incoming values; a null field
                            // is written as SQL NULL.
                            sb.execSQL(update_article_sql
                                    , new Object[]{ae.getTypeid(),ae.getTitle(),ae.getClick(),
                                            ae.getDesc(),ae.getDateline(),ae.getLitpic(),
                                            ae.getArcurl(),ae.getWriter(),ae.getColor(),
                                            ae.getFlag(), ae.getArcid()});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{

                        try {
                            // The insert binds arcid first, then the same ten fields in the order
                            // used by the update.
                            sb.execSQL(
                                    DBConfig.insertSQLs.article
                                    , new Object[]{ae.getArcid(), ae.getTypeid(),ae.getTitle(),ae.getClick(),
                                        ae.getDesc(),ae.getDateline(),ae.getLitpic(),
                                        ae.getArcurl(),ae.getWriter(),ae.getColor(),
                                        ae.getFlag()});
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    // Closing and clearing here keeps at most one cursor open per pass; the
                    // finally block closes any cursor left if the loop throws.
                    if(cur!=null&&!cur.isClosed()) {
                        cur.close();
                        cur=null;
                    }
                    try {
                        // Writes a collect row stamped with the current time in milliseconds as a
                        // string; any failure is ignored and the loop goes on.
                        sb.execSQL(
                                DBConfig.insertSQLs.collect
                                , new Object[]{ae.getArcid(),
                                    String.valueOf(System.currentTimeMillis())});
                    }catch (Exception e){

                    }
                    try {
                        // Old pictures are deleted, then the new ones are inserted in list order;
                        // if one insert fails, the rest of that article's pictures are skipped,
                        // while the delete and the earlier inserts stay in the transaction.
                        sb.execSQL(delete_litpics_sql,new Object[]{ae.getArcid()});
                        List<LitpicEntity>les=ae.getLitpics();
                        for (int j = 0; j < les.size(); j++) {
                            LitpicEntity item=les.get(j);
                            sb.execSQL(
                                    DBConfig.insertSQLs.litpics
                                    , new Object[]{ae.getArcid(),
                                            item.getImgurl(),
                                            item.getImgart(),
                                            item.getImghref(),
                                            item.getBehavior()

                                        });
                        }
                    }catch (Exception e){

                    }
                }
                // Marked successful once the loop is through, since per-statement failures were
                // already caught above.
                sb.setTransactionSuccessful();
            } finally {
                // Commits only if setTransactionSuccessful was reached; otherwise the whole batch
                // is rolled back.
                sb.endTransaction();
                if(cur!=null&&!cur.isClosed())
                    cur.close();
            }
        }
    }

    /**
     * 更新已读取文章
     * @param ae
     */
    public static void isReadArticle(ArticleEntity ae){
        // A null entity is ignored; otherwise the entity is marked read in memory first, then the
        // stored row is updated.
        if(ae!=null){
            ae.setIsRead("1");
            SdkDBUtils.G().execSQL(sdk_db_type_1,update_read_article_sql,new Object[]{ae.getArcid()});
        }

    }
}
