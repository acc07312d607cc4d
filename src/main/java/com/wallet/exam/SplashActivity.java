/*
 * Launch activity that picks its first screen from the launching intent: FragmentLogin when the
 * "return_login" boolean extra is true, otherwise FragmentFrist.
 */
package com.wallet.exam;

import android.os.Bundle;

import com.wallet.core.activities.ProxyActivity;
import com.wallet.core.delegates.BaseDelegate;
import com.wallet.exam.fragment.FragmentFrist;
import com.wallet.exam.fragment.FragmentLogin;

public class SplashActivity extends ProxyActivity {

    private boolean returnLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra reads as false, so a plain launch shows FragmentFrist; the flag is set
        // before super.onCreate runs, so it is already in place when the base class is created.
        returnLogin = getIntent().getBooleanExtra("return_login", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void post(Runnable runnable) {

    }

    @Override
    public BaseDelegate setRootDelegate() {
        if (returnLogin) {
            return new FragmentLogin();
        } else {
            return new FragmentFrist();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
