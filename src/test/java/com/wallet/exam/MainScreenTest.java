/*
 * Checks MainActivity's main screen under Robolectric against an HTTP account server: syncing
 * after login, refusing to start without students, the grade, class, time and mode choosers, the
 * grouping prompt, drawer navigation, privacy consent, token refresh with logout, and the ordering
 * from DefaultGradeTeamUtil.sortList. account seeds devices, the registration and students through
 * api and upload; ready logs in and waits until devices and a class have loaded. firstUse logs in
 * through AccountManager instead, so the privacy dialog appears. setUp calls resetApp before each
 * test.
 */
package com.wallet.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.*;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.db.dao.*;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.LoginDataVo;
import com.wallet.exam.fragment.*;
import com.wallet.exam.util.DefaultGradeTeamUtil;
import com.wallet.ui.widget.DropDownPopMain;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import okhttp3.*;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.wallet.exam.TestSupport.pick;
import static com.wallet.exam.TestSupport.row;
import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One password for every account; login sends its MD5.
     */
    private static final String PW = "pw1234";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    private static JsonObject api(String path, String json) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(TestSupport.rest().baseUrl() + "api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Registers the phone with devices and students ("grade/class/no") on the REST stand-in; returns its account. */
    private static JsonObject account(String phone, int devices, String... students) throws Exception {
        // Device MACs end in their index, e.g. AA:BB:CC:00:00:01 for the first.
        for (int i = 1; i <= devices; i++) TestSupport.rest().addDevice(phone, "" + i, "AA:BB:CC:00:00:0" + i);
        TestSupport.register(phone, PW);
        JsonObject acc = api("users/login", "{\"phone_number\":\"" + phone + "\",\"password\":\"" + MD5Util.getMD5String(PW)
                + "\"}").getAsJsonObject("data").getAsJsonObject("account");
        StringBuilder list = new StringBuilder();
        for (String s : students) {
            // "grade/class/no" splits into three parts; %4$s reuses the number as the name, so
            // "一年级/01班/3" gives student 3 named S3.
            String[] p = s.split("/");
            list.append(list.length() > 0 ? "," : "").append(String.format("{\"user_uuid\":%s,\"gradle_level\":\"%s\",\"class_number\":\"%s\","
                    + "\"student_number\":\"%s\",\"student_name\":\"S%4$s\"}", acc.get("user_uuid"), p[0], p[1], p[2]));
        }
        upload(acc, "studentUpload", "\"students\":[" + list + "]");
        return acc;
    }

    private static void upload(JsonObject acc, String path, String data) throws Exception {
        // The token is inserted as a raw JSON element, quotes included.
        api("students/" + path, "{\"token\":" + acc.get("token") + ",\"data\":{" + data + "}}");
    }

    private static MainActivity ready(String phone) {
        MainActivity a = TestSupport.login(phone, PW);
        // Loaded means at least one device and a non-empty class selection.
        waitFor(() -> a.examProcess.getDevicesTotal() > 0 && !"".equals(((DropDownPopMain) a.findViewById(R.id.dropdown_team)).getEditorValue()));
        return a;
    }

    private static AccountManager am() {
        return AccountManager.getInstance();
    }

    private static boolean noDialogShowing() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    @Test
    public void loginSyncsStudentsDevicesAndExams() throws Exception {
        JsonObject acc = account("13900000101", 2, "二年级/02班/4", "一年级/02班/3", "一年级/01班/1");
        String uuid = acc.get("user_uuid").getAsString();
        // One exam E1 for 一年级/01班 with a single result of 88 for student 1.
        upload(acc, "examResultUpload", "\"exams\":[{\"data_uuid\":\"E1\",\"user_uuid\":\"" + uuid + "\",\"gradle_level\":\"一年级\","
                + "\"class_number\":\"01班\",\"exam_mode\":2}],\"exam_results\":[{\"exam_uuid\":\"E1\",\"student_number\":\"1\","
                + "\"how_many\":88,\"user_uuid\":\"" + uuid + "\"}]");
        MainActivity a = ready("13900000101");
        // The selection is 一年级 and 01班 even though 二年级 was uploaded first.
        assertEquals("一年级", ((DropDownPopMain) a.findViewById(R.id.dropdown_grade)).getEditorValue());
        assertEquals("01班", ((DropDownPopMain) a.findViewById(R.id.dropdown_team)).getEditorValue());
        // One entry per grade, in order, though two students share 一年级.
        assertEquals(Arrays.asList("一年级", "二年级"), new StudentDao().getGradleList(uuid));
        assertEquals(2, new DevicesDao().getAllDevices(uuid).size());
        // Exams arrive after the screen is ready, so this is awaited.
        waitFor(() -> new ExamDao().getExamByStatus(uuid, false).size() == 1);
        assertEquals(88, new ExamResultDao().getExamResultById(uuid, "E1").get(0).howMany);
        waitFor(MainScreenTest::noDialogShowing);
    }

    @Test
    public void emptyAccountEndsSyncAndRefusesStart() throws Exception {
        // One device and no students.
        account("13900000102", 1);
        MainActivity a = TestSupport.login("13900000102", PW);
        waitFor(() -> a.examProcess.getDevicesTotal() == 1 && noDialogShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        // A half-second wait confirms that no dialog shows up late.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(noDialogShowing());
        a.findViewById(R.id.btn_start_match).performClick();
        waitFor(() -> true);
        // The refusal is only a toast: no dialog is added and the screen stays.
        assertEquals(a.getString(R.string.student_not_null), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(top(a) instanceof FragmentMain);
    }

    @Test
    public void choosersReloadClassesSwitchModeAndTakeCustomValues() throws Exception {
        account("13900000103", 1, "一年级/01班/1", "二年级/03班/2");
        MainActivity a = ready("13900000103");
        DropDownPopMain team = a.findViewById(R.id.dropdown_team), time = a.findViewById(R.id.dropdown_time);
        // Index 1 is 二年级, so the class list reloads to 03班.
        pick(a.findViewById(R.id.dropdown_grade), 1);
        waitFor(() -> "03班".equals(team.getEditorValue()));
        assertEquals("二年级", a.currentGrade);

        // Index 4 opens the custom value dialog.
        pick(time, 4);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tv_mim_value)).setText("0");
        ((EditText) d.findViewById(R.id.tv_sec_value)).setText("0");
        // 0 min 0 s is refused: the dialog stays open and the value keeps its default 30.
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(d.isShowing());
        assertEquals("30", time.getRealEditorValue());
        ((EditText) d.findViewById(R.id.tv_mim_value)).setText("2");
        ((EditText) d.findViewById(R.id.tv_sec_value)).setText("75");
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("179", time.getRealEditorValue());

        // Index 1 switches to count mode, and the time chooser shows 50 with its unit.
        pick(a.findViewById(R.id.dropdown_mode), 1);
        assertEquals(a.getString(R.string.title_count), ((TextView) a.findViewById(R.id.tv_mode)).getText().toString());
        assertEquals("50" + a.getString(R.string.unit_number_c), time.getEditorValue());
        pick(time, 4);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tv_count_value)).setText("77");
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("77" + a.getString(R.string.unit_number_c), time.getEditorValue());
    }

    @Test
    public void moreStudentsThanDevicesAsksForGroups() throws Exception {
        // Two devices and three students, one student too many.
        account("13900000104", 2, "一年级/01班/1", "一年级/01班/2", "一年级/01班/3");
        MainActivity a = ready("13900000104");
        a.findViewById(R.id.btn_start_match).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> top(a) instanceof FragmentMatchGroup);
        assertTrue(a.examProcess.getChooseBean().isGroup);
        // Backing out of grouping returns to the main screen so the prompt can be tried again.
        a.onBackPressed();
        waitFor(() -> top(a) instanceof FragmentMain);

        a.findViewById(R.id.btn_start_match).performClick();
        // Declining groups puts two students on the stands and leaves one in moreStuList.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        waitFor(() -> top(a) instanceof FragmentMatchStand);
        assertEquals(2, a.examProcess.matchList.size());
        assertEquals(1, a.examProcess.moreStuList.size());
        // The defaults taken are examMode 2 and 30 seconds.
        assertEquals(2, a.examProcess.getChooseBean().examMode);
        assertEquals("30", a.examProcess.getChooseBean().modeSecond);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        account("13900000105", 1, "一年级/01班/1");
        MainActivity a = ready("13900000105");
        // Indexed by drawer row; row 8 is logout, which tokenRefreshIsSavedAndLogoutReturnsToLogin
        // checks.
        Class<?>[] screens = {FragmentAccountManager.class, FragmentDevicesManager.class, FragmentDevicesUpdate.class,
                FragmentStudentManager.class, FragmentScoresQuery.class, FragmenEspress.class, FragmentFeedBack.class,
                FragmentAboutUs.class, null, FragmentDeleteAccount.class};
        a.findViewById(R.id.imgv_open_left).performClick();
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue; // 8: log out, below
            row(a.findViewById(R.id.recyViewLeft), i).performClick();
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(top(a)));
            // Lets delayed work on the opened screen fall due before dialogs are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(MainScreenTest::noDialogShowing);
            a.onBackPressed();
            waitFor(() -> top(a) instanceof FragmentMain);
        }
    }

    /** Logged in without the login screen, so the privacy sign is still unset. */
    private static MainActivity firstUse(String phone) throws Exception {
        // Logs in from the account JSON wrapped as a LoginDataVo, skipping the login screen.
        am().login(DataHelper.changeToUser(new Gson().fromJson(
                "{\"account\":" + account(phone, 1) + "}", LoginDataVo.class), PW));
        // Cleared so privacy() finds only this activity's dialog.
        ShadowDialog.reset();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> privacy() != null);
        assertFalse(am().getIsPrivacySign());
        return a;
    }

    private static AlertDialog privacy() {
        // The first AlertDialog shown, or null while none is.
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().orElse(null);
    }

    @Test
    public void privacyRefusalClosesAppAndConsentIsKept() throws Exception {
        MainActivity a = firstUse("13900000106");
        // Refusing finishes the activity and leaves the sign unset.
        privacy().getButton(BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
        assertFalse(am().getIsPrivacySign());

        // A second account on a new activity, this time accepting.
        MainActivity b = firstUse("13900000107");
        privacy().getButton(BUTTON_POSITIVE).performClick();
        waitFor(am()::getIsPrivacySign);
        assertFalse(b.isFinishing());
    }

    @Test
    public void tokenRefreshIsSavedAndLogoutReturnsToLogin() throws Exception {
        String phone = "13900000108";
        account(phone, 1, "一年级/01班/1");
        MainActivity a = ready(phone);
        String old = am().getCurrUser().token, uuid = am().getCurrUUID();
        // Posting refresh_token on EventBus triggers the refresh.
        EventBus.getDefault().post(new EventMessageBean<>("refresh_token"));
        waitFor(() -> !old.equals(new UserDao().getLoginUser(phone).token));
        // The in-memory user and the stored user must hold the same new token.
        assertEquals(am().getCurrUser().token, new UserDao().getLoginUser(phone).token);

        a.findViewById(R.id.imgv_open_left).performClick();
        row(a.findViewById(R.id.recyViewLeft), 8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(a::isFinishing);
        assertFalse(am().getLoginStatus());
        // Logout also removes the account's students.
        assertTrue(new StudentDao().getGradleList(uuid).isEmpty());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Logout starts SplashActivity with return_login set to true.
        assertTrue(next.getBooleanExtra("return_login", false));
    }

    @Test
    public void sortListPutsKnownNamesInSchoolOrderThenTheRest() {
        // With true, known names take school order and an unknown name such as 特长班 comes last.
        assertEquals(Arrays.asList("一年级", "三年级", "初中一", "特长班"), DefaultGradeTeamUtil.sortList(
                new ArrayList<>(Arrays.asList("特长班", "初中一", "三年级", "一年级")), true));
        // Classes sort by number, but a repeated 02班 is placed after 31班 rather than beside the
        // first.
        assertEquals(Arrays.asList("02班", "10班", "11班", "31班", "02班"), DefaultGradeTeamUtil.sortList(
                new ArrayList<>(Arrays.asList("31班", "11班", "02班", "10班", "02班")), false));
    }
}
