/*
 * Single-method callback with no arguments, used as a plain notification.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup.impl;

public interface OnCommonListener {
    void onCommonListener();
}
