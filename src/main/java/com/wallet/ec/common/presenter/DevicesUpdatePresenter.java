/*
 * Loads the current user's devices from the local database only. The view gets either the list or
 * a no-data signal.
 */
package com.wallet.ec.common.presenter;

import android.content.Context;

import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.contract.DevicesUpdateContract;
import com.wallet.ec.common.db.dao.DevicesDao;

import java.util.List;

/**
 * 设备升级：读取当前用户的本地设备及其版本状态
 */
public class DevicesUpdatePresenter extends BasePresenter implements DevicesUpdateContract.Presenter {

    private Context mContext;
    private DevicesUpdateContract.View mView;
    private DevicesDao devicesDao;

    public DevicesUpdatePresenter(DevicesUpdateContract.View view, Context context) {
        mContext = context;
        mView = view;
        devicesDao = new DevicesDao();
    }

    @Override
    public void getDevicesLocal() {
        // uuId comes from BasePresenter at construction. A null or empty result goes to noData
        // instead of the list callback.
        List<DevicesBean> list = devicesDao.getAllDevices(uuId);
        if (ValidateUtil.isEmptyOrNull(list)) {
            mView.noData();
        } else {
            mView.getLocalDevicesCallBack(list);
        }
    }
}
