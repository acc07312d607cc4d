/*
 * Upload body: the inherited token plus exams and their results in data.
 */
package com.wallet.ec.common.vo.req;

import com.wallet.ec.common.vo.ResultDataVo;

public class ResultUploadReqVo extends BaseRequestVo {
    public ResultDataVo data;
}
