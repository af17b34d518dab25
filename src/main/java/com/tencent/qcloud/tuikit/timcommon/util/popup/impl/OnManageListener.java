/*
 * No-argument callback that SignPopup calls when its manage button is tapped.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup.impl;

public interface OnManageListener {
    void OnManageClick();
}
