/*
 * Carries a bitmap and, optionally, an activity; the one-argument constructor leaves mActivity
 * null, so receivers must allow for that.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

import android.app.Activity;
import android.graphics.Bitmap;

public class SaveBitmapEvent {

    public Bitmap  bitmap;
    public Activity mActivity;

    public SaveBitmapEvent(Bitmap bitmap, Activity activity) {
        this.bitmap = bitmap;
        this.mActivity = activity;
    }

    public SaveBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
