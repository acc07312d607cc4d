/*
 * Declares account editing: requesting a validation code and changing nickname, agency, phone or
 * password, each change taking an int type. The view receives outcomes as a success flag and
 * message, plus a no-data notice.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.vo.req.GetCodeRequestVo;

public interface AccountContract {
    interface View extends IBaseView {

        void getCodeCallBack(boolean success, String message, String extra);

        void modifyCallBack(boolean success, String message);

        void noData();

    }

    interface Presenter {

        void getValidateCode(GetCodeRequestVo params);

        UserBean getUserInfo();

        void modifyUserNick(String nickName,int type);

        void modifyUserAgency(String agencyName,int type);

        void modifyUserPhone(String phone, String v_code,int type);

        void modifyUserPwd(String pwd,int type);

    }

}
