/*
 * Opens a sliding-menu screen around a WebViewFragment. startActivity puts the URL and title into
 * the intent, onCreate copies them into fields, and the fragment's getUrl and getTitle return
 * those fields when asked.
 */
package cn.bd.magicbox.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.bd.magicbox.app.act.fragments.WebViewFragment;
import cn.bd.slidingmenu.lib.SlidingMenu;

public class WebViewActivity extends BaseSlidingMenuActivity {
	/**
	 * The empty defaults remain only when there is no intent; an absent extra sets the field to
	 * null.
	 */
	private String url = "";
	private String title = "";
	@Override
	public Fragment getFragment(SlidingMenu menu) {
		WebViewFragment  fragment = new WebViewFragment(){
			@Override
			public String getUrl() {
				return url;
			}
			@Override
			public String getTitle() {
				return title;
			}
		};
		fragment.setSlidingMenu(menu);
		return fragment;
	}

	public static final String FLAG_URL="flag_url";
	public static final String FLAG_TITLE="flag_title";
	public static void startActivity(Context context,String url,String title){
		Intent intent  = new Intent(context,WebViewActivity.class);
		intent.putExtra(FLAG_URL, url);
		intent.putExtra(FLAG_TITLE, title);
		context.startActivity(intent);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent =this.getIntent();
		if(intent!=null){
			// These fields are set after super.onCreate, and the fragment sees them only through
			// its getters, which read them on each call.
			url=intent.getStringExtra(FLAG_URL);
			title=intent.getStringExtra(FLAG_TITLE);
		}
	};

}
