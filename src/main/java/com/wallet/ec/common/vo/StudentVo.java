package com.wallet.ec.common.vo;

/**
 * 学生 as the server sends and receives it.
 */
public class StudentVo {
    /**
     * Held in StudentDataVo.students for both upload and download.
     */
    public String gradle_level;
    public String class_number;
    public int class_id;
    public String student_number;
    public String student_name;
    public int gender;
    public String gender_desc;
    public String user_uuid;
}
