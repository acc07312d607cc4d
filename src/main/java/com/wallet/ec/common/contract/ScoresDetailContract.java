/*
 * Declares reading stored student results and posting an exam with its results. The view gets the
 * list, a no-data notice, the post outcome as a net-error flag and message, and
 * writeResultCallBak.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StuResultBean;

import java.util.List;

public interface ScoresDetailContract {
    interface View extends IBaseView {

        void postSocresCallBack(boolean netError,String errorMsg);

        void noData();

        void getLocalCallBack(List<StuResultBean> dataList);

        void writeResultCallBak();
    }

    interface Presenter {

        /**
         * Scores are looked up by both exam uuid and user uuid.
         */
        void getScoresFromLocal(String dataUuid,String userUuid);

        void postScores(ExamBean examBean, List<StuResultBean> resultList);

    }
}
