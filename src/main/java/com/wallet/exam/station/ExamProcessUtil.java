/*
 * Runs one exam session: it loads the account's in-use devices and one grade and class's students
 * from the DAOs, pairs each device with a student (or with one student per group when grouping),
 * and keeps a device-MAC-to-pairing map so incoming jump counts and durations reach the right
 * student. A normal run calls initMatch, then initProcess, which computes the group count, builds
 * a new ExamBean and calls startMatch. A retest calls reExamProcess, reExamInit and then
 * startReMatch. The public lists and maps are shared state read by callers, groupId picks which
 * student in each pairing gets incoming results, and each update is announced through an EventBus
 * message.
 */
package com.wallet.exam.station;

import android.content.Context;

import com.wallet.core.util.MD5Util;
import com.wallet.core.util.ValidateUtil;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchChooseBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.ec.common.constant.EventMessageBean;
import com.wallet.ec.common.db.dao.DevicesDao;
import com.wallet.ec.common.db.dao.StudentDao;
import com.wallet.ec.common.presenter.BasePresenter;
import com.wallet.exam.R;
import com.wallet.exam.station.read.JumpBean;
import com.wallet.exam.station.read.ResultResponse;
import com.wallet.exam.station.read.RopeBean;
import com.wallet.ui.widget.GroupStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 配对流程控制
 */
public class ExamProcessUtil extends BasePresenter {

    /**
     * Used only to read string resources for the status labels and group titles.
     */
    private Context mContext;

    private DevicesDao devicesDao;
    private StudentDao studentDao;

    /**
     * Keyed by student number; rebuilt by initStudents and read by initResult to attach earlier
     * results.
     */
    public HashMap<String, StudentBean> studentMaps = new HashMap<>();
    /**
     * Keyed by MAC address and holds every device of the account, not only in-use ones; the values
     * are the same objects added to useDevList, so changes made by updateDevices show through
     * both.
     */
    public HashMap<String, DevicesBean> deviceMaps = new HashMap<>();
    /**
     * Maps a device MAC to its pairing; rebuilt from matchList after each match so readings that
     * arrive by MAC find their stand.
     */
    public HashMap<String, MatchStandBean> ropMatchMaps = new HashMap<>();

    public List<DevicesBean> allDevList = new ArrayList<>();
    public List<DevicesBean> useDevList = new ArrayList<>();
    public List<StudentBean> allStuList = new ArrayList<>();
    public List<StudentBean> reStuList = new ArrayList<>();
    public List<MatchStandBean> matchList = new ArrayList<>();
    /**
     * Filled only by matchNoGroup with the surplus on one side: devices beyond the student count
     * here, students beyond the device count in moreStuList.
     */
    public List<DevicesBean> moreDevList = new ArrayList<>();
    public List<StudentBean> moreStuList = new ArrayList<>();
    /**
     * Earlier results for a retest, set by reExamProcess and attached to students by initResult.
     */
    public List<StuResultBean> resultList;

    private MatchChooseBean chooseBean = new MatchChooseBean();

    public List<GroupStatusBean> groupList = new ArrayList<>();

    public ExamBean currExam;
    /**
     * Index of the group being run, and also the index into each pairing's studentList that the
     * result updates write to.
     */
    public int groupId = 0;
    public int groupTotal = 1;
    /**
     * Count of filler entries that matchNeedGroup adds to fill out the last group.
     */
    public int lastGroupTotal;

    private int studentTotal;
    private int devicesTotal;

    public ExamProcessUtil(Context context) {
        mContext = context;
        devicesDao = new DevicesDao();
        studentDao = new StudentDao();
        // Devices load at construction, so devicesTotal is already known when initMatch compares
        // it with the student count.
        initDevices();
    }

    public MatchChooseBean getChooseBean() {
        return chooseBean;
    }

    public int getDevicesTotal() {
        return devicesTotal;
    }

    /**
     * 获取已连接设备数量
     *
     * @return 连接状态(6/10)
     */
    public String getConnectDevNum() {
        int connNum = 0;
        for (DevicesBean bean : useDevList) {
            if (bean.connStatus == 1) {
                connNum += 1;
            }
        }
        // For example, 6 of 10 in-use devices with connStatus 1 gives the conn_status label
        // followed by "(6/10)".
        return mContext.getString(R.string.conn_status) + "(" + connNum + "/" + devicesTotal + ")";
    }

    /**
     * 获取已连接配对设备数量
     * @return  连接状态(6/10)
     */
    public String getConnectMatchDevNum() {
        int connNum = 0;
        for (MatchStandBean bean : matchList) {
            if (bean.devicesBean != null && bean.devicesBean.connStatus == 1) {
                connNum += 1;
            }
        }
        return mContext.getString(R.string.conn_status) + "(" + connNum + "/" + matchList.size() + ")";
    }

    /**
     * 设定学生班级，人数大于设备数需要分组
     *
     * @return 是否需要分组
     */
    private boolean needGroup() {
        // For example, 25 students and 10 devices gives true; 10 and 10 gives false.
        return studentTotal - devicesTotal > 0;
    }

    public boolean initMatch(MatchChooseBean bean) {
        // Must run before initProcess: initExam and the group count read this choice, and
        // initStudents sets studentTotal.
        chooseBean = bean;
        initStudents();
        return needGroup();
    }

    /**
     * 根据筛选的信息设置默认分组和模式等
     * 没有登陆则无法进行计算
     */
    public void initProcess() {
        // Without a login nothing is reset, so currExam and the pairings keep their previous
        // values.
        if (accountManager.getLoginStatus()) {
            groupTotal = 1;
            groupId = 0;
            // The group count must come first because startMatch builds group entries from it, and
            // initExam must precede startMatch because pairing reads currExam's uuid and mode.
            computGroupTotal();
            initExam();
            startMatch();
        }
    }

    /**
     * 重测初始化流程
     */
    public void reExamProcess(ExamBean bean, List<StuResultBean> list) {
        currExam = bean;
        resultList = list;
        groupTotal = 1;
        groupId = 0;
        // A retest always runs as one ungrouped pass, and the stored grade and class let
        // initStudents reload the same students.
        chooseBean.isGroup = false;
        chooseBean.studentGrade = bean.gradleLevel;
        chooseBean.studentClass = bean.classNumber;
        chooseBean.examMode = bean.examMode;
        chooseBean.modeCount = String.valueOf(bean.standMany);
        chooseBean.modeSecond = String.valueOf(bean.standSecond);
    }

    public void reExamInit() {
        // Run after reExamProcess, since initStudents filters by the chooseBean fields it copies.
        initStudents();
        initResult();
    }

    private void initResult() {
        if (!ValidateUtil.isEmptyOrNull(resultList)) {
            for (StuResultBean bean : resultList) {
                StudentBean stuBean = studentMaps.get(bean.studentNumber);
                // Results whose student number is not in the current class list are skipped.
                if (stuBean != null) {
                    stuBean.resultBean = bean;
                }
            }
        }
    }

    /**
     * 开始重测配对
     */
    public void startReMatch() {
        // Same reset as startMatch; groupTotal is 1 after reExamProcess, so one group entry is
        // built.
        groupList.clear();
        moreStuList.clear();
        moreDevList.clear();
        ropMatchMaps.clear();
        matchList.clear();
        initGroupStatus();
        initReExamStudent();
        matchReExam();
        for (MatchStandBean bean : matchList) {
            ropMatchMaps.put(bean.devicesBean.macAddress, bean);
        }
    }

    /**
     * 根据重测勾选学生对象设置重测学生集合
     */
    private void initReExamStudent() {
        reStuList.clear();
        if (!ValidateUtil.isEmptyOrNull(allStuList)) {
            for (StudentBean bean : allStuList) {
                // Keeps allStuList order, which decides which device each retest student gets.
                if (bean.isReExam) {
                    reStuList.add(bean);
                }
            }
        }
    }

    /**
     * 重测数量是否大于等于当前设备数量
     *
     * @return 真：大于等于 ；否：小于
     */
    public boolean isMoreThanDevice() {
        // Equal counts also return true.
        return getReExamCount() >= getDevicesTotal();
    }

    public int getReExamCount() {
        int num = 0;
        if (!ValidateUtil.isEmptyOrNull(allStuList)) {
            for (StudentBean bean : allStuList) {
                if (bean.isReExam) {
                    num += 1;
                }
            }
        }
        return num;
    }

    /**
     * 根据选择信息实例化考试对象
     */
    private void initExam() {
        currExam = new ExamBean();
        // A fresh id that setStudentResult stamps on each student's result during pairing.
        currExam.dataUuid = MD5Util.getUUID32();
        currExam.isGroup = chooseBean.isGroup ? 1 : 0;
        currExam.gradleLevel = chooseBean.studentGrade;
        currExam.classNumber = chooseBean.studentClass;
        currExam.examMode = chooseBean.examMode;
        // parseInt throws NumberFormatException if the chosen count or seconds is not a number.
        currExam.standSecond = Integer.parseInt(chooseBean.modeSecond);
        currExam.standMany = Integer.parseInt(chooseBean.modeCount);
        currExam.studentCount = studentTotal;
        currExam.examStatus = 0;
        currExam.startTime = Long.toString(System.currentTimeMillis());
        // The finish time starts equal to the start time.
        currExam.finishTime = currExam.startTime;
        currExam.userUuid = uuId;
        currExam.uploadFlag = 0;
    }

    /**
     * 从数据库查询设备信息
     */
    public void initDevices() {
        deviceMaps.clear();
        allDevList.clear();
        useDevList.clear();
        allDevList = devicesDao.getAllDevices(uuId);
        if (allDevList != null && allDevList.size() > 0) {
            for (DevicesBean bean : allDevList) {
                // Only devices with useStatus 1 join pairing, but every device goes into
                // deviceMaps.
                if (bean.useStatus == 1) {
                    useDevList.add(bean);
                }
                deviceMaps.put(bean.macAddress, bean);
            }
        }
        // With no devices found the in-use list stays empty, so the count drops to zero.
        devicesTotal = useDevList.size();
    }

    public void resetDeviceListConnectStatus(){
        if (allDevList != null && allDevList.size() > 0) {
            for (DevicesBean bean : allDevList) {
                // Clears connStatus on every loaded device; the same objects sit in useDevList and
                // the pairings, so the connected counts drop to zero.
                bean.connStatus = 0;
            }
        }
    }

    /**
     * 从数据库获取学生信息
     */
    private void initStudents() {
        reStuList.clear();
        allStuList.clear();
        studentMaps.clear();
        studentTotal = 0;
        // Filtered by account, grade and class; a null or empty result leaves studentTotal at 0.
        allStuList = studentDao.getAllStudentsById(uuId, chooseBean.studentGrade, chooseBean.studentClass);
        if (allStuList != null && allStuList.size() > 0) {
            for (StudentBean bean : allStuList) {
                studentMaps.put(bean.studentNumber, bean);
            }
            studentTotal = allStuList.size();
        }
    }

    /**
     * 年级班级选择是否有效
     *
     * @param gradeClassID 年级班级 ID
     * @param gradeLevel   年级id
     * @param classNumber  班级id
     * @return gradeClassID 相等为有效
     */
    public boolean isHadStudentInGradeClass(int gradeClassID, String gradeLevel, String classNumber) {
        // Valid when the stored ID for this grade and class equals the given one.
        return gradeClassID == studentDao.getGradeClassID(uuId, gradeLevel, classNumber);
    }

    /**
     * 计算分组次数
     */
    private void computGroupTotal() {
        if (chooseBean.isGroup) {
            // For example, 25 students on 10 devices gives ceil(2.5) = 3 groups, 20 gives 2, and
            // no devices gives 0.
            groupTotal = (int) Math.ceil(devicesTotal > 0 ? ((double) studentTotal) / devicesTotal : 0);
        } else {
            groupTotal = 1;
        }
    }

    /**
     * 设备和学生数量为正值
     *
     * @return true 才能执行下面的操作
     */
    public boolean isCanMatch() {
        return devicesTotal != 0 && studentTotal != 0;
    }

    /**
     * 判断当前所有分组是否完成
     *
     * @return 是否完成
     */
    public boolean isAllFinish() {
        // Checks only the first groupTotal entries of groupList.
        for (int i = 0; i < groupTotal; i++) {
            if (!groupList.get(i).isFinish) {
                return false;
            }
        }
        return true;
    }

    public int unFinishCount() {
        int count = 0;
        for (int i = 0; i < groupTotal; i++) {
            if (!groupList.get(i).isFinish) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 更新当前分组是否完成状态
     */
    public void updateGroupStatus() {
        if (groupList.get(groupId) != null) {
            // Marks only the group at groupId as finished.
            groupList.get(groupId).isFinish = true;
        }
    }

    /**
     * 初始化分组状态为未完成
     */
    public void resetGroupStatus() {
        if (groupList == null) {
            return;
        }
        for (GroupStatusBean bean : groupList) {
            bean.isFinish = false;
        }
    }

    private void initGroupStatus() {
        for (int i = 0; i < groupTotal; i++) {
            // Titles count from one, so group index 0 is shown as group 1.
            String title = mContext.getString(R.string.select_group, String.valueOf(i + 1));
            GroupStatusBean bean = new GroupStatusBean(i, title, false);
            groupList.add(bean);
        }
    }

    /**
     * 开始配对流程
     * 1/初始化分组状态，更新分组显示
     * 2/判断是否需要分组
     * 3/根据配对信息和分组情况，配对设备和应试学生
     */
    public void startMatch() {
        groupList.clear();
        moreStuList.clear();
        moreDevList.clear();
        ropMatchMaps.clear();
        matchList.clear();
        initGroupStatus();
        // One group covers both the ungrouped case and grouping when the devices are enough for
        // every student.
        if (groupTotal == 1) {
            matchNoGroup();
        } else {
            // Reset here because matchNeedGroup only counts fillers upward.
            lastGroupTotal = 0;
            matchNeedGroup();
        }
        // Each stand is registered under its device MAC so readings can be routed.
        for (MatchStandBean bean : matchList) {
            ropMatchMaps.put(bean.devicesBean.macAddress, bean);
        }
    }

    /**
     * 根据配对列表刷新Mac与配对信息的映射表
     */
    public void refreshRopMatchMaps() {
        if (ropMatchMaps != null && matchList != null) {
            ropMatchMaps.clear();
            for (MatchStandBean bean : matchList) {
                ropMatchMaps.put(bean.devicesBean.macAddress, bean);
            }
        }
    }

    /**
     * 不分组
     * 设备数量>=学生数量，则一一对应，超过数量放在 moreDevList 里
     * 设备数量<学生数量，则一一对应，超过数量放在 moreStuList 里
     */
    private void matchNoGroup() {
        // For example, with 10 devices and 7 students there are 7 pairs and devices 7 to 9 go to
        // moreDevList; with 12 students there are 10 pairs, and students 10 and 11 go to
        // moreStuList but still get group-0 results.
        if (devicesTotal >= studentTotal) {
            for (int i = 0; i < studentTotal; i++) {
                MatchStandBean bean = new MatchStandBean();
                bean.examMode = currExam.examMode;
                bean.devicesBean = useDevList.get(i);
                StudentBean studentBean = allStuList.get(i);
                studentBean.setStudentResult(currExam.dataUuid, currExam.examMode, 0, uuId);
                bean.studentList.add(studentBean);
                matchList.add(bean);
            }
            for (int i = studentTotal; i < devicesTotal; i++) {
                moreDevList.add(useDevList.get(i));
            }
        } else {
            for (int i = 0; i < devicesTotal; i++) {
                MatchStandBean bean = new MatchStandBean();
                bean.examMode = currExam.examMode;
                bean.devicesBean = useDevList.get(i);
                StudentBean studentBean = allStuList.get(i);
                studentBean.setStudentResult(currExam.dataUuid, currExam.examMode, 0, uuId);
                bean.studentList.add(studentBean);
                matchList.add(bean);
            }
            for (int i = devicesTotal; i < studentTotal; i++) {
                StudentBean bean = allStuList.get(i);
                bean.setStudentResult(currExam.dataUuid, currExam.examMode, 0, uuId);
                moreStuList.add(bean);
            }
        }
    }

    /**
     * 分组
     * 分组规则：
     * 需要全生分组，最后一组补充假人
     * 如：
     * *设备  *设备  *设备
     * 甲       丙    戊
     * 乙       丁
     */
    private void matchNeedGroup() {
        // One stand per in-use device; the students are then dealt across these stands.
        for (int i = 0; i < devicesTotal; i++) {
            MatchStandBean bean = new MatchStandBean();
            bean.examMode = currExam.examMode;
            bean.devicesBean = useDevList.get(i);
            matchList.add(bean);
        }
        for (int group = 0; group < groupTotal; group++) {
            // With 25 students, 10 devices and 3 groups, group 2 covers slots 20 to 29, and slots
            // 25 to 29 get fillers, making lastGroupTotal 5.
            int stuStartIndex = devicesTotal * group;
            int stuEndIndex = devicesTotal * (group + 1);
            for (int stuId = stuStartIndex; stuId < stuEndIndex; stuId++) {
                // Student stuId goes to device stuId % devicesTotal, so each stand's studentList
                // index equals the group number.
                int devId = stuId % devicesTotal;
                LatteLogger.i("matchNeedGroup", "--> stuIdx " + stuId);
                LatteLogger.i("matchNeedGroup", "--> devIdx " + devId);
                MatchStandBean bean = matchList.get(devId);
                if (stuId < studentTotal) {
                    StudentBean studentBean = allStuList.get(stuId);
                    studentBean.setStudentResult(currExam.dataUuid, currExam.examMode, group, uuId);
                    bean.studentList.add(studentBean);
                } else {
                    lastGroupTotal++;
                    StudentBean supplyBean = new StudentBean();
                    // Fillers share this fixed number and still get a result record for their
                    // group.
                    supplyBean.studentNumber = "00000000";
                    supplyBean.setStudentResult(currExam.dataUuid, currExam.examMode, group, uuId);
                    bean.studentList.add(supplyBean);
                }
            }
        }
    }

    /**
     * 重测配对：按学生重测顺序依次配对
     */
    private void matchReExam() {
        for (int i = 0; i < reStuList.size(); i++) {
            StudentBean bean = reStuList.get(i);
            MatchStandBean standBean = new MatchStandBean();
            standBean.examMode = currExam.examMode;
            // Device i serves the i-th retest student, so there must be at least as many in-use
            // devices as retest students.
            standBean.devicesBean = useDevList.get(i);
            // Students with an earlier result keep that record with time, count and ranking
            // zeroed; others get a new group-0 record.
            if (bean.resultBean == null) {
                bean.setStudentResult(currExam.dataUuid, currExam.examMode, 0, uuId);
            } else {
                bean.resultBean.useTime = 0;
                bean.resultBean.howMany = 0;
                bean.resultBean.ranking = 0;
            }
            standBean.studentList.add(bean);
            matchList.add(standBean);
        }
    }

    /**
     * 根据实时跳绳信息，在MAP中找对对应的设备，更新匹配bean的连接状态和电量
     *
     * @param beanList 实时跳绳设备信息集合
     */
    public void updateDevices(List<RopeBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            for (RopeBean bean : beanList) {
                DevicesBean devBean = deviceMaps.get(bean.getMacAddress());
                // MACs not found in deviceMaps are ignored; the updated objects are shared with
                // useDevList and the stands.
                if (devBean != null) {
                    devBean.connStatus = bean.connStatus; // 设备Map 里的状态
                    devBean.powerPercent = bean.devVol;
                }
            }
            // Posted once per non-empty batch, whether or not any MAC matched.
            EventBus.getDefault().post(new EventMessageBean<>("device_view"));
        }
    }

    public void updateExamResult(List<JumpBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            for (JumpBean bean : beanList) {
                MatchStandBean standBean = ropMatchMaps.get(bean.getMacAddress());
                if (standBean != null) {
                    // groupId selects the current group's student; ungrouped and retest pairings
                    // hold one student each, which groupId 0 reaches.
                    StuResultBean resultBean = standBean.studentList.get(groupId).resultBean;
                    if (resultBean != null) {
                        resultBean.useTime = bean.duration;
                        resultBean.howMany = bean.jumpCount;
                    }
                }
            }
            EventBus.getDefault().post(new EventMessageBean<>("imm_result_view"));
        }
    }

    public void updateFinalResult(ResultResponse response) {
        MatchStandBean standBean = ropMatchMaps.get(response.getMacAddress());
        if (standBean != null) {
            StuResultBean resultBean = standBean.studentList.get(groupId).resultBean;
            if (resultBean != null) {
                // Unlike updateExamResult, this marks the result as over, and the event is posted
                // only when the MAC matched a stand.
                resultBean.isOver = true;
                resultBean.useTime = response.duration;
                resultBean.howMany = response.jumpCount;
            }
            EventBus.getDefault().post(new EventMessageBean<>("final_result_view"));
        }
    }

}
