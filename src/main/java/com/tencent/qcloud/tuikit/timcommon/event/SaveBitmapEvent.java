package com.tencent.qcloud.tuikit.timcommon.event;

import android.app.Activity;
import android.graphics.Bitmap;

public class SaveBitmapEvent {

    public Bitmap  url;
    public Activity mActivity;

    public SaveBitmapEvent(Bitmap url, Activity activity) {
        this.url = url;
        this.mActivity = activity;
    }

    /**
     * This constructor leaves mActivity null, so receivers must handle a missing activity.
     */
    public SaveBitmapEvent(Bitmap url) {
        this.url = url;
    }

}
