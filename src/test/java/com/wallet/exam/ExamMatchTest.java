/*
 * Runs MainActivity's exam flow end to end under Robolectric against JumpStationSimulator stations
 * on port 9002 and an HTTP account server, and also checks the station socket server and the UDP
 * broadcast service on their own. open seeds the account with the stations' MACs and students,
 * starts the stations, logs in and subscribes this test to EventBus. The tests then click through
 * fragments with click, read state through text, rows and results, and wait with await, which
 * advances the main looper while it polls. onAppEvent writes live and stationsShown from posted
 * events, and jumpAndStop and the retest assertions read them. tearDown stops the stations and the
 * activity's socket server so no connection or listener outlives a test.
 */
package com.wallet.exam;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.db.dao.ExamDao;
import com.wallet.ec.common.db.dao.ExamResultDao;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.exam.fragment.FragmentGroupSelect;
import com.wallet.exam.fragment.FragmentMain;
import com.wallet.exam.fragment.FragmentMatchGroup;
import com.wallet.exam.fragment.FragmentMatchStand;
import com.wallet.exam.fragment.FragmentReMatch;
import com.wallet.exam.fragment.FragmentReTestSelect;
import com.wallet.exam.fragment.FragmentScoresDetail;
import com.wallet.exam.station.BytesUtil;
import com.wallet.exam.station.NetTools;
import com.wallet.exam.station.ServerSocketUtils;
import com.wallet.exam.station.UdpSendService;
import com.wallet.standin.JumpStationSimulator;
import com.wallet.ui.widget.DropDownPopMain;
import com.xuhao.didi.socket.client.sdk.OkSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static android.os.Looper.getMainLooper;
import static com.wallet.exam.TestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamMatchTest {

    /**
     * Created by open; stays null in tests that never call open, which is why tearDown checks it.
     */
    private JumpStationSimulator stations;
    /**
     * The logged-in activity from open; tearDown shuts down its serverSocket.
     */
    private MainActivity main;
    /**
     * Set by onAppEvent when a results-grid refresh arrives while some result is still unfinished;
     * jumpAndStop clears it before a round and asserts it afterwards.
     */
    private boolean live;
    /**
     * Payload of the latest update_station_num_view event, typed Object because the event data is
     * generic, so assertions compare it with boxed Integers.
     */
    private Object stationsShown;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @After
    public void tearDown() {
        if (stations != null) {
            stations.stop();
        }
        if (main != null) {
            main.serverSocket.shutDownServer();
        }
    }

    @Test
    public void ungroupedMatchIsSavedThenRetestedAndStationsDrop() throws Exception {
        // Three students against two stations of two ropes each, so four ropes cover every student
        // and no grouping prompt appears.
        open("13500000101", 3, 2, 2);
        click(R.id.btn_start_match); // time mode, 30 s by default
        assertTrue(top(main) instanceof FragmentMatchStand);
        assertEquals("学生（3）", text(R.id.tvew_header5));
        await(() -> text(R.id.tvew_header4).endsWith("(3/3)")); // the ropes' replies reach the pairing
        click(R.id.btn_match_finish);
        click(R.id.btn_match_finish);
        // Returns only after all three students have finished results.
        jumpAndStop(3);
        await(() -> top(main) instanceof FragmentScoresDetail);
        assertTrue(text(R.id.toolbar_title).contains("有效数据:3条"));
        // The one exam saved by this match; the retest later must not add a second.
        ExamBean exam = new ExamDao().getExamByStatus(uuid(), false).get(0);
        assertEquals(2, exam.examStatus);
        List<StuResultBean> saved = new ExamResultDao().getExamResultById(uuid(), exam.dataUuid);
        assertEquals(3, saved.size());
        // The first saved row must have a positive count and ranking 1.
        assertTrue(saved.get(0).howMany > 0 && saved.get(0).ranking == 1);

        click(R.id.btn_re_exam); // retest the first student
        assertTrue(top(main) instanceof FragmentReTestSelect);
        // rows lays the list out first, otherwise getChildAt(0) would find no child to click.
        rows(R.id.recyclerview_student_select).getChildAt(0).findViewById(R.id.ckb_select).performClick();
        click(R.id.btn_confirm);
        assertTrue(top(main) instanceof FragmentReMatch);
        await(() -> text(R.id.tvew_header4).endsWith("(4/4)")); // "device_view" reaches the rematch
        assertEquals("学生（1）", text(R.id.tvew_header5));
        click(R.id.btn_start_jump);
        jumpAndStop(1);
        // 2 matches the stationCount passed to open.
        assertEquals(2, stationsShown); // the heartbeats' count, relayed by MainActivity
        // Stopping here makes the save of the retest run while the stations are disconnected.
        stations.stop(); // the stations drop while the retest is saved
        await(() -> top(main) instanceof FragmentScoresDetail);
        // The retest updates the existing exam: still one exam and still three result rows, not a
        // new exam or a fourth row.
        assertEquals(1, new ExamDao().getExamByStatus(uuid(), false).size());
        assertEquals(3, new ExamResultDao().getExamResultById(uuid(), exam.dataUuid).size());
        // Once the stations are gone the shown count falls to 0.
        await(() -> Integer.valueOf(0).equals(stationsShown));
    }

    @Test
    public void groupedMatchRunsEachGroup() throws Exception {
        // Three students but one station with two ropes, so the start asks whether to play in
        // groups.
        open("13500000102", 3, 1, 2);
        main.findViewById(R.id.dropdown_mode).performClick();
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        rows(popup.findViewById(R.id.recyViewPop)).getChildAt(1).findViewById(R.id.layout_container).performClick(); // count, 50
        click(R.id.btn_start_match);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick(); // play in groups
        // Lets the fragment change posted after the dialog button run before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(top(main) instanceof FragmentMatchGroup);
        // Three students over two ropes gives 2 groups: two, then one plus a filler.
        assertEquals(2, main.examProcess.groupTotal);
        click(R.id.btn_match_finish);
        assertTrue(top(main) instanceof FragmentGroupSelect);
        click(R.id.btn_start_jump);
        jumpAndStop(2);
        // The screen goes back by a delayed post, which await lets fall due.
        await(() -> top(main) instanceof FragmentGroupSelect); // back for the second group
        // groupId counts from 0, so 1 is the second group.
        assertEquals(1, main.examProcess.groupId);
        click(R.id.btn_start_jump);
        jumpAndStop(1);
        await(() -> top(main) instanceof FragmentScoresDetail);
        ExamBean exam = new ExamDao().getExamByStatus(uuid(), false).get(0);
        assertEquals(1, exam.isGroup);
        // Both groups' results are stored under the one exam.
        assertEquals(3, new ExamResultDao().getExamResultById(uuid(), exam.dataUuid).size());
    }

    @Test
    public void frameWithUnknownHeadIsDropped() throws Exception {
        // Uses the socket server alone, with no activity.
        ServerSocketUtils server = new ServerSocketUtils();
        server.startServer();
        Socket socket = null;
        // Retries the connection every 50 ms until it succeeds; once 5 s have passed, a failed
        // attempt fails the test.
        for (long end = System.currentTimeMillis() + 5000; socket == null; Thread.sleep(50)) {
            try {
                socket = new Socket(System.getProperty("exam.station.host"), 9002, InetAddress.getByName("127.0.0.9"), 0);
            } catch (IOException e) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }
        try {
            // a time request with an unknown head, then a good one (lengths low byte first)
            socket.getOutputStream().write(new byte[]{(byte) 0xAA, (byte) 0xA0, 3, 0, 1, 4, 0, 0x33, (byte) 0xA0, 3, 0, 1, 4, 0});
            // A missing reply fails the test after 5 s instead of blocking.
            socket.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[5];
            in.readFully(head);
            assertEquals("CC A0 09 00 01 ", BytesUtil.getByteStringFormat(head)); // the app's time frame
            // Drains the rest of the reply, using the third header byte less one as the remaining
            // length: 9 in the asserted header, so 8 more bytes.
            in.readFully(new byte[head[2] - 1]);
            // With the reply drained, a 300 ms timeout on the next read shows no second reply
            // came.
            socket.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, in::read); // and nothing for the bad frame
        } finally {
            // Closed in finally so the server and port are released even when an assertion fails.
            socket.close();
            server.shutDownServer();
        }
    }

    @Test
    public void leavingWhileJumpingStopsTheClock() throws Exception {
        // One student on one rope of one station.
        open("13500000103", 1, 1, 1);
        click(R.id.btn_start_match);
        click(R.id.btn_match_finish);
        click(R.id.btn_match_finish);
        click(R.id.btn_start_jump);
        await(() -> results(false) > 0); // counts come in, the 30 s countdown runs
        // A one-element array so the handler lambda can store the exception.
        Throwable[] crash = new Throwable[1];
        // Kept to restore in finally, since the default handler is process-wide.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e); // on a device: the app ends
        try {
            click(R.id.back);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick(); // leave unfinished
            await(() -> top(main) instanceof FragmentMain);
            long until = System.currentTimeMillis() + 2500;
            // await keeps idling the main looper during these 2.5 s, so any pending clock ticks
            // run.
            await(() -> System.currentTimeMillis() > until); // the clock's ticks would fall due
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Passes only if no thread died with an uncaught exception after leaving.
        assertNull(crash[0]);
    }

    @Test
    public void broadcastWithoutAnAddressSendsNothingAndGoesOn() {
        // Created but never started, so onTimer runs only when called below.
        ServiceController<UdpSendService> udp = Robolectric.buildService(UdpSendService.class).create();
        // setProperty returns the previous value, which finally puts back.
        String host = System.setProperty(NetTools.HOST_PROPERTY, "no-network.invalid"); // lookup fails
        try {
            // The test passes if this call returns without throwing.
            udp.get().onTimer(); // the first cycle: no packet yet, and nothing thrown to the timer
        } finally {
            System.setProperty(NetTools.HOST_PROPERTY, host);
            udp.destroy();
        }
    }

    /** A teacher whose server account holds the simulator's ropes and students in 三年级02班; logs in. */
    private void open(String phone, int students, int stationCount, int ropesEach) throws Exception {
        TestSupport.register(phone, "123456");
        // Stations connect to the host named by the exam.station.host property on port 9002.
        stations = new JumpStationSimulator(System.getProperty("exam.station.host"), 9002, stationCount, ropesEach, 50);
        List<String> macs = stations.getMacs();
        // Each MAC is registered as a device numbered from 1.
        for (int i = 0; i < macs.size(); i++) {
            TestSupport.rest().addDevice(phone, String.valueOf(i + 1), macs.get(i));
        }
        // The password is sent as its MD5; the account object in the reply holds user_uuid and
        // token.
        JsonObject account = post("users/login", "{\"phone_number\":\"" + phone + "\",\"password\":\""
                + MD5Util.getMD5String("123456") + "\"}").getAsJsonObject("data").getAsJsonObject("account");
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= students; i++) {
            // Student numbers are "2024000" followed by the index, e.g. 20240001 for the first;
            // user_uuid is appended as a raw JSON element, quotes included.
            list.append(i > 1 ? "," : "").append("{\"gradle_level\":\"三年级\",\"class_number\":\"02班\",\"class_id\":32,")
                    .append("\"student_number\":\"2024000").append(i).append("\",\"student_name\":\"学生").append(i)
                    .append("\",\"user_uuid\":").append(account.get("user_uuid")).append("}");
        }
        // The token is inserted the same raw way.
        post("students/studentUpload", "{\"token\":" + account.get("token") + ",\"data\":{\"students\":[" + list + "]}}");
        // Started only after the devices are on the account.
        stations.start();
        main = TestSupport.login(phone, "123456");
        // Registered after login so the activity's events from here on reach onAppEvent.
        EventBus.getDefault().register(this);
        // The class chooser showing 02班 means the uploaded students have loaded.
        await(() -> "02班".equals(((DropDownPopMain) main.findViewById(R.id.dropdown_team)).getEditorValue()));
        // Waits until every station holds a connection to the server on 9002.
        await(() -> OkSocket.server(9002).getClientPool().size() == stationCount);
    }

    /** Events the screens act on: the results grid refreshes (did counts still run?), the station count shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEvent(EventMessageBean<?> event) {
        // The |= keeps live true once any refresh came while a result was still running.
        live |= "imm_result_view".equals(event.getType()) && results(false) > 0;
        if ("update_station_num_view".equals(event.getType())) {
            stationsShown = event.getData();
        }
    }

    /** Starts, waits for live counts and then every result of this round, and stops. */
    private void jumpAndStop(int jumpers) throws InterruptedException {
        // Cleared so only this round's events can set it.
        live = false;
        click(R.id.btn_start_jump);
        // Waits until exactly the given number of results are over.
        await(() -> results(true) == jumpers);
        assertTrue(live);
        // the grid shows the count (time mode) or, once done, the time taken (count mode)
        assertTrue(((TextView) rows(R.id.recyclerview_result).getChildAt(0).findViewById(R.id.tvew_curr_result)).getText().toString().matches("[1-9]\\d*个|00:\\d\\d"));
        click(R.id.btn_start_jump); // all finished: stop without asking
    }

    private int results(boolean over) {
        int n = 0;
        for (MatchStandBean bean : main.examProcess.matchList) {
            // Each stand bean holds one student per group, picked by the current groupId.
            StudentBean student = bean.studentList.get(main.examProcess.groupId);
            StuResultBean r = student.resultBean; // fillers of a short last group don't count
            // A result counts only with a positive howMany, the wanted isOver state and a real
            // student number.
            if (r != null && r.howMany > 0 && r.isOver == over && !"00000000".equals(student.studentNumber)) {
                n++;
            }
        }
        return n;
    }

    private String uuid() {
        return AccountManager.getInstance().getCurrUUID();
    }

    private void click(int id) {
        top(main).getView().findViewById(id).performClick();
        // Runs the work the click posted before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) top(main).getView().findViewById(id)).getText().toString();
    }

    private RecyclerView rows(int id) {
        return rows(top(main).getView().findViewById(id));
    }

    private static RecyclerView rows(RecyclerView view) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create its child views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Like TestSupport.waitFor (15 s), but lets delayed posts fall due (loaders, the 5 s return to the groups). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 15 s of wall-clock time, checked after each pass.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            // Each pass moves the looper clock 100 ms, so a post delayed 5 s falls due after about
            // 50 passes.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Real time also passes so socket and server threads can make progress.
            Thread.sleep(20);
        }
    }

    private static JsonObject post(String path, String json) throws IOException {
        // try-with-resources closes the response after the body is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(TestSupport.rest().baseUrl() + "api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
