/*
 * Holds the fixed web page addresses and the server endpoint addresses. Each endpoint is
 * COMMON_BASE plus a path. COMMON_BASE reads UrlConfig.BASE_URL while this class initializes,
 * which first runs UrlConfig's static block. The demo spreadsheet address comes from the
 * exam.demoUrl system property and falls back to the fixed file address.
 */
package com.wallet.ec.common.config;

public class UrlCons {

    //隐私协议
    public final static String PRIVACY_URL = "https://portal.example/app/privacy?language=zh_hans&source=5";
    //使用帮助
    public final static String USE_HELP_URL = "https://portal.example/app/faq?language=zh_hans&source=5";
    //用户协议
    public final static String AGREEMENT_URL = "https://portal.example/app/agreement?language=zh_hans&source=5";
    //excel demo
    public final static String EXCEL_DEMO_URL = System.getProperty("exam.demoUrl", "https://files.example/download/demo.xlsx");


    /**
     * BASE_URL must end in a slash: a base of "<host>/" gives "<host>/api" here and makes
     * USER_LOGIN "<host>/api/users/login". The value is fixed when the class loads, so later
     * writes to the public UrlConfig.BASE_URL do not reach any endpoint below, and a null base
     * would produce "nullapi".
     */
    public final static String COMMON_BASE = UrlConfig.BASE_URL + "api";

    /**
     * 获取验证码
     */
    public final static String SEND_SMS_CODE = COMMON_BASE + "/users/sendSmsCode";

    /**
     * 用户注册
     */
    public final static String USER_REGISTER = COMMON_BASE + "/users/register";

    /**
     * 用户登陆
     */
    public final static String USER_LOGIN = COMMON_BASE + "/users/login";

    /**
     * 刷新Token
     */
    public final static String USER_REFRESH = COMMON_BASE + "/users/refreshtoken";

    /**
     * 用户注销
     */
    public final static String USER_LOGOUT = COMMON_BASE + "/users/logout";

    /**
     * 删除用户
     */
    public final static String USER_DELETE = COMMON_BASE + "/users/delete";

    /**
     * 获取设备
     */
    public final static String GET_DEVICES = COMMON_BASE + "/users/getDevices";

    /**
     * 更新设备
     */
    public final static String UPDATE_DEVICES = COMMON_BASE + "/users/setDeviceStatus";
    /**
     * 上传成绩
     */
    public final static String UPLOAD_RESULT = COMMON_BASE + "/students/examResultUpload";
    /**
     * 下载成绩
     */
    public final static String DOWNLOAD_RESULT = COMMON_BASE + "/students/getExamResults";

    /**
     * 上传学生信息
     */
    public final static String UPLOAD_STUDENT = COMMON_BASE + "/students/studentUpload";
    /**
     * 删除班级信息
     */
    public final static String DELETE_CLASS = COMMON_BASE + "/students/studentDelete";
    /**
     * 下载学生信息
     */
    public final static String DOWNLOAD_STUDENT = COMMON_BASE + "/students/getStudents";

    /**
     * 提交反馈
     */
    public final static String USER_FEED_BACK = COMMON_BASE + "/users/feedback";

    /**
     * 修改用户资料
     */
    public final static String MODIFY_USER = COMMON_BASE + "/users/updateAccount";

    /**
     * 修改密码
     */
    public final static String MODIFY_PWD = COMMON_BASE + "/users/resetPassword";
}
