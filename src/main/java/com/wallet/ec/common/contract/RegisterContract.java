/*
 * Declares requesting a validation code, registering with a request object and fetching devices
 * from the network. The view receives a success flag and message for each, and the code callback
 * also carries an extra string.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.RegisterRequestVo;

public interface RegisterContract {
    interface View extends IBaseView {

        void getCodeCallBack(boolean success, String message, String extra);
        void registerCallBack(boolean success, String message);
        void getDeivceCallBack(boolean success, String message);

    }

    interface Presenter {

        void getValidateCode(GetCodeRequestVo requestVo);

        void register(RegisterRequestVo registerRequestVo);
        void getDevicesFromNet();

    }
}
