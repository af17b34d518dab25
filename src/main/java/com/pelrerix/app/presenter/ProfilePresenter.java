/*
 * Sits between the profile screens and ProfileDataProvider, forwarding requests to the single
 * provider it creates. On success it pushes returned lists into the registered state or favourites
 * adapter. The adapters are set through setters and must be registered before a response arrives,
 * because the success handlers call them without a null check. Errors are not forwarded anywhere,
 * since the overridden onError only calls the superclass.
 */
package com.pelrerix.app.presenter;

import com.pelrerix.app.adapter.MyFavoAdapter;
import com.pelrerix.app.adapter.StateAdapter;
import com.pelrerix.app.interfaces.IMyFavoAdapter;
import com.pelrerix.app.interfaces.IStateAdapter;
import com.pelrerix.app.interfaces.ProfileCallback;
import com.pelrerix.app.mode.ProfileDataProvider;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter {
  private static final String TAG = ProfilePresenter.class.getSimpleName();
  private IStateAdapter iStateAdapter;
  private IMyFavoAdapter myFavoAdapter;

  private final List<StateAdapter> stateBeanList = new ArrayList<>();
  private final ProfileDataProvider mProvider;

  public ProfilePresenter() {
    mProvider = new ProfileDataProvider();
  }

  public void setStateAdapter(IStateAdapter iStateAdapter) {
    this.iStateAdapter = iStateAdapter;
  }

  public void setFavoAdapter(MyFavoAdapter iMyFavoAdapter) {
    this.myFavoAdapter = iMyFavoAdapter;
  }

  public void getStateList() {
    mProvider.getStateList(new ProfileCallback<List<StateListBean.DataBean>>() {
      @Override
      public void onSuccess(List<StateListBean.DataBean> list) {
        super.onSuccess(list);
        // Runs on the main thread because the provider observes on it, so the adapter can update
        // views directly.
        iStateAdapter.onDataSourceChanged(list);
      }
      @Override
      public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
      }
    });
  }

  public void getFavoList(final ProfileCallback<List<CollectListBean.DataBean.ListBean>> callback,
      String keyWord) {
    mProvider.getFavoList(new ProfileCallback<List<CollectListBean.DataBean.ListBean>>() {
      @Override
      public void onSuccess(List<CollectListBean.DataBean.ListBean> list) {
        super.onSuccess(list);
        // The adapter is refreshed first, and then the caller's callback receives the same list.
        myFavoAdapter.onDataSourceChanged(list);
        callback.onSuccess(list);
      }

      @Override
      public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
      }
    },keyWord);
  }

  public void delCollect(String id, ProfileCallback<CommonBean2> callback) {
    // Passes the caller's callback straight through, so no adapter is touched on deletion.
    mProvider.delCollect(id, callback);
  }
}
