/*
 * Wraps a list of SignBean.DataBean entries, kept as the same reference, so null or later edits
 * show through.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;

import java.util.List;

public class SignManageClickEvent {

    public SignManageClickEvent(List<SignBean.DataBean> signList) {
        this.signList = signList;
    }

    public List<SignBean.DataBean> signList;

}
