/*
 * Runs a splash screen that counts down and then routes the user: to MainActivity if
 * AccountManager reports a login, otherwise to FragmentLogin. A java.util.Timer fires onTimer
 * every BasicKeys.SEC, and onTimer moves to the UI thread to update the countdown text. Tapping
 * the text skips the wait.
 */
package com.wallet.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.wallet.core.delegates.BaseDelegate;
import com.wallet.core.util.timer.BaseTimerTask;
import com.wallet.core.util.timer.ITimerListener;
import com.wallet.ec.common.constant.BasicKeys;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.exam.MainActivity;
import com.wallet.exam.R;

import java.util.Timer;

/**
 * 功能描述：闪屏页-拥有登录功能
 */
public class FragmentFrist extends BaseDelegate implements ITimerListener {
    private Timer mTimer = null;
    private int mCount = 5;
    private boolean isLogin = false;
    private AccountManager accountManager;

    private AppCompatTextView mTvTimer;

    /**
     * mTimer doubles as a once-only guard: the first caller cancels and clears it, so a tap and
     * the end of the countdown cannot both navigate. Clearing mTvTimer makes any ticks already
     * queued do nothing.
     */
    private void onClickTimerView() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTvTimer = null;
            initAdv();
        }
    }

    private void initTimer() {
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 0, BasicKeys.SEC);
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        initTimer();
        mTvTimer = $(R.id.tv_launcher_timer);
        //获取登陆状态
        accountManager = AccountManager.getInstance();
        // Read once at bind time; initAdv uses this value, not the status at the moment of
        // navigation.
        isLogin = accountManager.getLoginStatus();
        mTvTimer.setOnClickListener(v -> onClickTimerView());
    }

    private void initAdv() {
        if (isLogin) {
            //进入主界面
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            getProxyActivity().finish();
        } else {
            //进入登陆界面
            start(new FragmentLogin());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        // The Timer runs its task on its own thread, so the view update is posted to the UI
        // thread.
        getProxyActivity().runOnUiThread(() -> {
            if (getContext() == null) {
                return;
            }
            if (mTvTimer != null) {
                // With mCount starting at 5, the text shows 5, 4, 3, 2, 1, 0; after 0 the count
                // drops to -1 and navigation runs. A tick that runs before mTvTimer is set is
                // skipped without decrementing the count.
                mTvTimer.setText(getString(R.string.over_in, "" + mCount));
                mCount--;
                if (mCount < 0) {
                    onClickTimerView();
                }
            }
        });
    }
}
