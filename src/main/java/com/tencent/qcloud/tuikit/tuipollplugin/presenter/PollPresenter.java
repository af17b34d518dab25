/*
 * Keeps poll state for creating, voting and viewing results in one PollProvider model and passes
 * changes on to registered listeners. Creation starts in createPoll, which validates the title and
 * options and then hands off to ExtensionCheckCallback and CreateCheckCallback; these call back
 * into the static createPollMessage and triggerUsageReport. Voting collects selected option
 * indexes, encodes them into one message extension and submits it after an ability check, while
 * stopVote submits a closed extension. Incoming extension updates for the tracked original message
 * are applied to the model and pushed to PollStateAdapter listeners.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageExtension;
import com.tencent.imsdk.v2.V2TIMMessageExtensionResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuipollplugin.PollPlugin;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean.PollOptionItem;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollEnableAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollExtensionAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollOptionListener;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollStateAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollToggleAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.CallbackUtils;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.PollLog;
import com.tencent.qcloud.tuikit.tuipollplugin.provider.PollProvider;
import com.tencent.qcloud.tuikit.tuipollplugin.adapter.PollOptionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PollPresenter {
    private static final String TAG = "PollPresenter";

    /**
     * A new poll is seeded with this many empty options, removal stops at it, and enable callbacks
     * report true only above it.
     */
    private static final int                    MIN_OPTIONS              = 2;
    /**
     * Cap on the options returned by getDisplayOptions while the model is in show-some mode.
     */
    public static final int                     MAX_DISPLAY_OPTIONS      = 3;
    /**
     * Sequence value that setPollData treats as absent, making it use the given message as the
     * original.
     */
    public static final long                    NO_SEQUENCE              = 0;
    public static final long                    DEFAULT_SEQUENCE         = 10;
    /**
     * Notified through onEnableChanged after each add or remove of an option.
     */
    private             List<PollEnableAdapter> changedListeners         = new ArrayList<>();
    private             List<PollStateAdapter>  pollListeners            = new ArrayList<>();
    /**
     * Single model that every method here reads and writes; it is public, so other code can also
     * reach it directly.
     */
    public              PollProvider            pollModel                = new PollProvider();
    /**
     * Receives option list updates; refreshOptions needs setAdapter to have been called first.
     */
    private             PollOptionListener      adapter;
    private PollToggleAdapter  viewListener;
    private PollExtensionAdapter extensionListener;

    /**
     * Null is ignored, so an existing adapter is kept. A PollOptionAdapter gets the display list,
     * which may be cut to MAX_DISPLAY_OPTIONS, and any other listener gets the full list; either
     * way getOptions may first seed two empty options.
     */
    public void setAdapter(PollOptionListener adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        if (adapter instanceof PollOptionAdapter) {
            this.adapter.onOptionsUpdated(getDisplayOptions());
        } else {
            this.adapter.onOptionsUpdated(getOptions());
        }
    }

    /**
     * Compares by identity, not equals, so a listener registered twice is stored once.
     */
    public void addChangedListener(PollEnableAdapter changedListener) {
        for (PollEnableAdapter listener : changedListeners) {
            if (listener == changedListener) {
                return;
            }
        }
        changedListeners.add(changedListener);
    }

    public void removeChangedListener(PollEnableAdapter changedListener) {
        changedListeners.remove(changedListener);
    }

    public void setViewListener(PollToggleAdapter viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Uses the same identity de-duplication as addChangedListener.
     */
    public void addPollListener(PollStateAdapter pollListener) {
        for (PollStateAdapter listener : pollListeners) {
            if (listener == pollListener) {
                return;
            }
        }
        pollListeners.add(pollListener);
    }

    public void removePollListener(PollStateAdapter pollListener) {
        pollListeners.remove(pollListener);
    }

    public void setAnonymous(boolean isChecked) {
        pollModel.setEnableAnonymous(isChecked);
    }

    public void setMultiVote(boolean isChecked) {
        pollModel.setEnableMultiVote(isChecked);
    }

    public void setPublicVote(boolean isChecked) {
        pollModel.setEnablePublic(isChecked);
    }

    /**
     * Entering or leaving the creator's voting mode drops any pending selection before listeners
     * hear of the new status.
     */
    public void setCreatorInVoteStatus(boolean isChecked) {
        pollModel.setCreatorInVoteStatus(isChecked);
        pollModel.getSelectOptionIndexList().clear();
        for (PollStateAdapter listener : pollListeners) {
            listener.onVoteStatusChanged(isChecked);
        }
    }

    public void setClosed(boolean isChecked) {
        pollModel.setClosed(isChecked);
    }

    public String getGroupID() {
        return pollModel.getGroupID();
    }

    public V2TIMGroupInfo getGroupInfo() {
        return pollModel.getPoll().getV2TIMGroupInfo();
    }

    public V2TIMMessage getPollMessage() {
        return pollModel.getMessage();
    }

    public String getOriginalMsgID() {
        return pollModel.getOriginalMessageID();
    }

    public long getOriginalMsgSeq() {
        return pollModel.getOriginalMessageSequence();
    }

    public List<String> getParticipantList() {
        return pollModel.getParticipantList();
    }

    public PollBean getPollBean() {
        return pollModel.getPoll();
    }

    /**
     * Seeds MIN_OPTIONS blank items only when the model's list is empty, so an empty list becomes
     * two items while a list of one is returned as is.
     */
    public List<PollOptionItem> getOptions() {
        List<PollOptionItem> options = pollModel.getPollOptionItemList();
        if (options.size() == 0) {
            for (int i = 0; i < MIN_OPTIONS; i++) {
                options.add(new PollOptionItem());
            }
        }
        return options;
    }

    /**
     * Switches off show-some mode, so the adapter gets every option rather than only the first
     * three.
     */
    public void refreshOptions() {
        pollModel.setShowSomeOptions(false);
        adapter.onOptionsUpdated(getOptions());
    }

    public List<Integer> getSelectedOptions() {
        return pollModel.getSelectOptionIndexList();
    }

    public String getPollTitle() {
        return pollModel.getTitle();
    }

    public boolean isHasVoted() {
        return pollModel.isHasVoted();
    }

    /**
     * Registers an anonymous adapter with the PollPlugin singleton that forwards every extension
     * change to onExtensionChanged.
     */
    public void registerExtensionListener() {
        extensionListener = new PollExtensionAdapter() {
            @Override
            public void onExtensionsChanged(String msgID, List<V2TIMMessageExtension> extensions) {
                onExtensionChanged(msgID, extensions);
            }
        };
        PollPlugin.getInstance().addVoteListener(extensionListener);
    }

    public boolean isClosed() {
        return pollModel.isClosed();
    }

    /**
     * True only when a poll message is set and its sender matches the logged-in user.
     */
    public boolean isSelfPoll() {
        V2TIMMessage message = pollModel.getMessage();
        return message != null && TextUtils.equals(message.getSender(), TUILogin.getLoginUser());
    }

    public boolean isCreatorInVoteStatus() {
        return pollModel.isCreatorInVoteStatus();
    }

    public boolean isAnonymous() {
        return pollModel.isEnableAnonymous();
    }

    public boolean isMultiVote() {
        return pollModel.isEnableMultiVote();
    }

    public boolean isPublicVote() {
        return pollModel.isEnablePublic();
    }

    public boolean isShowSomeOptions() {
        return pollModel.isShowSomeOptions();
    }

    /**
     * The item is appended after getOptions has seeded defaults, so the first add to an empty
     * model yields three items. Listeners are told enabled when the count exceeds MIN_OPTIONS (3 >
     * 2 gives true), and viewListener always receives false after an add, whatever the item holds.
     */
    public void addOption(PollOptionItem item) {
        List<PollOptionItem> options = getOptions();
        options.add(item);
        if (adapter != null) {
            adapter.onOptionAdded(options.size() - 1);
        }
        for (PollEnableAdapter listener : changedListeners) {
            if (options.size() > MIN_OPTIONS) {
                listener.onEnableChanged(true);
            } else {
                listener.onEnableChanged(false);
            }
        }
        if (viewListener != null) {
            viewListener.onToggleChanged(false);
        }
    }

    /**
     * Does nothing at or below MIN_OPTIONS, so the list never shrinks under two. The item is
     * removed by equality, and index is only passed on to onOptionRemoved; the two are not checked
     * against each other.
     */
    public void removeOption(PollOptionItem item, int index) {
        List<PollOptionItem> options = getOptions();
        if (options.size() <= MIN_OPTIONS) {
            return;
        }
        options.remove(item);
        if (adapter != null) {
            adapter.onOptionRemoved(index);
        }
        for (PollEnableAdapter listener : changedListeners) {
            // Removing from three leaves two, which is not above MIN_OPTIONS, so listeners receive
            // false.
            if (options.size() > MIN_OPTIONS) {
                listener.onEnableChanged(true);
            } else {
                listener.onEnableChanged(false);
            }
        }
    }

    /**
     * Indexes at or past the end are ignored silently; after setting the text, the toggle listener
     * learns whether every option now has content.
     */
    public void setOptionContent(int index, String content) {
        List<PollOptionItem> options = getOptions();
        if (options.size() <= index) {
            return;
        }
        options.get(index).setContent(content);
        if (viewListener != null) {
            viewListener.onToggleChanged(isAllOptionsFilled());
        }
    }

    /**
     * Reads the model list directly, so it seeds no defaults; an empty list counts as filled.
     */
    public boolean isAllOptionsFilled() {
        for (PollOptionItem option : pollModel.getPollOptionItemList()) {
            if (TextUtils.isEmpty(option.getContent())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validation fails fast with -1 and a localized message, checking the empty title first and
     * then the first empty option. Passing both starts a chain of two ability checks that may end
     * in createPollMessage.
     */
    public void createPoll(IUIKitCallback<Void> callback) {
        if (TextUtils.isEmpty(pollModel.getTitle())) {
            CallbackUtils.callbackError(callback, -1, TUILogin.getAppContext().getResources().getString(R.string.poll_title_cannot_be_empty));
            return;
        }
        for (PollOptionItem item : pollModel.getPollOptionItemList()) {
            if (TextUtils.isEmpty(item.getContent())) {
                CallbackUtils.callbackError(callback, -1, TUILogin.getAppContext().getResources().getString(R.string.poll_option_cannot_be_empty));
                return;
            }
        }
        // check the required ability flag before creating the poll
        CallbackUtils.checkAbility(8192L, new ExtensionCheckCallback(this, callback));
    }

    /**
     * On success the sent message becomes the model's original message before the caller is told,
     * so onExtensionChanged then matches updates for it.
     */
    private void sendPollMessage(IUIKitCallback<Void> callback, boolean isSupport) {
        pollModel.sendPoll(new IUIKitCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage data) {
                pollModel.setMessageOriginal(data);
                CallbackUtils.callbackSuccess(callback, null);
                // without ability support, creations are counted locally
                if (!isSupport) {
                    // The count is raised only after a successful send, so failed sends do not
                    // count toward the limit CreateCheckCallback reads.
                    int createCount = SPUtils.getInstance("plugin_sp").getInt("group_poll_create_count", 0);
                    createCount++;
                    SPUtils.getInstance("plugin_sp").put("group_poll_create_count", createCount);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackUtils.callbackError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * Single-vote mode clears earlier picks before adding, so at most one index stays, while
     * multi-vote appends. Deselection removes by value, because index is an Integer object rather
     * than a position.
     */
    public void selectOption(Integer index, boolean isSelected) {
        if (isSelected) {
            if (!pollModel.isEnableMultiVote()) {
                pollModel.getSelectOptionIndexList().clear();
            }
            pollModel.getSelectOptionIndexList().add(index);
        } else {
            pollModel.getSelectOptionIndexList().remove(index);
        }

        for (PollStateAdapter listener : pollListeners) {
            listener.onOptionSelectChanged(index, isSelected);
        }
    }

    /**
     * In show-some mode this returns a new list of the first MAX_DISPLAY_OPTIONS items, e.g. five
     * options give items 0 to 2; otherwise it returns the full options list.
     */
    private List<PollOptionItem> getDisplayOptions() {
        List<PollOptionItem> options = getOptions();
        if (pollModel.isShowSomeOptions()) {
            List<PollOptionItem> result = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (i == MAX_DISPLAY_OPTIONS) {
                    break;
                }
                result.add(options.get(i));
            }
            return result;
        }
        return options;
    }

    private void sendVoteExtensions(IUIKitCallback<Void> callback, List<V2TIMMessageExtension> modifyVoteExtensions, boolean isSupport) {
        pollModel.submitVoteExtensions(modifyVoteExtensions, new IUIKitCallback<List<V2TIMMessageExtensionResult>>() {
            @Override
            public void onSuccess(List<V2TIMMessageExtensionResult> data) {
                // Only results with code 0 go into the event, so keys that failed are left out
                // while the caller still gets success.
                List<V2TIMMessageExtension> keyExtensions = new ArrayList<>();
                for (V2TIMMessageExtensionResult result : data) {
                    if (result.getResultCode() == 0) {
                        keyExtensions.add(result.getExtension());
                    }
                }

                // notify extensions changed
                HashMap<String, Object> param = new HashMap<>();
                // The event carries the original message ID and the accepted extensions; stopVote
                // sends the same shape under the same keys.
                param.put("original_msg_id", pollModel.getOriginalMessageID());
                param.put("key_extensions", keyExtensions);
                TUICore.notifyEvent("eventKeyPollEvent", "eventSubKeyVoteChanged", param);

                CallbackUtils.callbackSuccess(callback, null);
                // without ability support, submissions are counted locally
                if (!isSupport) {
                    // Counted only after success; submitVote compares this stored count with 5.
                    int submitCount = SPUtils.getInstance("plugin_sp").getInt("group_poll_submit_count", 0);
                    submitCount++;
                    SPUtils.getInstance("plugin_sp").put("group_poll_submit_count", submitCount);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackUtils.callbackError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * Builds a JSON payload and reports it through the IM SDK experimental API. The outcome is
     * only logged, and the checked exception from JSONObject.put is caught, so a failure here does
     * not reach the poll flow.
     */
    private void reportComponentUsage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UIComponentType", 10L);
            jsonObject.put("UIStyleType", 0L);

            V2TIMManager.getInstance().callExperimentalAPI("reportTUIComponentUsage", jsonObject.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onError(int code, String desc) {
                    PollLog.logError(TAG, "reportTUIPollComponentUsage err = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                }

                @Override
                public void onSuccess(Object object) {
                    PollLog.logInfo(TAG, "reportTUIPollComponentUsage success");
                }
            });
        } catch (Exception e) {
            PollLog.logInfo(TAG, "reportTUIPollComponentUsage exception = " + e);
        }
    }

    /**
     * Static bridge that lets CreateCheckCallback reach the private sendPollMessage;
     * triggerUsageReport does the same for reportComponentUsage.
     */
    public static void createPollMessage(PollPresenter presenter, IUIKitCallback callback, boolean isSupport) {
        presenter.sendPollMessage(callback, isSupport);
    }

    public static void triggerUsageReport(PollPresenter presenter) {
        presenter.reportComponentUsage();
    }

    /**
     * Closes the poll by writing the closed key with the true value as a single extension. The
     * result handling mirrors sendVoteExtensions but keeps no local counter.
     */
    public void stopVote(IUIKitCallback<Void> callback) {
        PollLog.logInfo(TAG, "stopVote, original msg id:" + pollModel.getOriginalMessageID() + ", seq:" + pollModel.getOriginalMessageSequence());
        List<V2TIMMessageExtension> voteExtensions = new ArrayList<>();
        V2TIMMessageExtension extension = new V2TIMMessageExtension();
        extension.setExtensionKey(PollProvider.CLOSED_KEY);
        extension.setExtensionValue(PollProvider.TRUE_VALUE);
        voteExtensions.add(extension);
        pollModel.submitVoteExtensions(voteExtensions, new IUIKitCallback<List<V2TIMMessageExtensionResult>>() {
            @Override
            public void onSuccess(List<V2TIMMessageExtensionResult> data) {
                List<V2TIMMessageExtension> keyExtensions = new ArrayList<>();
                for (V2TIMMessageExtensionResult result : data) {
                    if (result.getResultCode() == 0) {
                        keyExtensions.add(result.getExtension());
                    }
                }
                // notify extensions changed
                HashMap<String, Object> param = new HashMap<>();
                param.put("original_msg_id", pollModel.getOriginalMessageID());
                param.put("key_extensions", keyExtensions);
                TUICore.notifyEvent("eventKeyPollEvent", "eventSubKeyVoteChanged", param);
                CallbackUtils.callbackSuccess(callback, null);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackUtils.callbackError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * Updates for any other message are dropped. applyVoteExtensions returns the changed items
     * directly and delivers index sets through its callback; once the poll is closed, creator vote
     * mode is switched off and the selection cleared before listeners get the changed items.
     */
    public void onExtensionChanged(String msgID, List<V2TIMMessageExtension> extensions) {
        if (!TextUtils.equals(msgID, pollModel.getOriginalMessageID())) {
            return;
        }
        HashMap<Integer, PollOptionItem> changedItems =
                pollModel.applyVoteExtensions(extensions, new IUIKitCallback<Set<Integer>>() {
                    @Override
                    public void onSuccess(Set<Integer> data) {
                        for (PollStateAdapter listener : pollListeners) {
                            listener.onOptionIndexesChanged(data);
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        PollLog.logError(TAG, "processExtensions, getGroupMembersInfo error:" + errCode + ", errMsg:" + errMsg);
                    }
                });

        if (isClosed()) {
            pollModel.setCreatorInVoteStatus(false);
            pollModel.getSelectOptionIndexList().clear();
        }
        for (PollStateAdapter listener : pollListeners) {
            listener.onChangedItemsUpdated(changedItems);
        }
    }

    public void setPollTitle(String title) {
        pollModel.setTitle(title);
    }

    /**
     * Keeps the order of userIDList and skips IDs with no cached member info, so the result can be
     * shorter than the input.
     */
    public List<V2TIMGroupMemberFullInfo> getMembersInfo(List<String> userIDList) {
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        Map<String, V2TIMGroupMemberFullInfo> memberInfoMap = pollModel.getParticipantMemberInfoMap();
        for (String userID : userIDList) {
            V2TIMGroupMemberFullInfo memberFullInfo = memberInfoMap.get(userID);
            if (memberFullInfo != null) {
                result.add(memberFullInfo);
            }
        }
        return result;
    }

    /**
     * Stores the group info in the poll bean before notifying listeners and then the caller;
     * errors go to both the caller and the log.
     */
    public void loadGroupInfo(String groupID, IUIKitCallback<V2TIMGroupInfo> callback) {
        pollModel.loadGroupInfo(groupID, new IUIKitCallback<V2TIMGroupInfo>() {
            @Override
            public void onSuccess(V2TIMGroupInfo data) {
                pollModel.getPoll().setV2TIMGroupInfo(data);
                for (PollStateAdapter listener : pollListeners) {
                    listener.onGroupInfoLoaded(data);
                }
                CallbackUtils.callbackSuccess(callback, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackUtils.callbackError(callback, errCode, errMsg);
                PollLog.logError(TAG, "getGroupInfo, error:" + errCode + ", msg:" + errMsg);
            }
        });
    }

    public void setPollMessage(V2TIMMessage message) {
        pollModel.setMessage(message);
    }

    /**
     * When the bean lacks an original message ID or has NO_SEQUENCE, the given message itself
     * becomes the original; a bean with sequence 0 takes this path even if it has an ID.
     */
    public void setPollData(V2TIMMessage pollMsg,  PollBean poll) {
        pollModel.setMessage(pollMsg);
        pollModel.setPoll(poll);

        if (TextUtils.isEmpty(poll.getOriginalMessageID()) || poll.getOriginalMessageSequence() == NO_SEQUENCE) {
            pollModel.setMessageOriginal(pollMsg);
        }
    }

    public void setPollBean(PollBean poll) {
        pollModel.setPoll(poll);
    }

    /**
     * After loading, every option is sent to listeners as changed, keyed by its option index; the
     * second callback forwards index sets to the same listeners.
     */
    public void loadPollDetail(V2TIMMessage message, String originalMsgID, long originalSeq, IUIKitCallback<PollBean> callback) {
        pollModel.loadPoll(message, originalMsgID, originalSeq, new IUIKitCallback<PollBean>() {
            @Override
            public void onSuccess(PollBean data) {
                HashMap<Integer, PollOptionItem> changedItems = new HashMap<>();
                for (PollOptionItem item : data.getPollOptionItemList()) {
                    changedItems.put(item.getOptionIndex(), item);
                }

                for (PollStateAdapter listener : pollListeners) {
                    listener.onChangedItemsUpdated(changedItems);
                }

                CallbackUtils.callbackSuccess(callback, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackUtils.callbackError(callback, errCode, errMsg);
            }
        }, new IUIKitCallback<Set<Integer>>() {
            @Override
            public void onSuccess(Set<Integer> data) {
                for (PollStateAdapter listener : pollListeners) {
                    listener.onOptionIndexesChanged(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Strictly greater than MIN_OPTIONS, so two options return false and three return true.
     */
    public boolean hasEnoughOptions() {
        return pollModel.getPollOptionItemList().size() > MIN_OPTIONS;
    }

    /**
     * At least one selection is needed, else the caller gets -1. Selected indexes are joined with
     * underscores in selection order, e.g. [2, 0] becomes "2_0", and stored under the logged-in
     * user ID followed by "_0".
     */
    public void submitVote(IUIKitCallback<Void> callback) {
        if (pollModel.getSelectOptionIndexList().size() == 0) {
            CallbackUtils.callbackError(callback, -1, "not select any option");
            return;
        }

        String voteValue = "";
        for (int i = 0; i < pollModel.getSelectOptionIndexList().size(); i++) {
            if (i == 0) {
                voteValue = String.valueOf(pollModel.getSelectOptionIndexList().get(i));
            } else {
                voteValue = voteValue + "_" + String.valueOf(pollModel.getSelectOptionIndexList().get(i));
            }
        }

        V2TIMMessageExtension extention = new V2TIMMessageExtension();
        extention.setExtensionKey(TUILogin.getLoginUser() + "_0");
        extention.setExtensionValue(voteValue);
        List<V2TIMMessageExtension> modifyVoteExtensions = new ArrayList<>();
        modifyVoteExtensions.add(extention);

        // Uses the same ability flag as the second check during creation.
        CallbackUtils.checkAbility(34359738368L, new IUIKitCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSupport) {
                int submitCount = 0;
                if (!isSupport) {
                    submitCount = SPUtils.getInstance("plugin_sp").getInt("group_poll_submit_count", 0);
                }

                // With support, submitCount stays 0 and the vote always goes out. Without it, both
                // the participant list and the stored submit count must be under 5; e.g. 4
                // participants with a count of 5 end in -2.
                if (((isSupport || pollModel.getParticipantList().size() < 5) && submitCount < 5)) {
                    sendVoteExtensions(callback, modifyVoteExtensions, isSupport);
                } else {
                    CallbackUtils.callbackError(callback, -2, "");
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                PollLog.logError(TAG, "checkGroupPollAbility error:" + errCode + ", msg:" + errMsg);
            }
        });
    }
}
