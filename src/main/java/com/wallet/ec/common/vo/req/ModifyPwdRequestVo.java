package com.wallet.ec.common.vo.req;

/**
 * 忘记密码: new MD5 password, checked by the SMS code.
 */
public class ModifyPwdRequestVo {
    /**
     * There is no token here; the SMS code for phone_number takes the place of a login.
     */
    public String phone_number;
    public String password;
    public String code;
}
