/*
 * Carries a bitmap; its only constructor leaves mActivity null unless a caller assigns it.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

import android.app.Activity;
import android.graphics.Bitmap;

public class SaveBitmapEvent2 {

    public Bitmap  bitmap;
    public Activity mActivity;

    public SaveBitmapEvent2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
