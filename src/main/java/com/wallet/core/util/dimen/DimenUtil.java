/*
 * Reads the system display metrics and configuration. Widths are in physical pixels.
 */
package com.wallet.core.util.dimen;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具: screen size, density and orientation.
 */
public final class DimenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getScreenDensity() {
        // Pixels per dp. For example, it is 2.0 on a 320 dpi screen, where 1 dp is 2 px.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getDevicesOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }
}
