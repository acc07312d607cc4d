/*
 * Opens the exam database and keeps its schema current. The constructor registers step upgrades in
 * a map keyed by the version each step starts from, before SQLite calls onCreate or onUpgrade. A
 * new database gets its tables and then runs the same version-1-to-2 step as an existing version-1
 * database, so both reach the same schema. Every upgrade first re-runs the table creation and then
 * applies the registered steps in ascending order.
 */
package com.wallet.ec.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wallet.ec.common.db.constant.DbTables;
import com.wallet.ec.common.db.upgrade.DBUpgradeV1ToV2;
import com.wallet.ec.common.db.upgrade.IDBUpgrade;

import java.util.HashMap;
import java.util.Map;

public class ExamDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "app-exam-db";

    private static final int CURRENT_VERSION = 2;
    private static final int DATABASE_VERSION_1 = 1;
    private static final int DATABASE_VERSION_2 = 2;

    private static final String TAG = "ExamDatabaseHelper";

    /**
     * Key is the version a step upgrades from; a step registered under 1 moves the schema from 1
     * to 2.
     */
    private Map<Integer,IDBUpgrade> mIDBUpgradeMap = new HashMap<>();
    private Context mContext;
    public ExamDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null ,CURRENT_VERSION);
        mContext = context;
        initDBUpgrade();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
        // Creating the tables twice is harmless because every create statement uses "if not
        // exists".
        onUpgrade(db,DATABASE_VERSION_1,DATABASE_VERSION_2);
    }

    /**
     * Creates any missing tables, then runs each registered step upgrade
     * from the old version up to the new one.
     * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);

        // Example: oldVersion 1 and newVersion 2 look up only key 1, which runs DBUpgradeV1ToV2.
        // Versions with no registered step are skipped.
        for (int version = oldVersion; version < newVersion; version ++){
            IDBUpgrade idbUpgrade = mIDBUpgradeMap.get(version);
            if (null != idbUpgrade){
                idbUpgrade.upgrade(db);
            }
        }
    }

    /**
     * Runs the create statements for user, devices, student, exam and exam_result only;
     * match_group and match_detail are not created here.
     */
    public void createTable(SQLiteDatabase db){
        db.execSQL(DbTables.CREATE_TABLE_USER);

        db.execSQL(DbTables.CREATE_TABLE_DEVICES);

        db.execSQL(DbTables.CREATE_TABLE_STUDENT);

        db.execSQL(DbTables.CREATE_TABLE_EXAM);

        db.execSQL(DbTables.CREATE_TABLE_RESULT);
    }

    /**
     * The drop statements have no "if exists", so a missing table makes SQLite throw and the
     * tables after it are left in place.
     */
    public void dropAllTable(SQLiteDatabase db){
        db.execSQL(DbTables.DROP_TABLE_USER);

        db.execSQL(DbTables.DROP_TABLE_DEVICES);

        db.execSQL(DbTables.DROP_TABLE_STUDENT);

        db.execSQL(DbTables.DROP_TABLE_EXAM);

        db.execSQL(DbTables.DROP_TABLE_RESULT);
    }

    private void initDBUpgrade(){
        mIDBUpgradeMap.put(DATABASE_VERSION_1,new DBUpgradeV1ToV2());
    }
}
