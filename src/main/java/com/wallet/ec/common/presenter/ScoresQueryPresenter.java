/*
 * Backs the score search screen: it downloads exams and results into the local tables and answers
 * queries over grades, classes, search conditions and student names from the database. The
 * download callback stores both lists and then reports the exams with a false status, the same way
 * MainIndexPresenter does. Grade, class and search queries use the inherited uuId, while the
 * status and by-name queries use accountManager.getCurrUUID().
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.bean.ResultSearchBean;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.ScoresQueryContract;
import com.wallet.ec.common.db.dao.ExamDao;
import com.wallet.ec.common.db.dao.ExamResultDao;
import com.wallet.ec.common.db.dao.StudentDao;
import com.wallet.ec.common.model.ExamDownReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.ResultDataVo;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.resp.ExamDownRspVo;

public class ScoresQueryPresenter extends BasePresenter implements ScoresQueryContract.Presenter {

    private Context mContext;
    private ScoresQueryContract.View mView;

    private ExamDownReqModel examDownReqModel;

    private StudentDao studentDao;
    private ExamDao examDao;
    private ExamResultDao examResultDao;

    public ScoresQueryPresenter(ScoresQueryContract.View view, Context cxt){
        this.mContext = cxt;
        this.mView = view;
        studentDao = new StudentDao();
        examDao = new ExamDao();
        examResultDao = new ExamResultDao();
        initModel();
    }

    private void initModel(){
        examDownReqModel = new ExamDownReqModel(mContext, new JsonCallback<ExamDownRspVo>() {
            @Override
            public void onSuccess(Response<ExamDownRspVo> response) {
                if(response.body().isSuccess()){
                    ResultDataVo dataVo = response.body().data;
                    if(dataVo != null){
                        // Both lists must be non-null to be stored; otherwise the view gets
                        // noData, and a null data object leads to no view call.
                        if(dataVo.exams != null && dataVo.exam_results != null){
                            //添加成绩数据和考试信息
                            examDao.addExamList(DataHelper.changeExamList(dataVo.exams));
                            examResultDao.addExamResultList(DataHelper.changeResultList(dataVo.exam_results));
                            getLocalExamResult();
                        }else{
                            mView.noData();
                        }
                    }
                }else{
                    // A code of 10000 becomes loginMark true for the view; any other failure code
                    // becomes false, with the server message.
                    boolean loginMark = response.body().code == 10000;
                    mView.getNetResultCallBack(loginMark, response.body().msg);
                }
            }

            @Override
            public void onError(Response<ExamDownRspVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void getGradleList() {
        // Grades come from this user's stored students, such as those saved by the student
        // download in MainIndexPresenter.
        mView.getGradeCallBack(studentDao.getGradleList(uuId));
    }

    @Override
    public void getClassList(String grade) {
        mView.getClassCallBack(studentDao.getClassList(uuId, grade));
    }

    @Override
    public void getExamResultFromNet() {
        BaseRequestVo reqVo = new BaseRequestVo();
        reqVo.token = accountManager.getCurrUser().token;
        examDownReqModel.sendDataGet(UrlCons.DOWNLOAD_RESULT, reqVo);
    }

    @Override
    public void searchExamResult(ResultSearchBean vo) {
        // Every field of the search bean is passed as is to the exam query, so how an empty or
        // null field filters is decided by ExamDao.
        mView.searchResultCallBack(examDao.queryExamByCondition(uuId, vo.studentGrade,
                                                                vo.studentClass, vo.startTime,
                                                                vo.endTime, vo.examMode));
    }

    @Override
    public void getLocalExamResult() {
        // Passes false as the status, matching getLocalExamResult in MainIndexPresenter.
        mView.getLocalResultCallBack(examDao.getExamByStatus(accountManager.getCurrUUID(), false));
    }

    @Override
    public void getResultByName(String name) {
        // Name lookup goes to the result table, not the exam table, for the current user.
        mView.getResultByNameCallBack(examResultDao.getExamResultByName(accountManager.getCurrUUID(), name));
    }
}
