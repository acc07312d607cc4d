// Stand-in for MaterialDialogs (com.afollestad.material-dialogs): the served 0.9.6.0 is built on the
// old support library and can't run in this androidx app. This one is an androidx AlertDialog made
// by a Builder with the members the app calls: title, cancelable, customView, two buttons.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Extends the androidx AlertDialog, so its buttons are reached through getButton(BUTTON_POSITIVE)
 * and the like; the library's MaterialDialog builds on a plain Dialog and hands out its buttons
 * through getActionButton(DialogAction).
 */
public class MaterialDialog extends AlertDialog {

    /**
     * Two actions only, while the library's DialogAction also has NEUTRAL.
     */
    public enum DialogAction { POSITIVE, NEGATIVE }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    protected MaterialDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int titleRes, positiveRes, negativeRes;
        private boolean cancelable = true;
        private View customView;
        private SingleButtonCallback onPositive, onNegative;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            this.customView = view;
            return this;
        }

        public Builder positiveText(@StringRes int res) {
            this.positiveRes = res;
            return this;
        }

        public Builder negativeText(@StringRes int res) {
            this.negativeRes = res;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** Buttons dismiss the dialog, then call their callback. */
        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(context);
            if (titleRes != 0) dialog.setTitle(titleRes);
            dialog.setCancelable(cancelable);
            if (customView != null) dialog.setView(customView);
            if (positiveRes != 0) dialog.setButton(BUTTON_POSITIVE, context.getString(positiveRes), (d, w) -> {
                if (onPositive != null) onPositive.onClick(dialog, DialogAction.POSITIVE);
            });
            if (negativeRes != 0) dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeRes), (d, w) -> {
                if (onNegative != null) onNegative.onClick(dialog, DialogAction.NEGATIVE);
            });
            return dialog;
        }
    }
}
