/*
 * Plain mutable holder for grade, team and file path text.
 */
package com.wallet.exam.bean;

public class AddStudentBean {
    public String gradeName;
    public String teamName;
    public String filePath;
}
