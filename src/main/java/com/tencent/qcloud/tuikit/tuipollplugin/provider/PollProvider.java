/*
 * Keeps one poll's state in a PollBean together with its chat message, and moves that state to and
 * from the IM SDK. Creating a poll serializes the bean to JSON and sends it through the
 * TUIChatService, matching the asynchronous send result by message id. Loading and voting use
 * message extensions on the original poll message; when that message is not found locally as
 * successfully sent, the experimental by-sequence calls address it by group id and sequence
 * instead. Incoming extensions are parsed into per-option voters and a closed flag, and voters'
 * group member info is then fetched asynchronously. The sending flag and sentMessageId are shared
 * between a send call and its listener.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.provider;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageExtension;
import com.tencent.imsdk.v2.V2TIMMessageExtensionResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuipollplugin.PollConstants;
import com.tencent.qcloud.tuikit.tuipollplugin.PollPlugin;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollMessageListener;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.CallbackUtils;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.PollLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollProvider {
    private static final String TAG = "PollProvider";
    /**
     * Value of the "closed" extension that marks the poll closed; any other value reopens it.
     */
    public static final String TRUE_VALUE = "1";
    public static final String EMPTY_STRING = "";
    public static final String CLOSED_KEY = "closed";
    /**
     * Splits the user id from the rest of a vote extension key at its last occurrence, and splits
     * the option indexes inside a vote value.
     */
    private static final String SEPARATOR = "_";
    private static final int LIMIT = 200;
    /**
     * Starts as an empty bean and setPoll ignores null, so the getters below can always delegate
     * to poll.
     */
    private PollBean poll = new PollBean();
    private V2TIMMessage message;
    /**
     * Id returned by the chat service for the poll message being sent; the send listener ignores
     * results for any other message id.
     */
    private String sentMessageId;
    /**
     * Blocks a second send while one is pending; it is cleared only when a result for
     * sentMessageId arrives.
     */
    private boolean sending = false;

    public void setPoll(PollBean pollBean) {
        if (pollBean == null) {
            return;
        }
        this.poll = pollBean;
    }

    public PollBean getPoll() {
        return poll;
    }

    public void setMessage(V2TIMMessage message) {
        this.message = message;
    }

    public V2TIMMessage getMessage() {
        return message;
    }

    public List<PollBean.PollOptionItem> getPollOptionItemList() {
        return poll.getPollOptionItemList();
    }

    public String getTitle() {
        return poll.getTitle();
    }

    public void setTitle(String title) {
        poll.setTitle(title);
    }

    public boolean isClosed() {
        return poll.isClosed();
    }

    public void setClosed(boolean isClosed) {
        poll.setClosed(isClosed);
    }

    public boolean isEnablePublic() {
        return poll.isEnablePublic();
    }

    public void setEnablePublic(boolean isEnablePublic) {
        poll.setEnablePublic(isEnablePublic);
    }

    public boolean isEnableMultiVote() {
        return poll.isEnableMultiVote();
    }

    public void setEnableMultiVote(boolean isEnableMultiVote) {
        poll.setEnableMultiVote(isEnableMultiVote);
    }

    public boolean isEnableAnonymous() {
        return poll.isEnableAnonymous();
    }

    public void setEnableAnonymous(boolean isEnableAnonymous) {
        poll.setEnableAnonymous(isEnableAnonymous);
    }

    public boolean isShowSomeOptions() {
        return poll.isShowSomeOptions();
    }

    public void setShowSomeOptions(boolean isShowSomeOptions) {
        poll.setShowSomeOptions(isShowSomeOptions);
    }

    public boolean isHasVoted() {
        return poll.isHasVoted();
    }

    public boolean isCreatorInVoteStatus() {
        return poll.isCreatorInVoteStatus();
    }

    public void setCreatorInVoteStatus(boolean isInVotingStatus) {
        poll.setCreatorInVoteStatus(isInVotingStatus);
    }

    public List<String> getParticipantList() {
        return poll.getParticipantList();
    }

    public Map<String, V2TIMGroupMemberFullInfo> getParticipantMemberInfoMap() {
        return poll.getParticipantMemberInfoMap();
    }

    public List<Integer> getSelectOptionIndexList() {
        return poll.getSelectOptionIndexList();
    }

    public String getGroupID() {
        return poll.getGroupID();
    }

    public String getOriginalMessageID() {
        return poll.getOriginalMessageID();
    }

    public long getOriginalMessageSequence() {
        return poll.getOriginalMessageSequence();
    }

    /**
     * Records this message's id and sequence as the original poll only when its content has no
     * original_msg_id, meaning the message is itself the original; otherwise the bean keeps its
     * current values.
     */
    public void setMessageOriginal(V2TIMMessage v2TIMMessage) {
        V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
        if (v2TIMCustomElem == null || v2TIMCustomElem.getData() == null || v2TIMCustomElem.getData().length == 0) {
            return;
        }
        String customData = new String(v2TIMCustomElem.getData());
        try {
            JSONObject jsonObject = new JSONObject(customData);
            // buildPollJson stores "content" as a nested object, and optString returns that
            // object's JSON text, which is parsed again here; a missing or unparsable content ends
            // in the catch.
            JSONObject content = new JSONObject(jsonObject.optString("content"));
            String originalMsgId = content.optString("original_msg_id");
            if (TextUtils.isEmpty(originalMsgId)) {
                poll.setOriginalMessageID(v2TIMMessage.getMsgID());
                poll.setOriginalMessageSequence(v2TIMMessage.getSeq());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * buildPollJson returns null only when a JSON put fails, and that case is reported with error
     * code 6017.
     */
    public void sendPoll(IUIKitCallback<V2TIMMessage> callback) {
        JSONObject pollJson = buildPollJson();
        if (pollJson != null) {
            sendCustomPollMessage(pollJson.toString(), callback);
        } else {
            CallbackUtils.onError(callback, 6017, "poll data is invalid");
        }
    }

    /**
     * Returns without calling the callback when the TUIChatService is not registered or a send is
     * already pending. The listener is registered on the PollPlugin instance before sending, and
     * the matching result stores the sent message, so later vote writes can target it.
     */
    private void sendCustomPollMessage(String data, IUIKitCallback<V2TIMMessage> callback) {
        Object service = TUICore.getService("TUIChatService");
        if (service == null) {
            PollLog.logError(TAG, "sendCustomPollMessage error, not compile TUIChat");
            return;
        }
        if (sending) {
            return;
        }
        PollPlugin.getInstance().setMessageSendListener(new PollMessageListener() {
            @Override
            public void onSendSucceeded(V2TIMMessage v2TIMMessage) {
                if (TextUtils.equals(sentMessageId, v2TIMMessage.getMsgID())) {
                    message = v2TIMMessage;
                    CallbackUtils.onSuccess(callback, v2TIMMessage);
                    sending = false;
                }
            }

            @Override
            public void onSendFailed(V2TIMMessage v2TIMMessage) {
                if (TextUtils.equals(sentMessageId, v2TIMMessage.getMsgID())) {
                    CallbackUtils.onError(callback, -1, "sendGroupNoteMessage failed");
                    sending = false;
                }
            }
        });
        Map<String, Object> param = new HashMap<>();
        param.put("chatType", V2TIMConversation.V2TIM_GROUP);
        param.put("chatId", poll.getGroupID());
        param.put("messageContent", data);
        // Set before the service call, so another send attempted during that call is rejected.
        sending = true;
        // The service returns the id of the message it sends; the listener compares incoming
        // results against it.
        sentMessageId = (String) TUICore.callService("TUIChatService", "sendMessage", param);
    }

    /**
     * If the displayed message is the original poll, its extensions are read directly. Otherwise
     * the original is looked up locally by id first.
     */
    public void loadPoll(V2TIMMessage v2TIMMessage, String originalMessageID, long messageSeq, IUIKitCallback<PollBean> pollCallback, IUIKitCallback<Set<Integer>> optionCallback) {
        if (TextUtils.equals(v2TIMMessage.getMsgID(), originalMessageID)) {
            fetchMessageExtensions(v2TIMMessage, pollCallback, optionCallback);
        } else {
            List<String> msgIdList = new ArrayList<>();
            msgIdList.add(originalMessageID);
            V2TIMManager.getMessageManager().findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messageList) {
                    boolean isExistMessage = messageList != null && !messageList.isEmpty();
                    // The local copy is used only if it exists and was sent successfully. In any
                    // other case the extensions are read by the displayed message's group id and
                    // the given sequence.
                    if (isExistMessage && messageList.get(0).getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                        fetchMessageExtensions(messageList.get(0), pollCallback, optionCallback);
                    } else {
                        fetchExtensionsBySequence(v2TIMMessage.getGroupID(), messageSeq, pollCallback, optionCallback);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    PollLog.logError(TAG, "getMessageExtensions-findMessages error:" + code + ", desc:" + desc);
                    CallbackUtils.onError(pollCallback, code, desc);
                }
            });
        }
    }

    /**
     * Applies the extensions to the bean, then reports the bean to pollCallback right away.
     * optionCallback fires later, only after the asynchronous member lookup started inside
     * applyVoteExtensions succeeds.
     */
    private void fetchMessageExtensions(V2TIMMessage v2TIMMessage, IUIKitCallback<PollBean> pollCallback, IUIKitCallback<Set<Integer>> optionCallback) {
        V2TIMManager.getMessageManager().getMessageExtensions(v2TIMMessage, new V2TIMValueCallback<List<V2TIMMessageExtension>>() {
            @Override
            public void onSuccess(List<V2TIMMessageExtension> v2TIMMessageExtensionList) {
                applyVoteExtensions(v2TIMMessageExtensionList, optionCallback);
                CallbackUtils.onSuccess(pollCallback, poll);
            }

            @Override
            public void onError(int code, String desc) {
                PollLog.logError(TAG, "getMessageExtensions error:" + code + ", desc:" + desc);
                CallbackUtils.onError(pollCallback, code, desc);
            }
        });
    }

    private void fetchExtensionsBySequence(String groupID, long messageSeq, IUIKitCallback<PollBean> pollCallback, IUIKitCallback<Set<Integer>> optionCallback) {
        // Request body for the experimental call, in the form {"groupID": ..., "messageSequence":
        // ...}.
        JSONObject json = new JSONObject();
        try {
            json.put("groupID", groupID);
            json.put("messageSequence", messageSeq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        V2TIMManager.getInstance().callExperimentalAPI("getMessageExtensionsBySequence", json.toString(), new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // A null result invokes neither callback.
                if (object == null) {
                    return;
                }
                // The experimental API returns an untyped Object, which is cast here to the
                // extension list.
                List<V2TIMMessageExtension> v2TIMMessageExtensionList = (List<V2TIMMessageExtension>) object;
                applyVoteExtensions(v2TIMMessageExtensionList, optionCallback);
                CallbackUtils.onSuccess(pollCallback, poll);
            }

            @Override
            public void onError(int code, String desc) {
                PollLog.logError(TAG, "callExperimentalAPI:getMessageExtensionsBySequence error:" + code + ", desc:" + desc);
                CallbackUtils.onError(pollCallback, code, desc);
            }
        });
    }

    /**
     * Writes vote extensions onto the original poll message. It returns without a callback if no
     * message is set. If the held message is the original it is written directly; otherwise the
     * original is looked up locally, as in loadPoll.
     */
    public void submitVoteExtensions(List<V2TIMMessageExtension> v2TIMMessageExtensionList, IUIKitCallback<List<V2TIMMessageExtensionResult>> callback) {
        if (message == null) {
            return;
        }
        if (poll == null) {
            return;
        }
        if (TextUtils.equals(message.getMsgID(), poll.getOriginalMessageID())) {
            V2TIMManager.getMessageManager().setMessageExtensions(message, v2TIMMessageExtensionList, new V2TIMValueCallback<List<V2TIMMessageExtensionResult>>() {
                @Override
                public void onSuccess(List<V2TIMMessageExtensionResult> resultList) {
                    CallbackUtils.onSuccess(callback, resultList);
                }

                @Override
                public void onError(int code, String desc) {
                    CallbackUtils.onError(callback, code, desc);
                }
            });
        } else {
            List<String> msgIdList = new ArrayList<>();
            msgIdList.add(poll.getOriginalMessageID());
            V2TIMManager.getMessageManager().findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messageList) {
                    boolean isExistMessage = messageList != null && !messageList.isEmpty();
                    boolean isSendSuccess = isExistMessage && messageList.get(0).getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
                    if (isExistMessage && isSendSuccess) {
                        setMessageExtensions(messageList.get(0), v2TIMMessageExtensionList, callback);
                    } else {
                        // The fallback uses the group id and original sequence stored in the bean,
                        // for example by setMessageOriginal, rather than the held message's
                        // values.
                        setMessageExtensionsBySequence(poll.getGroupID(), poll.getOriginalMessageSequence(), v2TIMMessageExtensionList, callback);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    CallbackUtils.onError(callback, code, desc);
                }
            });
        }
    }

    private void setMessageExtensions(V2TIMMessage v2TIMMessage, List<V2TIMMessageExtension> v2TIMMessageExtensionList, IUIKitCallback<List<V2TIMMessageExtensionResult>> callback) {
        V2TIMManager.getMessageManager().setMessageExtensions(v2TIMMessage, v2TIMMessageExtensionList, new V2TIMValueCallback<List<V2TIMMessageExtensionResult>>() {
            @Override
            public void onSuccess(List<V2TIMMessageExtensionResult> v2TIMMessageExtensionResultList) {
                CallbackUtils.onSuccess(callback, v2TIMMessageExtensionResultList);
            }

            @Override
            public void onError(int code, String desc) {
                PollLog.logError(TAG, "setMessageExtensions error:" + code + ", desc:" + desc);
                CallbackUtils.onError(callback, code, desc);
            }
        });
    }

    /**
     * Serializes each extension as {"extensionKey", "extensionValue"} into messageExtensionList,
     * alongside the group id and sequence.
     */
    private void setMessageExtensionsBySequence(String groupID, long messageSeq, List<V2TIMMessageExtension> v2TIMMessageExtensionList, IUIKitCallback<List<V2TIMMessageExtensionResult>> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("groupID", groupID);
            json.put("messageSequence", messageSeq);
            JSONArray jsonArray = new JSONArray();
            for (V2TIMMessageExtension v2TIMMessageExtension : v2TIMMessageExtensionList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("extensionKey", v2TIMMessageExtension.getExtensionKey());
                jsonObject.put("extensionValue", v2TIMMessageExtension.getExtensionValue());
                jsonArray.put(jsonObject);
            }
            json.put("messageExtensionList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        V2TIMManager.getInstance().callExperimentalAPI("setMessageExtensionsBySequence", json.toString(), new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // The untyped result is cast to the result list before it is passed on.
                List<V2TIMMessageExtensionResult> resultList = (List<V2TIMMessageExtensionResult>) object;
                CallbackUtils.onSuccess(callback, resultList);
            }

            @Override
            public void onError(int code, String desc) {
                PollLog.logError(TAG, "callExperimentalAPI:setMessageExtensionsBySequence error:" + code + ", desc:" + desc);
                CallbackUtils.onError(callback, code, desc);
            }
        });
    }

    /**
     * Applies a batch of extensions to the bean and returns the options that gained voters, keyed
     * by option index. For example, key "user_01_x" with value "2_3" yields user "user_01",
     * because only the last "_" splits the key. That user is added to options 2 and 3, and both
     * options are recorded as changed.
     */
    public HashMap<Integer, PollBean.PollOptionItem> applyVoteExtensions(List<V2TIMMessageExtension> extensionList, IUIKitCallback<Set<Integer>> optionCallback) {
        // Lookup by the 1-based optionIndex assigned in buildPollJson, so vote values can find
        // their items.
        HashMap<Integer, PollBean.PollOptionItem> optionMap = new HashMap<>();
        for (PollBean.PollOptionItem item : getPollOptionItemList()) {
            optionMap.put(item.getOptionIndex(), item);
        }

        HashMap<Integer, PollBean.PollOptionItem> changedItemMap = new HashMap<>();
        List<String> userIdList = new ArrayList<>();
        for (V2TIMMessageExtension extension : extensionList) {
            if (extension.getExtensionKey().equals(CLOSED_KEY)) {
                // Any value other than "1" reopens the poll, so a later extension in the batch
                // overrides an earlier one.
                if (extension.getExtensionValue().equals(TRUE_VALUE)) {
                    poll.setClosed(true);
                } else {
                    poll.setClosed(false);
                }
            } else {
                String extensionKey = extension.getExtensionKey();
                int separatorIndex = extensionKey.lastIndexOf(SEPARATOR);
                // Keys without a separator and null values are logged and skipped.
                if (separatorIndex < 0 || extension.getExtensionValue() == null) {
                    PollLog.logError(TAG, "applyVoteExtensions invalid extension, key:" + extensionKey);
                    continue;
                }
                String userId = extensionKey.substring(0, separatorIndex);
                String[] optionIndexList = extension.getExtensionValue().split(SEPARATOR);
                // Non-numeric indexes are skipped, and indexes with no matching option add
                // nothing. userIdList gets one entry per matched option, so a user voting for two
                // options appears twice.
                for (String indexStr : optionIndexList) {
                    int optionIndex;
                    try {
                        optionIndex = Integer.parseInt(indexStr);
                    } catch (NumberFormatException e) {
                        PollLog.logError(TAG, "applyVoteExtensions invalid option index:" + indexStr);
                        continue;
                    }
                    PollBean.PollOptionItem item = optionMap.get(optionIndex);
                    if (item != null) {
                        poll.addParticipant(userId);
                        userIdList.add(userId);
                        item.addUser(userId);
                        changedItemMap.put(item.getOptionIndex(), item);
                    }
                }

                // Set as soon as any extension belongs to the logged-in user, even if none of its
                // indexes matched an option. It is never reset to false here.
                if (!poll.isHasVoted() && TextUtils.equals(userId, TUILogin.getLoginUser())) {
                    poll.setHasVoted(true);
                }
            }
        }
        // The member lookup runs asynchronously and receives the key set view of changedItemMap.
        // The returned map is already complete when this method returns.
        fetchGroupMemberInfo(getGroupID(), userIdList, changedItemMap.keySet(), optionCallback);
        return changedItemMap;
    }

    /**
     * Returns without a callback for an empty group id. Only the first result is used, and result
     * code 0 counts as success.
     */
    public void loadGroupInfo(String groupID, IUIKitCallback<V2TIMGroupInfo> callback) {
        if (TextUtils.isEmpty(groupID)) {
            return;
        }
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(groupID);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResultList) {
                if (v2TIMGroupInfoResultList == null || v2TIMGroupInfoResultList.size() <= 0) {
                    PollLog.logError(TAG, "getGroupInfo error, result is empty");
                    CallbackUtils.onError(callback, -1, "result is empty");
                    return;
                }
                V2TIMGroupInfoResult groupInfoResult = v2TIMGroupInfoResultList.get(0);
                if (groupInfoResult.getResultCode() == 0) {
                    CallbackUtils.onSuccess(callback, groupInfoResult.getGroupInfo());
                } else {
                    PollLog.logError(TAG, "getGroupInfo error, result code:" + groupInfoResult.getResultCode() + ", msg:" + groupInfoResult.getResultMessage());
                    CallbackUtils.onError(callback, groupInfoResult.getResultCode(), groupInfoResult.getResultMessage());
                }
            }

            @Override
            public void onError(int code, String desc) {
                CallbackUtils.onError(callback, code, desc);
            }
        });
    }

    /**
     * Does nothing for an empty user list, and on error it only logs, so the callback fires only
     * on success. Each returned member's info replaces any earlier entry for that user id.
     */
    private void fetchGroupMemberInfo(String groupID, List<String> userIdList, Set<Integer> selectOptionIndexSet, IUIKitCallback<Set<Integer>> callback) {
        if (userIdList == null || userIdList.size() == 0) {
            return;
        }
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupID, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfoList) {
                for (V2TIMGroupMemberFullInfo fullInfo : v2TIMGroupMemberFullInfoList) {
                    poll.getParticipantMemberInfoMap().put(fullInfo.getUserID(), fullInfo);
                }
                CallbackUtils.onSuccess(callback, selectOptionIndexSet);
            }

            @Override
            public void onError(int code, String desc) {
                PollLog.logError(TAG, "getGroupMemberInfoList error:" + code + ", desc:" + desc);
            }
        });
    }

    /**
     * Builds a JSON object with businessID, title, content (original_msg_id, original_msg_seq and
     * option_list) and config (public, allow_multi_vote and anonymous). Returns null if any put
     * throws.
     */
    private JSONObject buildPollJson() {
        JSONObject pollJson = new JSONObject();
        try {
            pollJson.put("businessID", PollConstants.BUSINESS_ID_GROUP_POLL);
            pollJson.put("title", poll.getTitle());

            JSONObject content = new JSONObject();
            // content
            content.put("original_msg_id", poll.getOriginalMessageID());
            content.put("original_msg_seq", poll.getOriginalMessageSequence());
            JSONArray optionList = new JSONArray();
            for (int i = 0; i < poll.getPollOptionItemList().size(); i++) {
                PollBean.PollOptionItem item = poll.getPollOptionItemList().get(i);
                // Renumbers options from 1 in list order and writes the number back into each
                // item; for example, three options become 1, 2 and 3. applyVoteExtensions later
                // looks options up by these numbers.
                item.setOptionIndex(i + 1);
                JSONObject option = new JSONObject();
                option.put("index", item.getOptionIndex());
                option.put("option", item.getContent());
                optionList.put(option);
            }
            content.put("option_list", optionList);
            pollJson.put("content", content);
            // config
            JSONObject config = new JSONObject();
            config.put("public", poll.isEnablePublic());
            config.put("allow_multi_vote", poll.isEnableMultiVote());
            config.put("anonymous", poll.isEnableAnonymous());
            pollJson.put("config", config);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return pollJson;
    }
}
