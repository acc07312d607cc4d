package com.wallet.exam;

import android.content.Intent;

import com.wallet.exam.fragment.FragmentFrist;
import com.wallet.exam.fragment.FragmentLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void countdownOpensLogin() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(top(activity) instanceof FragmentFrist);
        waitFor(() -> top(activity) instanceof FragmentLogin);
    }

    @Test
    public void tapOnTimerSkipsTheCountdown() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.tv_launcher_timer).performClick();
        waitFor(() -> top(activity) instanceof FragmentLogin);
    }

    @Test
    public void returnLoginOpensLoginAtOnce() {
        Intent intent = new Intent().putExtra("return_login", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(top(activity) instanceof FragmentLogin);
    }
}
