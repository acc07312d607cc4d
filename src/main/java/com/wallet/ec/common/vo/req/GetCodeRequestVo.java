/*
 * Request body with only a phone number and no inherited token.
 */
package com.wallet.ec.common.vo.req;

public class GetCodeRequestVo {
    public String phone_number;
}
