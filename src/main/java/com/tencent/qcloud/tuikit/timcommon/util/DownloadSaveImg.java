/*
 * Saves an image as a JPEG with a random UUID name in the DCIM/Camera folder of external storage,
 * then asks the media scanner to index it. The two donwloadImg overloads take either a Bitmap or a
 * path string (an http(s) URL or a data URI). Each stores its input in static fields, shows a
 * progress dialog that can't be cancelled, and runs the matching Runnable on a new thread. A
 * Handler then dismisses the dialog and shows the result message as a toast. Context, bitmap,
 * path, dialog and message are all static, so a second save started before the first ends
 * overwrites the first one's state.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * 保存图片
 */
public final class DownloadSaveImg {
    private static final String TAG = "DownloadSaveImg";
    /**
     * Set by the caller or by the worker thread after decoding, and read by saveFile.
     */
    private static Bitmap mBitmap;
    /**
     * Only a starting value; each run sets a success or failure text before the handler reads it.
     */
    private static String mSaveMessage = "失败";
    private static ProgressDialog mSaveDialog;
    private static Context context;
    private static String filePath;

    public static void donwloadImg(Context context, Bitmap mBitmap) {
        DownloadSaveImg.context = context;
        DownloadSaveImg.mBitmap = mBitmap;
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable).start();
    }

    public static void donwloadImg(Context context, String filePath) {
        DownloadSaveImg.context = context;
        DownloadSaveImg.filePath = filePath;
        // Cleared so that an earlier call's bitmap is not saved when this path decodes to nothing.
        DownloadSaveImg.mBitmap = null;
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable2).start();
    }


    private static Runnable saveFileRunnable2 = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    // Remote images are downloaded and decoded on the worker thread. A data URI is
                    // decoded from the Base64 text after its first comma. Any other path leaves
                    // mBitmap null, so the save fails.
                    if (filePath.startsWith("https://") || filePath.startsWith("http://")) {
                        URL url = new URL(filePath);
                        try (InputStream is = url.openStream()) {
                            mBitmap = BitmapFactory.decodeStream(is);
                        }
                    } else if (filePath.startsWith("data:image")) {//base64,
                        // Example: "data:image/png;base64,<payload>" splits into the header and
                        // the payload, and only parts[1] is decoded. A URI without a comma throws
                        // on parts[1] and is reported as a failure.
                        String[] parts = filePath.split(",");
                        byte[] decodedString = Base64.decode(parts[1], Base64.DEFAULT);
                        mBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    }
                }
                //save file
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Sent after both success and caught failures, so the dialog is dismissed.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };
    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                //save file
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * 在主线程中关闭对话框并提示保存结果
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Public and callable directly, but the scan broadcast uses the static context that a
     * donwloadImg call sets.
     */
    public static void saveFile(Bitmap bm) throws IOException {
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The random UUID name means repeated saves don't overwrite each other.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            // JPEG quality 80 of 100. A null bm throws here, after the empty file has already been
            // created.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        }

        // Broadcasting this one file's URI lets the gallery show the new image without rescanning
        // all storage.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
