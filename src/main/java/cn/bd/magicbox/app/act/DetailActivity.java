/*
 * Shows one article's web page in a WebView and lets the user star it and share it. onViewInit
 * reads the page URL and article id from the launching Intent and loads the article record from
 * the database. That record sets the starting star state, and the same entity later supplies text
 * and a picture for sharing. The WebView is configured and loads the URL after wrapping it with
 * URLs.getPackUrl. Every link the page follows takes the same path, after synCookies stores the
 * cookie string for it. onClick flips the star and saves it by article id, and onActivityResult
 * passes results to the Weibo SSO handler when one exists.
 */
package cn.bd.magicbox.app.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.bean.ArticleEntity;
import cn.bd.magicbox.app.view.popup.SharePopupWindow;
import cn.bd.magicbox.db.utils.ArticleDBUtils;
import cn.bd.magicbox.db.utils.CollectDBUtils;
import cn.bd.magicbox.share.qq.QQHelper;
import cn.bd.magicbox.share.sina.SinaWeiboHelper;
import cn.bd.magicbox.share.weixin.WeixinHelper;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.magicbox.utils.ToastUtils;
import cn.db.imageview.lib.WebImage;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

@SuppressLint("NewApi")
public class DetailActivity extends ContentActivity {
	/**
	 * Intent extra keys: startActivity at the bottom writes both, and onViewInit reads both back.
	 */
	public static final String FLAG_URL = "flag_url";
	public static final String FLAG_ARCID = "flag_arcid";
	
	private SharePopupWindow sharePopupWindow;
	private WebView wv;
	private ImageView act_actionbar_xing;
	/**
	 * Article id from the Intent, used both to read the record and as the key when the collect
	 * state is saved.
	 */
	private String arcid = null;
	
	/**
	 * Current star state. A stored "1" means collected, and onClick flips it and writes "1" or
	 * "0".
	 */
	private boolean iscollect = false;
	private ArticleEntity ae = null;
	
	private WebSettings ws;
	
 	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "act_detail_layout");
	}
	
	@Override
	protected void onViewInit(Context context, Bundle savedInstanceState) {
		String url = null;

		Intent intent = getIntent();
		if(intent!=null){
    		url = intent.getStringExtra(FLAG_URL);
    		arcid = intent.getStringExtra(FLAG_ARCID);
    		// The record is read at once because its collect flag decides which star icon is shown
    		// below.
    		ae = ArticleDBUtils.readArticle(arcid);
    		iscollect = "1".equals(ae.getIsCollect());
		}
		
		initSharePopupWindow();
		
		setClickable(this, 
			AppContext.getResourceId("id", "act_actionbar_title_option"),
			AppContext.getResourceId("id", "act_actionbar_collect_option"),
			AppContext.getResourceId("id", "act_actionbar_share_option"));

		act_actionbar_xing = (ImageView) findViewById(AppContext.getResourceId("id", "act_actionbar_xing"));
		if(iscollect){
			act_actionbar_xing.setImageResource(AppContext.getResourceId("drawable", "i_xingxing"));
		}else{
			act_actionbar_xing.setImageResource(AppContext.getResourceId("drawable", "i_xingkong"));
		}
		
		wv = (WebView) findViewById(AppContext.getResourceId("id", "act_webview"));
		wv.requestFocus();

		ws = wv.getSettings();
		// cookies is an instance field set at construction, so it already holds its value here
		// even though it is declared further down.
		synCookies(url,cookies);

		// File access stays on, but pages loaded from file URLs may not read other files or
		// content from other origins.
		ws.setAllowFileAccess(true);
		ws.setAllowFileAccessFromFileURLs(false);
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true); 
		ws.setAppCacheEnabled(true); 
		
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		
		ws.setBuiltInZoomControls(true);
	    ws.setSupportZoom(true);

	    // 8 * 1024 * 1024 = 8388608 bytes, an 8 MB limit for the application cache.
	    ws.setAppCacheMaxSize(8*1024*1024);

	    // getDir creates the directory if it is absent, and the path lies in the app's private
	    // storage.
	    String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
	    ws.setAppCachePath(appCacheDir);  
	    ws.setAllowFileAccess(true);
	    ws.setCacheMode(WebSettings.LOAD_DEFAULT);
	    //指定插件状态 
	    ws.setPluginState(WebSettings.PluginState.ON); 
	    
		//覆盖WebViewClient对象中的一些方法,监控加载url状态
		wv.setWebViewClient(new WebViewClient() {
			// This code loads each followed link itself instead of leaving it to the WebView. The
			// cookie is set for the raw URL, then the wrapped URL from URLs.getPackUrl is loaded.
			// Returning true stops the WebView from also loading the unwrapped URL.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.print_e(WebViewActivity.class, "url:" + url);
				synCookies(url,cookies);
				view.loadUrl(URLs.getPackUrl(url));
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		
		//对Down..事件进行监听，当下载文件时通过外部浏览器进行下载
		wv.setDownloadListener(new DownloadListener(){
			// The URL goes to whatever app handles ACTION_VIEW for it, and nothing is downloaded
			// inside this activity.
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogUtils.print_e(WebViewActivity.class, "url:" + url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);				
			}
		});

		//监听加载进度
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100. The waiting indicator is shown on the first partial
				// value and hidden at 100, and isWaiting stops repeated updates from showing it
				// again.
				if (newProgress>=100) { //隐藏等待框
					hideWaiting();
				} else {
					if(!isWaiting()){
						showWaiting();
					}
				}
				wv.requestFocus();
			}
		});
		
		wv.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogUtils.print_e(WebViewActivity.class, "url:" + url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);				
			}
		});

		// The first page goes through the same getPackUrl wrapping as the links followed later.
		String loadUrl = URLs.getPackUrl(url);
		LogUtils.print_e(WebViewActivity.class, "src loadUrl:" + loadUrl);
		wv.loadUrl(loadUrl);
	}
	/**
	 * Builds the share popup once for the activity. Its item callback gets a type: 1 Weixin, 2 QQ,
	 * 3 Weibo, 4 SharePopupWindow.shareMoreInterface. Any other value does nothing.
	 */
	private void initSharePopupWindow(){
		sharePopupWindow = new SharePopupWindow(this);
		sharePopupWindow.setOnItemClickListener(new SharePopupWindow.ShareOnItemClickListener() {
			@Override
			public void onItemClick(final int type) {
				// The picture may have to be downloaded: it is fetched off the UI thread, and the share
				// runs back on it.
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						Bitmap bitmap = null;
				
						String flag = ae.getFlag();
						// The picture is downloaded only when the flag contains "p". For example,
						// flag "c,p" fetches getLitpic, while "c" or a null flag leaves bitmap
						// null, and null is what the Weixin and Weibo helpers receive.
						if(flag!=null&&flag.contains("p")){
							WebImage image = new WebImage(
									ae.getLitpic());
							bitmap = image.getBitmap(DetailActivity.this);
						}
						return bitmap;
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						switch (type) {
						case 1:
							// Weixin and Weibo get one text, the description followed directly by
							// the article URL, plus the downloaded bitmap.
							WeixinHelper.G().shareMessage(DetailActivity.this,
									ae.getDesc()+ae.getArcurl(), bitmap);
							break;
						case 2:
							// QQ gets title, description and link as separate values, and the
							// picture as its getLitpic URL rather than the bitmap. The listener
							// only reports the outcome in a toast.
							QQHelper.G().shareMessage(DetailActivity.this,
									ae.getTitle(), ae.getDesc(), 
									ae.getArcurl(), ae.getLitpic(), new IUiListener() {
								
										@Override
										public void onError(UiError e) {
											ToastUtils.G().show("onError: " + e.errorDetail + ","
													+ "errorCode:" + e.errorCode);
										}
								
										@Override
										public void onComplete(Object response) {
											ToastUtils.G().show(
													"response:" + response.toString());
										}
								
										@Override
										public void onCancel() {
											ToastUtils.G().show("onCancel");
										}
									});
							break;
						case 3:
							SinaWeiboHelper.G().shareMessage(DetailActivity.this,
									ae.getDesc()+ae.getArcurl(), bitmap,
									new IWeiboHandler.Response() {
								
										@Override
										public void onResponse(BaseResponse baseResp) {
											// 0: 成功, 1: 取消, 2: 失败
											switch (baseResp.errCode) {
									            case 0:
									            	ToastUtils.G().show(AppContext.getResourceId("string", "weibosdk_demo_toast_share_success"));
									                break;
									            case 1:
									            	ToastUtils.G().show(AppContext.getResourceId("string", "weibosdk_demo_toast_share_canceled"));
									                break;
									            case 2:
									            	ToastUtils.G().show(DetailActivity.this.getString(AppContext.getResourceId("string", "weibosdk_demo_toast_share_failed"))
									                        + "Error Message: " + baseResp.errMsg);
									                break;
									            default:
									            	break;
											}
										}
									});
							break;
						case 4:
							SharePopupWindow.shareMoreInterface(DetailActivity.this,
									ae.getTitle(), ae.getDesc()+ae.getArcurl());
							break;

						default:
							break;
						}
					}
				}.execute();
			}
		});
	}
	
	
	@Override
	protected void onPostViewInit() {
	}
	
	@Override
	protected void doHandleMessage(Message msg) {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int action = v.getId();
 		if(action == AppContext.getResourceId("id", "act_actionbar_title_option")){
 			finish();
		}else if(action == AppContext.getResourceId("id", "act_actionbar_collect_option")){
			// Toggling changes only the local flag, the icon and the stored value. The "1"/"0"
			// written below is the same form onViewInit compares against.
			if(iscollect){
				iscollect=false;
				act_actionbar_xing.setImageResource(AppContext.getResourceId("drawable", "i_xingkong"));
			}else{
				iscollect=true;
				act_actionbar_xing.setImageResource(AppContext.getResourceId("drawable", "i_xingxing"));
			}
			ToastUtils.G().show(iscollect?"加入收藏":"取消收藏");
			
			CollectDBUtils.updateCollectStatus(arcid, iscollect?"1":"0");
 		}else if(action == AppContext.getResourceId("id", "act_actionbar_share_option")){
 			// The y offset puts the popup's bottom at the screen bottom: a device height of 1920
 			// and a popup height of 400 give y = 1520.
 			sharePopupWindow.showAtLocation(wv, 
					Gravity.NO_GRAVITY, 0, AppContext.getDeviceHeight() - sharePopupWindow.getHeight());
 		}
	}

	String cookies = "srctype=android";

	/**
	 * 同步一下cookie
	 */
	public void synCookies(String url, String cookie) {
		LogUtils.print_i(WebViewActivity.class, "synCookies:" + url);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		LogUtils.print_i(WebViewActivity.class, "cookie:" + cookie);
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
		LogUtils.print_i(WebViewActivity.class, "cookie:" + cookieManager.getCookie(url));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        SsoHandler mSsoHandler = SinaWeiboHelper.G().getmSsoHandler();
        if (mSsoHandler != null) {
        	mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	/**
	 * Entry point for other screens: it puts the page URL and article id under the two extra keys
	 * that onViewInit reads.
	 */
	public static void startActivity(Context context, String url, String arcid) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra(FLAG_URL, url);
		intent.putExtra(FLAG_ARCID, arcid);
		context.startActivity(intent);
	}
	
}
