/*
 * Reply whose data holds a new token and refresh token.
 */
package com.wallet.ec.common.vo.resp;

import com.wallet.ec.common.vo.TokenDataVo;

public class TokenRspVo extends BaseResponseVo {
    public TokenDataVo data;
}
