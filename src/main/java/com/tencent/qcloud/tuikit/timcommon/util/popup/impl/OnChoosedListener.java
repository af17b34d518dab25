/*
 * Callback that gets the chosen ids as one string; SignPopup joins them with commas.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup.impl;

public interface OnChoosedListener {
    void onChoosed(String ids);
}
