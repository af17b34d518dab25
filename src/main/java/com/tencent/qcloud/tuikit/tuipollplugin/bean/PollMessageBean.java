/*
 * Chat message bean for poll messages: onProcessMessage parses the IM message into a PollBean, and
 * the result picks the summary text stored with setExtra, which onGetDisplayString returns.
 * Forwarding is turned off, and quotes of the message use PollReplyQuoteBean.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.bean;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuipollplugin.PollPlugin;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.PollMessageParser;

public class PollMessageBean extends TUIMessageBean {
    private PollBean pollBean;

    @Override
    public boolean isEnableForward() {
        return false;
    }

    public PollBean getPollBean() {
        return pollBean;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        pollBean = PollMessageParser.parsePoll(v2TIMMessage);
        // A null parse result gives the common "unsupported message" text, and getPollBean then
        // returns null.
        if (pollBean != null) {
            setExtra(PollPlugin.getAppContext().getString(R.string.poll_message_extra));
        } else {
            setExtra(PollPlugin.getAppContext().getString(com.tencent.qcloud.tuikit.timcommon.R.string.timcommon_no_support_msg));
        }
    }

    @Override
    public Class<? extends TUIReplyQuoteBean<?>> getReplyQuoteBeanClass() {
        return PollReplyQuoteBean.class;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

}
