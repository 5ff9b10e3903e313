package com.fentedex.ezlocker.base.view;

/**
 * Receives scroll offsets and view switches from a ViewFlow; setViewFlow attaches it.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Called when the flow is scrolled
     * @param horizontalScroll
     * @param verticalScroll
     * @param oldHorizontalScroll
     * @param oldVerticalScroll
     * */
    public void onScrolled(int horizontalScroll, int verticalScroll, int oldHorizontalScroll, int oldVerticalScroll);

    /**
     * Set the current flow of the indicator
     * @param view
     * */
    public void setViewFlow(ViewFlow view);

}
