/*
 * Hosts every screen as a Delegate fragment inside one activity. Subclasses name the root
 * Delegate, and onCreate places it in the content view on a fresh start only.
 */
package com.wallet.core.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.wallet.core.delegates.BaseDelegate;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 单Activity容器：界面由根Delegate及其启动的Delegate组成
 */
public abstract class ProxyActivity extends SupportActivity {

    public abstract BaseDelegate setRootDelegate();

    public abstract void post(Runnable runnable);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // This runs only on a fresh start. After recreation the FragmentManager restores the
            // root fragment itself, so loading it again would stack a second copy.
            loadRootFragment(android.R.id.content, setRootDelegate());
        }
    }
}
