/*
 * Orders results for sorting: for examMode 2 by howMany from highest to lowest, for any other mode
 * by useTime from lowest to highest, using the difference of the two values.
 */
package com.wallet.ec.common.presenter.helper;

import com.wallet.ec.common.bean.StuResultBean;

import java.util.Comparator;

public class ResultSortHelper implements Comparator<StuResultBean> {
    private int examMode;

    public ResultSortHelper(int examMode) {
        this.examMode = examMode;
    }

    @Override
    public int compare(StuResultBean lhs, StuResultBean rhs) {
        // 根据不同测试项目的逻辑区别
        if (examMode == 2) {
            // 计数  成绩越多 排位最前
            return -(lhs.howMany - rhs.howMany);
        } else {
            // 单次计时  用时越少 排位越最前
            return lhs.useTime - rhs.useTime;
        }
    }
}
