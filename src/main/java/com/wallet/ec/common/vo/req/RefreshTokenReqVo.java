/*
 * Request body carrying only the refresh token; it does not extend BaseRequestVo.
 */
package com.wallet.ec.common.vo.req;

public class RefreshTokenReqVo {
    public String refresh_token;
}
