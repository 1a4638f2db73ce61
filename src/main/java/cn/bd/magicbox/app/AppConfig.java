/*
 * Persists app settings as key/value strings through a lazily created singleton that opens the
 * private "appconfig" SharedPreferences with one shared editor. SAVE_TYPE chooses between those
 * preferences and a Properties file named "appconfig" inside the app's private "appconfig"
 * directory. get, set and containsKey follow SAVE_TYPE, while set(Properties) and remove always
 * use the file. File writes are read-modify-write: getProperties loads the whole file and setProps
 * rewrites all of it.
 */
package cn.bd.magicbox.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {
	private static final String APP_CONFIG = "appconfig"; // 存储键
	/**
	 * Fixed to preference, so the file branches of get, set and containsKey are not reached; clear
	 * reaches its file branch only when there is no editor.
	 */
	private final StoreType SAVE_TYPE = StoreType.preference; // 存储类型
	static public final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
	static public final String SINA_USERID = "SINA_USERID";
	static public final String SINA_EXPIRESIN = "SINA_EXPIRESIN";
	static public final String SINA_ACCESSTOKEN = "SINA_ACCESSTOKEN";
	static public final String SINA_ACCESSSECRET = "SINA_ACCESSSECRET";
	static public final String IS_FIRST_TIME = "IS_FIRST_TIME";
	static public final String IS_GUIDE = "ISGUIDE";// 是否看启动引导页面
	static public final String DEVICE_ID = "DEVICE_ID";
	static public final String GUIDE_VERSION = "GUIDE_VERSION";
	static public final String IS_WIFI_CONTROL = "IS_WIFI_CONTROL";
	private static AppConfig instance;
	private Context mContext;
	private SharedPreferences mSettings; // 配置对象
	private SharedPreferences.Editor mEditor; // 编辑对象

	/**
	 * AppContext.G() must return a context before the first call to G(), since the preferences and
	 * editor are opened here.
	 */
	private AppConfig() {
		mContext = AppContext.G();
		mSettings = mContext.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
		mEditor=mSettings.edit();
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static AppConfig G() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * 设置类型
	 *preference
	 *file
	 */
	enum StoreType {
		preference, file
	}

	/**
	 * 获取字符串值
	 * 
	 * @param key
	 * @return
	 */
	public String get(String key, String def) {
		// def is returned when no store is available or the key is absent.
		String value = def;
		switch (SAVE_TYPE) {
		case preference:
			if (mSettings != null) {
				value = mSettings.getString(key, def);
			}
			break;
		case file:
			Properties props = getProperties();
			if (props != null) {
				value = props.getProperty(key, def);
			}
			break;
		}
		return value;
	}

	/**
	 * 设置属性值
	 * 
	 * @param key
	 * @param value
	 */
	public boolean set(String key, Object value) {
		// Only the preference branch can report failure; in file mode the result stays true.
		boolean result = true;
		switch (SAVE_TYPE) {
		case preference:
			result = putObject(key, value, true);
			break;
		case file:
			Properties props = getProperties();
			if (props != null) {
				props.setProperty(key, String.valueOf(value));
				setProps(props);
			}
			break;
		}
		return result;
	}

	/**
	 * 是否包含对应键值调用者
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(String key) {
		boolean result = false;
		switch (SAVE_TYPE) {
		case preference:
			if (mSettings != null) {
				result = mSettings.contains(key);
			}
			break;
		case file:
			Properties props = getProperties();
			if (props != null) {
				result = props.containsKey(key);
			}
			break;
		}
		return result;
	}

	/**
	 * 清空键
	 * 
	 * @return
	 */
	public boolean clear() {
		boolean result = false;
		switch (SAVE_TYPE) {
		case preference:
			if (mEditor != null) {
				mEditor.clear();
				mEditor.commit();
				result = true;
				break;
			}
			// without an editor, the properties file is cleared instead
		case file:
			Properties props = getProperties();
			if (props != null) {
				props.clear();
				setProps(props);
				result = true;
			}
			break;
		}
		return result;
	}

	/**
	 * 存储基本数据值
	 * 
	 * @param key
	 * @param object
	 * @param isCommit
	 * @return
	 */
	private boolean putObject(String key, Object object, boolean isCommit) {
		// Accepts only String, Integer, Long, Boolean and Float, and stores each as a string, so
		// get reads 5 back as "5"; any other type, including null, writes nothing and returns
		// false.
		boolean result = false;
		if (mEditor != null) {
			if (object instanceof String || object instanceof Integer || object instanceof Long || object instanceof Boolean || object instanceof Float) {
				mEditor.putString(key, String.valueOf(object));
				// commit writes synchronously and returns whether the write succeeded.
				result = mEditor.commit();
			}
		}
		return result;
	}

	/**
	 * 获取配置对象
	 * 
	 * @return SharedPreferences
	 */
	public SharedPreferences getSharedPreferences() {
		return mSettings;
	}

	/**
	 * 获得属性
	 * 
	 * @return
	 */
	public Properties getProperties() {
		// Any failure, such as the file not existing yet on first use, leaves props empty, so
		// callers get an empty set rather than null.
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf.getPath() + File.separator + APP_CONFIG);
			fis = new FileInputStream(conf);
			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * 设置属性
	 * 
	 * @param props
	 */
	public void setProps(Properties props) {
		FileOutputStream fos = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);
			// store replaces the whole file, which is why every writer first loads the current
			// contents through getProperties.
			props.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Entries in ps overwrite existing ones with the same key; all other entries are kept.
	 */
	protected void set(Properties ps) {
		Properties props = getProperties();
		props.putAll(ps);
		setProps(props);
	}

	/**
	 * 移除
	 * 
	 * @param key
	 */
	protected void remove(String... key) {
		// Keys that are not present are ignored, but the file is rewritten either way.
		Properties props = getProperties();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
