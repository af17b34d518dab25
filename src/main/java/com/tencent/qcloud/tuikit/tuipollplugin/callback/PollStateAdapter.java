/*
 * Abstract callback whose methods all default to empty bodies, so subclasses override only what
 * they need: loaded group info, changed option-index sets, changed option items, one option's
 * selection, and voting-progress state.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.callback;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;

import java.util.HashMap;
import java.util.Set;

public abstract class PollStateAdapter {
    public void onGroupInfoLoaded(V2TIMGroupInfo groupInfo) {}

    public void onOptionIndexesChanged(Set<Integer> selectOptionIndexSet) {}

    public void onChangedItemsUpdated(HashMap<Integer, PollBean.PollOptionItem> changedItems) {}

    public void onOptionSelectChanged(int index, boolean isSelected) {}

    public void onVoteStatusChanged(boolean isVotingInProgress) {}
}
