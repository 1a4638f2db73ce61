/*
 * Attaches a two-sided SlidingMenu to the activity and fills it with fragments: the subclass's
 * fragment goes into the content frame and a SettingFragment into the secondary menu frame, both
 * in one transaction. initMenu must run before getFragment, which receives the menu it creates.
 */
package cn.bd.magicbox.app.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.bd.magicbox.app.AppContext;
import cn.bd.magicbox.app.act.fragments.SettingFragment;
import cn.bd.slidingmenu.lib.SlidingMenu;

public abstract class BaseSlidingMenuActivity extends BaseActivity {

	protected SlidingMenu menu;

	protected void initMenu() {

		/* 初始化 SlidingMenu */
		menu = new SlidingMenu(this);
		menu.setMode(1);
		menu.setTouchModeAbove(2);
		menu.setShadowDrawable(AppContext.getResourceId("drawable", "shadow"));
		menu.setSecondaryShadowDrawable(AppContext.getResourceId("drawable", "shadow"));
		menu.setShadowWidthRes(AppContext.getResourceId("dimen", "sliding_shadow_width"));

		// 计算偏移
		int offsetWith = (int) (AppContext.getDeviceWidth() - this.getResources().getDimension(AppContext.getResourceId("dimen", "sliding_menu_offset")));
		// Offset is the device width minus the sliding_menu_offset dimension, truncated to int:
		// with 1080 px and 200.5 px it is 879.
		menu.setBehindOffset(offsetWith);
		menu.setFadeDegree(0f);
		menu.attachToActivity(this, 1);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// 初始化容器
		initMenu();

		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();


		/* 常规主界面装载 */
		this.setContentView(AppContext.getResourceId("layout", "sliding_content_frame"));

		// 获取主界面内容的Fragment对象
		Fragment contentFragment = getFragment(menu);

		// The container id comes from the layout set just above, so setContentView has to happen
		// before the transaction is committed.
		t.replace(AppContext.getResourceId("id", "sliding_content_frame"), contentFragment);

		menu.setSecondaryMenu(AppContext.getResourceId("layout", "sliding_setting_frame"));

		// 设置页
		SettingFragment settingFragment = new SettingFragment();
		// The commit is followed by executePendingTransactions, so both fragments are attached
		// before onCreate returns rather than on a later loop pass.
		t.replace(AppContext.getResourceId("id", "sliding_setting_frame"), settingFragment);


		// 装载
		t.commit();
		// 立即处理用户外层操作
		this.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * 主界面
	 * 
	 * @param menu
	 */
	public abstract Fragment getFragment(SlidingMenu menu);

}
