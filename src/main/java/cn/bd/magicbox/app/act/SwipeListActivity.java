/*
 * Opens a sliding-menu list screen for one category. startActivity puts the type id and title into
 * the intent, onCreate copies them into fields, and the fragment's getTypeId and getTitle return
 * those fields.
 */
package cn.bd.magicbox.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.bd.magicbox.app.act.fragments.SwipeListFragment;
import cn.bd.slidingmenu.lib.SlidingMenu;

public class SwipeListActivity extends BaseSlidingMenuActivity{

	@Override
	public Fragment getFragment(SlidingMenu menu) {
		// The overrides read the fields each time they are called rather than when the fragment is
		// built, so a later call returns whatever onCreate stored.
		SwipeListFragment fragment = new SwipeListFragment(){
			@Override
			public String getTypeId(){
				return typeid;
			}
			@Override
			public String getTitle(){
				return title;
			}
		};
		fragment.setSlidingMenu(menu);
		return fragment;
	}
	/**
	 * The defaults "0" and "" remain only when there is no intent; an absent extra sets the field
	 * to null.
	 */
	private String typeid="0";
	private String title ="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent =this.getIntent();
		if(intent!=null){
			typeid=intent.getStringExtra(FLAG_TYPEID);
			title=intent.getStringExtra(FLAG_TITLE);
		}
	}
	/**
	 * The keys are private, so startActivity below is the only shown code that fills these extras.
	 */
	private static final String FLAG_TYPEID="flag_typeid";
	private static final String FLAG_TITLE="flag_title";
	public static void startActivity(Context context,String typeid,String title){
		Intent intent =new Intent(context,SwipeListActivity.class);
		intent.putExtra(FLAG_TYPEID, typeid);
		intent.putExtra(FLAG_TITLE, title);
		context.startActivity(intent);
	}
}
