/*
 * Checks SplashActivity's four ways forward. The countdown and a tap on its timer each reach
 * FragmentLogin, a saved login sends the tap to MainActivity with that user, and the return_login
 * extra shows the login screen straight after setup. Each test begins with a reset app.
 */
package com.wallet.exam;

import android.content.Intent;

import com.wallet.ec.common.manager.AccountManager;
import com.wallet.exam.fragment.FragmentFrist;
import com.wallet.exam.fragment.FragmentLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void countdownOpensLogin() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // FragmentFrist is shown first, right after setup.
        assertTrue(top(activity) instanceof FragmentFrist);
        // waitFor keeps polling until the countdown has moved on to the login screen.
        waitFor(() -> top(activity) instanceof FragmentLogin);
    }

    @Test
    public void tapOnTimerSkipsTheCountdown() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.tv_launcher_timer).performClick();
        waitFor(() -> top(activity) instanceof FragmentLogin);
    }

    @Test
    public void savedLoginOpensTheMainScreenWithItsUser() throws Exception {
        TestSupport.register("13400000101", "123456");
        TestSupport.login("13400000101", "123456");
        TestSupport.resetApp(); // the app starts again with the saved login, the user read at once
        // A fresh AccountManager already returns the saved user.
        assertEquals("13400000101", new AccountManager().getCurrUser().phoneNumber);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a login saved, the tap starts MainActivity instead of showing FragmentLogin.
        activity.findViewById(R.id.tv_launcher_timer).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building MainActivity from that intent leaves the same user in the shared
        // AccountManager.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("13400000101", AccountManager.getInstance().getCurrUser().phoneNumber);
    }

    @Test
    public void returnLoginOpensLoginAtOnce() {
        Intent intent = new Intent().putExtra("return_login", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // No waiting is needed: FragmentLogin is on top as soon as setup returns.
        assertTrue(top(activity) instanceof FragmentLogin);
    }
}
