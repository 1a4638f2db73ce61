package cn.bd.magicbox.app.act;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of every screen: a support FragmentActivity that listens to its own clicks.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Does nothing here; a subclass overrides it to handle the clicks it registers.
	 */
	@Override
	public void onClick(View v) {
	}
}
