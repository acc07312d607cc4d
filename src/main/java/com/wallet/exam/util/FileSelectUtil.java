/*
 * Turns a picked file's Uri into a path that ordinary file I/O can open. A file-scheme Uri gives
 * its path directly. Any other Uri has its bytes copied into the app's cache directory, under the
 * provider's display name, and the copy's path is returned.
 */
package com.wallet.exam.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件选择：把选中文件的Uri转为可读取的本地文件路径
 */
public class FileSelectUtil {

    /**
     * file Uri 直接给出路径；content Uri 的内容复制到缓存目录（保留原文件名）后给出该路径。
     * 无法读取时返回null
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        // A null Uri returns null straight away, before any resolver is used.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // The last path segment is the fallback name if the provider gives no display name or the
        // query throws.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        // getName keeps only the part after the last separator, so "a/b.jpg" becomes "b.jpg". A
        // later pick with the same name overwrites the earlier copy.
        File file = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
