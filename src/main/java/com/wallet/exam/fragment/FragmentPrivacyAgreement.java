/*
 * Shows either the privacy policy or the user agreement as a web page, chosen by the "is_privacy"
 * argument. The toolbar title and the loaded web address both follow that flag. The web content is
 * loaded lazily into a child container, and the refresh button is hidden.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.wallet.core.delegates.LatteDelegate;
import com.wallet.core.delegates.web.WebDelegateImpl;
import com.wallet.exam.R;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class FragmentPrivacyAgreement extends LatteDelegate implements View.OnClickListener{
    /**
     * Defaults to the privacy policy both when no arguments are given and when the key is missing.
     */
    private boolean isPrivacy = true; //true隐私政策 false用户协议
    private AppCompatImageView imgvBack, mImgvRefresh;
    private AppCompatTextView mTvToobarTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle){
            isPrivacy = bundle.getBoolean("is_privacy",true);
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_agree_ment;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        imgvBack = $(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        String title = isPrivacy ? getString(R.string.privacy_agreement_3) : getString(R.string.privacy_agreement_2);
        mTvToobarTitle.setText(title);
        mImgvRefresh = $(R.id.btn_refresh);
        // This screen has nothing to refresh, so the shared toolbar's refresh button is removed
        // from the layout.
        mImgvRefresh.setVisibility(View.GONE);
        imgvBack.setOnClickListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Loading waits for lazy init, so the web view is only built when the fragment is first
        // shown.
        super.onLazyInitView(savedInstanceState);
        String url = isPrivacy ? "https://docs-host.example/app/privacy?language=zh_hans&source=5"
                : "https://docs-host.example/app/agreement?language=zh_hans&source=5";
        final WebDelegateImpl webDelegate = WebDelegateImpl.create(url);
        // The top delegate is set to this fragment's parent delegate before it is loaded as the
        // root of the container.
        webDelegate.setTopDelegate(getParentDelegate());
        getSupportDelegate().loadRootFragment(R.id.web_agreement_container, webDelegate);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            getProxyActivity().onBackPressed();
        }
    }
}
