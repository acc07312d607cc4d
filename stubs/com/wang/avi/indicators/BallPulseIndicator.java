// Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served by Maven Central): three balls
// that grow and shrink one after another.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.wang.avi.Indicator;

public class BallPulseIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        Rect b = getBounds();
        float cell = b.width() / 3f;
        float maxRadius = Math.min(cell, b.height()) / 2f * 0.8f;
        for (int i = 0; i < 3; i++) {
            // each ball lags the previous one by a third of a cycle
            float t = (phase + 1f - i / 3f) % 1f;
            float scale = 0.3f + 0.7f * Math.abs(1f - 2f * t);
            canvas.drawCircle(b.left + cell * (i + 0.5f), b.exactCenterY(), maxRadius * scale, paint);
        }
    }
}
