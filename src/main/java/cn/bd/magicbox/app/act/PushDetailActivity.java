/*
 * Shows a pushed item's page in a WebView and lets the user share it. Callers start it through
 * startActivity, whose title, content and URL extras onViewInit reads back. The URL is kept in
 * arUrl for sharing, and the page is loaded only after synCookies has set the cookie for it. Every
 * link the page follows goes through the same cookie step and URLs.getPackUrl before it loads. The
 * share button opens a SharePopupWindow whose item index picks a share helper, and
 * onActivityResult passes results on to the Weibo SsoHandler.
 */
package cn.bd.magicbox.app.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.URLs;
import cn.bd.magicbox.app.view.popup.SharePopupWindow;
import cn.bd.magicbox.share.qq.QQHelper;
import cn.bd.magicbox.share.sina.SinaWeiboHelper;
import cn.bd.magicbox.share.weixin.WeixinHelper;
import cn.bd.magicbox.utils.LogUtils;
import cn.bd.magicbox.utils.ToastUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

@SuppressLint("NewApi")
public class PushDetailActivity extends ContentActivity{

	private String title = null;
	private String content =null;
	private String arUrl=null;
	private SharePopupWindow sharePopupWindow;
	private WebView wv ;
	private WebSettings ws;
	/**
	 * Cookie string set for every URL this screen loads, both the first page and each followed
	 * link.
	 */
	String cookies="srctype=android";
	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "act_pushdetail_layout");
	}

	@Override
	protected void onViewInit(Context context, Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		String url = null;
		// Without an intent, all three fields and url stay null, and url is still passed on to
		// synCookies and getPackUrl below.
		if(intent!=null){
			this.title = intent.getStringExtra(FLAG_TITLE);
			this.content=intent.getStringExtra(FLAG_CONTENT);
			url =intent.getStringExtra(FLAG_URL);
			// arUrl keeps the raw extra rather than the packed URL, so shares carry the address
			// the caller gave.
			arUrl=url;
		}
		initSharePopupWindow();
		setClickable(this
				, AppContext.getResourceId("id", "act_actionbar_title_option")
				,AppContext.getResourceId("id", "act_actionbar_share_option")
				);
		wv = (WebView) findViewById(AppContext.getResourceId("id", "act_webview"));
		wv.requestFocus();
		ws= wv.getSettings();
		// Setting the cookie here puts it in place before the loadUrl at the end of this method.
		synCookies(url, cookies);
		ws.setAllowFileAccess(false);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);//是否可以缩放，默认true
		// 1024*1024*8 is 8,388,608 bytes, that is 8 MiB.
		ws.setAppCacheMaxSize(1024*1024*8);//设置应用缓存容量最大值
		String appcachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		ws.setAppCachePath(appcachePath);
		ws.setAllowFileAccessFromFileURLs(false);
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
		ws.setPluginState(WebSettings.PluginState.ON);
		wv.setWebViewClient(new WebViewClient(){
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

		wv.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
            	LogUtils.print_e(WebViewActivity.class, "url:" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

		wv.setWebChromeClient(new WebChromeClient(){
			// The waiting indicator stays up while progress is below 100 and is hidden at 100. The
			// isWaiting check keeps it from being shown again on each step, so progress values 10,
			// 35 and 80 show it only once. Focus is requested on every update.
			public void onProgressChanged(WebView view, int newProgress){
	            if (newProgress >= 100) {
	                hideWaiting();
	            } else if(!isWaiting()){
	            	showWaiting();
	            }
	            wv.requestFocus();
	        }
		});
		// Download links are not saved here; they are handed to whatever app handles ACTION_VIEW
		// for the URL.
		wv.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
            	LogUtils.print_e(WebViewActivity.class, "url:" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
		// The packed URL is what loads, while arUrl keeps the unpacked one for sharing.
		String loadUrl=URLs.getPackUrl(url);
		LogUtils.print_e(WebViewActivity.class, "src loadUrl:" + loadUrl);
		wv.loadUrl(loadUrl);
	}
	/**
	 * Builds the share popup once. The clicked index picks the target: 1 WeChat, 2 QQ, 3 Weibo, 4
	 * SharePopupWindow.shareMoreInterface, and any other index does nothing.
	 */
	private void initSharePopupWindow() {
		sharePopupWindow = new SharePopupWindow(this);
		sharePopupWindow.setOnItemClickListener(new SharePopupWindow.ShareOnItemClickListener() {
			@Override
			public void onItemClick(int i) {
				// bitMap stays null, so the WeChat and Weibo calls are given a null bitmap.
				Bitmap bitMap =null;
				switch (i) {
				case 1:
					// 微信
					WeixinHelper.G().shareMessage(PushDetailActivity.this, content+arUrl, bitMap);
					break;
				case 2:
					// qq
					QQHelper.G().shareMessage(PushDetailActivity.this, title, content, arUrl, null
							, new IUiListener() {
								
								@Override
								public void onError(UiError arg0) {
									ToastUtils.G().show("onError: " + arg0.errorDetail + ",errorCode:" + arg0.errorCode);
								}
								
								@Override
								public void onComplete(Object arg0) {
									ToastUtils.G().show("response:" + arg0.toString());
								}
								
								@Override
								public void onCancel() {
									ToastUtils.G().show("onCancel");
								}
							});
					break;
				case 3:
					// weibo
					SinaWeiboHelper.G().shareMessage(PushDetailActivity.this, content+arUrl, bitMap, new IWeiboHandler.Response() {
						
						@Override
						public void onResponse(BaseResponse baseResp) {
							// Weibo errCode 0, 1 and 2 pick the success, canceled and failed
							// toasts, the last with the SDK's errMsg appended; any other code
							// shows nothing.
							switch (baseResp.errCode) {
							case 0:
								ToastUtils.G().show(AppContext.getResourceId("string", "weibosdk_demo_toast_share_success"));
								break;
							case 1:
								ToastUtils.G().show(AppContext.getResourceId("string", "weibosdk_demo_toast_share_canceled"));
								break;
							case 2:
								ToastUtils.G().show(getString(AppContext.getResourceId("string", "weibosdk_demo_toast_share_failed"))
										+ "Error Message: " + baseResp.errMsg);
								break;
							}
						}
					});
					break;
				case 4:
					SharePopupWindow.shareMoreInterface(PushDetailActivity.this, title, content+arUrl);
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A Weibo sign-in started during a share returns through this activity's result, which is
		// forwarded only when the helper holds an SsoHandler.
		SsoHandler mSsoHandler = SinaWeiboHelper.G().getmSsoHandler();
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 同步cookie
	 * @param url
	 * @param cookie
	 */
	public void synCookies(String url,String cookie){
		LogUtils.print_i(WebViewActivity.class, "synCookies:" + url);
		// createInstance has to run before the CookieSyncManager.getInstance call below, which
		// otherwise throws IllegalStateException; sync then writes the cookie out.
		CookieSyncManager.createInstance(PushDetailActivity.this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		LogUtils.print_i(WebViewActivity.class, "cookie:"+cookie);
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
		// Logs what the manager now holds for the URL, which shows whether the cookie was set.
		LogUtils.print_i(WebViewActivity.class, "cookie:"+cookieManager.getCookie(url));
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
		int action =v.getId();
		// Resource ids are looked up by name on each click and compared with the clicked view's
		// id.
		if(action== AppContext.getResourceId("id", "act_actionbar_title_option")){
			finish();
		}else if(action==AppContext.getResourceId("id", "act_actionbar_share_option")){
			// With x 0 and y equal to device height minus popup height, the popup's bottom lines
			// up with the screen bottom: for example, 1920 − 400 puts its top at y 1520.
			sharePopupWindow.showAtLocation(wv, Gravity.NO_GRAVITY, 0,
					AppContext.getDeviceHeight() - sharePopupWindow.getHeight());
		}
	}
	public static final String FLAG_TITLE="flag_title";
	public static final String FLAG_CONTENT = "flag_content";
	public static final String FLAG_URL="flag_url";
	/**
	 * Fills the three extras that onViewInit reads, so weburl becomes both the page that loads and
	 * the link that is shared.
	 */
	public static void startActivity(Context context,String title,String content,String weburl){
		Intent intent = new Intent(context,PushDetailActivity.class);
		intent.putExtra(FLAG_TITLE, title);
		intent.putExtra(FLAG_CONTENT, content);
		intent.putExtra(FLAG_URL, weburl);
		context.startActivity(intent);
	}
}
