/*
 * Receives the label list; ContactPresenter calls it after loading, deleting or adding labels.
 */
package com.tencent.qcloud.tuikit.tuicontact.interfaces;

import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;

import java.util.List;

/**
 * A view of the user's labels, filled by ContactPresenter.getSignManageList.
 */
public interface IManageSignLayout {
    void onDataSourceChanged(List<SignBean.DataBean> dataList);
}
