// Stand-in for the chat kit's TUIReplyQuoteBean: what a reply shows of the message it quotes; the
// chat makes one with the no-argument constructor, sets the quoted bean, then calls
// onProcessReplyQuoteBean. Written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public abstract class TUIReplyQuoteBean<T extends TUIMessageBean> implements Serializable {
    private T messageBean;

    public T getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(T messageBean) {
        this.messageBean = messageBean;
    }

    public abstract void onProcessReplyQuoteBean(T messageBean);
}
