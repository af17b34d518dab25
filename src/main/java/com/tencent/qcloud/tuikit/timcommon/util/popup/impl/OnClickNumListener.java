/*
 * Single-method callback that hands an int value to its implementer.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup.impl;

public interface OnClickNumListener {
    void OnClickNumListener(int num);
}
