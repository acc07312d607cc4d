/*
 * Declares requesting a validation code and submitting a new password, each answered on the view
 * with a success flag and message; the code callback also carries an extra string.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.vo.req.GetCodeRequestVo;
import com.wallet.ec.common.vo.req.ModifyPwdRequestVo;

public interface ForgotPwdContract {
    interface View extends IBaseView {

        void getCodeCallBack(boolean success, String message, String extra);

        void modifyPwdCallBack(boolean success, String message);

    }

    interface Presenter {

        void getValidateCode(GetCodeRequestVo requestVo);

        void modifyPwd(ModifyPwdRequestVo requestVo);

    }
}
