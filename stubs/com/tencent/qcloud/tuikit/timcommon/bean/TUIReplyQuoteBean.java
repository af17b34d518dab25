// Stand-in for the chat kit's TUIReplyQuoteBean: what a reply shows of the message it quotes; the
// chat makes one with the no-argument constructor, then hands it the quoted bean through
// onProcessReplyQuoteBean. Written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public abstract class TUIReplyQuoteBean<T extends TUIMessageBean> implements Serializable {
    public abstract void onProcessReplyQuoteBean(T messageBean);
}
