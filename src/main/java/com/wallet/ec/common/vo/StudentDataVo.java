/*
 * Wraps the student list carried by student upload requests and student replies.
 */
package com.wallet.ec.common.vo;

import java.util.List;

public class StudentDataVo {
    public List<StudentVo> students;
}
