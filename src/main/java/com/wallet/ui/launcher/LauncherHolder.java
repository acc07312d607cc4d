package com.wallet.ui.launcher;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 启动页轮播的一页：一张图片
 */
public class LauncherHolder {

    private AppCompatImageView mImageView = null;

    public View createView(Context context) {
        mImageView = new AppCompatImageView(context);
        return mImageView;
    }

    public void UpdateUI(Context context, int position, Integer data) {
        mImageView.setBackgroundResource(data);
    }
}
