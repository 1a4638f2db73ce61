/*
 * Gives the sliding-menu screen a ShortcutFragment whose title is fixed to "首页", setting the menu
 * on the fragment before returning it.
 */
package cn.bd.magicbox.app.act;

import android.support.v4.app.Fragment;

import cn.bd.magicbox.app.act.fragments.ShortcutFragment;
import cn.bd.slidingmenu.lib.SlidingMenu;

public class ShortcutActivity extends BaseSlidingMenuActivity{

	@Override
	public Fragment getFragment(SlidingMenu menu) {
		ShortcutFragment fragment = new ShortcutFragment(){

			@Override
			public String getTitle() {
				
				return "首页";
			}
		};
		fragment.setSlidingMenu(menu);
		return fragment;
	}

}
