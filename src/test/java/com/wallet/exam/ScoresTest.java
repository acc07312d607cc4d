/*
 * Drives the scores screens end to end under Robolectric. seededLogin puts two classes, two exams
 * and three results on the server with plain OkHttp calls, logs in so the main screen syncs them,
 * and opens the query screen. The tests then filter the exam list, open an exam's statistics,
 * export and share them, check how results are ranked, upload a locally saved exam after a token
 * refresh, load the web pages and draw the weight trend chart. Every UI step is followed by until,
 * which advances the main looper's clock so that delayed work posted by the screens runs.
 */
package com.wallet.exam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wallet.core.util.MD5Util;
import com.wallet.core.util.file.FileUtil;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.db.dao.ExamDao;
import com.wallet.ec.common.db.dao.ExamResultDao;
import com.wallet.ec.common.db.dao.StudentDao;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.exam.dialog.StudentResultDialog;
import com.wallet.exam.fragment.FragmentAboutUs;
import com.wallet.exam.fragment.FragmentScoresDetail;
import com.wallet.exam.fragment.FragmentScoresQuery;
import com.wallet.ui.widget.ChartView;
import com.wallet.ui.widget.WeighTrendView;
import com.wallet.ui.widget.data.WeightData;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.wallet.exam.TestSupport.login;
import static com.wallet.exam.TestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    /**
     * Every test registers its phone number with this password; seededLogin sends its MD5 digest,
     * not the plain text, to users/login.
     */
    private static final String PWD = "abc123";
    /**
     * The grade, class and mode cells of an exam row; rows joins them, so exam a reads 一年级1班计时 and
     * exam b reads 二年级2班计数.
     */
    private static final int[] EXAM_ROW = {R.id.tvew_grade, R.id.tvew_class, R.id.tvew_mode};

    @Before
    public void setUp() throws Exception {
        // Every test starts from a reset app, and call sends its requests to
        // TestSupport.rest().baseUrl().
        TestSupport.resetApp();
        TestSupport.rest();
    }

    @Test
    public void queryListsSyncedExamsAndFilters() throws Exception {
        // Each test uses its own phone number, so accounts and their seeded data do not mix.
        MainActivity main = seededLogin("13900000301");
        RecyclerView list = $(main, R.id.recyclerview_scores);
        // Before any search the list holds both synced exams, exam a first.
        assertEquals("一年级1班计时;二年级2班计数;", rows(list, EXAM_ROW));
        assertEquals("一年级1班计时;", search(main)); // today, any grade, class and mode
        date($(main, R.id.dropdown_start), "Cancel"); // 2024-03-05 scrolled to, then cancelled: still today
        assertEquals("一年级1班计时;", search(main));
        // 计数模式 with both dates still today matches neither exam: a is dated today but is in 计时
        // mode, and b is in 计数 mode but dated 2024-03-05.
        pick($(main, R.id.dropdown_mode), "计数模式");
        assertEquals("", search(main));
        // Confirming 2024-03-05 for both ends moves the range to exam b's day, so b alone passes
        // both the date and the mode filter.
        date($(main, R.id.dropdown_start), "OK");
        date($(main, R.id.dropdown_end), "OK");
        assertEquals("二年级2班计数;", search(main));
        pick($(main, R.id.dropdown_grade), "一年级"); // the class follows: 1班
        // 一年级 together with its class 1班 excludes exam b, which belongs to 二年级2班.
        assertEquals("", search(main));
        pick($(main, R.id.dropdown_grade), "二年级");
        assertEquals("二年级2班计数;", search(main));

        byName(main, "");
        assertEquals("输入不能为空", toast());
        // 钱七 has no seeded result, so the search ends in the 暂无数据 toast, while the part 张 of 张三's
        // name is enough to open the results dialog.
        byName(main, "钱七");
        assertEquals("暂无数据", toast());
        byName(main, "张");
        assertTrue(ShadowDialog.getLatestDialog() instanceof StudentResultDialog);
    }

    @Test
    public void detailShowsStatisticsExportsAndShares() throws Exception {
        MainActivity main = seededLogin("13900000302");
        // Row 0 is exam a, the exam whose three seeded results the detail screen shows.
        tap($(main, R.id.recyclerview_scores), 0);
        // The wait also checks the average text, because the fragment being on top does not by
        // itself show that its statistics are filled.
        until(() -> top(main) instanceof FragmentScoresDetail && text(main, R.id.tv_avg_num).length() > 0);
        // The average 105 is (120 + 90) / 2: 王五, seeded without how_many, counts in neither the
        // average, the best nor the worst.
        assertEquals("平均成绩：105个 最好成绩：张三 120个 最差成绩：李四 90个", text(main, R.id.tv_avg_num) + " "
                + text(main, R.id.tv_most_num) + " " + text(main, R.id.tv_least_num));
        // two columns, halves side by side: 张三 李四 | 王五 (and a hidden filler)
        assertEquals("张三120个1;王五0个-;李四90个2;", rows($(main, R.id.recyclerview_detail),
                R.id.tvew_student_name, R.id.tvew_scores, R.id.tvew_rank));

        // Export writes one workbook into student_result_export under FileUtil.SDCARD_DIR, and the
        // wait ends once exactly one file is there.
        click(main, R.id.btn_export);
        File dir = new File(FileUtil.SDCARD_DIR, "student_result_export");
        until(() -> dir.listFiles() != null && dir.listFiles().length == 1);
        assertEquals("导出成功，文件在student_result_export文件夹中", toast());
        // Every cell is read as a string, row by row: first the header, then rank, number, name
        // and score per student, with 王五 last at rank - and 0个.
        List<String> cells = new ArrayList<>();
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(dir.listFiles()[0]))) {
            book.getSheetAt(0).forEach(row -> row.forEach(cell -> cells.add(cell.getStringCellValue())));
        }
        assertEquals("[排名, 学号, 姓名, 成绩, 1, 1001, 张三, 120个, 2, 1002, 李四, 90个, -, 1003, 王五, 0个]", cells.toString());

        // Sharing starts a chooser whose EXTRA_INTENT is an ACTION_SEND, and that intent's
        // EXTRA_STREAM points at an .xlsx file.
        click(main, R.id.btn_share);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".xlsx"));
    }

    @Test
    public void resultsSortBestFirstByMode() {
        // Four mode-2 results with the counts 90, 120, 0 and 120.
        List<StuResultBean> count = results(2, 90, 120, 0, 120);
        DataHelper.sortResultItems(count, 2); // mode 2: more jumps first, ties share a place
        // The two 120s share rank 1, so 90 comes third rather than second, and the count 0 ends
        // last with ranking 99999.
        assertEquals("[120/1, 120/1, 90/3, 0/99999]", String.valueOf(count));
        // In mode 3 the values are stored as useTime, so 25 ranks first and 41 last.
        List<StuResultBean> time = results(3, 30, 25, 41);
        DataHelper.sortResultItems(time, 3); // other modes: shortest time first
        assertEquals("[25/1, 30/2, 41/3]", String.valueOf(time));
    }

    @Test
    public void openingUnsentExamUploadsItAfterTokenRefresh() throws Exception {
        String phone = "13900000303";
        TestSupport.register(phone, PWD);
        MainActivity main = login(phone, PWD);
        AccountManager account = AccountManager.getInstance();
        String uuid = account.getCurrUUID();
        ExamBean exam = new ExamBean(); // as a finished match leaves it: upload_flag 0
        exam.gradleLevel = "三年级";
        exam.classNumber = "3班";
        exam.examMode = 2;
        exam.validdataCount = 1;
        // Start and finish are the same current time in milliseconds, stored as text.
        exam.startTime = exam.finishTime = String.valueOf(System.currentTimeMillis());
        exam.userUuid = uuid;
        // The data uuid is derived from the account's uuid, and r is linked to this exam by
        // setting its examUUid to that data uuid.
        exam.dataUuid = "c-" + uuid;
        new ExamDao().saveExams(exam);
        StuResultBean r = results(2, 88).get(0);
        r.examUUid = exam.dataUuid;
        r.userUuid = uuid;
        new ExamResultDao().addExamResultList(Collections.singletonList(r));
        // A token the server did not issue, so the first upload attempt ends in the token refresh
        // noted below.
        account.getCurrUser().token = "stale";

        openScores(main);
        tap($(main, R.id.recyclerview_scores), 0); // upload answered 10000 -> token refreshed
        // The refresh alone does not send the exam: getExamByStatus(uuid, true) still lists it,
        // and it only leaves that list once the upload succeeds.
        until(() -> !"stale".equals(account.getCurrUser().token));
        assertEquals(1, new ExamDao().getExamByStatus(uuid, true).size());

        // Going back and opening the exam again retries the upload with the fresh token; the wait
        // ends when the unsent list is empty.
        main.onBackPressed();
        tap($(main, R.id.recyclerview_scores), 0);
        until(() -> new ExamDao().getExamByStatus(uuid, true).isEmpty());
        // The server's copy, fetched with the new token, holds the exam's data uuid and the count
        // 88 of its one result.
        JsonObject data = call("students/getExamResults", "{'token':'" + account.getCurrUser().token + "'}").getAsJsonObject("data");
        assertEquals(exam.dataUuid, data.getAsJsonArray("exams").get(0).getAsJsonObject().get("data_uuid").getAsString());
        assertEquals(88, data.getAsJsonArray("exam_results").get(0).getAsJsonObject().get("how_many").getAsInt());
    }

    @Test
    public void webPagesLoadTheirAddresses() throws Exception {
        AccountManager.getInstance().setPrivacySign(false); // login screen asks for consent
        // The return_login extra opens the login screen at once, and that is where the consent
        // dialog's two links are tapped.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("return_login", true)).setup().get();
        // Each link opens a WebView in the splash window, and its last URL contains the page's
        // path. Back removes the WebView, and waiting for that removal keeps the next link from
        // finding this one.
        for (int id : new int[]{R.id.tv_privacy, R.id.tv_agree}) {
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            until(() -> web(splash.getWindow().getDecorView()) != null);
            assertTrue(shadowOf(web(splash.getWindow().getDecorView())).getLastLoadedUrl()
                    .contains(id == R.id.tv_privacy ? "/app/privacy" : "/app/agreement"));
            splash.onBackPressed();
            until(() -> web(splash.getWindow().getDecorView()) == null);
        }

        // A separate account is used for the main screen's help and about pages.
        TestSupport.register("13900000304", PWD);
        MainActivity main = login("13900000304", PWD);
        // The help entry opens a fragment whose WebView loads the /app/faq page.
        click(main, R.id.tv_use_help);
        until(() -> web(top(main).getView()) != null);
        assertTrue(shadowOf(web(top(main).getView())).getLastLoadedUrl().contains("/app/faq"));
        main.onBackPressed();
        tap($(main, R.id.recyViewLeft), 7); // drawer: module 7, about
        until(() -> top(main) instanceof FragmentAboutUs);
        // The about page's tv_version is expected to show 1.0.
        assertEquals("1.0", text(main, R.id.tv_version));
    }

    /**
     * xxhdpi gives density 3, which turns the 16sp label size below into 48 px.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void trendChartLabelsItsScaleAndPagesByWeek() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Float> sizes = new ArrayList<>();
        // A 700 by 500 canvas whose drawText records the paint's text size and draws nothing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sizes.add(paint.getTextSize());
            }
        };
        List<WeightData> data = new ArrayList<>();
        // 21 daily points from 2024-03-11 to 2024-03-31: 52 first, 68 second and 60 for the rest.
        for (int i = 1; i <= 21; i++) {
            data.add(new WeightData("2024-03-" + (10 + i), "3月", "周" + i, i == 1 ? 52 : i == 2 ? 68 : 60));
        }
        WeighTrendView trend = new WeighTrendView(a);
        a.setContentView(trend);
        trend.setDataList(data, 3); // a year: 12 points a page
        // One 100 ms looper step, so the view is laid out and its posted work runs.
        until(() -> true);
        ChartView chart = trend.findViewById(R.id.chart_view);
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // a tap beside point 1
        trend.setDataList(data, 1); // a week again: 7 points a page, the last point selected
        until(() -> true);
        HorizontalScrollView scroll = trend.findViewById(R.id.slow_scroll_view);
        // Each point is a seventh of the scroll view's width, rounded down before multiplying, so
        // 21 points make three pages; a width of 1080 gives 154 px a point and a chart 3234 px
        // wide.
        assertEquals(scroll.getWidth() / 7 * 21, chart.getWidth());
        chart.draw(canvas);
        assertEquals(21, chart.clickValue);
        assertEquals("71", ((TextView) trend.findViewById(R.id.tv_title_y4)).getText().toString()); // scale 50..71, steps of 7
        for (int i = 0; i < 14; i++) {
            trend.findViewById(R.id.btn_move_left).performClick(); // to point 7, the first page
        }
        trend.findViewById(R.id.btn_move_right).performClick(); // point 8 starts the second page
        // After the single right move the view is scrolled by exactly one page, 7 points of width
        // / 7 each.
        assertEquals(scroll.getWidth() / 7 * 7, scroll.getScrollX());

        // Cleared so the first recorded size comes from the chart built below.
        sizes.clear();
        // A ChartView built on its own, with bottom_text_size set to 16sp through an attribute
        // set.
        ChartView sized = new ChartView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.bottom_text_size, "16sp").build());
        sized.setListener(() -> { });
        // Laid out directly to the canvas size, since this view has no parent.
        sized.layout(0, 0, 700, 500);
        // 71 and 50 are the top and bottom of the scale found above.
        sized.setData(data, 1, 71, 50, 1);
        sized.draw(canvas);
        assertEquals(48, sizes.get(0), 0); // 16sp at density 3
    }

    /** Server: classes 一年级1班, 二年级2班; exam a today (mode 2), exam b on 2024-03-05 (mode 3); the main screen syncs them. */
    private static MainActivity seededLogin(String phone) throws Exception {
        // Logs in through the API first to get the token and user uuid that the uploads need; the
        // app's own login comes later.
        TestSupport.register(phone, PWD);
        JsonObject acc = call("users/login", "{'phone_number':'" + phone + "','password':'" + MD5Util.getMD5String(PWD) + "'}")
                .getAsJsonObject("data").getAsJsonObject("account");
        String u = acc.get("user_uuid").getAsString();
        // GregorianCalendar counts months from 0, so 2 is March: 2024-03-05 at 10:00 in the
        // default time zone.
        long old = new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis();
        // Every upload body starts with the token, and call turns these single quotes into double
        // ones.
        String head = "{'token':'" + acc.get("token").getAsString() + "','data':";
        // One student per class gives the account two grades; the 'U' placeholders become the user
        // uuid only after the whole string is built.
        call("students/studentUpload", (head + "{'students':[{'gradle_level':'一年级','class_number':'1班','student_number':'1001','student_name':'张三','user_uuid':'U'},"
                + "{'gradle_level':'二年级','class_number':'2班','student_number':'2001','student_name':'赵六','user_uuid':'U'}]}}").replace("'U'", "'" + u + "'"));
        // Exam a carries three results, with 王五's lacking how_many. NOW and OLD become epoch
        // milliseconds, so exam a is dated today and exam b 2024-03-05.
        call("students/examResultUpload", (head + "{'exams':["
                + "{'gradle_level':'一年级','class_number':'1班','exam_mode':2,'stand_time':60,'validdata_count':2,'start_time':'NOW','finish_time':'NOW','user_uuid':'U','data_uuid':'a'},"
                + "{'gradle_level':'二年级','class_number':'2班','exam_mode':3,'stand_count':100,'validdata_count':1,'start_time':'OLD','finish_time':'OLD','user_uuid':'U','data_uuid':'b'}],"
                + "'exam_results':[{'exam_uuid':'a','student_number':'1001','student_name':'张三','exam_mode':2,'how_many':120,'ranking':1,'user_uuid':'U'},"
                + "{'exam_uuid':'a','student_number':'1002','student_name':'李四','exam_mode':2,'how_many':90,'ranking':2,'user_uuid':'U'},"
                + "{'exam_uuid':'a','student_number':'1003','student_name':'王五','exam_mode':2,'ranking':99999,'user_uuid':'U'}]}}")
                .replace("NOW", "" + System.currentTimeMillis()).replace("OLD", "" + old).replace("'U'", "'" + u + "'"));
        MainActivity main = login(phone, PWD);
        // The main screen syncs on login, so the test waits for both exams and both grades to
        // reach the local database.
        until(() -> new ExamDao().getExamByStatus(u, false).size() == 2 && new StudentDao().getGradleList(u).size() == 2);
        openScores(main);
        return main;
    }

    /**
     * Builds one bean per value, stored as howMany for mode 2 and as useTime otherwise. toString
     * prints that value and the ranking, so a list prints as [120/1, ...].
     */
    private static List<StuResultBean> results(int mode, int... values) {
        List<StuResultBean> list = new ArrayList<>();
        for (int v : values) {
            StuResultBean b = new StuResultBean() {
                @Override
                public String toString() {
                    return (examMode == 2 ? howMany : useTime) + "/" + ranking;
                }
            };
            b.examMode = mode;
            b.howMany = mode == 2 ? v : 0;
            b.useTime = mode == 2 ? 0 : v;
            list.add(b);
        }
        return list;
    }

    private static void openScores(MainActivity main) {
        tap($(main, R.id.recyViewLeft), 4); // drawer: module 5, 成绩查询
        until(() -> top(main) instanceof FragmentScoresQuery);
    }

    private static JsonObject call(String path, String json) throws Exception {
        // Single quotes become double quotes so JSON can be written in Java strings without
        // escapes; a single quote inside a value is turned as well.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.replace('\'', '"'));
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(TestSupport.rest().baseUrl() + "api/" + path).post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper, moving its clock on (the screens post delayed work), until the condition holds. */
    private static void until(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Each round moves the looper clock on by 100 ms before checking the condition, so
            // timers posted by the screens fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T $(MainActivity main, int id) {
        // Looks only in the top fragment's view. The cast is to whatever type the caller assigns,
        // so a wrong type fails at the caller.
        return (T) top(main).getView().findViewById(id);
    }

    private static void click(MainActivity main, int id) {
        $(main, id).performClick();
        // One looper step lets the click's posted work run.
        until(() -> true);
    }

    private static String search(MainActivity main) {
        click(main, R.id.btn_search);
        // rows lays the list out again first, so the text reflects the search just made.
        return rows($(main, R.id.recyclerview_scores), EXAM_ROW);
    }

    private static void byName(MainActivity main, String name) {
        ((EditText) $(main, R.id.edt_student)).setText(name);
        click(main, R.id.btn_search_view);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) $(main, id)).getText().toString();
    }

    private static void layout(View v) {
        // The fixed 1080 by 4000 size lets the RecyclerView create a child for every row; rows
        // reads only children, not the adapter.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static void tap(RecyclerView list, int position) {
        TestSupport.row(list, position).performClick();
        until(() -> true);
    }

    /** The texts of the visible rows, these cells joined, rows ended by ';'. */
    private static String rows(RecyclerView list, int... ids) {
        layout(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows whose first cell is hidden are skipped, such as the filler in the detail list's
            // second column.
            if (list.getChildAt(i).findViewById(ids[0]).getVisibility() == View.VISIBLE) {
                for (int id : ids) {
                    s.append(((TextView) list.getChildAt(i).findViewById(id)).getText());
                }
                s.append(';');
            }
        }
        return s.toString();
    }

    /** Opens the drop-down's list and taps the row with this text. */
    private static void pick(View dropDown, String item) {
        dropDown.performClick();
        // The drop-down shows its items in a popup window, and the latest popup is this
        // drop-down's.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyViewPop);
        // The position tapped is the item's index in the adapter's data.
        tap(list, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(item));
    }

    /** Scrolls the date field's picker to 2024-03-05 and taps this button. */
    private static void date(View field, String button) {
        field.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) find(picker, v -> v instanceof DatePicker)).updateDate(2024, 2, 5);
        // The button is found by its text anywhere in the dialog.
        find(picker, v -> v instanceof TextView && button.contentEquals(((TextView) v).getText())).performClick();
    }

    private static WebView web(View root) {
        // Returns the first WebView in the tree, or null if there is none.
        return (WebView) find(root, v -> v instanceof WebView);
    }

    private static View find(View root, Predicate<View> test) {
        // Searches depth first: the root is tested before its children, and a null root gives
        // null.
        if (root == null || test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** ToastUtils puts its text into the toast's own view. */
    private static String toast() {
        // Reads the first TextView found in the latest toast's view.
        return ((TextView) find(ShadowToast.getLatestToast().getView(), v -> v instanceof TextView)).getText().toString();
    }
}
