/*
 * Contract for a single database upgrade step run against an open SQLiteDatabase.
 */
package com.wallet.ec.common.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * 升级的接口
 */
public interface IDBUpgrade {
    void upgrade(SQLiteDatabase db);
}
