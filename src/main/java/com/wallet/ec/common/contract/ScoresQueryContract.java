/*
 * Declares score queries: downloading exam results, listing local ones, filtering exams by a
 * search bean, listing grades and one grade's classes, and finding results by student name. The
 * view has a list callback for each local query and gets a net-error flag and message for the
 * download.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.ResultSearchBean;
import com.wallet.ec.common.bean.StuResultBean;

import java.util.List;

public interface ScoresQueryContract {
    interface View extends IBaseView {

        void getNetResultCallBack(boolean netError,String errorMsg);

        void getLocalResultCallBack(List<ExamBean> examList);

        void searchResultCallBack(List<ExamBean> examList);

        void getGradeCallBack(List<String> gradeList);

        void getClassCallBack(List<String> classList);

        void getResultByNameCallBack(List<StuResultBean> dataList);

        void noData();

    }

    interface Presenter {

        void getExamResultFromNet();

        void getLocalExamResult();

        void searchExamResult(ResultSearchBean searchBean);

        void getGradleList();

        void getClassList(String grade);

        /**
         * Finds the results whose student name contains the given text.
         */
        void getResultByName(String studentName);

    }
}
