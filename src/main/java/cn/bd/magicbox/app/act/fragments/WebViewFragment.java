/*
 * Hosts a WebView that opens the address a subclass returns from getUrl. onViewInit sets the
 * cookie for that address, turns on JavaScript, storage, caching and zoom, and installs the
 * handlers. Each link the page follows gets the same cookie and is passed through URLs.getPackUrl
 * before it loads in the same view. Downloads are handed to other apps as VIEW intents. Load
 * progress shows or hides a Waiting dialog through showWaiting and hideWaiting.
 */
package cn.bd.magicbox.app.act.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import cn.bd.magicbox.app.act.WebViewActivity;
import cn.bd.magicbox.app.view.Waiting;
import cn.bd.magicbox.utils.LogUtils;

public abstract class WebViewFragment extends ActionBarSecondFragment {
	private WebView wv;

	private WebSettings ws;
	private Waiting mWaiting = null;
	/**
	 * Cookie string set on the first address and on each address the page navigates to.
	 */
	String cookies = "srctype=android";
	
	@Override
	protected int onViewId() {
		return AppContext.getResourceId("layout", "fragment_webview");
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onViewInit(View view, Bundle savedInstanceState) {
		super.onViewInit(view, savedInstanceState);
		
		String url = getUrl();
		
		// resource and pkgName come from the parent class; the view id is looked up by name.
		wv = ((WebView) view.findViewById(resource.getIdentifier("act_webview", "id", pkgName)));
		
		wv.requestFocus();

		ws = wv.getSettings();

		synCookies(url, cookies);
		
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);

		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);

		// The app cache is capped at 8 * 1024 * 1024 = 8388608 bytes and kept in a private
		// directory of the app.
		ws.setAppCacheMaxSize(8 * 1024 * 1024);

		String appCacheDir = getActivity()
				.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE)
				.getPath();

		ws.setAppCachePath(appCacheDir);

		ws.setAllowFileAccess(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setPluginState(WebSettings.PluginState.ON);

		
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.print_e(WebViewActivity.class, "url:" + url);
				
				// Sets the cookie, then loads the rewritten address. Returning true tells the
				// WebView not to load the original address itself.
				synCookies(url, cookies);
				url = URLs.getPackUrl(url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				LogUtils.print_e(WebViewActivity.class, "url:" + url);

				Uri uri = Uri.parse(url);
				// The download address is opened by whatever app handles a VIEW intent for it.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		});

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Below 100 percent the dialog is shown if it is not already showing; at 100 it is
				// hidden.
				if (progress >= 100) {
					hideWaiting();
				} else {
					if (!isWaiting())
						showWaiting();
				}
				wv.requestFocus();
			}
		});

		wv.setDownloadListener(new DownloadListener() {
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
		
		// The first address is rewritten in the same way as later link targets before it loads.
		url = URLs.getPackUrl(url);
		LogUtils.print_e(WebViewActivity.class, "src loadUrl:" + url);
		wv.loadUrl(url);
	}

	/**
	 * Creates the Waiting dialog on first use and reuses it afterwards.
	 */
	protected final void showWaiting() {
		if (mWaiting == null)
			mWaiting = new Waiting(getActivity());
		mWaiting.showWaiting(resource.getIdentifier("waiting", "string", pkgName));
	}

	protected final boolean isWaiting() {
		// Reports false until a dialog has been created.
		return mWaiting != null ? mWaiting.isWaiting() : false;
	}

	protected final void hideWaiting() {
		if (mWaiting != null)
			mWaiting.hideWaiting();
	}

	public void synCookies(String url, String cookies) {

		LogUtils.print_i(WebViewActivity.class, "synCookies:" + url);
		// createInstance has to run before CookieSyncManager.getInstance, which fails otherwise.
		// sync then writes the cookie out, and the value read back is logged.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		LogUtils.print_i(WebViewActivity.class, "cookie:" + cookies);
		cookieManager.setCookie(url, cookies);
		CookieSyncManager.getInstance().sync();

		LogUtils.print_i(WebViewActivity.class, "cookie:" + cookieManager.getCookie(url));
	}

	public abstract String getUrl();

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}
}
