/*
 * Reply whose data holds the list of students.
 */
package com.wallet.ec.common.vo.resp;

import com.wallet.ec.common.vo.StudentDataVo;

public class StudentResponseVo extends BaseResponseVo {
    public StudentDataVo data;
}
