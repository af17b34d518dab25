// Part of the chat kit stand-in: the bean for any message the stand-in has no kind of its own for
// (what ChatMessageBuilder and ChatPresenter hand back). Written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class DefaultMessageBean extends TUIMessageBean {
    private String displayString;

    /** The bean of the message, read. */
    public static DefaultMessageBean of(V2TIMMessage message) {
        DefaultMessageBean bean = new DefaultMessageBean();
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }

    @Override
    public void onProcessMessage(V2TIMMessage message) {
        if (message.getTextElem() != null) {
            displayString = message.getTextElem().getText();
        } else if (message.getCustomElem() != null) {
            displayString = message.getCustomElem().getDescription();
        }
    }

    @Override
    public String onGetDisplayString() {
        return displayString;
    }
}
