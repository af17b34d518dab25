/*
 * Sets up the poll feature inside the chat UI framework: init stores the context and the
 * singleton, then registers themes, TUICore event subscriptions, the classic input "more"
 * extension, an IM SDK message listener and the poll custom message classes. Vote changes arrive
 * by two paths, the SDK's extension-change callback and the local vote-changed event, and both are
 * passed to the weakly held PollExtensionAdapter listeners. Message send success and failure
 * events go to a single PollMessageListener. getInstance returns null until init has run.
 */
package com.tencent.qcloud.tuikit.tuipollplugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageExtension;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerDependency;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollMessageBean;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollExtensionAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollMessageListener;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.page.TUIPollCreatorActivity;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget.PollMessageHolder;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget.PollReplyView;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.PollLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TUIInitializerID("TUIPollPlugin")
@TUIInitializerDependency({"TUIChatMinimalist", "TUIChatClassic"})
public class PollPlugin implements TUIInitializer, ITUINotification, ITUIExtension {
    public static final String TAG = "PollPlugin";

    // Assigned in init; null before that.
    private static PollPlugin INSTANCE;

    private Context context;

    // Weak references, so registering an adapter does not keep it alive; cleared entries are
    // pruned on each notification by getAliveVoteListeners.
    private final List<WeakReference<PollExtensionAdapter>> voteInfoListeners = new ArrayList<>();

    // Only one listener is held; setMessageSendListener replaces it, and events arriving while it
    // is null are dropped.
    private PollMessageListener messageSendListener;

    public static PollPlugin getInstance() {
        return INSTANCE;
    }

    // Collects the listeners still alive and drops the ones already garbage collected.
    private List<PollExtensionAdapter> getAliveVoteListeners() {
        // Returns a separate list, so a listener that calls addVoteListener while being notified
        // changes voteInfoListeners rather than the list being looped over.
        ArrayList<PollExtensionAdapter> result = new ArrayList<>();
        Iterator<WeakReference<PollExtensionAdapter>> iterator = voteInfoListeners.listIterator();
        while (iterator.hasNext()) {
            PollExtensionAdapter listener = iterator.next().get();
            if (listener == null) {
                // Removal goes through the iterator, which is the only way to drop entries from an
                // ArrayList during this loop without a ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            result.add(listener);
        }
        return result;
    }

    private void registerTuiEvents() {
        // These four key and subkey pairs are the only ones onNotifyEvent acts on.
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", this);
        TUICore.registerEvent("eventKeyMessageEvent", "eventSubKeySendMessageSuccess", this);
        TUICore.registerEvent("eventKeyMessageEvent", "eventSubKeySendMessageFailed", this);
        TUICore.registerEvent("eventKeyPollEvent", "eventSubKeyVoteChanged", this);
    }

    private void registerInputExtension() {
        // onGetExtension answers only for this extension ID.
        TUICore.registerExtension("ChatInputMoreExtensionClassicID", this);
    }

    private void registerMessageListener() {
        // Only onRecvMessageExtensionsChanged is overridden; each extension change on a message is
        // handed, with its message ID, to every live vote listener.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvMessageExtensionsChanged(String msgID, List<V2TIMMessageExtension> extensions) {
                for (PollExtensionAdapter listener : getAliveVoteListeners()) {
                    listener.onExtensionsChanged(msgID, extensions);
                }
            }
        });
    }

    private void registerCustomMessages() {
        HashMap<String, Object> param = new HashMap<>();
        // Registration map for the classic chat service: messages with the group_poll business ID
        // are built as PollMessageBean and drawn by PollMessageHolder, and quotes of them use
        // PollReplyQuoteBean and PollReplyView.
        param.put("ChatMessageBusinessID", PollConstants.BUSINESS_ID_GROUP_POLL);
        param.put("ChatMessageBeanClass", PollMessageBean.class);
        param.put("ChatMessageViewHolderClass", PollMessageHolder.class);
        param.put("ChatMessageReplyBeanClass", PollReplyQuoteBean.class);
        param.put("ChatMessageReplyViewClass", PollReplyView.class);
        TUICore.callService("ChatClassicService", "ChatRegisterCustomMessageName", param);
    }

    private void registerThemes() {
        TUIThemeManager.addLightTheme(R.style.TUIPollLightTheme);
        TUIThemeManager.addLivelyTheme(R.style.TUIPollLivelyTheme);
        TUIThemeManager.addSeriousTheme(R.style.TUIPollSeriousTheme);
    }

    @Override
    public void init(Context context) {
        // Kept for the getString call in onGetExtension.
        this.context = context;
        // Set before any registration, so callbacks arriving after init begins registering see a
        // non-null instance.
        INSTANCE = this;
        registerThemes();
        registerTuiEvents();
        registerInputExtension();
        registerMessageListener();
        registerCustomMessages();
    }

    @Override
    public List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param) {
        // A missing filter flag defaults to false, so the poll entry is offered unless the caller
        // passes true; a null param passes this check and is rejected just below.
        if (TextUtils.equals(extensionID, "ChatInputMoreExtensionClassicID") &&
                !getParamOrDefault(param, "ChatInputMoreExtensionFilterPoll", false)) {
            if (param == null || param.isEmpty()) {
                return null;
            }
            // Without a group ID no entry is returned, so the poll entry appears only in group
            // chats.
            String groupID = getParamOrDefault(param, "ChatInputMoreGroupID", null);
            if (TextUtils.isEmpty(groupID)) {
                return null;
            }
            TUIExtensionInfo tuiExtensionInfo = new TUIExtensionInfo();
            tuiExtensionInfo.setWeight(400);
            tuiExtensionInfo.setText(context.getString(R.string.poll));
            tuiExtensionInfo.setIcon(R.drawable.tui_poll_ic);
            tuiExtensionInfo.setExtensionListener(new TUIExtensionEventListener() {
                @Override
                public void onClicked(Map<String, Object> param) {
                    // Started from the application context, which is not an Activity, so Android
                    // requires FLAG_ACTIVITY_NEW_TASK; groupID is the one captured when the entry
                    // was built, not one from the click's param.
                    Intent intent = new Intent(getAppContext(), TUIPollCreatorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("groupID", groupID);
                    getAppContext().startActivity(intent);
                }
            });
            return Collections.singletonList(tuiExtensionInfo);
        }
        return null;
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        // Login success only logs the plugin version.
        if (TextUtils.equals(key, "eventLoginStateChanged")) {
            if (TextUtils.equals(subKey, "eventSubKeyUserLoginSuccess")) {
                PollLog.logInfo(TAG, "TUIPoll version:" + PollConstants.VERSION);
            }
        } else if (TextUtils.equals(key, "eventKeyMessageEvent")) {
            if (param == null) {
                return;
            }
            // Both send subkeys need the sent message; a missing or null entry ends handling
            // before either listener call.
            V2TIMMessage v2TIMMessage = (V2TIMMessage) valueOrDefault(param.get("v2TIMMessage"),
                    null);
            if (v2TIMMessage == null) {
                return;
            }
            if (TextUtils.equals(subKey, "eventSubKeySendMessageSuccess")) {
                if (messageSendListener != null) {
                    messageSendListener.onSendSucceeded(v2TIMMessage);
                }
            } else if (TextUtils.equals(subKey, "eventSubKeySendMessageFailed")) {
                if (messageSendListener != null) {
                    messageSendListener.onSendFailed(v2TIMMessage);
                }
            }
        } else if (TextUtils.equals(key, "eventKeyPollEvent")) {
            if (TextUtils.equals(subKey, "eventSubKeyVoteChanged")) {
                // Forwarded only when the original message ID is non-empty and at least one
                // extension is present; otherwise the event is ignored.
                String originalMessageId = (String) param.get("original_msg_id");
                List<V2TIMMessageExtension> messageExtensions = (List<V2TIMMessageExtension>) param.get("key_extensions");
                if (!TextUtils.isEmpty(originalMessageId) && messageExtensions != null && messageExtensions.size() > 0) {
                    for (PollExtensionAdapter listener : getAliveVoteListeners()) {
                        listener.onExtensionsChanged(originalMessageId, messageExtensions);
                    }
                }
            }
        }
    }

    // Returns defaultValue when the map is null or empty, the key is absent, or its value is null.
    // The cast is unchecked, so a value of another type is not caught here and fails where the
    // caller uses it, for example when a non-Boolean is unboxed in onGetExtension.
    private <T> T getParamOrDefault(Map map, Object key, T defaultValue) {
        T value;
        if (map == null || map.isEmpty()) {
            value = defaultValue;
        } else if ((value = (T) map.get(key)) == null) {
            value = defaultValue;
        }
        return value;
    }

    // Replaces any earlier listener; passing null stops send notifications.
    public void setMessageSendListener(PollMessageListener messageSendListener) {
        this.messageSendListener = messageSendListener;
    }

    // Null is ignored, and an adapter already registered (compared by identity) is not added
    // twice, so each adapter gets one call per event.
    public void addVoteListener(PollExtensionAdapter listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<PollExtensionAdapter> weakReference : voteInfoListeners) {
            if (weakReference.get() == listener) {
                return;
            }
        }
        voteInfoListeners.add(new WeakReference<>(listener));
    }

    public static Context getAppContext() {
        // Delegates to the core initializer's application context rather than the context stored
        // by init.
        return ServiceInitializer.getAppContext();
    }

    private Object valueOrDefault(Object value, Object defaultValue) {
        return value != null ? value : defaultValue;
    }

}
