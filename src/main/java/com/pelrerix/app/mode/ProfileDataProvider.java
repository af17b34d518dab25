/*
 * Wraps three backend calls behind callback methods: fetching a state list, fetching the
 * keyword-filtered favourites list, and deleting one favourite. Each method subscribes to an
 * AllRepository observable on the IO scheduler and delivers results on the Android main thread, so
 * callbacks and toasts always run on the UI thread. A response counts as success only when its
 * code is 200. Any other code shows the server message as an error toast, and a stream error shows
 * a fixed service-error toast. The callback hears only of success, never of failure.
 */
package com.pelrerix.app.mode;

import com.pelrerix.app.interfaces.ProfileCallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProfileDataProvider {
  private static final String TAG = ProfileDataProvider.class.getSimpleName();

  public ProfileDataProvider() {
  }

  public void getStateList(final ProfileCallback<List<StateListBean.DataBean>> callback) {
    AllRepository.getStateList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<StateListBean>() {
          @Override
          public void accept(StateListBean bean) throws Exception {
            if(bean.getCode() == 200){
              // A 200 response with null data is dropped silently, so neither the callback nor a
              // toast fires.
              if(bean.getData() != null)
                callback.onSuccess(bean.getData());
            }else{
              // This bean exposes its server text through getMsg, while CommonBean2 below uses
              // getMessage.
              Toasty.showError(bean.getMsg());
            }
          }
        }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable e) throws Exception {
                // Transport or parsing failures land here, and nothing is passed to the callback.
                Toasty.showError("服务异常，请检查后再试~");
              }
            });
  }

  public void getFavoList(final ProfileCallback<List<CollectListBean.DataBean.ListBean>> callback,
      String keyWord) {
    // There is no paging. It always asks for page 1 with at most 500 items matching the keyword.
    AllRepository.getCollectList(1, 500,keyWord).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CollectListBean>() {
      @Override
      public void accept(CollectListBean bean) throws Exception {
        if(bean.getCode() == 200){
          // Hands over only the inner list, unwrapped from the data object.
          callback.onSuccess(bean.getData().getList());
        }else{
          Toasty.showError(bean.getMsg());
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable e) throws Exception {
        Toasty.showError("服务异常，请检查后再试~");
      }
    });
  }

  public void delCollect(String id, final ProfileCallback<CommonBean2> callback) {
    AllRepository.delCollect(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommonBean2>() {
          @Override
          public void accept(CommonBean2 bean) throws Exception {
              if(bean.getCode() == 200){
                // Passes the whole response bean through rather than an unwrapped data field.
                callback.onSuccess(bean);
              }else {
                Toasty.showError(bean.getMessage());
              }
          }
        }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable e) throws Exception {
                Toasty.showError("服务异常，请检查后再试~");
              }
            });

  }
}
