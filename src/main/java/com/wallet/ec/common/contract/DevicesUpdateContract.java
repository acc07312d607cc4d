/*
 * Declares loading devices from local storage, with the view receiving the list or a no-data
 * notice.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.DevicesBean;

import java.util.List;

public interface DevicesUpdateContract {
    interface View extends IBaseView {

        void getLocalDevicesCallBack(List<DevicesBean> dataList);

        void noData();

    }

    interface Presenter {

        void getDevicesLocal();

    }
}
