/*
 * Callback reporting that an item moved from position from to position to.
 */
package cn.bd.magicbox.app.view;

public interface OnRearrangeListener {
	void onRearrange(int from, int to);
}
