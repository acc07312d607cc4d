package com.wallet.core.ui.loader;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.wallet.ui.R;

import java.util.ArrayList;

/**
 * 加载中对话框: a dialog with an animated indicator, closed by stopLoading.
 */
public class LatteLoader {

    /** Indicator class in com.wang.avi.indicators, looked up by LoaderCreator. */
    private static final String DEFAULT_LOADER = "BallPulseIndicator";

    /**
     * Holds every dialog from showLoading until stopLoading clears the list.
     */
    private static final ArrayList<AppCompatDialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context) {
        // Each call makes a new dialog. Two calls show two dialogs, and one stopLoading closes
        // both.
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialog_style);
        dialog.setContentView(LoaderCreator.create(DEFAULT_LOADER, context));
        LOADERS.add(dialog);
        dialog.show();
    }

    /**
     * Closes every loading dialog shown so far.
     */
    public static void stopLoading() {
        // Dialogs already closed some other way are skipped here but still dropped by clear().
        for (AppCompatDialog dialog : LOADERS) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
        LOADERS.clear();
    }
}
