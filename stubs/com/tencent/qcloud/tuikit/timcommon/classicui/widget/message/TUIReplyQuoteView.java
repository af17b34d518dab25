// Stand-in for the chat kit's TUIReplyQuoteView: what a reply shows of the message it quotes; the
// chat creates one by reflection with its (Context) constructor and hands it the quote bean.
// Written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public abstract class TUIReplyQuoteView extends FrameLayout {
    public TUIReplyQuoteView(Context context) {
        super(context);
    }

    public abstract void onDrawReplyQuote(TUIReplyQuoteBean quoteBean);
}
