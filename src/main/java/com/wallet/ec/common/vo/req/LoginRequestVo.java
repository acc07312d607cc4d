package com.wallet.ec.common.vo.req;

/**
 * password is the MD5 hex of the typed password.
 */
public class LoginRequestVo {
    /**
     * This is not a BaseRequestVo, so login is sent without a token.
     */
    public String phone_number;
    public String password;
}
