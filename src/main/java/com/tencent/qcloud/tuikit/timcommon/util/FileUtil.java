/*
 * Two file helpers. One formats a size in 1024-based units with two decimals. The other opens a
 * URL or local path through a VIEW intent, with a MIME type guessed from the file name's
 * extension, and shows a toast when no app can handle it.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /** 512 -> "512B", 1536 -> "1.50KB", 3145728 -> "3.00MB" */
    public static String formatFileSize(long size) {
        // Negative sizes also land in this branch, e.g. -5 gives "-5B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        // Anything from 1024 GB up stays in GB, e.g. 2 TB shows as "2048.00GB".
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Opens the file (a URL or a local path) in an app that views it, by the type its name's
     * extension gives.
     */
    public static void openFile(String path, String fileName) {
        Context context = TUILogin.getAppContext();
        // Any string containing "://" is parsed as a URI as is; anything else is treated as a
        // file-system path and wrapped as a file URI.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        String mimeType = null;
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        // Required because the context is the application context, not an Activity, and starting
        // an activity from it without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasty.showInfo(context, "没有可以打开此文件的应用");
        }
    }
}
