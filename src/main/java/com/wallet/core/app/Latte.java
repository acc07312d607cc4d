/*
 * Holds process-wide values in static fields. init stores the application context and the
 * database, and the getters return them. Before init runs, both getters return null.
 */
package com.wallet.core.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局配置：应用上下文、主线程Handler与数据库，由Application初始化
 */
public final class Latte {

    private static Context mContext;

    private static SQLiteDatabase mSQLiteDatabase;

    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context context, SQLiteDatabase database) {
        mContext = context.getApplicationContext();
        mSQLiteDatabase = database;
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static SQLiteDatabase getmSQLiteDatabase() {
        return mSQLiteDatabase;
    }
}
