/*
 * Shows and uploads the results of one exam. getScoresFromLocal reads the results for an exam id
 * and user, and remembers the exam id in dataUUid; postScores wraps one exam and its result list
 * into a request with the current token. When the server accepts the upload, that remembered id is
 * marked as uploaded in the exam table on a pooled thread, so getScoresFromLocal must run before
 * an upload's response comes back.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.ScoresDetailContract;
import com.wallet.ec.common.db.dao.ExamDao;
import com.wallet.ec.common.db.dao.ExamResultDao;
import com.wallet.ec.common.model.ExamUploadReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.ResultDataVo;
import com.wallet.ec.common.vo.req.ResultUploadReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;

import java.util.ArrayList;
import java.util.List;

public class ScoresDetailPresenter extends BasePresenter implements ScoresDetailContract.Presenter {

    private Context mContext;
    private ScoresDetailContract.View mView;

    private ExamResultDao resultDao;
    private ExamUploadReqModel examUploadReqModel;
    private ExamDao examDao;

    /**
     * Exam id set by getScoresFromLocal and read by the upload callback; it holds whichever exam
     * was loaded last.
     */
    private String dataUUid;

    public ScoresDetailPresenter(ScoresDetailContract.View view, Context cxt){
        this.mContext = cxt;
        this.mView = view;
        resultDao = new ExamResultDao();
        examDao = new ExamDao();
        initModel();
    }

    private void initModel(){
        examUploadReqModel = new ExamUploadReqModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                if(response.body().isSuccess()){
                    //修改上传成功标识
                    poolManager.execInCachedPool(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a cached pool thread; the view gets no callback when the
                            // upload succeeds.
                            examDao.updateUploadFlag(dataUUid);
                        }
                    });
                }else{
                    // On a refused upload, a code of 10000 reaches the view as true, other codes
                    // as false, with the message.
                    boolean loginMark = response.body().code == 10000;
                    mView.postSocresCallBack(loginMark, response.body().msg);
                }
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    /**
     * 上传成绩
     */
    @Override
    public void postScores(ExamBean examBean, List<StuResultBean> resultList) {
        // The upload format takes a list of exams, so the single exam is wrapped in a one-element
        // list.
        List<ExamBean> examList = new ArrayList<>();
        examList.add(examBean);

        ResultUploadReqVo reqVo = new ResultUploadReqVo();
        ResultDataVo dataVo = new ResultDataVo();
        dataVo.exams = DataHelper.changeExamVos(examList);
        dataVo.exam_results = DataHelper.changeResultVos(resultList);

        reqVo.data = dataVo;
        reqVo.token = accountManager.getCurrUser().token;
        examUploadReqModel.sendDataGet(UrlCons.UPLOAD_RESULT, reqVo);
    }

    @Override
    public void getScoresFromLocal(String dataUuid, String userUuid) {
        dataUUid = dataUuid;
        // Results are fetched by user and exam id together.
        mView.getLocalCallBack(resultDao.getExamResultById(userUuid, dataUuid));
    }
}
