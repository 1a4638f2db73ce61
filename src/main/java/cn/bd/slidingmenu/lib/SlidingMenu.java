package cn.bd.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu lying behind the activity's content, at its right. attachToActivity puts this view where
 * the window's content frame (android.R.id.content) was and moves that frame into it, over the
 * menu: setContentView still fills the frame, and the menu's views stay in the window, so
 * Activity.findViewById (and the fragment manager through it) finds them.
 * showSecondaryMenu moves the content left at once, leaving behindOffset px of it in view; a tap
 * on that strip moves it back. The menu is invisible while closed.
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout behind;
	private View content;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private boolean showing;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		// Closed at start. An invisible view neither draws nor takes touches, so the menu cannot
		// show through the content or catch its taps.
		behind.setVisibility(INVISIBLE);
		// The menu is pinned to the right edge. onMeasure sets its width, so its left edge meets
		// the strip of content left in view.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/** Only 1 (the menu at the right of the content) is built. */
	public void setMode(int mode) {
	}

	/** Only 2 (no swipe opens the menu) is built: showSecondaryMenu opens it. */
	public void setTouchModeAbove(int mode) {
	}

	/** Shadow of a menu at the left; there is none (see setMode). */
	public void setShadowDrawable(int resId) {
	}

	/** Shadow drawn over the menu along the content's right edge. */
	public void setSecondaryShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** Width of content left in view while the menu is open; the menu takes the rest. */
	public void setBehindOffset(int px) {
		behindOffset = px;
	}

	/** Only 0 (no fade) is built: the menu shows at once, so there is nothing to fade. */
	public void setFadeDegree(float degree) {
	}

	/** Wraps the window's content frame (the content style, 1, is the only one built). */
	public void attachToActivity(Activity activity, int slideStyle) {
		content = activity.findViewById(android.R.id.content);
		// The frame's index and layout params are kept, so this view takes its exact place in the
		// window's layout.
		ViewGroup parent = (ViewGroup) content.getParent();
		int index = parent.indexOfChild(content);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// A view has one parent, so the frame must leave its old one before it is added to this
		// view.
		parent.removeViewAt(index);
		parent.addView(this, index, lp);
		// Added after the menu, so the content is drawn over the menu and gets touches first.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutRes) {
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public void showSecondaryMenu() {
		showing = true;
		behind.setVisibility(VISIBLE);
		// For example, with width 480 and offset 80, the translation is -400. The content spans
		// -400..80, and the 400 px menu shows from 80 to 480.
		content.setTranslationX(behindOffset - getWidth());
		invalidate();
	}

	private void closeMenu() {
		showing = false;
		behind.setVisibility(INVISIBLE);
		content.setTranslationX(0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The menu fills all but the strip of content in view: width 480 with offset 80 gives 400.
		// This is set before super.onMeasure so the same pass measures the menu with it.
		behind.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** While open, a touch on the strip of content in view is the menu's own. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only while open, and only left of behindOffset. Every other touch reaches the content or
		// the menu as usual.
		return showing && ev.getX() < behindOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Taking the down only inside the open strip makes this view the target of the rest of
			// the gesture. A refused down brings no later events of that gesture here.
			return showing && ev.getX() < behindOffset;
		}
		// The menu closes on lift, so a tap or a drag that starts on the strip closes it.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			closeMenu();
		}
		// The rest of the gesture is consumed, so the content under the strip gets none of it.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the shadow lies over the menu's left edge.
		super.dispatchDraw(canvas);
		if (showing && shadow != null) {
			// the content's right edge now lies at behindOffset
			shadow.setBounds(behindOffset, 0, behindOffset + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
