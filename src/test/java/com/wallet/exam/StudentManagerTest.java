/*
 * Tests FragmentStudentManager under Robolectric. It imports Excel sheets of students through the
 * document picker's result and the grade and class dialog, replaces an existing class, and rejects
 * a file that is not a workbook. It also uploads, reloads from the server, deletes a class,
 * follows the grade drop-down, and checks the template download and the results export. Before
 * each test a new phone number is registered and logged in, the screen is opened from the drawer,
 * and the test waits for its empty-list toast. Student counts are read straight from StudentDao.
 */
package com.wallet.exam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.util.file.FileUtil;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.db.dao.StudentDao;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.exam.adapter.StudentManagerAdapter;
import com.wallet.exam.excel.ExcelUtil;
import com.wallet.exam.fragment.FragmentStudentManager;
import com.wallet.ui.widget.DropDownPop;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Collections;

import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentManagerTest {

    /**
     * Raised by each setup so every test registers a new number; the first one is 139 followed by
     * 13900700.
     */
    private static int phones = 13900700;
    /**
     * The screen is set by openFromDrawer and read by $, so it has to be set again whenever the
     * screen is reopened.
     */
    private MainActivity activity;
    private FragmentStudentManager screen;
    /**
     * The logged-in user's uuid, the key that count and deleteStudentByUuid use.
     */
    private String uuid;

    /** A registered, logged-in person opens 学生信息 from the drawer. */
    @Before
    public void openScreen() throws Exception {
        TestSupport.resetApp();
        String phone = "139" + phones++;
        TestSupport.register(phone, "123456");
        activity = TestSupport.login(phone, "123456");
        uuid = AccountManager.getInstance().getCurrUUID();
        openFromDrawer();
        // The empty list's 暂无数据 toast marks the screen as loaded.
        waitFor(() -> toasted("暂无数据"));
    }

    @Test
    public void importSkipsRowsWithoutName() throws Exception {
        // The sheet has three data rows, one without a name, so two students are added.
        importSheet(sheet("a.xlsx"), "一年级", "1班");
        assertEquals(2, count("一年级", "1班"));
        assertEquals(2, ((RecyclerView) $(R.id.recyclerview_student)).getAdapter().getItemCount());
    }

    @Test
    public void importIntoExistingClassAsksThenReplaces() throws Exception {
        importSheet(sheet("a.xlsx"), "一年级", "1班");
        // The second import hits an existing class and asks first; yes replaces the class, so it
        // holds 2 students, not 4.
        importSheet(sheet("a.xlsx"), "一年级", "1班");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals(2, count("一年级", "1班"));
    }

    @Test
    public void fileThatIsNoSheetAddsNobody() throws Exception {
        // 1班 is filled first, so the check below can tell 2班's empty list apart from 1班's
        // students.
        importSheet(sheet("a.xlsx"), "二年级", "1班");
        // A text file with an .xlsx name fails to read and adds nobody to 2班.
        importSheet(noSheet(), "二年级", "2班");
        assertTrue(toasted(activity.getString(R.string.excel_read_fail)));
        assertEquals(0, count("二年级", "2班"));
        // the empty 2班 is shown as empty, not with 1班's students, and deleting it sends nothing
        assertEquals(0, ((RecyclerView) $(R.id.recyclerview_student)).getAdapter().getItemCount());
        $(R.id.bt_delete_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        // With nothing to delete, the confirmation dialog simply closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileNameEditedInTheDialogIsTheOneRead() throws Exception {
        // The picked file is the unreadable one, but the name field is edited to the good sheet's
        // path; its two students arriving shows that the edited name is the one read.
        importSheet(noSheet(), "三年级", "1班", sheet("a.xlsx").getPath());
        assertEquals(2, count("三年级", "1班"));
    }

    @Test
    public void uploadDownloadAndDeleteOnServer() throws Exception {
        importSheet(sheet("a.xlsx"), "一年级", "1班");
        $(R.id.btn_upload).performClick();
        waitFor(() -> toasted("上传成功"));
        new StudentDao().deleteStudentByUuid(uuid); // as on a new phone: the screen loads the server's class
        activity.onBackPressed();
        openFromDrawer();
        // Reopening with no local students fills the list with the server's two.
        waitFor(() -> ((RecyclerView) $(R.id.recyclerview_student)).getAdapter().getItemCount() == 2);
        $(R.id.bt_delete_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Deleting the class ends in the success toast and leaves no students locally.
        waitFor(() -> toasted(activity.getString(R.string.delete_class_success)));
        assertEquals(0, count("一年级", "1班"));
    }

    @Test
    public void pickingAGradeAfterImportsIntoAnEmptyScreenShowsItsFirstClass() throws Exception {
        // Two grades with one class each; 五年级 is position 0 of the grade drop-down.
        importSheet(sheet("a.xlsx"), "五年级", "03班");
        importSheet(sheet("a.xlsx"), "六年级", "01班");
        TestSupport.pick($(R.id.dropdown_grade), 0); // 五年级
        idle();
        // The class drop-down follows the grade to its first class, and the list shows that
        // class's students.
        assertEquals("03班", ((DropDownPop) $(R.id.dropdown_class)).getEditorValue());
        StudentBean first = ((StudentManagerAdapter) ((RecyclerView) $(R.id.recyclerview_student)).getAdapter()).getData().get(0);
        assertEquals("五年级03班", first.gradleLevel + first.classNumber);
    }

    @Test
    public void downloadTemplateSavesTheSampleSheetAndSharesIt() throws Exception {
        File blocker = new File(FileUtil.SDCARD_DIR, "student_result_export"); // a file where the folder goes: the save fails
        assertTrue(blocker.createNewFile());
        $(R.id.btn_download).performClick();
        // The failed save still closes the dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the blocker gone the folder can be created, so the second download succeeds.
        assertTrue(blocker.delete());
        $(R.id.btn_download).performClick();
        Intent[] chooser = new Intent[1]; // the start's storage permission request comes first
        // Other started intents, such as the permission request, are drained and ignored until the
        // chooser turns up.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri maps demo.xlsx in student_result_export through the app's FileProvider.
        assertEquals("content://com.wallet.exam.fileprovider/sdcard/student_result_export/demo.xlsx", uri.toString());
        // The template is read back through the content resolver, and its header row begins with
        // 学号, 姓名 and 性别.
        try (Workbook wb = new XSSFWorkbook(activity.getContentResolver().openInputStream(uri))) {
            Row header = wb.getSheetAt(0).getRow(0);
            assertEquals("学号姓名性别", header.getCell(0).getStringCellValue() + header.getCell(1).getStringCellValue()
                    + header.getCell(2).getStringCellValue());
        }
    }

    @Test
    public void exportedResultsReadBack() throws Exception {
        StuResultBean bean = new StuResultBean();
        bean.studentNumber = "7";
        bean.studentName = "王五";
        // A mode-2 result is written as a count followed by 个.
        bean.examMode = 2;
        bean.howMany = 120;
        bean.ranking = 1;
        File out = FileUtil.createFile("student_result_export", "out.xlsx");
        ExcelUtil.writeResultToExcel(Collections.singletonList(bean), out.getPath());
        try (Workbook wb = new XSSFWorkbook(new FileInputStream(out))) {
            // Row 0 is the header and row 1 the only result: ranking, number, name and score, all
            // as text.
            Row row = wb.getSheetAt(0).getRow(1);
            assertEquals("1 7 王五 120个", row.getCell(0).getStringCellValue() + " " + row.getCell(1).getStringCellValue()
                    + " " + row.getCell(2).getStringCellValue() + " " + row.getCell(3).getStringCellValue());
        }
    }

    private static File noSheet() throws Exception {
        File bad = FileUtil.createFile("student_result_export", "bad.xlsx");
        // Plain text in a file named .xlsx, which XSSFWorkbook cannot open.
        try (FileWriter w = new FileWriter(bad)) {
            w.write("not a sheet");
        }
        return bad;
    }

    /** 学号, 姓名, 性别 under a header; the second student has no name. */
    private static File sheet(String name) throws Exception {
        File file = FileUtil.createFile("student_result_export", name);
        try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet();
            // Row 2 has an empty name, and that is the row the import skips.
            String[][] rows = {{"学号", "姓名", "性别"}, {"1", "张三", "女"}, {"2", "", "男"}, {"3", "李四", "男"}};
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < 3; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            wb.write(out);
        }
        return file;
    }

    /** 添加: pick the file (the document picker hands back a content:// Uri), choose grade and class in the dialog (and edit the file name), confirm. */
    private void importSheet(File file, String grade, String team, String... editedName) {
        $(R.id.btn_add).performClick();
        // The picker intent is answered as the document picker would answer it, with a content Uri
        // from the app's FileProvider.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(activity, "com.wallet.exam.fileprovider", file)));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dropdown_grade_choose).findViewById(R.id.text)).setText(grade);
        ((EditText) dialog.findViewById(R.id.dropdown_class_choose).findViewById(R.id.text)).setText(team);
        // The file name field is overwritten only when a name is passed.
        if (editedName.length > 0) ((EditText) dialog.findViewById(R.id.edt_file_name)).setText(editedName[0]);
        dialog.findViewById(R.id.btn_add).performClick();
        // One second of looper time lets the import finish.
        idle();
    }

    private void openFromDrawer() {
        RecyclerView drawer = activity.findViewById(R.id.recyViewLeft);
        // Position 3 of the drawer is 学生信息; the drawer must already be laid out, or no view holder
        // exists for that position.
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> top(activity) instanceof FragmentStudentManager);
        screen = (FragmentStudentManager) top(activity);
    }

    /** ToastUtils shows its text in a view of its own. */
    private boolean toasted(String text) {
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            // The text is looked up in android.R.id.message of every toast shown so far, so an
            // earlier toast with the same text also counts.
            if (text.contentEquals(((TextView) toast.getView().findViewById(android.R.id.message)).getText())) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Unlike waitFor, this is a single one-second advance with no condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int count(String grade, String team) {
        // Counts students in the database, not on the screen.
        return new StudentDao().getAllStudentsById(uuid, grade, team).size();
    }

    private <T extends View> T $(int id) {
        // Looks only in the current screen's view.
        return screen.getView().findViewById(id);
    }
}
