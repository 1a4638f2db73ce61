package cn.bd.pulltorefresh.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The state shown by a pull-to-refresh list: a label ("pull", "release" or "refreshing") with the
 * last-updated label under it. No height while idle; a pull adds its padding on the pulled side.
 */
public class LoadingLayout extends LinearLayout {

	/**
	 * Indexes into texts, so the constructor needs its three labels in this order.
	 */
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final boolean top;
	private final String[] texts;
	private final TextView label, sub;

	LoadingLayout(Context context, boolean top, String... texts) {
		super(context);
		this.top = top;
		this.texts = texts;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
		label = new TextView(context);
		label.setTextColor(Color.DKGRAY);
		addView(label);
		sub = new TextView(context);
		sub.setTextColor(Color.GRAY);
		sub.setTextSize(12);
		addView(sub);
		reset();
	}

	public void setLastUpdatedLabel(CharSequence text) {
		sub.setText(text);
	}

	void show(int state, int extra) {
		label.setText(texts[state]);
		label.setVisibility(VISIBLE);
		// The last-updated line shows only once it has text.
		sub.setVisibility(sub.length() > 0 ? VISIBLE : GONE);
		// An 8 dp base padding, for example 24 px at density 3.0.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		// extra goes on the pulled side: the top for the header, the bottom for the footer.
		setPadding(0, top ? pad + extra : pad, 0, top ? pad : pad + extra);
	}

	void reset() {
		label.setVisibility(GONE);
		sub.setVisibility(GONE);
		// With no padding and every text gone, the layout is zero high.
		setPadding(0, 0, 0, 0);
	}
}
