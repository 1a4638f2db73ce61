package cn.bd.magicbox.app.view;

/**
 * Indicator tied to a ViewFlow; as a ViewSwitchListener it also gets ViewFlow's view-switch
 * callbacks.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Sets the {@link ViewFlow} this {@link FlowIndicator} belongs to.
     */
    void setViewFlow(ViewFlow view);

    /**
     * This method will be invoked when the current view is scrolled.
     * @param h Current horizontal scroll origin.
     * @param v Current vertical scroll origin.
     * @param oldh Previous horizontal scroll origin.
     * @param oldv Previous vertical scroll origin.
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
