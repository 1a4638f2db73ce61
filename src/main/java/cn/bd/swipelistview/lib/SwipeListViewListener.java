package cn.bd.swipelistview.lib;

/**
 * Callbacks of a SwipeListView. Positions are list positions (header rows included). The list
 * calls onOpened, onClosed, onClickFrontView and onChangeSwipeMode; the others are not fired.
 */
public interface SwipeListViewListener {

	/**
	 * SwipeListView always passes false for toRight and fromRight, because its rows open only to
	 * the left.
	 */
	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	/**
	 * The position comes from getPositionForView on the tapped front, so header rows are counted.
	 */
	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	/** The swipe mode of the row at position, or -1 for the list's own. */
	int onChangeSwipeMode(int position);

	void onChoiceChanged(int position, boolean selected);

	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();
}
