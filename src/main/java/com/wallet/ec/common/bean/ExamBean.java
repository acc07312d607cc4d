package com.wallet.ec.common.bean;

import java.io.Serializable;

/**
 * 一次考试, one row of the exam table. examMode 2 is timed (standSecond), any other mode counts
 * jumps (standMany).
 */
public class ExamBean implements Serializable {
    /**
     * Serializable, so it can be put into a Bundle or Intent.
     */
    public int examId;
    public int isGroup;
    public String gradleLevel;
    public String classNumber;
    public int class_id;
    public int examMode;
    public int standSecond;
    public int standMany;
    public int studentCount;
    public int validdataCount;
    public int passMarksCount;
    public int fullMarksCount;
    public int passMarksTime;
    public int fullMarksTime;
    public int examStatus;
    /** Epoch milliseconds as a decimal string. */
    public String startTime;
    public String finishTime;
    public String userUuid;
    public String dataUuid;
    /** 1 once uploaded to the server. */
    public int uploadFlag;
    public boolean bgColorChange;

    public String getModeStr() {
        // Any mode other than 2 reads as 计数, including 0 or unknown values.
        return examMode == 2 ? "计时" : "计数";
    }

    /** For example "三年级2班计时60秒". */
    public String getModeTitle() {
        // Plain concatenation: a null grade or class prints as "null" in the title.
        return gradleLevel + classNumber + getModeStr() + (examMode == 2 ? standSecond + "秒" : standMany + "个");
    }
}
