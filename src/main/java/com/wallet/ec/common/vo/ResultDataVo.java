package com.wallet.ec.common.vo;

import java.util.List;

/**
 * Exams and their results, in the download reply and the upload body.
 */
public class ResultDataVo {
    /**
     * Shared by ExamDownRspVo and ResultUploadReqVo, so a change here affects download and upload
     * alike.
     */
    public List<ExamVo> exams;
    public List<StuResultVo> exam_results;
}
