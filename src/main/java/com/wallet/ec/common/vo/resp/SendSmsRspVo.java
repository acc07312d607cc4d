/*
 * Reply whose data block carries the SMS code as a string.
 */
package com.wallet.ec.common.vo.resp;

public class SendSmsRspVo extends BaseResponseVo {
    public DataVo data;

    public static class DataVo {
        public String sms_code;
    }
}
