/*
 * Declares starting an exam: staticsData returns an int count from the checked students directly,
 * while saving the exam's results and saving the exam itself each have their own view callback.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StudentBean;

import java.util.List;

public interface StartUpContract {
    interface View extends IBaseView {

        void saveResultCallBack();

        void saveExamCallBack();

    }

    interface Presenter {

        int staticsData(List<StudentBean> checkList);

        void saveExamResult(ExamBean examBean, List<StudentBean> checkList);

        void saveThisExam(ExamBean examBean);

    }
}
