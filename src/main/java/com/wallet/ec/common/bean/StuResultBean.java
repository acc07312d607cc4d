package com.wallet.ec.common.bean;

/**
 * 学生成绩, one row of the exam_result table.
 */
public class StuResultBean {
    public int resultId;
    public String examUUid;
    public String studentNumber;
    public String studentName;
    public int examMode;
    public int useTime;
    public int howMany;
    public int ranking;
    public String retentField1;
    public String retentField2;
    public String retentField3;
    public String retentField4;
    public String retentField5;
    public String userUuid;
    public boolean bgColorChange;
    /** Set when the station reports the final result. */
    public boolean isOver;

    /** Mode 2 (计时) scores the count, any other mode the time used. */
    public String getResultByMode() {
        // Mode 2 fixes the time, so the count is the score. Other modes fix the count and score
        // the seconds used.
        return examMode == 2 ? howMany + "个" : useTime + "秒";
    }

    /** No rank ("-") for a student without a result. */
    public String getRankByMode() {
        // The rank shows only when the score field is above zero. For example, howMany 0 in mode 2
        // gives "-".
        return (examMode == 2 ? howMany : useTime) > 0 ? String.valueOf(ranking) : "-";
    }
}
