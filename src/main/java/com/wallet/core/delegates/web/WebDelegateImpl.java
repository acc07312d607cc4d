/*
 * Shows a web page in a fragment. create stores the URL in the arguments, setLayout builds the
 * WebView in code, and onBindView loads the stored URL into that view.
 */
package com.wallet.core.delegates.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.wallet.core.delegates.LatteDelegate;

/**
 * 网页界面：create(url)创建，界面绑定时在WebView中打开该地址，页面中的链接也在其中打开
 */
public class WebDelegateImpl extends LatteDelegate {

    /**
     * Arguments key under which create stores the page address and onBindView reads it.
     */
    private static final String URL = "url";

    private LatteDelegate mTopDelegate;

    /**
     * The URL travels in the arguments bundle rather than a field, so it survives the fragment
     * being recreated.
     */
    public static WebDelegateImpl create(String url) {
        final Bundle args = new Bundle();
        args.putString(URL, url);
        final WebDelegateImpl delegate = new WebDelegateImpl();
        delegate.setArguments(args);
        return delegate;
    }

    /**
     * 承载本网页的界面
     */
    public void setTopDelegate(LatteDelegate delegate) {
        mTopDelegate = delegate;
    }

    @Override
    public Object setLayout() {
        // getContext is available here because setLayout is called from onCreateView while the
        // fragment is attached.
        final WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, WebView hands link navigations to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        ((WebView) rootView).loadUrl(getArguments().getString(URL));
    }
}
