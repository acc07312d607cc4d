/*
 * Callback receiving the grade, team and file path entered in AddStudentDialog.
 */
package com.wallet.exam.dialog;

import com.wallet.exam.bean.AddStudentBean;

public interface StudentAddListener {
    void getAddInfo(AddStudentBean bean);
}
