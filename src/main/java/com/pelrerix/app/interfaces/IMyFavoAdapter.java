/*
 * One-method contract through which the presenter pushes favourites entries to a view without
 * knowing its type.
 */
package com.pelrerix.app.interfaces;

import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;

import java.util.List;

/**
 * What ProfilePresenter hands a loaded favourites list to.
 */
public interface IMyFavoAdapter {
    void onDataSourceChanged(List<CollectListBean.DataBean.ListBean> dataSource);
}
