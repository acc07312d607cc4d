/*
 * Upload body: the inherited token plus the student list in data.
 */
package com.wallet.ec.common.vo.req;

import com.wallet.ec.common.vo.StudentDataVo;

public class StudentUploadReqVo extends BaseRequestVo {
    public StudentDataVo data;
}
