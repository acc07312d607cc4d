/*
 * Plain data holder for the signed-in user. Presenters read token from it to authorize requests,
 * and read userUuid to scope local data.
 */
package com.wallet.ec.common.bean;

/**
 * 当前登录用户, one row of the user table.
 */
public class UserBean {
    public int userId;
    public String userUuid;
    public String nickName;
    public String phoneNumber;
    public String password;
    public String agencyName;
    public String devCode;
    public String registerTime;
    public String token;
    public String refreshToken;
}
