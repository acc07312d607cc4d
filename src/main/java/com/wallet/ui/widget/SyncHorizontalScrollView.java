package com.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that scrolls a partner view to the same x, so a title row and its table
 * move together. Each of the two is set as the other's partner.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    /**
     * With no partner set, scrolling moves only this view.
     */
    private View mView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollTo to the partner's own x does nothing, so the pair doesn't loop
        if (mView != null) {
            // Only x is copied. The partner keeps its own y.
            mView.scrollTo(l, mView.getScrollY());
        }
    }
}
