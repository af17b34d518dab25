/*
 * Acts on one friend: IM SDK calls for friend requests, remarks, the blacklist, deletion and chat
 * history, and app-server calls for friend settings and labels. Every server call goes through the
 * static request helper, which ContactPresenter and AddMorePresenter also use, so each one runs on
 * an io thread and answers on the main thread. A server answer other than 200 both shows a toast
 * and reaches the callback's onError, so callers need not show a toast again.
 */
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import android.util.Log;
import android.util.Pair;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.FriendSettingParams;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.classicui.interfaces.SignManageCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * One friend: the IM side (request, remark, blacklist, deletion) and the server side (settings,
 * labels).
 */
public class FriendProfilePresenter {
    private static final String TAG = FriendProfilePresenter.class.getSimpleName();

    /** Runs a server call as the app does (io thread, answer on the main thread). */
    static <T> void request(Observable<T> call, Consumer<T> onAnswer) {
        // subscribeOn puts the call on the io scheduler and observeOn moves the answer to the main
        // thread, so onAnswer may touch views. Any thrown error, from the network or from parsing,
        // shows one fixed toast and onAnswer is not called.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, throwable -> Toasty.showError("服务异常，请检查后再试~"));
    }

    /**
     * Sends a friend request. Success answers (result code, message): 0 when the user is a friend at
     * once, the pending code when the user must confirm; a refusal is an error.
     */
    public void addFriend(String userId, String addWording, String friendGroup, String remark, IUIKitCallback<Pair<Integer, String>> callback) {
        // The remark travels with the request, and addType both asks for a two-way friendship.
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(userId);
        application.setAddWording(addWording);
        application.setFriendRemark(remark);
        application.setAddSource("android");
        application.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
        V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                // Only 0 and RESULT_PENDING count as success; any other code is passed to onError
                // with the SDK's result info, even though the SDK call itself succeeded.
                if (result.getResultCode() == 0) {
                    // The pair holds the result code and a fixed message for the UI, e.g. (0, the
                    // success text).
                    callback.onSuccess(Pair.create(0, "添加好友成功"));
                } else if (result.getResultCode() == V2TIMFriendOperationResult.RESULT_PENDING) {
                    callback.onSuccess(Pair.create(result.getResultCode(), "好友申请已发送，等待对方验证"));
                } else {
                    callback.onError(TAG, result.getResultCode(), result.getResultInfo());
                }
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        });
    }

    public void addToBlackList(List<String> userIds) {
        // The outcome is logged only on failure; callers get no result either way.
        V2TIMManager.getFriendshipManager().addToBlackList(userIds, logged("addToBlackList"));
    }

    public void deleteFromBlackList(List<String> userIds) {
        V2TIMManager.getFriendshipManager().deleteFromBlackList(userIds, logged("deleteFromBlackList"));
    }

    /**
     * Shared callback for the blacklist calls: success is ignored, and a failure is logged under
     * TAG with the operation name, e.g. addToBlackList failed: code desc.
     */
    private static V2TIMValueCallback<List<V2TIMFriendOperationResult>> logged(String what) {
        return new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, what + " failed: " + code + " " + desc);
            }
        };
    }

    /** Removes the friends from both users' lists. */
    public void deleteFriend(List<String> userIds, IUIKitCallback<Void> callback) {
        V2TIMManager.getFriendshipManager().deleteFromFriendList(userIds, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> results) {
                        // Success carries no value, so the callback receives null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(TAG, code, desc);
                    }
                });
    }

    /** Clears the chat history with the user, for this user only. */
    public void clearHistoryMessage(String userId, IUIKitCallback<Void> callback) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        });
    }

    public void modifyRemark(String userId, String remark, IUIKitCallback<String> callback) {
        // Only the user id and the remark are set, so setFriendInfo changes the remark alone.
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(userId);
        info.setFriendRemark(remark);
        V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Echoes the remark that was sent, so the caller can show it without reading it
                // back.
                callback.onSuccess(remark);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        });
    }

    /** Saves the friend's settings on the server; a refusal shows the server's message. */
    public void friendSetting(FriendSettingParams params, IUIKitCallback<CommonBean2> callback) {
        request(AllRepository.friendSettingSave(params), bean -> {
            if (bean.getCode() == 200) {
                callback.onSuccess(bean);
            } else {
                Toasty.showError(bean.getMessage());
                callback.onError(TAG, bean.getCode(), bean.getMessage());
            }
        });
    }

    public void getFriendSetting(String friendUserId, IUIKitCallback<FriendSettingBean> callback) {
        request(AllRepository.getFriendSetting(friendUserId), bean -> {
            // Uses the server's msg field here, where friendSetting uses message.
            if (bean.getCode() == 200) {
                callback.onSuccess(bean);
            } else {
                Toasty.showError(bean.getMsg());
                callback.onError(TAG, bean.getCode(), bean.getMsg());
            }
        });
    }

    /** The user's labels. */
    public void getSignManageList(SignManageCallback<List<SignBean.DataBean>> callback) {
        request(AllRepository.getLabelList(), bean -> {
            if (bean.getCode() == 200) {
                // Same server call as ContactPresenter.getSignManageList, but answered through a
                // SignManageCallback instead of a view.
                callback.onSuccess(bean.getData());
            } else {
                Toasty.showError(bean.getMsg());
                callback.onError(bean.getCode(), bean.getMsg());
            }
        });
    }

    /** Sets the friend's labels to labelIds (comma separated). */
    public void friendLabelsSave(String friendUserId, String labelIds, IUIKitCallback<CommonBean2> callback) {
        // the wrapper's parameter names are swapped; it passes its arguments in the service's order
        request(AllRepository.friendLabelsSave(friendUserId, labelIds), bean -> {
            if (bean.getCode() == 200) {
                callback.onSuccess(bean);
            } else {
                Toasty.showError(bean.getMessage());
                callback.onError(TAG, bean.getCode(), bean.getMessage());
            }
        });
    }
}
