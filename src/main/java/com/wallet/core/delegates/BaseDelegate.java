/*
 * Base for all screens. onCreateView asks the subclass for a layout id or a ready View, builds the
 * root view from it, and lets the subclass bind its controls. It then registers with EventBus when
 * the subclass opts in, and onDestroyView unregisters in turn.
 */
package com.wallet.core.delegates;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wallet.core.activities.ProxyActivity;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 界面基类：setLayout给出布局id或View，onBindView绑定控件
 */
public abstract class BaseDelegate extends SupportFragment {

    protected Context mContext;

    /**
     * Set in onCreateView. $ searches inside this view, so $ only works after onCreateView has
     * run.
     */
    private View mRootView;

    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState, View rootView);

    /**
     * 需要接收EventBus消息的界面返回true
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Object layout = setLayout();
        // An Integer is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself. A View, such as the WebView from WebDelegateImpl, is used
        // unchanged.
        if (layout instanceof Integer) {
            mRootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            mRootView = (View) layout;
        } else {
            // Any other type, null included, fails here before onBindView runs.
            throw new ClassCastException("setLayout() type must be int or View!");
        }
        onBindView(savedInstanceState, mRootView);
        // The isRegistered check keeps a recreated view from registering the same object twice,
        // which EventBus rejects with an exception.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, so no event reaches a delegate whose views are being torn
        // down.
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public final ProxyActivity getProxyActivity() {
        // Casts to ProxyActivity, so the delegate must be hosted by one. getActivity returns null
        // once the fragment is detached.
        return (ProxyActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int viewId) {
        return (T) mRootView.findViewById(viewId);
    }
}
