/*
 * Sub-page variant of the action bar base. It shows the back arrow, puts the subclass's getTitle()
 * text in the title view, and finishes the hosting activity when the title option is tapped. More
 * and collect taps are still handled first through super.onClick.
 */
package cn.bd.magicbox.app.act.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bd.magicbox.app.AppContext;

/**
 * 带有ActionBar的fragment子页面基类
 */
public abstract class ActionBarSecondFragment extends ActionBarFragment {
	@Override
	protected void onViewInit(View view, Bundle savedInstanceState) {
		super.onViewInit(view, savedInstanceState);
		// The inflated layout must contain the arrow and title ids, since both lookups are used
		// directly without a null check.
		view.findViewById(AppContext.getResourceId("id", "act_actionbar_arrows")).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(AppContext.getResourceId("id", "act_actionbart_title"))).setText(getTitle());
		setClickable(view, AppContext.getResourceId("id", "act_actionbar_title_option"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int action = v.getId();
		if (action == AppContext.getResourceId("id", "act_actionbar_title_option")) {
			// Closes the whole hosting activity, not just this fragment, so the sub-page should be
			// the activity's only content.
			getActivity().finish();
		}
	}

	public abstract String getTitle();
}
