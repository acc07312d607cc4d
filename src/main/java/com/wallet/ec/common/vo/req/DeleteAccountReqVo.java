package com.wallet.ec.common.vo.req;

/**
 * 删除账户: the token names the account.
 */
public class DeleteAccountReqVo extends BaseRequestVo {
}
