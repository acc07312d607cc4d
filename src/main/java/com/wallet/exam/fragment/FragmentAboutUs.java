/*
 * Shows the about-us screen. The toolbar shows the module title and the version text shows the
 * installed app's version name. The refresh button is hidden, and back passes control to the host
 * activity.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.AppUtils;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.exam.R;

public class FragmentAboutUs extends BaseDelegate {

    private AppCompatTextView mTvToobarTitle;
    private AppCompatTextView mTvVersion;
    private AppCompatImageView imgvBack;
    private int lastVersionCode;
    @Override
    public Object setLayout() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvVersion = $(R.id.tv_version);
        imgvBack = $(R.id.back);
        mTvToobarTitle.setText(getString(R.string.module7_name));
        // The version name is read from the running app package each time the view is bound, so it
        // follows the installed build with no value kept in this class.
        mTvVersion.setText(AppUtils.getAppVersionName());
        $(R.id.btn_refresh).setVisibility(View.GONE);
        imgvBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                getProxyActivity().onBackPressed();
            }
        });

    }
}
