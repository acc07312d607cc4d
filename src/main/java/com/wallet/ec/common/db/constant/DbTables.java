/*
 * Holds the SQL text for seven tables, each as a table name, a create statement and a drop
 * statement. Create statements use "if not exists", so they can run again on an existing database
 * without error, and drop statements are built from the name constants. Each table has an
 * autoincrement integer primary key and a user_uuid text column, which the DAOs use in their where
 * clauses to keep each user's rows separate. No statement declares foreign keys, so links between
 * tables are not enforced by SQLite.
 */
package com.wallet.ec.common.db.constant;

public class DbTables {
    public static final String TABLE_NAME_USER = "user";
    public static final String CREATE_TABLE_USER = "create table if not exists user(user_id integer primary key autoincrement, " +
            "user_uuid text,nick_name text,phone_number text,password text,agency_name text,dev_code text,register_time text," +
            "token text,refresh_token text)";
    /**
     * Plain "drop table" fails on a table that does not exist; this holds for every drop constant
     * here.
     */
    public static final String DROP_TABLE_USER = "drop table " + TABLE_NAME_USER;

    public static final String TABLE_NAME_DEVICES = "devices";
    /**
     * DevicesDao stores mac_address in lower case and matches device updates on it together with
     * user_uuid.
     */
    public static final String CREATE_TABLE_DEVICES = "create table if not exists devices(dev_id integer primary key autoincrement, " +
            "dev_number text,mac_address text,power_percent int,use_status int,conn_status text,version_time text,version_new int,user_uuid text)";
    public static final String DROP_TABLE_DEVICES = "drop table " + TABLE_NAME_DEVICES;

    public static final String TABLE_NAME_STUDENT = "student";
    /**
     * Gender is kept both as an int code and as a separate text description; nothing here keeps
     * the two in step.
     */
    public static final String CREATE_TABLE_STUDENT = "create table if not exists student(student_id integer primary key autoincrement, " +
            "gradle_level text,class_number text,student_number text,student_name text,gender int,gender_desc text,user_uuid text)";
    public static final String DROP_TABLE_STUDENT = "drop table " + TABLE_NAME_STUDENT;

    public static final String TABLE_NAME_EXAM = "exam";
    /**
     * Times are text, and ExamDao compares them as strings. ExamDao treats upload_flag 0 as not
     * yet uploaded and sets it to 1 after upload. deleteNoFinishExam keeps only rows whose
     * exam_status is 2. data_uuid identifies the row for ExamDao's updates.
     */
    public static final String CREATE_TABLE_EXAM = "create table if not exists exam(exam_id integer primary key autoincrement, " +
            "is_group int," +
            "exam_mode int,stand_count int," +
            "stand_time int,gradle_level text," +
            "class_number text,pass_marks_count int," +
            "full_marks_count int," +
            "pass_marks_time int,full_marks_time int," +
            "student_count int,validdata_count int,exam_status int," +
            "start_time text,finish_time text,user_uuid text," +
            "data_uuid text,upload_flag int)";
    public static final String DROP_TABLE_EXAM = "drop table " + TABLE_NAME_EXAM;

    public static final String TABLE_NAME_RESULT = "exam_result";
    /**
     * Results point to an exam through exam_uuid text rather than through the integer exam_id.
     */
    public static final String CREATE_TABLE_RESULT = "create table if not exists exam_result(result_id integer primary key autoincrement, " +
            "exam_uuid text," +
            "student_number text," +
            "student_name text,exam_mode int," +
            "use_time int,how_many int," +
            "ranking int,user_uuid text," +
            "retent_field1 text,retent_field2 text,retent_field3 text,retent_field4 text,retent_field5 text)";
    public static final String DROP_TABLE_RESULT = "drop table " + TABLE_NAME_RESULT;

    public static final String TABLE_NAME_GROUP = "match_group";
    /**
     * Each group points to its exam through exam_id, with no constraint checking that the exam
     * exists.
     */
    public static final String CREATE_TABLE_GROUP = "create table if not exists match_group(group_id integer primary key autoincrement, " +
            "exam_id int," +
            "is_finished int,user_uuid text)";
    public static final String DROP_TABLE_GROUP = "drop table " + TABLE_NAME_GROUP;

    public static final String TABLE_NAME_DETAIL = "match_detail";
    /**
     * Each detail row links an exam, a group, a device number and a student number, all without
     * constraints.
     */
    public static final String CREATE_TABLE_DETAIL = "create table if not exists match_detail(detail_id integer primary key autoincrement, " +
            "exam_id int," +
            "group_id int," +
            "dev_number text," +
            "student_number text," +
            "user_uuid text)";
    public static final String DROP_TABLE_DETAIL = "drop table " + TABLE_NAME_DETAIL;


}
