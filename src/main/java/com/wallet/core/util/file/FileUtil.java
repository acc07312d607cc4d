/*
 * Places files under the external storage root. createFile makes sure the folder exists and
 * returns a File handle, but it does not create the file itself.
 */
package com.wallet.core.util.file;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类：SD卡根目录，在其下的文件夹中建文件
 */
public final class FileUtil {

    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();

    /**
     * SD卡下parent文件夹中的文件name，文件夹不存在时先创建
     */
    public static File createFile(String parent, String name) {
        File dir = new File(SDCARD_DIR, parent);
        // mkdirs also creates missing parents and does nothing for a folder that already exists.
        dir.mkdirs();
        return new File(dir, name);
    }
}
