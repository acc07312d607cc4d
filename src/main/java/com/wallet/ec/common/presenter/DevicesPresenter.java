/*
 * Keeps the local device table in step with the server. getDevicesFromNet fetches the user's
 * devices and, on success, writes them into the DAO under this presenter's uuId before telling the
 * view to reload. updateDeviceStatus remembers the edited bean and sends its MAC address and use
 * status. That bean's status is written locally only after the server accepts. Both replies report
 * a server refusal through getNetDevicesFail and a failed request through requestError.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.wallet.core.http.callback.JsonCallback;
import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.config.UrlCons;
import com.wallet.ec.common.contract.DevicesManagerContract;
import com.wallet.ec.common.db.dao.DevicesDao;
import com.wallet.ec.common.model.DeviceReqModel;
import com.wallet.ec.common.model.DeviceUpdateReqModel;
import com.wallet.ec.common.presenter.helper.DataHelper;
import com.wallet.ec.common.vo.DeviceVo;
import com.wallet.ec.common.vo.req.BaseRequestVo;
import com.wallet.ec.common.vo.req.DeviceUpdateReqVo;
import com.wallet.ec.common.vo.resp.BaseResponseVo;
import com.wallet.ec.common.vo.resp.DeviceResponseVo;

import java.util.List;

/**
 * 设备管理：从服务器拉取设备存入本地，启用/禁用设备并同步本地记录
 */
public class DevicesPresenter extends BasePresenter implements DevicesManagerContract.Presenter {

    private Context mContext;
    private DevicesManagerContract.View mView;

    private DeviceReqModel deviceReqModel;
    private DeviceUpdateReqModel deviceUpdateReqModel;

    private DevicesDao devicesDao;

    /**
     * 正在提交的设备，服务器确认后写入本地
     */
    private DevicesBean updatingBean;

    public DevicesPresenter(DevicesManagerContract.View view, Context context) {
        mContext = context;
        mView = view;
        devicesDao = new DevicesDao();

        initModel();
    }

    private void initModel() {
        deviceReqModel = new DeviceReqModel(mContext, new JsonCallback<DeviceResponseVo>() {
            @Override
            public void onSuccess(Response<DeviceResponseVo> response) {
                if (response.body().isSuccess()) {
                    List<DeviceVo> devList = response.body().devices();
                    // An empty or null list goes to noData and leaves the local records untouched.
                    if (ValidateUtil.isEmptyOrNull(devList)) {
                        mView.noData();
                    } else {
                        //替换当前用户的设备记录
                        devicesDao.addDevicesList(DataHelper.changeDeviceList(devList), uuId);
                        // No list is passed to the view, because the new rows are already in the
                        // database by this point.
                        mView.getLocalDevicesCallBack();
                    }
                } else {
                    // Passes whether the reply code equals 10000, together with the server
                    // message, and leaves the meaning of that code to the view.
                    mView.getNetDevicesFail(response.body().code == 10000, response.body().msg);
                }
            }

            @Override
            public void onError(Response<DeviceResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });

        deviceUpdateReqModel = new DeviceUpdateReqModel(mContext, new JsonCallback<BaseResponseVo>() {
            @Override
            public void onSuccess(Response<BaseResponseVo> response) {
                if (response.body().isSuccess()) {
                    // Writes the bean captured in updateDeviceStatus, so the local status changes
                    // only after the server confirms it.
                    devicesDao.updateUseStatus(updatingBean);
                    mView.dismissLoading();
                } else {
                    mView.getNetDevicesFail(response.body().code == 10000, response.body().msg);
                }
            }

            @Override
            public void onError(Response<BaseResponseVo> response) {
                super.onError(response);
                mView.requestError();
            }
        });
    }

    @Override
    public void updateDeviceStatus(DevicesBean devicesBean) {
        // Stored before sending, because the reply callback has no other way to know which device
        // was changed.
        updatingBean = devicesBean;
        DeviceUpdateReqVo reqVo = new DeviceUpdateReqVo();
        reqVo.token = accountManager.getCurrUser().token;
        reqVo.mac_address = devicesBean.macAddress;
        // useStatus is sent exactly as the view already set it on the bean. The presenter does not
        // toggle it.
        reqVo.use_status = devicesBean.useStatus;
        deviceUpdateReqModel.sendDataGet(UrlCons.UPDATE_DEVICES, reqVo);
    }

    @Override
    public void getDevicesFromNet() {
        BaseRequestVo reqVo = new BaseRequestVo();
        reqVo.token = accountManager.getCurrUser().token;
        deviceReqModel.sendDataGet(UrlCons.GET_DEVICES, reqVo);
    }
}
