/*
 * Declares fetching devices from the network and updating one device's status, with view callbacks
 * for local data, empty data, and failures flagged as network errors.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.DevicesBean;

public interface DevicesManagerContract {
    interface View extends IBaseView {

        void getLocalDevicesCallBack();

        void noData();

        void getNetDevicesFail(boolean netError,String errorMsg);

    }

    interface Presenter {

        void updateDeviceStatus(DevicesBean devicesBean);

        void getDevicesFromNet();

    }
}
