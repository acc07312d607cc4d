/*
 * Declares the main screen's work: pulling exam results, devices and students from the network,
 * reading local results, listing grades and one grade's classes, refreshing the token, adding
 * students and logging out.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StudentBean;

import java.util.List;

public interface MainIndexContract {
    interface View extends IBaseView {

        void getLocalDevicesCallBack();

        void getLocalResultCallBack(List<ExamBean> examList);

        void getNetFailCallBack(boolean netError, String errorMsg);
        void getGradeCallBack(List<String> gradeList);

        void getClassCallBack(List<String> classList);

        void noData();

        /**
         * Logout reports through a net-error flag and message rather than a success flag.
         */
        void logoutCallBack(boolean netError, String errorMsg);
    }

    interface Presenter {

        void getExamResultFromNet();

        void getDevicesFromNet();

        void getStudentFromNet();

        void getLocalExamResult();

        void getGradleList();

        void getClassList(String grade);

        void refreshToken();

        void addStudents(List<StudentBean> studentList);

        void userLogout();

    }
}
