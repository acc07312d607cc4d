/*
 * Text view drawn over a filled circle. onMeasure forces a square using the larger measured side.
 * draw paints the circle before the superclass draws the text, so the text sits on top. The circle
 * is white until setCircleBackground changes the paint color and invalidates the view.
 */
package com.wallet.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircleTextView extends AppCompatTextView {

    private final Paint PAINT = new Paint();

    /**
     * Added to the canvas in draw so the circle edge is anti-aliased and bitmaps are filtered.
     */
    private final PaintFlagsDrawFilter FILTER =
            new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PAINT.setColor(Color.WHITE);
        PAINT.setAntiAlias(true);
    }

    public final void setCircleBackground(int bgColor) {
        PAINT.setColor(bgColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured 80 x 40 becomes 80 x 80, so the circle fits without clipping.
        final int edge = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(edge, edge);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(FILTER);
        // The radius is half the larger side; because the view is square, the circle fills it edge
        // to edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, PAINT);
        super.draw(canvas);
    }

}
