/*
 * Takes the title of the quoted poll message when the reply quote is processed, and keeps null if
 * that message carries no poll.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.bean;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

/**
 * What a reply shows of the poll it quotes: the poll's title.
 */
public class PollReplyQuoteBean extends TUIReplyQuoteBean<PollMessageBean> {
    /**
     * Null until onProcessReplyQuoteBean has run.
     */
    private String title;

    @Override
    public void onProcessReplyQuoteBean(PollMessageBean messageBean) {
        title = messageBean.getPollBean() != null ? messageBean.getPollBean().getTitle() : null;
    }

    public String getTitle() {
        return title;
    }
}
