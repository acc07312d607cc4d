/*
 * Prepares bean lists for display: it turns a second count into clock text and reorders student,
 * device and result lists into two interleaved columns. It also sets the alternating bgColorChange
 * flag on exam, device and match rows, and checks scores against an exam standard. The three
 * getTwo methods share one algorithm: pad the list to an even length, mark stripes within each
 * half, then interleave the halves. All flag setters write into the beans passed in, so the
 * caller's objects are changed in place, and no method keeps state between calls.
 */
package com.wallet.exam.util;

import com.wallet.core.util.ValidateUtil;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.bean.ExamBean;
import com.wallet.ec.common.bean.MatchStandBean;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间转换工具类
 *
 */
public final class DataConvertUtil {

    /**
     * Builds HH:MM:SS text with each field padded to two digits and drops the hour field when the
     * total is under an hour; for example 3725 gives 1 hour, and the 125 seconds left give
     * "01:02:05", while 125 alone gives "02:05".
     */
    public static String convertToMinSecond(int totalSeconds){
        StringBuffer timeBuffer = new StringBuffer();
        int hourTime = totalSeconds /3600;
        if(hourTime==0){
            timeBuffer.append("");
        }else{
            timeBuffer.append(hourTime < 10 ? "0"+hourTime+":" : ""+hourTime+":");
        }
        int restSeconds = totalSeconds % 3600;
        int minTime = restSeconds/60;
        timeBuffer.append(minTime<10 ? "0"+minTime+":" : ""+minTime+":");
        int secTime = restSeconds%60;
        timeBuffer.append(secTime<10?"0"+secTime : ""+secTime);
        return timeBuffer.toString();
    }
    /**
     * 分隔学生名单数据
     */
    public static List<StudentBean> getTwoStudentList(List<StudentBean> studentList){
        List<StudentBean> tempList;
        List<StudentBean> finalList;

        tempList = new ArrayList<>();
        finalList = new ArrayList<>();
        if(!ValidateUtil.isEmptyOrNull(studentList)){
            int size = studentList.size();
            // Each half holds ceil(size/2) slots; with 5 students perSize is 3, the first half
            // takes indices 0 to 2 and the second takes 3 and 4 plus one padding bean, so tempList
            // always has an even length of 2*perSize.
            int perSize = (int) Math.ceil(size/2.0);
            for(int i=0;i<2;i++){
                for(int t=i*perSize;t<((i+1))*perSize;t++){
                    if(t<size) {
                        tempList.add(studentList.get(t));
                    }else{
                        // Padding beans are new objects that only fill the spare slot so both
                        // columns have equal length, and they stay in the returned list.
                        StudentBean bean = new StudentBean();
                        bean.studentNumber = "00000000";
                        tempList.add(bean);
                    }
                }
            }
        }
        // Stripes restart at the top of each half; with 6 entries half is 3 and the flags run
        // true, false, true, then true, false, true. For an empty or null input tempList is empty,
        // the loop body never runs, and i % half with half 0 is never evaluated.
        int half = tempList.size() / 2;
        for (int i = 0; i < tempList.size(); i++) {
            // 每一半各自从头开始交替
            if((i % half) % 2 == 0){
                tempList.get(i).bgColorChange = true;
            }else{
                tempList.get(i).bgColorChange = false;
            }
        }
        int total = tempList.size();
        // Interleaves the halves as first[0], second[0], first[1], second[1], and so on. Odd i
        // reads from total/2 + i/2 in the second half.
        for(int i=0;i<total;i++){
            if(i%2 == 0){
                finalList.add(tempList.get(i / 2));
            }else{
                finalList.add(tempList.get(total / 2 + i / 2));
            }
        }
        // With the 5-student example the result is a0, a3, a1, a4, a2, padding, so each
        // consecutive pair forms one row of the two columns.
        return finalList;
    }

    /**
     * 分隔设备名单数据
     */
    public static List<DevicesBean> getTwoDevicesList(List<DevicesBean> devicesBeanList){
        // Runs the same pad, stripe and interleave steps as getTwoStudentList on devices; padding
        // beans get devNumber set instead of studentNumber.
        List<DevicesBean> tempList;
        List<DevicesBean> finalList;

        tempList = new ArrayList<>();
        finalList = new ArrayList<>();
        if(!ValidateUtil.isEmptyOrNull(devicesBeanList)){
            int size = devicesBeanList.size();
            int perSize = (int) Math.ceil(size/2.0);
            for(int i=0;i<2;i++){
                for(int t=i*perSize;t<((i+1))*perSize;t++){
                    if(t<size) {
                        tempList.add(devicesBeanList.get(t));
                    }else{
                        DevicesBean bean = new DevicesBean();
                        bean.devNumber = "00000000";
                        tempList.add(bean);
                    }
                }
            }
        }
        int half = tempList.size() / 2;
        for (int i = 0; i < tempList.size(); i++) {
            // 每一半各自从头开始交替
            if((i % half) % 2 == 0){
                tempList.get(i).bgColorChange = true;
            }else{
                tempList.get(i).bgColorChange = false;
            }
        }
        int total = tempList.size();
        for(int i=0;i<total;i++){
            if(i%2 == 0){
                finalList.add(tempList.get(i / 2));
            }else{
                finalList.add(tempList.get(total / 2 + i / 2));
            }
        }
        return finalList;
    }

    /**
     * Runs the same pad, stripe and interleave steps as getTwoStudentList on score rows, so a
     * result list of the same size as a student list ends up in the same positions.
     */
    public static List<StuResultBean> getTwoResultList(List<StuResultBean> studentList){
        List<StuResultBean> tempList;
        List<StuResultBean> finalList;

        tempList = new ArrayList<>();
        finalList = new ArrayList<>();
        if(!ValidateUtil.isEmptyOrNull(studentList)){
            int size = studentList.size();
            int perSize = (int) Math.ceil(size/2.0);
            for(int i=0;i<2;i++){
                for(int t=i*perSize;t<((i+1))*perSize;t++){
                    if(t<size) {
                        tempList.add(studentList.get(t));
                    }else{
                        StuResultBean bean = new StuResultBean();
                        bean.studentNumber = "00000000";
                        tempList.add(bean);
                    }
                }
            }
        }
        int half = tempList.size() / 2;
        for (int i = 0; i < tempList.size(); i++) {
            // 每一半各自从头开始交替
            if((i % half) % 2 == 0){
                tempList.get(i).bgColorChange = true;
            }else{
                tempList.get(i).bgColorChange = false;
            }
        }
        int total = tempList.size();
        for(int i=0;i<total;i++){
            if(i%2 == 0){
                finalList.add(tempList.get(i / 2));
            }else{
                finalList.add(tempList.get(total / 2 + i / 2));
            }
        }
        return finalList;
    }

    /**
     * 设置考试背景颜色
     */
    public static void setExamBackGround(List<ExamBean> examList){
        // Even indices get true and odd indices get false, starting with true at index 0.
        if(!ValidateUtil.isEmptyOrNull(examList)){
            for (int j = 0; j < examList.size(); j++) {
                if(j % 2 == 0){
                    examList.get(j).bgColorChange = true;
                }else{
                    examList.get(j).bgColorChange = false;
                }
            }
        }
    }

    /**
     * 设置设备背景颜色
     */
    public static void setDevicesBackGround(List<DevicesBean> devicesBeanList){
        if(!ValidateUtil.isEmptyOrNull(devicesBeanList)){
            for (int j = 0; j < devicesBeanList.size(); j++) {
                if(j % 2 == 0){
                    devicesBeanList.get(j).bgColorChange = true;
                }else{
                    devicesBeanList.get(j).bgColorChange = false;
                }
            }
        }
    }

    /**
     * 设置匹配背景颜色和学生列表数据
     */
    public static void setMatchBackGround(List<MatchStandBean> matchList){
        // Each student in a match's studentList takes the match row's flag, so a match and its
        // students share one stripe.
        if (!ValidateUtil.isEmptyOrNull(matchList)) {
            for (int i = 0; i < matchList.size(); i++) {
                if(i % 2 == 0){
                    matchList.get(i).bgColorChange = true;
                    setStudentBackGround(matchList.get(i).studentList,true);
                }else{
                    matchList.get(i).bgColorChange = false;
                    setStudentBackGround(matchList.get(i).studentList,false);
                }
            }
        }
    }

    /**
     * 设置学生列表背景颜色
     */
    public static void setStudentBackGround(List<StudentBean> stuList,boolean bgColorChange){
        // Every student gets the same flag, and null or empty lists are left alone.
        if (!ValidateUtil.isEmptyOrNull(stuList)) {
            for (int i = 0; i < stuList.size(); i++) {
                stuList.get(i).bgColorChange = bgColorChange;
            }
        }
    }

    /**
     * 检查考试成绩列表中，只要存在未达标的数据就返回true，否则false
     */
    public static boolean getUnFinishedData(List<StuResultBean> test_score,ExamBean examBean){
        // Returns true at the first entry below the standard. Mode 2 compares useTime with
        // standSecond, and every other mode compares howMany with standMany. Values of 0 or less
        // are not counted, and an empty or null list returns false without touching examBean.
        if (!ValidateUtil.isEmptyOrNull(test_score)) {
            for (StuResultBean bean :
                    test_score) {
                if(examBean.examMode == 2){//定时型
                    if(bean.useTime<examBean.standSecond && bean.useTime>0){//未达标数据
                        return true;
                    }
                }else{//累计型
                    if(bean.howMany<examBean.standMany && bean.howMany>0){//未达标数据
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
