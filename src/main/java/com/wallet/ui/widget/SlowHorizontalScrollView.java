/*
 * Horizontal scroll view that flings at half the requested speed and passes every scroll position
 * change to one optional listener.
 */
package com.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlowHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener = null;

    /**
     * Receives the view itself, then the new x and y, then the previous ones, so one listener can
     * serve several views.
     */
    public interface ScrollViewListener{
        void onScrollChanged(SlowHorizontalScrollView scrollView, int x, int y,int oldx, int oldy);
    }

    public SlowHorizontalScrollView(Context context) {
        super(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Integer halving truncates toward zero, so 3001 px/s becomes 1500 and -3 becomes -1; the
     * fling starts slower and so covers less distance.
     */
    @Override
    public void fling(int velocityX) {
        //速度降低到原来的一半。可根据亲自喜好进行更改。
        super.fling(velocityX / 2);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, only the base class handling runs.
        if(scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
