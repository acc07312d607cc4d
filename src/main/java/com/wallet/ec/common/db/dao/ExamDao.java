/*
 * Stores and reads exam rows for one user through the database handle held by Latte. saveExams
 * inserts one row, and addExamList wraps many inserts in one transaction. The delete and update
 * methods pick rows by data_uuid or user_uuid with bound arguments. The two queries return lists
 * newest first, and each maps columns into ExamBean fields in the same way, so a column change
 * must be made in both loops.
 */
package com.wallet.ec.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.StringUtils;
import com.wallet.core.app.Latte;
import com.wallet.core.util.ValidateUtil;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.ExamBean;

import java.util.ArrayList;
import java.util.List;

public class ExamDao {

    /**
     * Taken from Latte when the DAO is built, as in DevicesDao.
     */
    private SQLiteDatabase mSQLiteDatabase = Latte.getmSQLiteDatabase();

    /**
     * Nineteen columns match nineteen placeholders and the bind array in the same order; standMany
     * goes to stand_count and standSecond to stand_time, matching how the queries read them back.
     */
    public void saveExams(ExamBean examBean) {
        String sql = "insert into exam(is_group," +
                "exam_mode,stand_count," +
                "stand_time,gradle_level," +
                "class_number,class_id,pass_marks_count," +
                "full_marks_count," +
                "pass_marks_time,full_marks_time," +
                "student_count,validdata_count,exam_status," +
                "start_time,finish_time,user_uuid," +
                "data_uuid,upload_flag) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        mSQLiteDatabase.execSQL(sql, new Object[]{examBean.isGroup,examBean.examMode,examBean.standMany,
                examBean.standSecond,examBean.gradleLevel,examBean.classNumber,examBean.class_id,
                examBean.passMarksCount,examBean.fullMarksCount,examBean.passMarksTime,examBean.fullMarksTime,
                examBean.studentCount,examBean.validdataCount,examBean.examStatus,examBean.startTime,
                examBean.finishTime,examBean.userUuid,examBean.dataUuid,examBean.uploadFlag});
    }

    public void addExamList(List<ExamBean> examBeans) {
        // A null or empty list does nothing and opens no transaction.
        if (!ValidateUtil.isEmptyOrNull(examBeans)) {
            // Grouping the inserts lets them commit together. An exception is logged and not
            // rethrown, and since success was never marked, endTransaction rolls back every insert
            // in the batch.
            mSQLiteDatabase.beginTransaction();
            try {
                for (ExamBean item : examBeans) {
                    saveExams(item);
                }
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LatteLogger.i("addExamList", "--> Exception" + e.toString());
            } finally {
                mSQLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Removes every exam row with that data_uuid; rows in other tables are not touched.
     */
    public void deleteExam(String dataUuid) {
        mSQLiteDatabase.execSQL("delete from exam where data_uuid = ?", new Object[]{dataUuid});
    }

    public void deleteExamByUuid(String user_uuid) {
        mSQLiteDatabase.execSQL("delete from exam where user_uuid = ?", new Object[]{user_uuid});
    }

    public void deleteNoFinishExam(String user_uuid) {
        // A row whose exam_status is NULL is also kept, because NULL <> 2 is not true in SQL.
        mSQLiteDatabase.execSQL("delete from exam where exam_status <> 2 and user_uuid = ?", new Object[]{user_uuid});
    }

    /**
     * Each filter is added only when its value is non-empty. An examMode of 0 means no filter on
     * exam_mode. The time bounds compare as text, so stored times must use a format that sorts the
     * same way as time does.
     */
    public List<ExamBean> queryExamByCondition(String user_uuid, String gradleLevel, String classNumber, String startTime,
                                               String finishTime, int examMode) {
        List<ExamBean> examBeans = new ArrayList<>();
        String sql = "select * from exam where user_uuid = ?";
        if (!StringUtils.isEmpty(gradleLevel))
            sql += " and gradle_level = ?";
        if (!StringUtils.isEmpty(classNumber))
            sql += " and class_number = ?";
        if (!StringUtils.isEmpty(startTime))
            sql += " and start_time >= ?";
        if (!StringUtils.isEmpty(finishTime))
            sql += " and finish_time <= ?";
        if (examMode != 0)
            sql += " and exam_mode = ?";

        // Newest first by string order of start_time.
        sql += " order by start_time desc";
        List<String> parmas = new ArrayList<>();
        // Arguments are added in the same order and under the same conditions as the "?"
        // clauses above, because rawQuery binds them by position.
        parmas.add(user_uuid);
        if (!StringUtils.isEmpty(gradleLevel)){
            parmas.add(gradleLevel);
        }
        if (!StringUtils.isEmpty(classNumber)){
            parmas.add(classNumber);
        }
        if (!StringUtils.isEmpty(startTime)){
            parmas.add(startTime);
        }
        if (!StringUtils.isEmpty(finishTime)){
            parmas.add(finishTime);
        }
        if (examMode != 0){
            // Bound as text, but exam_mode has integer affinity, so SQLite converts "2" to 2
            // before comparing.
            parmas.add(String.valueOf(examMode));
        }
        // Example: user "u1", grade "3" and examMode 2 give {"u1","3","2"} for the three
        // placeholders.
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, parmas.toArray(new String[0]));

        // Each row is copied into a new ExamBean, and the cursor is closed after the last row.
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ExamBean examBeanQuery = new ExamBean();
                examBeanQuery.examId = cursor.getInt(cursor.getColumnIndex("exam_id"));
                examBeanQuery.isGroup = cursor.getInt(cursor.getColumnIndex("is_group"));
                examBeanQuery.gradleLevel = cursor.getString(cursor.getColumnIndex("gradle_level"));
                examBeanQuery.classNumber = cursor.getString(cursor.getColumnIndex("class_number"));
                examBeanQuery.class_id = cursor.getInt(cursor.getColumnIndex("class_id"));
                examBeanQuery.examMode = cursor.getInt(cursor.getColumnIndex("exam_mode"));
                // stand_time fills standSecond and stand_count fills standMany, the reverse
                // pairing of the names, matching saveExams.
                examBeanQuery.standSecond = cursor.getInt(cursor.getColumnIndex("stand_time"));
                examBeanQuery.standMany = cursor.getInt(cursor.getColumnIndex("stand_count"));
                examBeanQuery.studentCount = cursor.getInt(cursor.getColumnIndex("student_count"));
                examBeanQuery.validdataCount = cursor.getInt(cursor.getColumnIndex("validdata_count"));

                examBeanQuery.passMarksCount = cursor.getInt(cursor.getColumnIndex("pass_marks_count"));
                examBeanQuery.fullMarksCount = cursor.getInt(cursor.getColumnIndex("full_marks_count"));
                examBeanQuery.passMarksTime = cursor.getInt(cursor.getColumnIndex("pass_marks_time"));
                examBeanQuery.fullMarksTime = cursor.getInt(cursor.getColumnIndex("full_marks_time"));


                examBeanQuery.examStatus = cursor.getInt(cursor.getColumnIndex("exam_status"));
                examBeanQuery.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
                examBeanQuery.finishTime = cursor.getString(cursor.getColumnIndex("finish_time"));
                examBeanQuery.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                examBeanQuery.dataUuid = cursor.getString(cursor.getColumnIndex("data_uuid"));
                examBeanQuery.uploadFlag = cursor.getInt(cursor.getColumnIndex("upload_flag"));
                examBeans.add(examBeanQuery);
            }
            cursor.close();
        }
        return examBeans;
    }

    /**
     * With isUnUpload true, only rows with upload_flag 0 are returned, so rows whose flag is NULL
     * drop out too; with false, all of the user's rows are returned, newest first.
     */
    public List<ExamBean> getExamByStatus(String user_uuid, boolean isUnUpload) {

        String sql = "select * from exam where user_uuid = ?";
        if (isUnUpload) {
            sql += " and upload_flag = 0";
        }
        sql += " order by start_time desc";
        // Only user_uuid is bound because the upload filter is a literal in the SQL text.
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{user_uuid});
        List<ExamBean> examBeans = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ExamBean examBeanQuery = new ExamBean();
                examBeanQuery.examId = cursor.getInt(cursor.getColumnIndex("exam_id"));
                examBeanQuery.isGroup = cursor.getInt(cursor.getColumnIndex("is_group"));
                examBeanQuery.gradleLevel = cursor.getString(cursor.getColumnIndex("gradle_level"));
                examBeanQuery.classNumber = cursor.getString(cursor.getColumnIndex("class_number"));
                examBeanQuery.class_id = cursor.getInt(cursor.getColumnIndex("class_id"));
                examBeanQuery.examMode = cursor.getInt(cursor.getColumnIndex("exam_mode"));
                examBeanQuery.standSecond = cursor.getInt(cursor.getColumnIndex("stand_time"));
                examBeanQuery.standMany = cursor.getInt(cursor.getColumnIndex("stand_count"));
                examBeanQuery.studentCount = cursor.getInt(cursor.getColumnIndex("student_count"));
                examBeanQuery.validdataCount = cursor.getInt(cursor.getColumnIndex("validdata_count"));

                examBeanQuery.passMarksCount = cursor.getInt(cursor.getColumnIndex("pass_marks_count"));
                examBeanQuery.fullMarksCount = cursor.getInt(cursor.getColumnIndex("full_marks_count"));
                examBeanQuery.passMarksTime = cursor.getInt(cursor.getColumnIndex("pass_marks_time"));
                examBeanQuery.fullMarksTime = cursor.getInt(cursor.getColumnIndex("full_marks_time"));

                examBeanQuery.examStatus = cursor.getInt(cursor.getColumnIndex("exam_status"));
                examBeanQuery.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
                examBeanQuery.finishTime = cursor.getString(cursor.getColumnIndex("finish_time"));
                examBeanQuery.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                examBeanQuery.dataUuid = cursor.getString(cursor.getColumnIndex("data_uuid"));
                examBeanQuery.uploadFlag = cursor.getInt(cursor.getColumnIndex("upload_flag"));
                examBeans.add(examBeanQuery);
            }
            cursor.close();
        }
        return examBeans;
    }

    /**
     * Changes every row with that data_uuid; an unknown id changes nothing and raises no error.
     */
    public void updateStatusById(String data_uuid, int status) {
        mSQLiteDatabase.execSQL("update exam set exam_status = ? where data_uuid = ?",
                new Object[]{status, data_uuid});
    }

    public void updateEndTimeById(String data_uuid, String finish_time) {
        mSQLiteDatabase.execSQL("update exam set finish_time = ? where data_uuid = ?",
                new Object[]{finish_time, data_uuid});
    }

    /**
     * The count arrives as text, and integer affinity on validdata_count stores well-formed
     * numeric text such as "12" as the integer 12.
     */
    public void updateCountById(String validdata_count, String dataId) {
        mSQLiteDatabase.execSQL("update exam set validdata_count = ? where data_uuid = ?",
                new Object[]{validdata_count, dataId});
    }

    /**
     * Setting the flag to 1 takes the row out of getExamByStatus results when isUnUpload is true.
     */
    public void updateUploadFlag(String dataId){
        String sql = "update exam set upload_flag = 1 where data_uuid = ?";
        mSQLiteDatabase.execSQL(sql,new Object[]{dataId});
    }
}
