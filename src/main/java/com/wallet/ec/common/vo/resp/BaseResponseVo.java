package com.wallet.ec.common.vo.resp;

/**
 * Reply of the server: code 0 is success, 10000 a bad token; msg says why.
 */
public class BaseResponseVo {
    public int code;
    public String msg;

    /**
     * Any nonzero code counts as failure, including the bad-token code 10000.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
