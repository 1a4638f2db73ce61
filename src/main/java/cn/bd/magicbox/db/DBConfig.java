/*
 * Holds the schema of the SDK database as string constants: table names, column names per table,
 * and SQL built from them for creating tables, inserting rows, deleting articles, dropping and
 * upgrading. Every statement is concatenated from the tables and fields constants, so renaming a
 * column there changes all statements at once. The schema already stored in an existing database
 * file does not change with it.
 */
package cn.bd.magicbox.db;

public class DBConfig {

	/**
	 * Schema version handed to the open helper; the upgrade steps in SdkDBUtils cover versions 2
	 * and 3, so raising this needs a matching step and statement.
	 */
	public static final int SDK_DB_VERSION_1 = 3;

	public static final int CLEAR_SDK_DB_VERSION_1 = 1;

	public static final class tables {

		public static final String article = "article";

		public static final String download = "download";

		public static final String litpics = "litpics";

		public static final String collect = "collect";

	}//tables

	/**
	 * Column names grouped by table; download, litpics and collect share the _id name used for
	 * their autoincrement key.
	 */
	public static final class fields {

		public static final class article {

			public static final String arcid = "arcid"; // 标题id

			public static final String litpic = "litpic"; // 封面图片
			public static final String typeid = "typeid"; // 类型id
			public static final String title = "title"; // 标题
			public static final String click = "click"; // 点击量
			public static final String desc = "desc"; // 描述
			public static final String dateline = "dateline"; // 创建时间
			public static final String arcurl = "arcurl"; // 文章引用地址
			public static final String writer = "writer"; // 作者
			public static final String color = "color"; // 颜色
			public static final String flag = "flag"; // 标志
			public static final String isread = "isread";// 阅读标志
		}//article

		public static final class download {
			public static final String id = "_id";
			public static final String filename = "filename"; // 文件名称
			public static final String fileurl = "fileurl"; // 文件地址
			public static final String filesize = "filesize"; // 文件当前大小
			public static final String totalsize = "totalsize"; // 文件总大小
			public static final String status = "status"; // 下载状态
		}//download
		
		public static final class litpics {
			public static final String id = "_id";
			public static final String arcid = "arcid";
			public static final String imgurl = "imgurl";
			public static final String imgart = "imgart";
			public static final String imghref = "imghref";
			public static final String behavior = "behavior";
		}//litpics	
		
		public static final class collect {
			public static final String id = "_id";
			public static final String arcid = "arcid";
			public static final String iscollect = "iscollect";
			public static final String date = "date";
		}//collect	
		
	}    

	public static final class createTables {
		/**
		 * arcid is declared integer primary key, so it is the table's row id, and a second plain
		 * insert with the same arcid fails on the key constraint rather than adding a row.
		 */
		public static final String article = "create table " + tables.article
				+ "(" + fields.article.arcid + " integer primary key,"
				+ fields.article.typeid + " integer ," + fields.article.title
				+ " text," + fields.article.click
				+ " integer default 0," + fields.article.desc
				+ " text," + fields.article.dateline
				+ " text," + fields.article.litpic
				+ " text," + fields.article.arcurl
				+ " text," + fields.article.writer
				+ " text," + fields.article.color
				+ " text," + fields.article.flag
				+ " text," + fields.article.isread
				+ " integer default 0)";				

		public static final String download = "create table " + tables.download
				+ "(" + fields.download.id + " integer primary key autoincrement,"
				+ fields.download.filename + " text," 
				+ fields.download.fileurl + " text," + fields.download.filesize
				+ " integer default 0," + fields.download.totalsize
				+ " integer default 0," + fields.download.status
				+ " integer default 0)";				
		
		/**
		 * arcid is unique here, so each article has at most one litpics row.
		 */
		public static final String litpics = "create table " + tables.litpics
				+ "(" + fields.litpics.id + " integer primary key autoincrement,"
				+ fields.litpics.arcid + " integer unique," 
				+ fields.litpics.imgurl + " text," + fields.litpics.imgart
				+ " text," + fields.litpics.imghref
				+ " text," + fields.litpics.behavior
				+ " integer default 0)";	
		
		/**
		 * Also unique on arcid: one collect row per article, with iscollect starting at 0.
		 */
		public static final String collect = "create table " + tables.collect
				+ "(" + fields.collect.id + " integer primary key autoincrement,"
				+ fields.collect.arcid + " integer unique," 
				+ fields.collect.iscollect + " integer default 0," + fields.collect.date
				+ " text)";	
				
	}

	public static final class insertSQLs {
		/**
		 * Lists eleven columns with eleven placeholders in the same order, so bind arrays must
		 * follow arcid, typeid, title, click, desc, dateline, litpic, arcurl, writer, color, flag.
		 * isread is left out and takes its default 0.
		 */
		public static final String article = "insert into " + tables.article
				+ "(" + fields.article.arcid + "," + fields.article.typeid + ","
				+ fields.article.title + "," + fields.article.click + ","
				+ fields.article.desc + "," + fields.article.dateline + ","
				+ fields.article.litpic + "," + fields.article.arcurl + ","
				+ fields.article.writer + "," + fields.article.color + ","
				+ fields.article.flag + ")values(?,?,?,?,?,?,?,?,?,?,?)";				
		
		/**
		 * Five placeholders bind arcid, imgurl, imgart, imghref and behavior; _id is assigned by
		 * autoincrement.
		 */
		public static final String litpics = "insert into " + tables.litpics
				+ "(" + fields.litpics.arcid + "," 
				+ fields.litpics.imgurl + "," + fields.litpics.imgart + ","
				+ fields.litpics.imghref+ "," + fields.litpics.behavior 
				+ ")values(?,?,?,?,?)";	
				
		/**
		 * Binds only arcid and date; iscollect gets its default 0.
		 */
		public static final String collect = "insert into " + tables.collect
				+ "(" + fields.collect.arcid + "," 
				+ fields.collect.date
				+ ")values(?,?)";	
				
				
	}	
	
	public static final class deleteSQL {
		/**
		 * One placeholder, the arcid of the article to remove.
		 */
		public static final String article = "delete from " + tables.article + " where "+ fields.article.arcid + "=?";			
	}		

	public static final class dropTables {
		public static final String article = "drop table if exists " + tables.article;
	}

	public static final class upgradeTables {
		/**
		 * Same text as createTables.download. The version 2 step runs it on databases made before
		 * that table existed, so both must be kept in step.
		 */
		public static final String upgrade2_create_download = "create table " + tables.download
				+ "(" + fields.download.id + " integer primary key autoincrement,"
				+ fields.download.filename + " text," 
				+ fields.download.fileurl + " text," + fields.download.filesize
				+ " integer default 0," + fields.download.totalsize
				+ " integer default 0," + fields.download.status
				+ " integer default 0)";

		/**
		 * Version 3 step, matching createTables.litpics and run together with the collect
		 * statement below.
		 */
		public static final String upgrade3_create_litpics = "create table " + tables.litpics
				+ "(" + fields.litpics.id + " integer primary key autoincrement,"
				+ fields.litpics.arcid + " integer unique," 
				+ fields.litpics.imgurl + " text," + fields.litpics.imgart
				+ " text," + fields.litpics.imghref
				+ " text," + fields.litpics.behavior
				+ " integer default 0)";	

		public static final String upgrade3_create_collect = "create table " + tables.collect
				+ "(" + fields.collect.id + " integer primary key autoincrement,"
				+ fields.collect.arcid + " integer unique," 
				+ fields.collect.iscollect + " integer default 0," + fields.collect.date
				+ " text)";					


	}	
}
