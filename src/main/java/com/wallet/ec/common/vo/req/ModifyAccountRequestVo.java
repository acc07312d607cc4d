package com.wallet.ec.common.vo.req;

/**
 * 修改用户资料. type tells which field changes: 0 phone (with SMS code), 1 nick name, 2 password
 * (MD5), 3 agency name.
 */
public class ModifyAccountRequestVo extends BaseRequestVo {
    /**
     * type selects the field to change; code is used only with type 0, the phone change.
     */
    public int type;
    public String phone_number;
    public String code;
    public String nick_name;
    public String password;
    public String agency_name;
}
