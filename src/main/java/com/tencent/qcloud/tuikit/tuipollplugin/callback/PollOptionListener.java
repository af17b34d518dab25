package com.tencent.qcloud.tuikit.tuipollplugin.callback;

import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;

import java.util.List;

public interface PollOptionListener {
    void onOptionClicked(int optionIndex);

    void onOptionsUpdated(List<PollBean.PollOptionItem> optionList);

    void onVoteCountChanged(int voterCount);
}
