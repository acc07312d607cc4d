package com.wallet.ec.common.bean;

/**
 * 学生档案, one row of the student table, with the result of the current exam.
 */
public class StudentBean {
    public int studentId;
    public String gradleLevel;
    public String classNumber;
    public int class_id;
    public String studentNumber;
    public String studentName;
    public int gender;
    public String genderDesc;
    public String userUuid;
    /** Result in the running exam; null while the student has none. */
    public StuResultBean resultBean;
    public boolean bgColorChange;
    /** Chosen for a retest. */
    public boolean isReExam;

    /**
     * Gives the student an empty result in the exam examUuid; the group number goes into the first
     * reserved field.
     */
    public void setStudentResult(String examUuid, int examMode, int group, String userUuid) {
        // Replaces any earlier result, so a retest starts with howMany, useTime and ranking at 0.
        resultBean = new StuResultBean();
        resultBean.examUUid = examUuid;
        resultBean.studentNumber = studentNumber;
        resultBean.studentName = studentName;
        resultBean.examMode = examMode;
        // Group is stored as decimal text: 3 becomes "3".
        resultBean.retentField1 = String.valueOf(group);
        resultBean.userUuid = userUuid;
    }
}
