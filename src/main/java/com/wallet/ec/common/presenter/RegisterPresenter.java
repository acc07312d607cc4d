/*
 * Runs user registration: it requests an SMS code, registers the account and can then fetch the
 * device list. The password given to register is kept in currPwd, so that when the server answers
 * with login data the callback can build the user with it and log them in through the inherited
 * accountManager. getDevicesFromNet reads the current user's token, so it needs a logged-in user,
 * such as the one a successful register creates; devices are then saved under the inherited uuId.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.RegisterContract;
import com.wallet.ec.common.db.dao.DevicesDao;
import com.wallet.ec.common.model.DeviceReqModel;
import com.wallet.ec.common.model.GetCodeModel;
import com.wallet.ec.common.model.RegisterReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.DeviceVo;
import com.wallet.ec.common.vo.LoginDataVo;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.RegisterRequestVo;
import com.wallet.ec.common.vo.resp.DeviceResponseVo;
import com.wallet.ec.common.vo.resp.LoginResponseVo;
import com.wallet.ec.common.vo.resp.SendSmsRspVo;

import java.util.List;

public class RegisterPresenter extends BasePresenter implements RegisterContract.Presenter {

    private Context mContext;
    private RegisterContract.View mView;

    private GetCodeModel getCodeModel;
    private RegisterReqModel registerReqModel;
    private DeviceReqModel deviceReqModel;
    private DevicesDao devicesDao;

    /**
     * Holds the password from the last register call until its response arrives; a second register
     * before that overwrites it.
     */
    private String currPwd;

    public RegisterPresenter(RegisterContract.View view, Context cxt){
        this.mContext = cxt;
        this.mView = view;

        devicesDao = new DevicesDao();

        initModel();
    }

    private void initModel(){
        getCodeModel = new GetCodeModel(mContext, new JsonCallback<SendSmsRspVo>() {
            @Override
            public void onSuccess(Response<SendSmsRspVo> response) {
                if(response.body().isSuccess()){
                    mView.getCodeCallBack(true, response.body().msg, response.body().data.sms_code);
                }else{
                    mView.getCodeCallBack(false, response.body().msg, "");
                }
            }

            @Override
            public void onError(Response<SendSmsRspVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        registerReqModel = new RegisterReqModel(mContext, new JsonCallback<LoginResponseVo>() {
            @Override
            public void onSuccess(Response<LoginResponseVo> response) {
                if(response.body().isSuccess()){
                    //将数据保存在AccountManager作统一管理
                    LoginDataVo dataVo = response.body().data;
                    // The server's login data plus the stored password form the user that
                    // accountManager logs in, before the view is told of success.
                    accountManager.login(DataHelper.changeToUser(dataVo, currPwd));
                    mView.registerCallBack(true, response.body().msg);
                }else{
                    mView.registerCallBack(false, response.body().msg);
                }
            }

            @Override
            public void onError(Response<LoginResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        deviceReqModel = new DeviceReqModel(mContext, new JsonCallback<DeviceResponseVo>() {
            @Override
            public void onSuccess(Response<DeviceResponseVo> response) {
                // Devices are stored only on success, but the view is notified in both cases with
                // the success flag and message.
                if(response.body().isSuccess()){
                    //添加设备记录
                    List<DeviceVo> devList = response.body().devices();
                    devicesDao.addDevicesList(DataHelper.changeDeviceList(devList), uuId);
                }
                mView.getDeivceCallBack(response.body().isSuccess(), response.body().msg);
            }

            @Override
            public void onError(Response<DeviceResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void getValidateCode(GetCodeRequestVo reqVo) {
        getCodeModel.sendDataGet(UrlCons.SEND_SMS_CODE, reqVo);
    }

    @Override
    public void register(RegisterRequestVo reqVo) {
        // Saved before sending because the callback builds the user from the response together
        // with this password.
        currPwd = reqVo.password;
        registerReqModel.sendDataGet(UrlCons.USER_REGISTER, reqVo);
    }

    @Override
    public void getDevicesFromNet() {
        BaseRequestVo reqVo = new BaseRequestVo();
        // Needs a current user, such as the one logged in by a successful register.
        reqVo.token = accountManager.getCurrUser().token;
        deviceReqModel.sendDataGet(UrlCons.GET_DEVICES, reqVo);
    }
}
