/*
 * Robolectric tests that drive the account screens through their views against the test REST
 * server. They cover privacy consent and login, the remembered password, registration with
 * server-side devices, password reset, profile edits, account deletion and feedback with a photo.
 * setUp resets the app before every test. Users that a test needs but does not register through
 * the UI are created over HTTP. Each test uses its own phone number. The tests click views and
 * then poll with waitFor until a toast, a top fragment, a finished activity or a stored value
 * shows the result.
 */
package com.wallet.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.wallet.core.util.CheckUtils;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.db.dao.DevicesDao;
import com.wallet.ec.common.db.dao.UserDao;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.exam.fragment.*;
import com.wallet.standin.RestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The plain password used for every registered test user. The server and the login rows see
     * its MD5 string instead.
     */
    private static final String PW = "pw1234";
    private RestServer rest;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Each test gets the REST server after the reset, so data from earlier tests does not leak
        // in through a stale reference.
        rest = TestSupport.rest();
    }

    private static SplashActivity splash() {
        // setup() runs the activity through create, start and resume, so its views exist and can
        // be found and clicked at once.
        return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("return_login", true)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Reads the current text of an EditText by id.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** Waits for a change to be stored and for the token refresh that follows it; returns the new token. */
    private static String stored(AccountManager am, String oldToken, java.util.function.BooleanSupplier change) {
        // Waits for both the local change and a token different from oldToken. Callers then chain
        // the returned token into the next change, so each step waits for its own refresh.
        waitFor(() -> change.getAsBoolean() && !oldToken.equals(am.getCurrUser().token));
        return am.getCurrUser().token;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** ToastUtils shows its text in the toast's own view. */
    private static void toast(String text) {
        // Matches toasts whose custom view shows the text in the android.R.id.message view.
        waitFor(() -> ShadowToast.showedCustomToast(text, android.R.id.message));
    }

    /** Registers on the REST stand-in as the register screen does (with a device code). */
    private void register(String phone) throws Exception {
        // The sms string is left open on purpose. It is closed directly for sendSmsCode and
        // extended with more fields for register.
        String url = rest.baseUrl() + "api/users/", sms = "{\"phone_number\":\"" + phone + "\"";
        post(url + "sendSmsCode", sms + "}");
        // The password goes out as its MD5 string. The code is the last SMS code the server issued
        // for this phone, so the send must happen first.
        post(url + "register", sms + ",\"password\":\"" + MD5Util.getMD5String(PW) + "\",\"nick_name\":\"nick\","
                + "\"agency_name\":\"school\",\"dev_code\":\"DEV1\",\"code\":\"" + rest.lastSmsCode(phone) + "\"}");
    }

    private static void post(String url, String json) throws Exception {
        // Blocking call. The response is closed without its status being read, so the caller's
        // later checks must show whether the call had its effect.
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    private static void loginWith(SplashActivity a, String phone, String pwd) {
        type(a, R.id.edt_login_phone, phone);
        type(a, R.id.edt_login_psw, pwd);
        click(a, R.id.btn_login_next);
    }

    private static String started(Activity a) {
        // getNextStartedActivity takes the next entry off Robolectric's queue of started
        // activities, so each call reports a later start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Opens drawer item i of the main screen (as MainScreenTest) and waits for its screen. */
    private static void drawer(MainActivity a, int i, Class<?> screen) {
        click(a, R.id.imgv_open_left);
        RecyclerView rv = a.findViewById(R.id.recyViewLeft);
        // Gives the drawer list a fixed 480x2000 px size and layout, so its rows exist as
        // children. getChildAt(i) is then the i-th row shown.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        rv.getChildAt(i).performClick();
        waitFor(() -> screen.isInstance(top(a)));
    }

    private <T> T restField(String name) throws Exception {
        // Reads a private field of the server by reflection. The cast is unchecked, so the
        // caller's T must match the field's real type.
        java.lang.reflect.Field f = RestServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(rest);
    }

    @Test
    public void loginPrivacyRememberAndErrors() throws Exception {
        String phone = "13600000101";
        register(phone);
        SplashActivity a = splash();
        // Right after launch, the latest dialog is expected to be the privacy agreement. Accepting
        // it must set the stored privacy flag.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(AccountManager.getInstance()::getIsPrivacySign);

        // A 10-digit number fails the phone check. The half-second quiet wait followed by a toast
        // count of exactly 1 shows that no second toast follows.
        loginWith(a, "2370000000", PW);
        toast(a.getString(R.string.phone_check_fail));
        long quiet = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > quiet);
        assertEquals(1, ShadowToast.shownToastCount());
        // A well-formed number with the wrong password gets the server's error text, and the
        // splash stays open.
        loginWith(a, phone, "wrong123");
        toast("手机号或密码错误");
        assertFalse(a.isFinishing());

        // Ticks remember before the successful login, so the next splash screen comes up
        // prefilled.
        click(a, R.id.ckb_remember_psw);
        loginWith(a, phone, PW);
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));

        SplashActivity b = splash();
        assertEquals(phone, text(b, R.id.edt_login_phone));
        // The remembered password field holds the MD5 string rather than the plain text, and
        // logging in with it still succeeds.
        assertEquals(MD5Util.getMD5String(PW), text(b, R.id.edt_login_psw));
        click(b, R.id.btn_login_next);
        waitFor(b::isFinishing);
        assertEquals(MainActivity.class.getName(), started(b));
    }

    @Test
    public void registerStoresServerDevicesAndChecksInput() {
        String phone = "13600000102";
        // The server already lists a device for this phone before it registers, so the device must
        // come into the local DB after registration.
        rest.addDevice(phone, "1", "AA:BB:CC:DD:EE:02");
        // Pre-signing privacy skips the agreement dialog, so the register link can be clicked
        // directly.
        AccountManager.getInstance().setPrivacySign(true);
        SplashActivity a = splash();
        click(a, R.id.tv_login_register);
        waitFor(() -> top(a) instanceof FragmentRegister);
        type(a, R.id.edt_register_phone, phone);
        click(a, R.id.btn_get);
        waitFor(() -> rest.lastSmsCode(phone) != null);
        String code = rest.lastSmsCode(phone);
        type(a, R.id.edt_register_nike, "nick");
        type(a, R.id.edt_agency, "school");
        type(a, R.id.edt_devices, "DEV1");
        click(a, R.id.ckb_privacy_agreement);
        type(a, R.id.edt_register_password, PW);
        // A confirm that differs from the password is caught first, with the two_confirm toast.
        type(a, R.id.edt_register_confirm, "other123");
        type(a, R.id.edt_register_code, code);
        click(a, R.id.btn_register);
        toast(a.getString(R.string.two_confirm));

        type(a, R.id.edt_register_confirm, PW);
        // Picks a code that is always different from the real one.
        type(a, R.id.edt_register_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_register);
        toast("验证码错误");

        type(a, R.id.edt_register_code, code);
        click(a, R.id.btn_register);
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        // One row stored under the new user's UUID, with the address lowercased as it arrives.
        List<DevicesBean> devices = new DevicesDao().getAllDevices(AccountManager.getInstance().getCurrUUID());
        assertEquals(1, devices.size());
        assertEquals("aa:bb:cc:dd:ee:02", devices.get(0).macAddress);
    }

    @Test
    public void forgotPasswordSetsTheNewOne() throws Exception {
        String phone = "13600000103";
        register(phone);
        AccountManager.getInstance().setPrivacySign(true);
        SplashActivity a = splash();
        click(a, R.id.tv_forget_pwd);
        // The flow fetches a real code from the server, sets a new password and must return to the
        // login fragment, where the new password works.
        waitFor(() -> top(a) instanceof FragmentFogotPwd);
        type(a, R.id.edt_your_phone, phone);
        click(a, R.id.btn_get);
        waitFor(() -> rest.lastSmsCode(phone) != null);
        type(a, R.id.edt_your_code, rest.lastSmsCode(phone));
        type(a, R.id.edt_new_password, "newpw123");
        type(a, R.id.edt_pwd_confirm, "newpw123");
        click(a, R.id.btn_confirm);
        waitFor(() -> top(a) instanceof FragmentLogin);
        loginWith(a, phone, "newpw123");
        waitFor(a::isFinishing);
    }

    @Test
    public void accountManagerChangesNickAgencyPhoneAndPassword() throws Exception {
        String phone = "13600000104", phone2 = "13600000114";
        register(phone);
        // TestSupport.login gives a MainActivity that is already logged in.
        MainActivity a = TestSupport.login(phone, PW);
        drawer(a, 0, FragmentAccountManager.class);
        AccountManager am = AccountManager.getInstance();
        // The agency given at registration shows in the account screen.
        assertEquals("school", text(a, R.id.edt_account_agency));

        type(a, R.id.edt_nike, "nick2");
        // Each profile change refreshes the token, so the old one is captured before each click.
        String token = am.getCurrUser().token;
        click(a, R.id.btn_modify_nike);
        token = stored(am, token, () -> "nick2".equals(am.getCurrUser().nickName));
        type(a, R.id.edt_account_agency, "school2");
        click(a, R.id.btn_modify_agency);
        token = stored(am, token, () -> "school2".equals(am.getCurrUser().agencyName));
        // The DB row is checked as well as the in-memory user, which shows both were written.
        UserBean row = new UserDao().getLoginUser(phone);
        assertEquals("nick2", row.nickName);
        assertEquals("school2", row.agencyName);

        type(a, R.id.edt_login_account, phone2);
        click(a, R.id.btn_modify_account);
        // Changing the phone opens a code dialog. The test waits until the code field holds 6
        // characters, then confirms.
        Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.btn_get).performClick();
        waitFor(() -> ((EditText) code.findViewById(R.id.edt_code)).getText().length() == 6);
        code.findViewById(R.id.btn_confirm).performClick();
        token = stored(am, token, () -> phone2.equals(am.getCurrUser().phoneNumber));
        code.show(); // the same dialog again: the dismiss ended its cooldown
        assertTrue(code.findViewById(R.id.btn_get).isEnabled());
        code.dismiss();
        // The remembered account follows the new number, and the new number's row keeps the same
        // user UUID.
        assertEquals(phone2, am.getRememberAccount());
        assertEquals(am.getCurrUUID(), new UserDao().getLoginUser(phone2).userUuid);

        type(a, R.id.edt_password, "newpw456");
        click(a, R.id.btn_modify_pwd);
        // The new password is stored as its MD5 string. A fresh splash then logs in with the new
        // phone and password.
        waitFor(() -> MD5Util.getMD5String("newpw456").equals(am.getCurrUser().password));
        SplashActivity b = splash();
        loginWith(b, phone2, "newpw456");
        waitFor(b::isFinishing);
    }

    @Test
    public void deleteAccountRemovesUserAndRestarts() throws Exception {
        String phone = "13600000105";
        register(phone);
        MainActivity a = TestSupport.login(phone, PW);
        // Drawer item 9 opens account deletion.
        drawer(a, 9, FragmentDeleteAccount.class);
        click(a, R.id.btn_delete);
        waitFor(a::isFinishing);
        assertEquals(SplashActivity.class.getName(), started(a));
        assertNull(new UserDao().getLoginUser(phone));
        // Deleting removes the user row, clears the login status and restarts at the splash
        // screen.
        assertFalse(AccountManager.getInstance().getLoginStatus());
    }

    @Test
    public void feedbackUploadsPhotoThenSends() throws Exception {
        // Feedback is reached from the splash toolbar without logging in.
        AccountManager.getInstance().setPrivacySign(true);
        SplashActivity a = splash();
        click(a, R.id.tool_right_tv);
        waitFor(() -> top(a) instanceof FragmentFeedBack);
        Fragment feed = top(a);
        ((RecyclerView) a.findViewById(R.id.recyclerview_photos)).getChildAt(0).performClick();
        // Tapping the first photo cell starts the picture selector. Its result is fed back
        // directly through onActivityResult.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", started(a));
        File photo = new File(a.getCacheDir(), "p.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Sets both the path and the compress path to the same 3-byte file.
        media.setCompressPath(photo.getPath());
        feed.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // An empty message is rejected first.
        click(a, R.id.btn_submit);
        toast(a.getString(R.string.content_not_full));
        // A 501-character string of 'x' is rejected with the length toast.
        type(a, R.id.edt_suggest_content, new String(new char[501]).replace('\0', 'x'));
        click(a, R.id.btn_submit);
        toast(a.getString(R.string.content_max_length));
        type(a, R.id.edt_suggest_content, "good app");
        // "a@b" has no dot in the domain part and fails the email check, as checkRules also shows.
        type(a, R.id.edt_email, "a@b");
        click(a, R.id.btn_submit);
        toast(a.getString(R.string.email_wrong_note));
        type(a, R.id.edt_email, "a@b.cn");
        click(a, R.id.btn_submit);
        // A valid send returns to the login fragment.
        waitFor(() -> top(a) instanceof FragmentLogin);

        List<JsonObject> feedbacks = restField("feedbacks");
        // The last feedback the server recorded is the one just sent.
        JsonObject sent = feedbacks.get(feedbacks.size() - 1);
        assertEquals("good app", sent.get("content").getAsString());
        assertEquals("a@b.cn", sent.get("contact").getAsString());
        // picture_url holds a JSON array written as a string. Its first entry is the uploaded
        // file's path.
        String path = com.google.gson.JsonParser.parseString(sent.get("picture_url").getAsString()).getAsJsonArray().get(0).getAsString();
        // The expected path is app/, six digits, a run of digits, then 32 word characters and
        // .jpg.
        assertTrue(path.matches("app/\\d{6}/\\d+/\\w{32}\\.jpg"));
        // The server stores uploads under the path with a leading slash. Their bytes must be the
        // photo's bytes 1, 2, 3.
        assertArrayEquals(new byte[]{1, 2, 3}, this.<Map<String, byte[]>>restField("uploads").get("/" + path));
    }

    @Test
    public void feedbackRefusedByTheServerKeepsScreenAndInput() throws Exception {
        String phone = "13600000106";
        register(phone);
        MainActivity a = TestSupport.login(phone, PW);
        post(rest.baseUrl() + "api/users/login", "{\"phone_number\":\"" + phone + "\",\"password\":\""
                + MD5Util.getMD5String(PW) + "\"}"); // logged in on another phone: this one's token is old
        drawer(a, 6, FragmentFeedBack.class);
        type(a, R.id.edt_suggest_content, "good app");
        type(a, R.id.edt_email, "a@b.cn");
        click(a, R.id.btn_submit);
        // The refused token gives the server's message as a toast.
        toast("token无效，请重新登录");
        assertTrue(top(a) instanceof FragmentFeedBack);
        // The screen and the typed text both stay, so the user can send again after logging in.
        assertEquals("good app", text(a, R.id.edt_suggest_content));
    }

    @Test
    public void checkRules() {
        // Phone: 11 digits starting with 1. Ten digits fails, a leading 2 fails, and null returns
        // false.
        assertTrue(CheckUtils.checkPhoneNumber("13800000000"));
        assertFalse(CheckUtils.checkPhoneNumber("1380000000"));
        assertFalse(CheckUtils.checkPhoneNumber("23800000000"));
        assertFalse(CheckUtils.checkPhoneNumber(null));
        // Six letters and digits pass. A 32-character MD5 string also passes, while 5 characters,
        // a '!' and 17 characters all fail.
        assertTrue(CheckUtils.checkPassword("abc123"));
        assertTrue(CheckUtils.checkPassword(MD5Util.getMD5String("abc123")));
        assertFalse(CheckUtils.checkPassword("abc12"));
        assertFalse(CheckUtils.checkPassword("abc123!"));
        assertFalse(CheckUtils.checkPassword("abcdefghij1234567"));
        assertTrue(CheckUtils.checkTwoPassword("abc123", "abc123"));
        assertFalse(CheckUtils.checkTwoPassword("abc123", "abc124"));
        // The code must be 6 digits. A letter or a shorter length fails.
        assertTrue(CheckUtils.checkTextVerification("123456"));
        assertFalse(CheckUtils.checkTextVerification("12a456"));
        assertFalse(CheckUtils.checkTextVerification("123"));
        // A length equal to the maximum passes, and one more fails.
        assertTrue(CheckUtils.checkTextLength("abc", 3));
        assertFalse(CheckUtils.checkTextLength("abcd", 3));
        // Multi-part domains pass. A domain without a dot fails, and so does a missing @.
        assertTrue(CheckUtils.isRightEmail("a.b@c.com.cn"));
        assertFalse(CheckUtils.isRightEmail("a@b"));
        assertFalse(CheckUtils.isRightEmail("ab.cn"));
    }
}
