/*
 * Shows the usage-help screen: a toolbar titled with the help string, with its refresh button
 * hidden, above a web page that is loaded into a child container only when the fragment is first
 * lazily initialised. The back button is the only view wired to the click handler, and it hands
 * control to the host activity's back handling.
 */
package com.wallet.exam.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.wallet.core.delegates.LatteDelegate;
import com.wallet.core.delegates.web.WebDelegateImpl;
import com.wallet.exam.R;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * @desc  使用帮助界面
 */
public class FragmenHelp extends LatteDelegate implements View.OnClickListener{
    private AppCompatImageView mImgvRefresh;
    private AppCompatImageView imgvBack;
    private AppCompatTextView mTvToobarTitle;
    @Override
    public Object setLayout() {
        return R.layout.fragment_agree_ment;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        imgvBack=$(R.id.back);
        mTvToobarTitle = $(R.id.toolbar_title);
        mTvToobarTitle.setText(getString(R.string.use_help));
        mImgvRefresh=$(R.id.btn_refresh);
        mImgvRefresh.setVisibility(View.GONE);
        imgvBack.setOnClickListener(this::onClick);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The web delegate is created here rather than in onBindView, so the help page is
        // requested only on first lazy init. It gets this fragment's parent as its top delegate
        // before it is loaded as the root fragment of the web container.
        final WebDelegateImpl webDelegate = WebDelegateImpl.create("https://online.help-portal.example/app/faq?language=zh_hans&source=5");
        webDelegate.setTopDelegate(getParentDelegate());
        getSupportDelegate().loadRootFragment(R.id.web_agreement_container,webDelegate);

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so a click from any other view does
        // nothing.
        if(v.getId()==R.id.back){
            getProxyActivity().onBackPressed();
        }
    }
}
