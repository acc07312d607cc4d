/*
 * Plain public-field record of one exam: its class, mode and standard settings, student and score
 * counts, status, start and finish times, and user and data identifiers. ResultDataVo lists it in
 * both download replies and upload bodies.
 */
package com.wallet.ec.common.vo;

/**
 * 考试 as the server sends and receives it.
 */
public class ExamVo {
    public int is_group;
    public String gradle_level;
    public String class_number;
    public int class_id;
    public int exam_mode;
    public int stand_time;
    public int stand_count;
    public int student_count;
    public int validdata_count;
    public int pass_marks_count;
    public int full_marks_count;
    public int pass_marks_time;
    public int full_marks_time;
    public int exam_status;
    public String start_time;
    public String finish_time;
    public String user_uuid;
    public String data_uuid;
}
