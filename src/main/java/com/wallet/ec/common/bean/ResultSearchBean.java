package com.wallet.ec.common.bean;

/**
 * 成绩查询条件; examMode 0 means any mode.
 */
public class ResultSearchBean {
    public String studentGrade;
    public String studentClass;
    public int examMode;
    public String startTime;
    public String endTime;
}
