package com.wallet.ec.common.bean;

import java.io.Serializable;

/**
 * 比赛条件 chosen on the main screen. examMode 2 is timed (modeSecond), 3 counts jumps (modeCount);
 * both values are decimal strings.
 */
public class MatchChooseBean implements Serializable {
    public boolean isGroup;
    public String studentGrade;
    public String studentClass;
    public int examMode;
    public String modeCount;
    public String modeSecond;

    /** For example "三年级2班计时60秒". */
    public String getModeTitle() {
        // Only mode 2 is tested, so every other mode shows modeCount.
        return studentGrade + studentClass + (examMode == 2 ? "计时" + modeSecond + "秒" : "计数" + modeCount + "个");
    }
}
