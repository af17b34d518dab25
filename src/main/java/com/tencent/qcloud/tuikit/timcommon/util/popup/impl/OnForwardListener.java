/*
 * Single-method callback that hands an int type value to its implementer.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup.impl;

public interface OnForwardListener {
    void OnClickTypeListener(int type);
}
