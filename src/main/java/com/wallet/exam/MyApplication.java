/*
 * Sets up shared app state at startup and defers third-party libraries until initThirdUnit is
 * called. onCreate hands Latte a writable exam database and initialises Utils. initThirdUnit sets
 * up OkGo and the icon font once, guarded by a flag.
 */
package com.wallet.exam;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.joanzapata.iconify.Iconify;
import com.lzy.okgo.OkGo;
import com.wallet.core.app.Latte;
import com.wallet.ec.common.db.ExamDatabaseHelper;
import com.wallet.ec.common.icon.FontEcModule;

public class MyApplication extends Application {

    private boolean isThirdUnitInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Latte.init(this, new ExamDatabaseHelper(this).getWritableDatabase());
        Utils.init(this);
    }

    /**
     * 同意隐私协议后初始化第三方组件，只执行一次
     */
    public void initThirdUnit() {
        if (isThirdUnitInit) {
            return;
        }
        isThirdUnitInit = true;
        OkGo.getInstance().init(this);
        Iconify.with(new FontEcModule());
    }
}
