/*
 * Login reply; LoginPresenter reads data only when isSuccess is true.
 */
package com.wallet.ec.common.vo.resp;

import com.wallet.ec.common.vo.LoginDataVo;

public class LoginResponseVo extends BaseResponseVo {
    public LoginDataVo data;
}
