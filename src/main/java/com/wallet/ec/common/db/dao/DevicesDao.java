/*
 * Reads and writes one user's rows in the devices table through the database handle held by Latte.
 * addDevicesList replaces the user's whole list, getAllDevices reads it back sorted by dev_number,
 * and the two update methods change status fields of the device matching a MAC address and user.
 * Addresses are lowered on insert and in updateDevStatus so they match the stored form;
 * updateUseStatus uses the address exactly as given.
 */
package com.wallet.ec.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wallet.core.app.Latte;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.DevicesBean;

import java.util.ArrayList;
import java.util.List;

public class DevicesDao {

    /**
     * Fetched once when the DAO is built, so the DAO keeps whatever handle Latte held at that
     * moment.
     */
    private SQLiteDatabase mSQLiteDatabase = Latte.getmSQLiteDatabase();

    /**
     * Bind values follow the column order of the insert; only addDevicesList calls this, inside
     * its transaction.
     */
    private void addDevices(DevicesBean devicesBean) {
        String sql = "insert into devices(dev_number,mac_address,power_percent,use_status,conn_status,version_time,version_new,user_uuid) values(?,?,?,?,?,?,?,?)";
        mSQLiteDatabase.execSQL(sql, new Object[]{devicesBean.devNumber,devicesBean.macAddress,devicesBean.powerPercent,devicesBean.useStatus,
                devicesBean.connStatus,devicesBean.versionTime,devicesBean.versionNew,devicesBean.userUuid});
    }

    public void addDevicesList(List<DevicesBean> devicesBeans, String user_uuid) {
        // A null or empty list returns at once, so the user's existing rows stay untouched.
        if (null != devicesBeans && devicesBeans.size() > 0) {
            String sql = "delete from devices where user_uuid = ?";
            // This delete commits on its own before the transaction begins, so a failed insert
            // rolls back only the inserts after it.
            mSQLiteDatabase.execSQL(sql, new Object[]{user_uuid});

            mSQLiteDatabase.beginTransaction();
            try {
                for (DevicesBean item : devicesBeans) {
                    if (!TextUtils.isEmpty(item.macAddress)){
                        // Lowers the address on the caller's own bean, so the passed objects are
                        // changed too.
                        item.macAddress = item.macAddress.toLowerCase();
                    }
                    addDevices(item);
                }
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LatteLogger.i("addDevicesList", "--> Exception" + e.toString());
            } finally {
                mSQLiteDatabase.endTransaction();
            }
        }
    }

    public List<DevicesBean> getAllDevices(String userUuid) {
        List<DevicesBean> DevicesBeans = new ArrayList<>();
        // dev_number is text, so it sorts as a string: "10" comes before "2".
        String sql = "select * from devices where user_uuid = ? order by dev_number";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{userUuid});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                DevicesBean devicesBean = new DevicesBean();
                devicesBean.devId = cursor.getInt(cursor.getColumnIndex("dev_id"));
                devicesBean.devNumber = cursor.getString(cursor.getColumnIndex("dev_number"));
                devicesBean.macAddress = cursor.getString(cursor.getColumnIndex("mac_address"));
                devicesBean.powerPercent= cursor.getInt(cursor.getColumnIndex("power_percent"));
                devicesBean.useStatus = cursor.getInt(cursor.getColumnIndex("use_status"));
                devicesBean.connStatus = cursor.getInt(cursor.getColumnIndex("conn_status"));
                devicesBean.versionTime = cursor.getString(cursor.getColumnIndex("version_time"));
                devicesBean.versionNew = cursor.getInt(cursor.getColumnIndex("version_new"));
                devicesBean.userUuid = cursor.getString(cursor.getColumnIndex("user_uuid"));
                DevicesBeans.add(devicesBean);
            }
            cursor.close();
        }
        return DevicesBeans;
    }

    public void updateUseStatus(DevicesBean devicesBean){
        // Matches mac_address exactly and does not lower it, so callers must pass the lower-case
        // form that was stored.
        String sql = "update devices set use_status = ? where mac_address = ? and user_uuid = ?";
        mSQLiteDatabase.execSQL(sql,new Object[]{devicesBean.useStatus,devicesBean.macAddress,devicesBean.userUuid});
    }

    public void updateDevStatus(DevicesBean devicesBean){
        // A null macAddress throws NullPointerException from toLowerCase before the statement
        // runs.
        String sql = "update devices set conn_status = ? , power_percent = ? , use_status = ? where user_uuid = ? and mac_address = ?";
        // MAC addresses are stored in lower case
        mSQLiteDatabase.execSQL(sql, new Object[]{devicesBean.connStatus,devicesBean.powerPercent,devicesBean.useStatus,devicesBean.userUuid,devicesBean.macAddress.toLowerCase()});
    }
}
