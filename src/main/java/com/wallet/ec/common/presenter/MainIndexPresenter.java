/*
 * Drives the main screen: it downloads exams with their results, the device list and student
 * records from the server, stores them through local DAOs, and then reports the stored data to the
 * view. Each request goes through a model built once in initModel. Each model's JsonCallback
 * writes to the database and then calls a matching view method, while the public request methods
 * only build a token request and send it. A successful token refresh saves the new tokens on a
 * pooled thread, while logout or a refused refresh clears this user's students, exams and results.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.MainIndexContract;
import com.wallet.ec.common.db.dao.DevicesDao;
import com.wallet.ec.common.db.dao.ExamDao;
import com.wallet.ec.common.db.dao.ExamResultDao;
import com.wallet.ec.common.db.dao.StudentDao;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.ec.common.model.DeviceReqModel;
import com.wallet.ec.common.model.ExamDownReqModel;
import com.wallet.ec.common.model.LogoutModel;
import com.wallet.ec.common.model.RefreshTokenModel;
import com.wallet.ec.common.model.StudentDownReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.DeviceVo;
import com.wallet.ec.common.vo.ResultDataVo;
import com.wallet.ec.common.vo.StudentDataVo;
import com.wallet.ec.common.vo.TokenDataVo;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.req.RefreshTokenReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;
import com.wallet.ec.common.vo.resp.DeviceResponseVo;
import com.wallet.ec.common.vo.resp.ExamDownRspVo;
import com.wallet.ec.common.vo.resp.StudentResponseVo;
import com.wallet.ec.common.vo.resp.TokenRspVo;

import java.util.List;

public class MainIndexPresenter extends BasePresenter implements MainIndexContract.Presenter {

    private Context mContext;
    private MainIndexContract.View mView;

    private ExamDownReqModel examDownReqModel;
    private DeviceReqModel deviceReqModel;
    private RefreshTokenModel refreshTokenModel;
    private LogoutModel logoutModel;
    private StudentDownReqModel studentDownReqModel;

    /**
     * Shared by the network callbacks, which write downloaded data, and by the local query
     * methods, which read it back for the view.
     */
    private DevicesDao devicesDao;
    private StudentDao studentDao;
    private ExamDao examDao;
    private ExamResultDao examResultDao;

    /**
     * mContext and mView are assigned before initModel because each model is constructed with
     * mContext and every callback reports through mView.
     */
    public MainIndexPresenter(MainIndexContract.View view, Context cxt){
        this.mContext = cxt;
        this.mView = view;
        studentDao = new StudentDao();
        devicesDao = new DevicesDao();
        examDao = new ExamDao();
        examResultDao = new ExamResultDao();

        initModel();
    }

    /**
     * Hands the inherited accountManager to callers outside the presenter.
     */
    public AccountManager getAccountManager(){
        return accountManager;
    }

    private void initModel(){
        examDownReqModel = new ExamDownReqModel(mContext, new JsonCallback<ExamDownRspVo>() {
            @Override
            public void onSuccess(Response<ExamDownRspVo> response) {
                if(response.body().isSuccess()){
                    ResultDataVo dataVo = response.body().data;
                    if(dataVo != null){
                        // Both lists must be present for anything to be stored, otherwise the view
                        // gets noData; a success body whose data object is null leads to no view
                        // call at all.
                        if(dataVo.exams != null && dataVo.exam_results != null){
                            //添加成绩数据和考试信息
                            examDao.addExamList(DataHelper.changeExamList(dataVo.exams));
                            examResultDao.addExamResultList(DataHelper.changeResultList(dataVo.exam_results));
                            // After saving, the view is refreshed from the database rather than
                            // from the response, so it shows the stored exams with a false status.
                            getLocalExamResult();
                        }else{
                            mView.noData();
                        }
                    }
                }else{
                    // A failure code of exactly 10000 reaches the view as loginMark true; every
                    // other code passes false, along with the server message.
                    boolean loginMark = response.body().code == 10000;
                    mView.getNetFailCallBack(loginMark, response.body().msg);
                }
            }

            @Override
            public void onError(Response<ExamDownRspVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        deviceReqModel = new DeviceReqModel(mContext, new JsonCallback<DeviceResponseVo>() {
            @Override
            public void onSuccess(Response<DeviceResponseVo> response) {
                if(response.body().isSuccess()){
                    //添加设备记录
                    List<DeviceVo> devList = response.body().devices();
                    // Devices are saved under the current uuId; a success body without devices
                    // converts to an empty list, which leaves the stored devices as they are.
                    devicesDao.addDevicesList(DataHelper.changeDeviceList(devList), uuId);

                    // The view is told to reload its devices only after the save, so it reads the
                    // updated table.
                    mView.getLocalDevicesCallBack();
                }else{
                    if(response.body().code == 10000){
                        mView.getNetFailCallBack(true, response.body().msg);
                    }else{
                        mView.getNetFailCallBack(false, response.body().msg);
                    }
                }
            }

            @Override
            public void onError(Response<DeviceResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        refreshTokenModel = new RefreshTokenModel(mContext, new JsonCallback<TokenRspVo>() {
            @Override
            public void onSuccess(Response<TokenRspVo> response) {
                if(response.body().isSuccess()){
                    //在后台线程保存新的token
                    final TokenDataVo dataVo = response.body().data;
                    // The token save runs on a cached pool thread; dataVo is final so the Runnable
                    // can capture it, and the view is not notified on this path.
                    poolManager.execInCachedPool(new Runnable() {
                        @Override
                        public void run() {
                            accountManager.refrshToken(dataVo.token, dataVo.refresh_token);
                        }
                    });
                }else{
                    // A refused refresh wipes this user's local students, exams and results before
                    // the view is told of the logout, with false as the flag.
                    deleteDBsWhenLogout();
                    mView.logoutCallBack(false, response.body().msg);
                }
            }

            @Override
            public void onError(Response<TokenRspVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        logoutModel = new LogoutModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                // Local data is cleared and the account logged out whatever the server answered;
                // only the flag given to the view reflects isSuccess.
                deleteDBsWhenLogout();
                accountManager.logout();
                mView.logoutCallBack(response.body().isSuccess(), response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        studentDownReqModel = new StudentDownReqModel(mContext, new JsonCallback<StudentResponseVo>() {
            @Override
            public void onSuccess(Response<StudentResponseVo> response) {
                if(response.body().isSuccess()){
                    StudentDataVo dataVo = response.body().data;
                    if(dataVo != null){
                        if(dataVo.students != null){
                            //删除当前用户的学生档案
                            studentDao.deleteStudentByUuid(uuId);
                            //添加学生档案
                            addStudents(DataHelper.changeStudentList(dataVo.students));
                        }else{
                            mView.noData();
                        }
                    }
                }else{
                    boolean loginMark = response.body().code == 10000;
                    mView.getNetFailCallBack(loginMark, response.body().msg);
                }
            }

            @Override
            public void onError(Response<StudentResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    /**
     * Only the current user's token is sent; the data arrives later in the examDownReqModel
     * callback, which stores it and refreshes the view.
     */
    @Override
    public void getExamResultFromNet() {
         BaseRequestVo reqVo = new BaseRequestVo();
         reqVo.token = accountManager.getCurrUser().token;
         examDownReqModel.sendDataGet(UrlCons.DOWNLOAD_RESULT, reqVo);
    }

    /**
     * 默认获取未上传的成绩记录
     */
    @Override
    public void getLocalExamResult() {
        // Filters by accountManager.getCurrUUID() rather than the inherited uuId, passing false as
        // the status.
        mView.getLocalResultCallBack(examDao.getExamByStatus(accountManager.getCurrUUID(), false));
    }

    @Override
    public void getDevicesFromNet() {
        BaseRequestVo reqVo = new BaseRequestVo();
        reqVo.token = accountManager.getCurrUser().token;
        deviceReqModel.sendDataGet(UrlCons.GET_DEVICES, reqVo);
    }

    @Override
    public void getStudentFromNet() {
        BaseRequestVo reqVo = new BaseRequestVo();
        reqVo.token = accountManager.getCurrUser().token;
        studentDownReqModel.sendDataGet(UrlCons.DOWNLOAD_STUDENT, reqVo);
    }

    /**
     * 保存学生档案并刷新年级列表
     */
    @Override
    public void addStudents(List<StudentBean> list) {
        studentDao.addStudentList(list);
        // Saving and then reading back means the grade list the view gets is drawn from the
        // database after this insert.
        getGradleList();
    }

    @Override
    public void getGradleList() {
        mView.getGradeCallBack(studentDao.getGradleList(uuId));
    }

    @Override
    public void getClassList(String grade) {
        // Classes are looked up within one grade for the inherited uuId; the grade string is
        // passed through unchanged.
        mView.getClassCallBack(studentDao.getClassList(uuId, grade));
    }

    @Override
    public void refreshToken() {
        RefreshTokenReqVo reqVo = new RefreshTokenReqVo();
        reqVo.refresh_token = accountManager.getCurrUser().refreshToken;
        // Unlike the other requests, this one carries the refresh token, not the access token.
        refreshTokenModel.sendDataGet(UrlCons.USER_REFRESH, reqVo);
    }

    @Override
    public void userLogout() {
        BaseRequestVo reqVo = new BaseRequestVo();
        reqVo.token = accountManager.getCurrUser().token;
        logoutModel.sendDataGet(UrlCons.USER_LOGOUT, reqVo);
    }

    /**
     * Removes only rows for the inherited uuId from the three tables this presenter writes, so
     * other users' stored data stays.
     */
    private void deleteDBsWhenLogout(){
        studentDao.deleteStudentByUuid(uuId);
        examDao.deleteExamByUuid(uuId);
        examResultDao.deleteResultByUuid(uuId);
    }
}
