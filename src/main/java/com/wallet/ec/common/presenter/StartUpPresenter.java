/*
 * Stores an exam and its ranked student results through ExamDao and ExamResultDao, reporting each
 * save back to the view. It also answers two questions about student results: how many students
 * have a positive score, and whether the students at one position across all groups are done. Both
 * DAOs are created in the constructor and shared by the save methods. staticsData reads howMany
 * for examMode 2 and useTime otherwise, while isFinishedOrNotStarted uses the opposite pairing.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.contract.StartUpContract;
import com.wallet.ec.common.db.dao.ExamDao;
import com.wallet.ec.common.db.dao.ExamResultDao;
import com.wallet.ec.common.presenter.helper.DataHelper;

import java.util.ArrayList;
import java.util.List;

public class StartUpPresenter extends BasePresenter implements StartUpContract.Presenter {

    private Context mContext;
    private StartUpContract.View mView;
    private ExamDao examDao;
    private ExamResultDao resultDao;

    public StartUpPresenter(StartUpContract.View view, Context context) {
        mContext = context;
        mView = view;
        examDao = new ExamDao();
        resultDao = new ExamResultDao();
        initModel();
    }

    private void initModel() {

    }

    @Override
    public void saveThisExam(ExamBean bean) {
        // Deleting by dataUuid before saving turns the call into a replace for that exam, so
        // repeated saves do not stack copies under one dataUuid.
        examDao.deleteExam(bean.dataUuid);
        examDao.saveExams(bean);
        mView.saveExamCallBack();
    }

    @Override
    public void saveExamResult(ExamBean examBean, List<StudentBean> studentList) {
        // Only students that carry a resultBean are collected, so students without results are
        // neither ranked nor stored.
        List<StuResultBean> mResultList = new ArrayList<>();
        for (StudentBean st : studentList) {
            if (st.resultBean != null) {
                mResultList.add(st.resultBean);
            }
        }
        // Sorts and ranks in place, so the stored rows already hold their ranking values.
        DataHelper.sortResultItems(mResultList, examBean.examMode);

        // Every stored result for this exam's dataUuid is removed first, and the new list replaces
        // them as a whole.
        resultDao.deleteResult(examBean.dataUuid);
        resultDao.addExamResultList(mResultList);
        mView.saveResultCallBack();
    }

    @Override
    public int staticsData(List<StudentBean> mStuList) {
        int number = 0;
        for (StudentBean bean: mStuList) {
            if (bean.resultBean != null) {
                // A student counts when the score for the mode is positive: in mode 2, howMany 5
                // counts and howMany 0 does not; in other modes the same test applies to useTime.
                if (bean.resultBean.examMode == 2 ? bean.resultBean.howMany > 0 : bean.resultBean.useTime > 0) {
                    number ++;
                }
            }
        }
        return number;
    }

    /**
     * Looks at the student at index groupNumber in every group. Groups with fewer students, null
     * students and students without a result are skipped. Returns false at the first result that
     * isFinishedOrNotStarted rejects, and true if no such result is found, including when groupList is
     * empty.
     */
    public boolean isAllFinished(ExamBean mBean, List<MatchStandBean> groupList, int groupNumber) {
        for (MatchStandBean group : groupList) {
            if (groupNumber < group.studentList.size()) {
                StudentBean student = group.studentList.get(groupNumber);
                if (student != null && student.resultBean != null) {
                    if (!isFinishedOrNotStarted(mBean, student.resultBean)) {
                        return false;
                    }
                }
            }

        }

        return true;
    }

    /**
     * In examMode 2 this compares useTime with standSecond, otherwise howMany with standMany;
     * reaching the target or having a value of zero or less both count as true, e.g. standMany 30
     * gives true for howMany 30 or 0 and false for 12.
     */
    private boolean isFinishedOrNotStarted(ExamBean mBean, StuResultBean result) {
        if (mBean.examMode == 2) {
            if (result.useTime >= mBean.standSecond
                    || result.useTime <= 0) {
                return true;
            }
        } else {
            if (result.howMany >= mBean.standMany
                    || result.howMany <= 0) {
                return true;
            }
        }

        return false;
    }
}
