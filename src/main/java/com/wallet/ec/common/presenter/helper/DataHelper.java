/*
 * Converts between local beans and the snake_case VOs exchanged with the server, and sorts and
 * ranks student results. Conversions copy fields one to one and return an empty list for null or
 * empty input. A few fields are set to fixed values instead: uploadFlag is 1 on exams read from
 * the server, and power and connection status are 0 on devices. Ranking depends on sorting first,
 * which is why sortResultItems always runs ResultSortHelper before setResultRanking.
 */
package com.wallet.ec.common.presenter.helper;

import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.vo.DeviceVo;
import com.wallet.ec.common.vo.ExamVo;
import com.wallet.ec.common.vo.LoginDataVo;
import com.wallet.ec.common.vo.StuResultVo;
import com.wallet.ec.common.vo.StudentVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static methods and keeps no state between calls.
 */
public final class DataHelper {
    /**
     * Flattens the student lists of all groups in group order, keeping duplicates and null entries
     * as they are.
     */
    public static List<StudentBean> mergeMatchStudent(List<MatchStandBean> filterList) {
        List<StudentBean> list = new ArrayList<>();
        for (MatchStandBean bean : filterList) {
            list.addAll(bean.studentList);
        }
        return list;
    }

    /**
     * 排序
     */
    public static void sortResultItems(List<StuResultBean> list, int examMode) {
        if (ValidateUtil.isEmptyOrNull(list)) return;
        // Sorting must come first, because setResultRanking only gives equal ranks to equal scores
        // that sit next to each other.
        Collections.sort(list, new ResultSortHelper(examMode));

        setResultRanking(list, examMode);
    }

    /***
     * 排名
     */
    public static void setResultRanking(List<StuResultBean> list, int examMode) {
        // Gives standard competition ranks: howMany 10, 10, 8, 0 in mode 2 become 1, 1, 3, 99999.
        // The first 10 opens rank 1, the second ties and bumps sameRank to 1, 8 gets 2 plus the
        // tie to make 3, and 0 gets 99999.
        if (ValidateUtil.isEmptyOrNull(list)) {
            return ;
        }
        // A start of -1 can never equal a positive score, so the first scored result always opens
        // a new rank.
        int lastMark = -1;
        int lastRank = 0;  // 上一名的排名
        int sameRank = 0;
        // 遍历并标号
        for (StuResultBean bean : list) {
            int curResult = examMode == 2 ? bean.howMany : bean.useTime;

            // Results of zero or less get 99999 and leave the counters unchanged, so later scores
            // keep counting: useTime 0, 5, 7 sorts in that order and ranks 99999, 1, 2.
            if (curResult > 0) {
                if (lastMark == curResult) { // 成绩相同的排名相同
                    sameRank++;
                } else {
                    lastRank++; // 下降一个排名
                    // Adding the ties skipped so far makes the next distinct score jump past the
                    // shared places.
                    lastRank += sameRank;
                    sameRank = 0;
                }
                bean.ranking = lastRank;
                lastMark = curResult;
            } else {
                bean.ranking = 99999;
            }
        }
    }

    /**
     * Returns null for null input; the password comes from the caller because the account data
     * holds none.
     */
    public static UserBean changeToUser(LoginDataVo dataVo, String password) {
        UserBean bean = null;
        if (dataVo != null) {
            bean = new UserBean();
            bean.userUuid = dataVo.account.user_uuid;
            bean.nickName = dataVo.account.nick_name;
            bean.phoneNumber = dataVo.account.phone_number;
            bean.password = password;
            bean.agencyName = dataVo.account.agency_name;
            bean.devCode = dataVo.account.dev_code;
            bean.registerTime = dataVo.account.register_time;
            bean.token = dataVo.account.token;
            bean.refreshToken = dataVo.account.refresh_token;
        }
        return bean;
    }

    /**
     * 转换设备列表
     */
    public static List<DevicesBean> changeDeviceList(List<DeviceVo> list) {
        // Power and connection status start at 0 rather than being read from the VO.
        List<DevicesBean> devicesBeanList = new ArrayList<>();
        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (DeviceVo vo : list) {
                DevicesBean bean = new DevicesBean();
                bean.devNumber = vo.dev_number;
                bean.macAddress = vo.mac_address;
                bean.userUuid = vo.user_uuid;
                bean.useStatus = vo.use_status;
                bean.versionTime = vo.version_time;
                bean.versionNew = vo.version_new;
                bean.powerPercent = 0;
                bean.connStatus = 0;

                devicesBeanList.add(bean);
            }
        }

        return devicesBeanList;
    }

    /**
     * Returns null for a null bean, so changeExamVos passes a null entry through for each null
     * bean in its list.
     */
    public static ExamVo changeExamVo(ExamBean bean) {
        ExamVo vo = null;
        if (bean != null) {
            vo = new ExamVo();
            vo.is_group = bean.isGroup;
            vo.gradle_level = bean.gradleLevel;
            vo.class_number = bean.classNumber;
            vo.class_id = bean.class_id;
            vo.exam_mode = bean.examMode;
            vo.stand_time = bean.standSecond;
            vo.stand_count = bean.standMany;
            vo.student_count = bean.studentCount;
            vo.validdata_count = bean.validdataCount;
            vo.pass_marks_count = bean.passMarksCount;
            vo.full_marks_count = bean.fullMarksCount;
            vo.pass_marks_time = bean.passMarksTime;
            vo.full_marks_time = bean.fullMarksTime;
            vo.exam_status = bean.examStatus;
            vo.start_time = bean.startTime;
            vo.finish_time = bean.finishTime;
            vo.user_uuid = bean.userUuid;
            vo.data_uuid = bean.dataUuid;
        }

        return vo;
    }

    public static List<ExamVo> changeExamVos(List<ExamBean> list) {
        List<ExamVo> examList = new ArrayList<>();
        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (ExamBean bean : list) {
                // Each element goes through changeExamVo, so the two conversions always map the
                // same fields.
                examList.add(changeExamVo(bean));
            }
        }

        return examList;
    }

    /**
     * Copies every result field, including ranking and the five retent fields, with no changes.
     */
    public static List<StuResultVo> changeResultVos(List<StuResultBean> list) {
        List<StuResultVo> voList = new ArrayList<>();
        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (StuResultBean bean : list) {
                StuResultVo vo = new StuResultVo();
                vo.exam_uuid = bean.examUUid;
                vo.student_number = bean.studentNumber;
                vo.student_name = bean.studentName;
                vo.exam_mode = bean.examMode;
                vo.use_time = bean.useTime;
                vo.how_many = bean.howMany;
                vo.ranking = bean.ranking;
                vo.retent_field1 = bean.retentField1;
                vo.retent_field2 = bean.retentField2;
                vo.retent_field3 = bean.retentField3;
                vo.retent_field4 = bean.retentField4;
                vo.retent_field5 = bean.retentField5;
                vo.user_uuid = bean.userUuid;

                voList.add(vo);
            }
        }

        return voList;
    }

    public static List<ExamBean> changeExamList(List<ExamVo> list) {
        List<ExamBean> beanList = new ArrayList<>();

        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (ExamVo vo : list) {
                ExamBean bean = new ExamBean();
                bean.isGroup = vo.is_group;
                bean.gradleLevel = vo.gradle_level;
                bean.classNumber = vo.class_number;
                bean.examMode = vo.exam_mode;
                bean.class_id= vo.class_id;
                bean.standSecond = vo.stand_time;
                bean.standMany = vo.stand_count;
                bean.studentCount = vo.student_count;
                bean.validdataCount = vo.validdata_count;
                bean.passMarksCount = vo.pass_marks_count;
                bean.fullMarksCount = vo.full_marks_count;
                bean.passMarksTime = vo.pass_marks_time;
                bean.fullMarksTime = vo.full_marks_time;
                bean.examStatus = vo.exam_status;
                bean.startTime = vo.start_time;
                bean.finishTime = vo.finish_time;
                bean.userUuid = vo.user_uuid;
                bean.dataUuid = vo.data_uuid;
                // Every exam built from server data is given uploadFlag 1; changeExamVo does not
                // send this flag back.
                bean.uploadFlag = 1;

                beanList.add(bean);
            }
        }

        return beanList;
    }


    /**
     * The reverse of changeResultVos, and it maps the same fields.
     */
    public static List<StuResultBean> changeResultList(List<StuResultVo> list) {
        List<StuResultBean> beanList = new ArrayList<>();
        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (StuResultVo vo : list) {
                StuResultBean bean = new StuResultBean();
                bean.examUUid = vo.exam_uuid;
                bean.studentNumber = vo.student_number;
                bean.studentName = vo.student_name;
                bean.examMode = vo.exam_mode;
                bean.useTime = vo.use_time;
                bean.howMany = vo.how_many;
                bean.ranking = vo.ranking;
                bean.retentField1 = vo.retent_field1;
                bean.retentField2 = vo.retent_field2;
                bean.retentField3 = vo.retent_field3;
                bean.retentField4 = vo.retent_field4;
                bean.retentField5 = vo.retent_field5;
                bean.userUuid = vo.user_uuid;

                beanList.add(bean);
            }
        }

        return beanList;
    }

    /**
     * The class_id and gender description travel together with the number, name and owner uuid.
     */
    public static List<StudentVo> changeStudentVos(List<StudentBean> list) {
        List<StudentVo> voList = new ArrayList<>();

        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (StudentBean bean : list) {
                StudentVo vo = new StudentVo();
                vo.gradle_level = bean.gradleLevel;
                vo.class_number = bean.classNumber;
                vo.class_id = bean.class_id;
                vo.student_number = bean.studentNumber;
                vo.student_name = bean.studentName;
                vo.gender = bean.gender;
                vo.gender_desc = bean.genderDesc;
                vo.user_uuid = bean.userUuid;

                voList.add(vo);
            }
        }
        return voList;
    }

    /**
     * The reverse of changeStudentVos; StudentPresenter uses it to store downloaded students.
     */
    public static List<StudentBean> changeStudentList(List<StudentVo> list) {
        List<StudentBean> beanList = new ArrayList<>();
        if (!ValidateUtil.isEmptyOrNull(list)) {
            for (StudentVo vo : list) {
                StudentBean bean = new StudentBean();
                bean.gradleLevel = vo.gradle_level;
                bean.classNumber = vo.class_number;
                bean.class_id = vo.class_id;
                bean.studentNumber = vo.student_number;
                bean.studentName = vo.student_name;
                bean.gender = vo.gender;
                bean.genderDesc = vo.gender_desc;
                bean.userUuid = vo.user_uuid;

                beanList.add(bean);
            }
        }

        return beanList;
    }
}
