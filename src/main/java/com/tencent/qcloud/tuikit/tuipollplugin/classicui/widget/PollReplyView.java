/*
 * Renders a quoted poll inside a reply bubble. The view creates one TextView and adds it to
 * itself, and each draw call replaces that text with the poll prefix string followed by the quoted
 * poll's title.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget;

import android.content.Context;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollReplyQuoteBean;

/**
 * Draws a quoted poll as "[投票]" followed by its title.
 */
public class PollReplyView extends TUIReplyQuoteView {
    private final TextView quoteText;

    public PollReplyView(Context context) {
        super(context);
        quoteText = new TextView(context);
        addView(quoteText);
    }

    @Override
    public void onDrawReplyQuote(TUIReplyQuoteBean quoteBean) {
        // Any other quote bean type is ignored, so the text left by the previous draw, or an empty
        // view, stays as it was.
        if (quoteBean instanceof PollReplyQuoteBean) {
            quoteText.setText(getContext().getString(R.string.poll_message_extra) + ((PollReplyQuoteBean) quoteBean).getTitle());
        }
    }
}
