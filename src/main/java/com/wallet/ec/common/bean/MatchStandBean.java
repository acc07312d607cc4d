package com.wallet.ec.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个站位: a device and its students, one per group.
 */
public class MatchStandBean {
    public DevicesBean devicesBean;
    /**
     * Starts empty rather than null, so getHasBind needs no null check.
     */
    public List<StudentBean> studentList = new ArrayList<>();
    public int examMode;
    public boolean bgColorChange;

    /** True once a student is bound to the device. */
    public boolean getHasBind() {
        return !studentList.isEmpty();
    }
}
