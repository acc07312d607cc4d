package com.wallet.exam;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.standin.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the REST stand-in once per JVM on the port that the exam.baseUrl setting (surefire's
 * systemPropertyVariables) names, and waits for replies that arrive on the main looper.
 */
public final class TestSupport {

    private static RestServer server;

    /**
     * Synchronized so that callers on several threads start only one server. The exam.baseUrl
     * property must be set, because URI.create(null) throws a NullPointerException.
     */
    public static synchronized RestServer rest() throws java.io.IOException {
        if (server == null) {
            server = RestServer.start(java.net.URI.create(System.getProperty("exam.baseUrl")).getPort());
        }
        return server;
    }

    /**
     * Each test gets a new Application (and database); the app's singletons that hold the old
     * ones are made anew, as they are when the app starts.
     */
    public static void resetApp() throws Exception {
        set(Class.forName("com.wallet.ec.common.manager.AccountManager$AccountHandler"), "mInstance", new AccountManager());
        set(EventBus.class, "defaultInstance", null);
        // LOADERS is a static list. It is emptied so that entries left by an earlier test don't
        // carry over.
        Field loaders = com.wallet.core.ui.loader.LatteLoader.class.getDeclaredField("LOADERS");
        loaders.setAccessible(true);
        ((java.util.List<?>) loaders.get(null)).clear();
        // FileUtil.SDCARD_DIR is fixed when the class loads: each test's storage is kept there, emptied
        java.nio.file.Path storage = java.nio.file.Paths.get(com.wallet.core.util.file.FileUtil.SDCARD_DIR);
        // Environment's external storage is pointed at that same directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        if (java.nio.file.Files.exists(storage)) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(storage)) {
                // Deepest paths come first, so each directory is already empty when its delete
                // runs. The storage directory itself stays.
                files.sorted(java.util.Comparator.reverseOrder()).filter(f -> !f.equals(storage))
                        .forEach(f -> f.toFile().delete());
            }
        }
        // one station server per port and JVM: an earlier test's MainActivity may still hold it
        com.xuhao.didi.socket.client.sdk.OkSocket.server(com.wallet.exam.station.StationCmd.SERVER_PORT).shutdown();
    }

    /**
     * Static fields only: the target object passed to Field.set is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Registers the phone on the REST stand-in with the SMS code it sends, as a person would. */
    public static void register(String phone, String password) throws IOException {
        // The code must be requested first, because register reads it back from the server with
        // lastSmsCode.
        post("users/sendSmsCode", "{\"phone_number\":\"" + phone + "\"}");
        post("users/register", "{\"phone_number\":\"" + phone + "\",\"password\":\""
                + MD5Util.getMD5String(password) + "\",\"nick_name\":\"老师\",\"dev_code\":\"A001\",\"agency_name\":\"实验小学\",\"code\":\""
                + rest().lastSmsCode(phone) + "\"}");
    }

    private static void post(String path, String json) throws IOException {
        new OkHttpClient().newCall(new okhttp3.Request.Builder().url(rest().baseUrl() + "api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** Logs in through the login screen (privacy already agreed) and opens the main screen it starts. */
    public static MainActivity login(String phone, String password) {
        // This is set before the splash screen is built, so login() starts in the privacy-agreed
        // state.
        AccountManager.getInstance().setPrivacySign(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("return_login", true)).setup().get();
        ((EditText) splash.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) splash.findViewById(R.id.edt_login_psw)).setText(password);
        splash.findViewById(R.id.btn_login_next).performClick();
        // waitFor keeps the main looper running until the splash screen finishes, and fails after
        // 10 s.
        waitFor(splash::isFinishing);
        // The intent the splash screen started, extras included, is what builds the main screen.
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The row at this position, the list laid out large enough to show it. */
    public static View row(RecyclerView list, int position) {
        // An exact 2000 by 2000 pixel size lays out enough rows. A position outside the laid-out
        // rows gives a null holder and a NullPointerException.
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the drop-down's list and taps the row at this position. */
    public static void pick(View dropDown, int position) {
        dropDown.performClick();
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyViewPop), position).performClick();
    }

    /** The screen that the person sees: the last added one that isn't hidden. */
    public static Fragment top(FragmentActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searches from the newest fragment back, skipping hidden ones. Gives null when none is a
        // visible SupportFragment.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper, its clock keeping up with real time, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time and is checked after the condition, so a condition met in
        // the last round still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The real sleep gives OkHttp's threads time to reply and post to the looper
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
