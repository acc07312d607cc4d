/*
 * Data block of the login reply; LoginPresenter passes it with the sent password to
 * DataHelper.changeToUser.
 */
package com.wallet.ec.common.vo;

/**
 * Data of the login and register replies.
 */
public class LoginDataVo {
    public AccountVo account;

    /**
     * Account profile together with the token and refresh token the server issues.
     */
    public static class AccountVo {
        public String user_uuid;
        public String nick_name;
        public String phone_number;
        public String agency_name;
        public String dev_code;
        public String register_time;
        public String token;
        public String refresh_token;
    }
}
