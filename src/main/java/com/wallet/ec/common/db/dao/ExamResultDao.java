/*
 * Stores and reads per-student exam results in the exam_result table of the SQLite database
 * returned by Latte.getmSQLiteDatabase(). Results are written in batches inside one transaction.
 * They are read back either for one exam or by a partial student name, always limited to a single
 * user_uuid. Each read maps every column of a matching row onto a new StuResultBean. Deletes
 * remove every row of one exam or every row of one user.
 */
package com.wallet.ec.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wallet.core.app.Latte;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.StuResultBean;

import java.util.ArrayList;
import java.util.List;

public class ExamResultDao {
    /**
     * The database is looked up once, when the DAO is constructed, and every method here works on
     * that same handle.
     */
    private SQLiteDatabase mSQLiteDatabase = Latte.getmSQLiteDatabase();

    /**
     * Inserts every bean in one transaction, so the batch is stored entirely or not at all. A null
     * or empty list does nothing and opens no transaction.
     */
    public void addExamResultList(List<StuResultBean> resultList){
        if (resultList != null && resultList.size() > 0) {
            mSQLiteDatabase.beginTransaction();
            try {
                for (StuResultBean stuResultBean : resultList) {
                    // Placeholders bind by position, so the column list and the Object array must
                    // stay in the same order. result_id is not supplied here, so its value comes
                    // from the table itself.
                    mSQLiteDatabase.execSQL("insert into exam_result" +
                                    "(exam_uuid,student_number,student_name,exam_mode,use_time," +
                                    "how_many,ranking,user_uuid,retent_field1,retent_field2," +
                                    "retent_field3,retent_field4,retent_field5) " +
                                    "values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{stuResultBean.examUUid, stuResultBean.studentNumber,stuResultBean.studentName,
                                    stuResultBean.examMode, stuResultBean.useTime,
                                    stuResultBean.howMany, stuResultBean.ranking, stuResultBean.userUuid, stuResultBean.retentField1, stuResultBean.retentField2,
                                    stuResultBean.retentField3, stuResultBean.retentField4,stuResultBean.retentField5});
                }
                // This is reached only if every insert succeeded; without it, endTransaction would
                // roll back the whole batch.
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                // On any failure the loop stops before the transaction is marked successful, so
                // every insert from this call is rolled back. The caller sees no exception, only
                // this log line.
                LatteLogger.i("addExamResultList", "--> Exception" + e.toString());
            } finally {
                // Runs on success and on failure, so the transaction is always closed and the
                // shared handle is not left inside it.
                mSQLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns the results of one exam for one user, sorted by ranking and then by student_number
     * to break ties. When nothing matches, the list is empty, never null.
     */
    public List<StuResultBean> getExamResultById(String userUuid, String examUuid){
        List<StuResultBean> studentBeans = new ArrayList<>();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from exam_result where user_uuid = ? and exam_uuid = ? order by ranking,student_number",
                new String[]{userUuid,examUuid});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StuResultBean resultBean = new StuResultBean();
                // getColumnIndex looks up each column by name, so reading by name keeps working if
                // the table's column order changes.
                resultBean.resultId = cursor.getInt(cursor.getColumnIndex("result_id"));
                resultBean.examUUid = cursor.getString(cursor.getColumnIndex("exam_uuid"));
                resultBean.studentNumber = cursor.getString(cursor.getColumnIndex("student_number"));
                resultBean.studentName = cursor.getString(cursor.getColumnIndex("student_name"));
                resultBean.examMode = cursor.getInt(cursor.getColumnIndex("exam_mode"));
                resultBean.useTime = cursor.getInt(cursor.getColumnIndex("use_time"));
                resultBean.howMany = cursor.getInt(cursor.getColumnIndex("how_many"));
                resultBean.ranking = cursor.getInt(cursor.getColumnIndex("ranking"));
                resultBean.retentField1 = cursor.getString(cursor.getColumnIndex("retent_field1"));
                resultBean.retentField2 = cursor.getString(cursor.getColumnIndex("retent_field2"));
                resultBean.retentField3 = cursor.getString(cursor.getColumnIndex("retent_field3"));
                resultBean.retentField4 = cursor.getString(cursor.getColumnIndex("retent_field4"));
                resultBean.retentField5 = cursor.getString(cursor.getColumnIndex("retent_field5"));
                resultBean.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                studentBeans.add(resultBean);
            }
            // The cursor is closed only after every row has been copied into a bean.
            cursor.close();
        }
        return studentBeans;
    }

    /**
     * Wraps the name in % on both sides, so any substring matches: "Li" finds both "Lina" and
     * "Ali". A % or _ inside the name also acts as a wildcard. A null name turns into the pattern
     * %null%. No order by is given, so the row order is not fixed.
     */
    public List<StuResultBean> getExamResultByName(String userUuid, String studentName){
        List<StuResultBean> studentBeans = new ArrayList<>();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from exam_result where user_uuid = ? and student_name like ?",
                new String[]{userUuid,"%"+studentName+"%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StuResultBean resultBean = new StuResultBean();
                resultBean.resultId = cursor.getInt(cursor.getColumnIndex("result_id"));
                resultBean.examUUid = cursor.getString(cursor.getColumnIndex("exam_uuid"));
                resultBean.studentNumber = cursor.getString(cursor.getColumnIndex("student_number"));
                resultBean.studentName = cursor.getString(cursor.getColumnIndex("student_name"));
                resultBean.examMode = cursor.getInt(cursor.getColumnIndex("exam_mode"));
                resultBean.useTime = cursor.getInt(cursor.getColumnIndex("use_time"));
                resultBean.howMany = cursor.getInt(cursor.getColumnIndex("how_many"));
                resultBean.ranking = cursor.getInt(cursor.getColumnIndex("ranking"));
                resultBean.retentField1 = cursor.getString(cursor.getColumnIndex("retent_field1"));
                resultBean.retentField2 = cursor.getString(cursor.getColumnIndex("retent_field2"));
                resultBean.retentField3 = cursor.getString(cursor.getColumnIndex("retent_field3"));
                resultBean.retentField4 = cursor.getString(cursor.getColumnIndex("retent_field4"));
                resultBean.retentField5 = cursor.getString(cursor.getColumnIndex("retent_field5"));
                resultBean.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                studentBeans.add(resultBean);
            }
            cursor.close();
        }
        return studentBeans;
    }

    /**
     * Deletes the results of one exam for every user, because user_uuid is not part of the filter.
     */
    public void deleteResult(String examUuid){
        mSQLiteDatabase.execSQL("delete from exam_result where exam_uuid = ?",new Object[]{examUuid});
    }

    /**
     * Deletes every exam result that belongs to one user, across all exams.
     */
    public void deleteResultByUuid(String userUuid){
        mSQLiteDatabase.execSQL("delete from exam_result where user_uuid = ?",new Object[]{userUuid});
    }
}
