/*
 * Registration body with account details and a code; it carries no token.
 */
package com.wallet.ec.common.vo.req;

public class RegisterRequestVo {
    public String phone_number;
    public String password;
    public String nick_name;
    public String agency_name;
    public String dev_code;
    public String code;
}
