/*
 * One-method contract through which the presenter pushes state entries to whatever view shows
 * them.
 */
package com.pelrerix.app.interfaces;

import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;

import java.util.List;

/**
 * What ProfilePresenter hands a loaded state list to.
 */
public interface IStateAdapter {
    void onDataSourceChanged(List<StateListBean.DataBean> dataSource);
}
