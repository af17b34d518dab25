package com.tencent.qcloud.tuikit.timcommon.util.popup.impl;

public interface OnChoosedListener {
    void OnClickNumListener(String ids);
}
