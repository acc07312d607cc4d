/*
 * Plain public-field record of one student's result, tied to its exam by exam_uuid, with mode,
 * time used, count, ranking, five spare text fields and the owning user.
 */
package com.wallet.ec.common.vo;

/**
 * 学生成绩 as the server sends and receives it.
 */
public class StuResultVo {
    public String exam_uuid;
    public String student_number;
    public String student_name;
    public int exam_mode;
    public int use_time;
    public int how_many;
    public int ranking;
    public String retent_field1;
    public String retent_field2;
    public String retent_field3;
    public String retent_field4;
    public String retent_field5;
    public String user_uuid;
}
