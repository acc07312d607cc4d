/*
 * Adds an int class_id column, defaulting to 0, to the exam, exam_result and student tables,
 * running one ALTER TABLE per table in that order.
 */
package com.wallet.ec.common.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * 表添加班级字段
 */
public class DBUpgradeV1ToV2 extends AbsDBUpgrade {

    @Override
    public void doUpgrade(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE exam add class_id int DEFAULT 0");
        db.execSQL("ALTER TABLE exam_result add class_id int DEFAULT 0");
        db.execSQL("ALTER TABLE student add class_id int DEFAULT 0");
    }
}
