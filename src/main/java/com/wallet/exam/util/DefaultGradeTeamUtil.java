/*
 * Supplies fixed grade and class label lists and reorders a caller's labels so that known ones
 * come first in the fixed order, followed by the rest.
 */
package com.wallet.exam.util;

import java.util.ArrayList;
import java.util.List;

public class DefaultGradeTeamUtil {

    public static List<String> getDefaultGradeList() {
        List<String> gradeList = new ArrayList<>();
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");
        gradeList.add("初中一");
        gradeList.add("初中二");
        gradeList.add("初中三");
        gradeList.add("高中一");
        gradeList.add("高中二");
        gradeList.add("高中三");
        gradeList.add("大学一");
        gradeList.add("大学二");
        gradeList.add("大学三");
        gradeList.add("大学四");
        return gradeList;
    }

    public static List<String> getDefaultTeamList() {
        List<String> teamList = new ArrayList<>();
        teamList.add("01班");
        teamList.add("02班");
        teamList.add("03班");
        teamList.add("04班");
        teamList.add("05班");
        teamList.add("06班");
        teamList.add("07班");
        teamList.add("08班");
        teamList.add("09班");
        teamList.add("10班");
        // Classes 01 to 10 above are padded to two digits, and 11 to 30 are added without padding,
        // giving 30 labels.
        for (int i = 11; i <= 30; i++) {
            teamList.add(i + "班");
        }
        return teamList;
    }

    /**
     * Consumes preList: each default label found in it is removed through removeItem and appended
     * in default order, then whatever remains of preList follows in its own order. For example
     * ["03班","自定义","01班"] gives ["01班","03班","自定义"] and leaves preList holding only "自定义".
     */
    public static ArrayList<String> sortList(List<String> preList, boolean isGrade){
        ArrayList<String> finalList = new ArrayList<>();
        List<String> defList;
        if(isGrade){//年级组
            defList = getDefaultGradeList();
        }else{//班级组
            defList = getDefaultTeamList();
        }
        for (int i = 0; i < defList.size(); i++) {
            String str = removeItem(defList.get(i), preList);
            if(str != null){
                finalList.add(defList.get(i));
            }
        }
        for (int i = 0; i < preList.size(); i++) {
            finalList.add(preList.get(i));
        }
        return finalList;
    }

    /**
     * Removes only the first equal element and returns at once, so the for-each never continues
     * after the list changes; returns null when nothing matches.
     */
    public static String removeItem(String item, List<String> targetList){
        for (String str : targetList) {
            if(item.equals(str)){
                targetList.remove(str);
                return str;
            }
        }
        return null;
    }

}
