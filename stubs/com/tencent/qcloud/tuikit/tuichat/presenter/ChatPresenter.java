// Stand-in for the chat kit's ChatPresenter: finds a message (a voice message as a SoundMessageBean)
// in the IM SDK stand-in. Concrete, as the app both instantiates it and subclasses it. Written from
// this app's callers.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.message.DefaultMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;

import java.util.Collections;
import java.util.List;

public class ChatPresenter {

    /** onSuccess with the message's bean, or with null when no stored message has that id. */
    public void findMessage(String msgId, final IUIKitCallback<TUIMessageBean> callback) {
        V2TIMManager.getMessageManager().findMessages(Collections.singletonList(msgId), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                callback.onSuccess(messages.isEmpty() ? null : beanOf(messages.get(0)));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIChat", code, desc);
            }
        });
    }

    /** A voice message's SoundMessageBean; the plain bean of any other message. */
    private static TUIMessageBean beanOf(V2TIMMessage message) {
        // Only a voice message gets a type-specific bean here; every other message becomes a
        // DefaultMessageBean, whereas the chat kit builds a specific bean for text, image, video,
        // file and other kinds.
        TUIMessageBean bean = message.getSoundElem() != null ? new SoundMessageBean() : new DefaultMessageBean();
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }
}
