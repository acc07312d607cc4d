/*
 * Log entry holding a message and its clock time as text.
 */
package com.wallet.exam.bean;

import java.text.SimpleDateFormat;

public class LogBean {
    public String mTime;
    public String mLog;
    public String mWho;

    public LogBean(long time, String log) {
        // The time is on a 24-hour clock with no date, e.g. 14:05:09.
        mTime = new SimpleDateFormat("HH:mm:ss").format(time);
        mLog = log;
    }
}
