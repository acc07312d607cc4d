/*
 * Keeps the student roster in the student table, scoped by user_uuid and grouped by gradle_level
 * and class_number. Rosters are inserted in one transaction. They are read back with optional
 * grade and class filters or as distinct grade and class lists. A class is tested for existence by
 * counting its rows. getGradeClassID builds on getAllStudentsById and takes class_id from the
 * first student it returns.
 */
package com.wallet.ec.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.StringUtils;
import com.wallet.core.app.Latte;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class StudentDao {
    private SQLiteDatabase mSQLiteDatabase = Latte.getmSQLiteDatabase();

    /**
     * Uses the same all-or-nothing transaction as the exam result batch. A failure rolls back
     * every row from this call and is only logged; a null or empty list is ignored.
     */
    public void addStudentList(List<StudentBean> studentList){
        if (studentList != null && studentList.size() > 0) {
            mSQLiteDatabase.beginTransaction();
            try {
                for (StudentBean studentBean : studentList) {
                    // student_id is not in the column list, so the table supplies it;
                    // getAllStudentsById reads it back.
                    mSQLiteDatabase.execSQL("insert into student(gradle_level,class_number,class_id," +
                                    "student_number,student_name,gender,gender_desc,user_uuid) " +
                                    "values(?,?,?,?,?,?,?,?)",
                            new Object[]{studentBean.gradleLevel, studentBean.classNumber, studentBean.class_id,
                                     studentBean.studentNumber, studentBean.studentName, studentBean.gender,
                                    studentBean.genderDesc,studentBean.userUuid});
                }
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LatteLogger.i("addStudentList", "--> Exception" + e.toString());
            } finally {
                mSQLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * user_uuid is always a filter. Grade and class filters are added only when their argument is
     * non-empty; StringUtils.isEmpty treats null and "" alike. Results are sorted by
     * student_number.
     */
    public List<StudentBean> getAllStudentsById(String userUuid, String gradleLevel, String classNumber){
        List<StudentBean> studentBeans = new ArrayList<>();
        String sql = "select * from student where user_uuid = ?";
        if (!StringUtils.isEmpty(gradleLevel)) {
            sql+=" and gradle_level = ?";
        }
        if (!StringUtils.isEmpty(classNumber)) {
            sql+=" and class_number = ?";
        }
        sql += " order by student_number";
        // The arguments must be added under the same two conditions, in the same order, as the SQL
        // fragments above, or placeholders and values fall out of step. Example: grade "3" with
        // class "" gives "... where user_uuid = ? and gradle_level = ? order by student_number"
        // and the arguments [userUuid, "3"].
        List<String> args = new ArrayList<>();
        args.add(userUuid);
        if (!StringUtils.isEmpty(gradleLevel)) {
            args.add(gradleLevel);
        }
        if (!StringUtils.isEmpty(classNumber)) {
            args.add(classNumber);
        }
        Cursor cursor = mSQLiteDatabase.rawQuery(sql,args.toArray(new String[0]));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StudentBean studentBean = new StudentBean();
                studentBean.studentId = cursor.getInt(cursor.getColumnIndex("student_id"));
                studentBean.gradleLevel = cursor.getString(cursor.getColumnIndex("gradle_level"));
                studentBean.classNumber = cursor.getString(cursor.getColumnIndex("class_number"));
                studentBean.class_id = cursor.getInt(cursor.getColumnIndex("class_id"));
                studentBean.studentNumber = cursor.getString(cursor.getColumnIndex("student_number"));
                studentBean.studentName = cursor.getString(cursor.getColumnIndex("student_name"));
                studentBean.gender = cursor.getInt(cursor.getColumnIndex("gender"));
                studentBean.genderDesc = cursor.getString(cursor.getColumnIndex("gender_desc"));
                studentBean.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                studentBeans.add(studentBean);
            }
            cursor.close();
        }
        return studentBeans;
    }

    /**
     * Returns the class_id of the lowest student_number in the class, or -1 when no student
     * matches. An empty grade or class name widens the search, so the id may then come from
     * another class.
     */
    public int getGradeClassID(String userUuid,String gradeLevel,String className){
        List<StudentBean> studentBeans = getAllStudentsById(userUuid,gradeLevel,className);
        if (studentBeans != null && studentBeans.size() > 0) {
            return studentBeans.get(0).class_id;
        }
        return -1;
    }

    /**
     * Unlike getAllStudentsById, all three filters are always applied, including null or empty
     * values.
     */
    public void deleteClassStudents(String userUuid, String gradleLevel, String classNumber){
        mSQLiteDatabase.execSQL("delete from student where user_uuid = ? and gradle_level = ? and class_number = ?",new Object[]{userUuid,gradleLevel,classNumber});
    }

    public void deleteStudentByUuid(String userUuid){
        mSQLiteDatabase.execSQL("delete from student where user_uuid = ?", new Object[]{userUuid});
    }

    /**
     * Returns the number of matching students rather than a flag, so callers test it against 0.
     * count(*) yields one row, and 0 is returned if no cursor comes back.
     */
    public int getStudentIsExist(String userUuid,String gradleLevel,String classNumber){
        int exist =0;
        Cursor cursor = mSQLiteDatabase.rawQuery("select count(*) as number from student where user_uuid = ? and gradle_level = ? and class_number = ?",
                new String[]{userUuid,gradleLevel,classNumber});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The count query gives a single row, so this loop runs once.
                exist = cursor.getInt(cursor.getColumnIndex("number"));
            }
            cursor.close();
        }
        return exist;
    }

    /**
     * Distinct, sorted grade values for one user, taken only from students already stored; an
     * empty list means no roster.
     */
    public List<String> getGradleList(String userUuid){
        Cursor cursor = mSQLiteDatabase.rawQuery("select distinct gradle_level from student where user_uuid = ? order by gradle_level",new String[]{userUuid});
        List<String> ret = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(cursor.getColumnIndex("gradle_level")));
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Distinct, sorted class numbers within one grade of one user, built the same way as the grade
     * list.
     */
    public List<String> getClassList(String userUuid,String grade){
        Cursor cursor = mSQLiteDatabase.rawQuery("select distinct class_number from student where user_uuid = ? and gradle_level = ? order by class_number",new String[]{userUuid,grade});
        List<String> ret = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(cursor.getColumnIndex("class_number")));
            }
            cursor.close();
        }
        return ret;
    }
}
