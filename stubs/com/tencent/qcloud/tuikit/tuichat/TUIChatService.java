// Stand-in for the chat kit's TUIChatService, registered as "TUIChatService" and "ChatClassicService":
// "sendMessage" sends a custom message through the IM SDK stand-in and answers its message id, then
// posts the send result as the TUICore events plugins listen for; "ChatRegisterCustomMessageName"
// records the classes a custom message's businessID is shown with. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;

import java.util.HashMap;
import java.util.Map;

@TUIInitializerID("TUIChatClassic")
public class TUIChatService implements TUIInitializer, ITUIService {
    /** businessID -> the registration's param (ChatMessageBeanClass, ChatMessageViewHolderClass, ...) */
    private static final Map<String, Map<String, Object>> CUSTOM_MESSAGES = new HashMap<>();

    @Override
    public void init(Context context) {
        TUICore.registerService("TUIChatService", this);
        TUICore.registerService("ChatClassicService", this);
    }

    public static Context getAppContext() {
        return ServiceInitializer.getAppContext();
    }

    /** The registration of a custom message's businessID, or null. */
    public static Map<String, Object> getCustomMessage(String businessID) {
        return CUSTOM_MESSAGES.get(businessID);
    }

    @Override
    public Object onCall(String method, Map<String, Object> param) {
        if ("ChatRegisterCustomMessageName".equals(method)) {
            CUSTOM_MESSAGES.put((String) param.get("ChatMessageBusinessID"), param);
        } else if ("sendMessage".equals(method)) {
            int chatType = (Integer) param.get("chatType");
            String chatId = (String) param.get("chatId");
            final V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(((String) param.get("messageContent")).getBytes());
            return V2TIMManager.getMessageManager().sendMessage(message, chatType == V2TIMConversation.V2TIM_C2C ? chatId : null,
                    chatType == V2TIMConversation.V2TIM_GROUP ? chatId : null,
                    2, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(V2TIMMessage sent) {
                            notifyLater("eventSubKeySendMessageSuccess", sent);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            notifyLater("eventSubKeySendMessageFailed", message);
                        }
                    });
        }
        return null;
    }

    // Posted: the caller holds the message id this call answers before the result reaches it.
    private static void notifyLater(final String subKey, final V2TIMMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<>();
                param.put("v2TIMMessage", message);
                TUICore.notifyEvent("eventKeyMessageEvent", subKey, param);
            }
        });
    }
}
