// Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served by Maven Central): a View that
// draws its Indicator and runs its animation while attached and visible.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

public class AVLoadingIndicatorView extends View {

    private Indicator indicator;

    /**
     * Only this constructor and no default indicator here, unlike the library, which reads XML
     * attributes and defaults to a ball-pulse indicator.
     */
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    /** A null indicator draws nothing. */
    public void setIndicator(Indicator d) {
        if (indicator != null) {
            indicator.setCallback(null);
            indicator.stop();
        }
        indicator = d;
        if (d != null) {
            d.setCallback(this);
            if (isAttachedToWindow() && getVisibility() == VISIBLE) d.start();
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 48 dp; the library clamps the indicator's intrinsic size between min and max
        // sizes.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator == null) return;
        indicator.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicator != null && getVisibility() == VISIBLE) indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // the Indicator may be shared: stop it only if it still draws here
        if (indicator != null && indicator.getCallback() == this) indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (indicator == null || !isAttachedToWindow()) return;
        if (isShown()) indicator.start(); else indicator.stop();
    }
}
