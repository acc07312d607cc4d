/*
 * Declares student management: searching local students by grade and class, uploading, downloading
 * and fetching students from the network, and listing grades and classes from either source. It
 * also covers adding students and deleting a class locally or remotely. Network outcomes reach the
 * view as a net-error flag and message; downLoadCallBack gets a file path and queryExistCallBack
 * an int.
 */
package com.wallet.ec.common.contract;

import com.wallet.ec.common.bean.StudentBean;

import java.util.List;

public interface StudentManagerContract {
    interface View extends IBaseView {

        void noData();
        void getGradeCallBack(List<String> gradeList,boolean fromNet);
        void getClassCallBack(List<String> classList,boolean fromNet);
        void searchStudentCallBack(List<StudentBean> dataList);
        void getNetStudentCallBack(boolean netError,String errorMsg);

        void uploadStudentCallBack(boolean netError,String errorMsg);
        void downLoadCallBack(String filePath);
        void queryExistCallBack(int result);
        void deleteClassFromNetBack(boolean netError,String errorMsg);

    }

    interface Presenter {

        void searchStudent(String grade,String className);
        void uploadStudentFromNet(List<StudentBean> dataList);
        void getStudentFromNet();
        /**
         * The same fromNet flag appears as a parameter of getGradeCallBack and getClassCallBack.
         */
        void getGradleList(boolean fromNet);
        void getClassList(String grade, boolean fromNet);
        /**
         * Removes every student of the given grade and class.
         */
        void deleteClassStudents(String grade, String className);
        void downLoadFromNet();
        void addStudents(List<StudentBean> studentList);
        void deleteClassFromNet(String grade,String className);
        void queryIsExist(String grade,String className);

    }
}
