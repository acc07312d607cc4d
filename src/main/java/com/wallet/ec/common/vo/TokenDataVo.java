/*
 * New token pair carried in the data of a TokenRspVo reply.
 */
package com.wallet.ec.common.vo;

public class TokenDataVo {
    public String token;
    public String refresh_token;
}
