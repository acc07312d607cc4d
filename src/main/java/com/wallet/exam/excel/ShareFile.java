/*
 * Offers a file to other apps through the system share sheet. The path becomes a content Uri from
 * FileProvider under the authority of the package name plus ".fileprovider". The file must lie
 * under a path that provider exposes, or getUriForFile throws IllegalArgumentException. The
 * receiving app gets temporary read access through the grant flag.
 */
package com.wallet.exam.excel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.wallet.exam.R;

import java.io.File;

/**
 * 把文件分享给其他应用（微信、QQ、邮件等）
 */
public class ShareFile {

    public static void shareToOtherApp(String filePath, Context context) {
        // 文件经FileProvider(res/xml/file_paths)给出content Uri，并授予读取权限
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is fixed to .xlsx, so the chooser offers apps that accept spreadsheets
        // whatever file is passed.
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_file)));
    }
}
