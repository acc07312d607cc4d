/*
 * Keeps the logged-in user in one shared instance, with the login flag, account and password in
 * AppSharePreference and the user record in UserDao. The constructor loads the user only when the
 * saved login flag is set. login, deleteAccount, refrshToken and the update methods change the
 * in-memory user, the preferences and the database together so the three agree. The update methods
 * and getCurrUUID read currUser without a null check, so they need a loaded user.
 */
package com.wallet.ec.common.manager;

import com.wallet.core.app.Latte;
import com.wallet.core.util.storage.AppSharePreference;
import com.wallet.ec.common.bean.UserBean;
import com.wallet.ec.common.db.dao.UserDao;

/**
 *
 *  管理当前登录者账户信息
 */
public class AccountManager {

    protected AppSharePreference appShare;

    protected UserBean currUser;//当前登录用户对象

    /**
     * The holder's static field is created the first time getInstance touches AccountHandler, and
     * JVM class initialization runs that only once.
     */
    private static class AccountHandler {
        private static AccountManager mInstance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountHandler.mInstance;
    }

    protected UserDao userDao;

    public AccountManager() {

        appShare = new AppSharePreference(Latte.getApplicationContext());

        userDao = new UserDao();

        //登录状态
        if (getLoginStatus()) {//初始化当前登录用户信息
            // The user is loaded before the constructor returns, so getCurrUser holds it as soon
            // as the saved login state is read.
            setCurrUser();
        }
    }

    //删除账户
    public void deleteAccount(){
        // With no loaded user nothing happens; otherwise the saved flag, account and password are
        // cleared before the user's row is deleted by uuid.
        if(currUser!=null) {
            //清空用户名密码
            appShare.putLoginState(false);

            appShare.putUserAccount("");

            appShare.putPassword("");

            userDao.deleteUser(currUser.userUuid);

            currUser = null;
        }
    }

    public void refrshToken(String token, String refreshToken) {
        // Ignored when no user is loaded, so a token refresh after deleteAccount writes nothing.
        if (currUser != null) {
            currUser.token = token;
            currUser.refreshToken = refreshToken;
            //刷新新的token和refreshToken
            userDao.updateNewToken(token, refreshToken, currUser.userUuid);
        }
    }

    //登录
    public void login(UserBean user) {

        // A null user changes nothing; the phone number saved here is the account that setCurrUser
        // later uses to look the user up.
        if (user != null) {
            currUser = user;

            appShare.putLoginState(true);

            appShare.putUserAccount(user.phoneNumber);

            appShare.putPassword(user.password);

            //更新数据库
            userDao.addUser(user);
        }
    }

    //更新修改
    public void updatePhoneSucess(String userAccount){
        currUser.phoneNumber = userAccount;

        // Keeps the saved account equal to the new phone number, otherwise setCurrUser at the next
        // start would query by the old one.
        appShare.putUserAccount(userAccount);

        //更新数据库
        userDao.updateUserPhone(userAccount,currUser.userUuid);
    }

    //更新修改
    public void updateNikeSucess(String nickName){
        currUser.nickName = nickName;

        //更新数据库
        userDao.updateUserNick(nickName,currUser.userUuid);
    }

    //更新修改
    public void updatePwdSucess(String userPwd){
        currUser.password = userPwd;

        appShare.putPassword(userPwd);

        //更新数据库
        userDao.updateUserPwd(userPwd,currUser.userUuid);
    }

    //更新修改
    public void updateAgencySucess(String agencyName){
        currUser.agencyName = agencyName;
        //更新数据库
        userDao.updateUserAgency(agencyName,currUser.userUuid);
    }

    //获取当前用户信息
    public void setCurrUser() {

        // The account and the user are read on the calling thread, so callers that read the
        // current user right after this find it set.
        final String phoneNumber = appShare.getUserAccount();

        //查询数据库获取用户信息
        currUser = userDao.getLoginUser(phoneNumber);

    }

    //登出
    public void logout() {
        // Only the flag is cleared: currUser and the saved account and password remain, so
        // getRememberAccount and getRememberPwd still return them.
        appShare.putLoginState(false);
    }

    //获取当前登录状态
    public boolean getLoginStatus() {
        return appShare.getLoginState();
    }

    //是否记住密码
    public void setIsRememberPwd(boolean state){
        appShare.putIsRemember(state);
    }

    //是否记住密码
    public boolean getIsRememberPwd(){
        return appShare.getIsRemember();
    }

    //是否同意隐私政策
    public void setPrivacySign(boolean state){
        appShare.putPrivacySign(state);
    }

    //是否同意隐私政策
    public boolean getIsPrivacySign(){
        return appShare.getPrivacySign();
    }

    public String getRememberPwd(){
        return appShare.getPassword();
    }

    public String getRememberAccount(){
        return appShare.getUserAccount();
    }

    //获取当前登录用户信息
    public UserBean getCurrUser() {
        return currUser;
    }

    //获取当前登录用户唯一值
    public String getCurrUUID() {
        return currUser.userUuid;
    }

}
