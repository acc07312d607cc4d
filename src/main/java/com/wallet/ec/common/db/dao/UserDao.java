/*
 * Keeps locally stored user accounts in the user table, keyed for lookups by phone_number and for
 * updates by user_uuid. addUser replaces any earlier row with the same phone number, and
 * getLoginUser reads one back by phone. deleteUser clears the user's rows from the device,
 * student, exam and result tables as well. Each update method rewrites a single column, or the two
 * token columns, for one user_uuid.
 */
package com.wallet.ec.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wallet.core.app.Latte;
import com.wallet.ec.common.bean.UserBean;

public class UserDao {
    private SQLiteDatabase mSQLiteDatabase = Latte.getmSQLiteDatabase();

    /**
     * Removes rows with the same phone number first, so after this call exactly one row has that
     * number. The delete and the insert are two statements outside any transaction.
     */
    public void addUser(UserBean userBean){
        deleteUserByPhoneNum(userBean.phoneNumber);
        mSQLiteDatabase.execSQL("insert into user(user_uuid,nick_name,phone_number,password,"+
                "agency_name,dev_code,register_time,token,refresh_token) "+
                "values(?,?,?,?,?,?,?,?,?)",new Object[]{userBean.userUuid,userBean.nickName,userBean.phoneNumber,
                userBean.password,userBean.agencyName,userBean.devCode,userBean.registerTime,userBean.token,userBean.refreshToken});
    }

    /**
     * Returns null when no row has this phone number. If several rows match, the loop overwrites
     * the bean each time, so the last row read wins.
     */
    public UserBean getLoginUser(String phoneNumber){
        UserBean userBean = null;
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from user where phone_number = ?",
                new String[]{phoneNumber});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                userBean = new UserBean();
                userBean.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
                userBean.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                userBean.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                userBean.phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
                userBean.password = cursor.getString(cursor.getColumnIndex("password"));
                userBean.agencyName = cursor.getString(cursor.getColumnIndex("agency_name"));
                userBean.devCode = cursor.getString(cursor.getColumnIndex("dev_code"));
                userBean.registerTime = cursor.getString(cursor.getColumnIndex("register_time"));
                userBean.token = cursor.getString(cursor.getColumnIndex("token"));
                userBean.refreshToken = cursor.getString(cursor.getColumnIndex("refresh_token"));
            }
            cursor.close();
        }
        return userBean;
    }

    /**
     * Removes everything stored under this user_uuid across five tables. Each delete is its own
     * statement with no transaction around them, so a failure partway leaves the earlier deletes
     * in effect.
     */
    public void deleteUser(String uuid){
        mSQLiteDatabase.execSQL("delete from user where user_uuid = ?", new Object[]{uuid});
        mSQLiteDatabase.execSQL("delete from devices where user_uuid = ?", new Object[]{uuid});
        mSQLiteDatabase.execSQL("delete from student where user_uuid = ?", new Object[]{uuid});
        mSQLiteDatabase.execSQL("delete from exam where user_uuid = ?", new Object[]{uuid});
        mSQLiteDatabase.execSQL("delete from exam_result where user_uuid = ?", new Object[]{uuid});
    }

    public void deleteUserByPhoneNum(String phoneNum){
        mSQLiteDatabase.execSQL("delete from user where phone_number = ?", new Object[]{phoneNum});
    }

    /**
     * Replaces both tokens in one statement, so the pair is never left half-updated. An unknown
     * user_uuid changes no row and raises no error.
     */
    public void updateNewToken(String token,String refreshToken,String user_uuid){
        mSQLiteDatabase.execSQL("update user set token = ? , refresh_token = ? where user_uuid = ?",
                new Object[]{token,refreshToken,user_uuid});
    }

    /**
     * Like the other single-column updates below, this matches on user_uuid and silently changes
     * nothing when no row has that id.
     */
    public void updateUserPhone(String phone,String user_uuid){
        mSQLiteDatabase.execSQL("update user set phone_number = ? where user_uuid = ?",
                new Object[]{phone,user_uuid});
    }

    public void updateUserNick(String nick_name,String user_uuid){
        mSQLiteDatabase.execSQL("update user set nick_name = ? where user_uuid = ?",
                new Object[]{nick_name,user_uuid});
    }

    public void updateUserPwd(String password,String user_uuid){
        mSQLiteDatabase.execSQL("update user set password = ? where user_uuid = ?",
                new Object[]{password,user_uuid});
    }

    public void updateUserAgency(String agency_name,String user_uuid){
        mSQLiteDatabase.execSQL("update user set agency_name = ? where user_uuid = ?",
                new Object[]{agency_name,user_uuid});
    }

}
