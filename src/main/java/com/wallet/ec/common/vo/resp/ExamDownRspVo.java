/*
 * Reply whose data holds the downloaded exams and their results.
 */
package com.wallet.ec.common.vo.resp;

import com.wallet.ec.common.vo.ResultDataVo;

public class ExamDownRspVo extends BaseResponseVo {
    public ResultDataVo data;
}
