/*
 * Renders one poll option row and keeps it in step with the shared PollPresenter. bindOption
 * stores the option and sets its texts. It then chooses the layout: the creator's select style for
 * the user's own poll, otherwise the vote-state style. After that it replays the presenter's
 * selected options, binds the click action, computes the percent and registers pollListener. Later
 * presenter events arrive through that listener and rerun the same styling, click, percent and
 * name steps. A click either toggles the option through presenter.selectOption or opens the
 * participants page with this option's voters.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuipollplugin.PollConstants;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollStateAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.page.TUIPollParticipantsActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PollOptionViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public PollOptionAdapter adapter;
    private TextView optionText;
    private TextView indexText;
    private ImageView selectorIcon;
    private TextView percentText;
    private ProgressBar percentBar;
    private TextView participantsText;
    private View spacingLine;

    /**
     * The option this row shows, set by bindOption. The listener callbacks read its index, so they
     * rely on a bind having happened first.
     */
    private PollBean.PollOptionItem optionItem;

    /**
     * The row's own idea of whether it is chosen. A click flips it, selection events set it, and
     * updateSelectStyle clears it.
     */
    private boolean selected = false;
    /**
     * Last value from updatePercent, between 0 and 100. showParticipants passes it to the
     * participants page, and it stays 0 until a percent is computed.
     */
    private int votePercent = 0;

    /**
     * One listener per holder, registered with the presenter in bindOption. Each callback forwards
     * to this holder's own methods.
     */
    private PollStateAdapter pollListener = new PollStateAdapter() {

        @Override
        public void onOptionIndexesChanged(Set<Integer> optionIndexSet) {
            // New voter data for a set of option indexes rebuilds names only if this row's index
            // is in the set.
            onParticipantsLoaded(optionIndexSet);
        }

        @Override
        public void onVoteStatusChanged(boolean isVotingInProgress) {
            // The click action is rebound and the select style reapplied, which also clears the
            // selected flag.
            refreshClick();
            updateSelectStyle();
        }

        // Group info needs no change in this row.
        @Override
        public void onGroupInfoLoaded(V2TIMGroupInfo groupInfo) {}

        @Override
        public void onOptionSelectChanged(int selectOptionIndex, boolean isSelect) {
            // Forwards to the outer method of the same name, which the anonymous class would
            // otherwise shadow.
            PollOptionViewHolder.this.onOptionSelectChanged(selectOptionIndex, isSelect);
        }

        @Override
        public void onChangedItemsUpdated(HashMap<Integer, PollBean.PollOptionItem> changedItemMap) {
            // The map is keyed by option index and may hold only some options.
            onItemsChanged(changedItemMap);
        }
    };

    public PollOptionViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        indexText = itemView.findViewById(R.id.tv_poll_message_item_index);
        optionText = rootView.findViewById(R.id.tv_poll_message_option);
        percentText = rootView.findViewById(R.id.tv_poll_message_percent);
        selectorIcon = rootView.findViewById(R.id.iv_poll_message_selector);
        spacingLine = rootView.findViewById(R.id.v_item_spacing_line);
        percentBar = rootView.findViewById(R.id.pgb_percent);
        participantsText = rootView.findViewById(R.id.tv_poll_message_participants);
    }

    /**
     * Style and click are refreshed before the item is swapped, because they depend only on
     * presenter flags. The percent is recomputed even when this row is absent from the map, since
     * the participant count used as its divisor may have changed.
     */
    private void onItemsChanged(HashMap<Integer, PollBean.PollOptionItem> changedItemMap) {
        refreshClick();
        if (adapter.getPresenter().isSelfPoll()) {
            updateSelectStyle();
        } else {
            updateVoteState();
        }
        // A missing key keeps the current item, so unchanged options still show their old counts.
        PollBean.PollOptionItem changedItem = changedItemMap.get(optionItem.getOptionIndex());
        if (changedItem != null) {
            this.optionItem = changedItem;
        }
        updatePercent();
    }

    /**
     * Applies one selection event to this row. In multi-vote only the row whose index matches
     * reacts. In single-vote a select event also clears every other row that receives it.
     */
    private void onOptionSelectChanged(int selectOptionIndex, boolean isSelect) {
        if (adapter.getPresenter() == null) {
            return;
        }
        // 是否多选
        if (adapter.getPresenter().isMultiVote()) {
            // 是否选中
            if (isSelect) {
                // Rows whose index does not match ignore a multi-vote select event, so earlier
                // choices stay selected.
                if (selectOptionIndex == optionItem.getOptionIndex()) {
                    selected = true;
                    selectorIcon.setBackgroundResource(TUIThemeManager.getAttrResId(
                        itemView.getContext(), R.attr.poll_option_multi_selected_icon));
                    spacingLine.setBackgroundResource(TUIThemeManager.getAttrResId(
                        itemView.getContext(), com.tencent.qcloud.tuicore.R.attr.core_primary_color));
                }
            } else {
                // In multi-vote, a deselect event clears and restyles only the row whose index
                // matches.
                if (selectOptionIndex == optionItem.getOptionIndex()) {
                    selected = false;
                    selectorIcon.setBackgroundResource(R.drawable.poll_option_multi_unselected_icon);
                    spacingLine.setBackgroundColor(
                        spacingLine.getResources().getColor(R.color.poll_message_item_line));
                }
            }
        } else {
            if (isSelect) {
                if (selectOptionIndex == optionItem.getOptionIndex()) {
                    selected = true;
                    selectorIcon.setBackgroundResource(TUIThemeManager.getAttrResId(
                        itemView.getContext(), R.attr.poll_option_single_selected_icon));
                    spacingLine.setBackgroundResource(TUIThemeManager.getAttrResId(
                        itemView.getContext(), com.tencent.qcloud.tuicore.R.attr.core_primary_color));
                } else {
                    // Single choice: selecting index 2 clears rows 1 and 3 when they receive the
                    // same event.
                    selected = false;
                    selectorIcon.setBackgroundResource(R.drawable.poll_option_single_unselected_icon);
                    spacingLine.setBackgroundResource(R.color.poll_message_item_line);
                }
            } else {
                // A single-vote deselect affects only the named row.
                if (selectOptionIndex == optionItem.getOptionIndex()) {
                    selected = false;
                    selectorIcon.setBackgroundResource(R.drawable.poll_option_single_unselected_icon);
                    spacingLine.setBackgroundResource(R.color.poll_message_item_line);
                }
            }
        }
    }

    /**
     * Used for polls where isSelfPoll is false. While open and not yet voted in the row is a chooser.
     * Otherwise it shows the bar, and shows the percent and names only for a public poll.
     */
    private void updateVoteState() {
        // 未结束且未投票
        if (!adapter.getPresenter().isClosed() && !adapter.getPresenter().isHasVoted()) {
            // The percent text is GONE, while names and bar are INVISIBLE and so keep their layout
            // space.
            percentText.setVisibility(View.GONE);
            participantsText.setVisibility(View.INVISIBLE);
            percentBar.setVisibility(View.INVISIBLE);
            selectorIcon.setVisibility(View.VISIBLE);
            spacingLine.setVisibility(View.VISIBLE);
        } else {
            // The result layout hides the chooser icon and spacing line whether the poll is public
            // or not.
            percentBar.setVisibility(View.VISIBLE);
            selectorIcon.setVisibility(View.GONE);
            spacingLine.setVisibility(View.GONE);
            // Only public polls show percent text. Private ones keep just the bar, whose fill
            // updatePercent sets.
            if (adapter.getPresenter().isPublicVote()) {
                percentText.setVisibility(View.VISIBLE);
                if (adapter.getPresenter().isAnonymous()) {
                    // 票数不对外公开
                    participantsText.setVisibility(View.INVISIBLE);
                } else {
                    participantsText.setVisibility(View.VISIBLE);
                }
            } else {
                percentText.setVisibility(View.GONE);
                participantsText.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 点击事件
    private void bindItemClick() {
        // 满足条件时点击选项切换选中状态，否则点击查看参与者
        if ((!adapter.getPresenter().isClosed())
            && (adapter.getPresenter().isCreatorInVoteStatus() || (!adapter.getPresenter().isSelfPoll()
                && !adapter.getPresenter().isHasVoted() && !adapter.getPresenter().isShowSomeOptions()))) {
            // The toggle action applies when the poll is open and either the creator is in voting
            // mode, or it is another user's poll that the user has not voted in and
            // isShowSomeOptions is false.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getPresenter() != null) {
                        if (optionItem != null) {
                            // The flag flips before the presenter is told, so it receives the new
                            // state. For example, clicking an unselected row sends the option
                            // index with true.
                            selected = !selected;
                            adapter.getPresenter().selectOption(optionItem.getOptionIndex(), selected);
                        }
                    }
                }
            });
        } else {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The participant list opens only if the poll is not anonymous and is either
                    // public or a self poll.
                    if (adapter.getPresenter().isAnonymous()) {
                        return;
                    }
                    if (!adapter.getPresenter().isPublicVote() && !adapter.getPresenter().isSelfPoll()) {
                        return;
                    }
                    // Reached only for non-anonymous polls that are public or the user's own.
                    showParticipants();
                }
            });
        }
    }

    /**
     * Percent is votes * 100 / participants, rounded and capped at 100. For example 2 of 3 gives
     * 66.67, which rounds to 67, and 5 of 4 gives 125, which is capped to 100. No participants
     * gives 0 and avoids dividing by zero.
     */
    private void updatePercent() {
        // Counts and percents are computed only for the user's own polls or public ones; other
        // polls get the bar-only handling in the else branch.
        if (adapter.getPresenter().isSelfPoll() || adapter.getPresenter().isPublicVote()) {
            int voteCount = optionItem.getCount();
            int userCount = adapter.getPresenter().getParticipantList().size();
            // The float cast avoids integer division. For example, 1 vote of 3 gives 33.33, which
            // rounds to 33.
            float percentFloat = userCount != 0 ? (float) voteCount * 100 / userCount : 0;
            votePercent = Math.round(percentFloat);
            // 防止计算结果超过100%
            if (votePercent > 100) {
                votePercent = 100;
            }

            String percent;
            if (voteCount <= 1) {
                percent =
                    voteCount + rootView.getResources().getString(R.string.poll_one_count) + " \u202a" + votePercent + "%";
            } else {
                percent =
                    voteCount + rootView.getResources().getString(R.string.poll_more_count) + " \u202a" + votePercent + "%";
            }
            percentText.setText(percent);
            // The bar uses the same capped value as the text.
            percentBar.setProgress(votePercent);
            // Names are cleared when the poll is anonymous or nobody voted.
            if (adapter.getPresenter().isAnonymous() || voteCount == 0) {
                participantsText.setText("");
            } else {
                // Names are built from this option's voter IDs through the presenter's member
                // lookup.
                updateParticipantNames();
            }
        } else {
            // Once the current user has voted, the bar is full only on options the user voted for
            // while isPublicVote is false.
            if (adapter.getPresenter().isHasVoted()) {
                if (!adapter.getPresenter().isPublicVote()) {
                    // 已投票时仅对自己投票的选项显示进度条
                    List<String> userIDList = optionItem.getUserIDList();
                    // TUILogin.getUserId is the logged-in user. A null voter list here would
                    // throw.
                    if (userIDList.contains(TUILogin.getUserId())) {
                        percentBar.setProgress(100);
                    } else {
                        percentBar.setProgress(0);
                    }
                }
            } else {
                if (!adapter.getPresenter().isPublicVote()) {
                    // Before the user votes, a private poll of another user shows an empty bar.
                    percentBar.setProgress(0);
                }
            }
        }
    }

    /**
     * Null or empty sets are ignored. Names are rebuilt only for rows in the set, and only when
     * the poll is not anonymous.
     */
    private void onParticipantsLoaded(Set<Integer> optionIndexSet) {
        // An empty set carries no option to refresh.
        if (optionIndexSet == null || optionIndexSet.size() == 0) {
            return;
        }
        // Rows outside the set keep their current names.
        if (optionIndexSet.contains(optionItem.getOptionIndex())) {
            if (adapter.getPresenter() != null && adapter.getPresenter().isAnonymous()) {
                return;
            }
            updateParticipantNames();
        }
    }

    /**
     * Joins display names with "; ", in the order getMembersInfo returns them, e.g. "Ann; Bob". An
     * empty member list leaves the text empty.
     */
    private void updateParticipantNames() {
        String nickName = "";
        List<V2TIMGroupMemberFullInfo> memberFullInfoList =
            adapter.getPresenter().getMembersInfo(optionItem.getUserIDList());
        for (int i = 0; i < memberFullInfoList.size(); i++) {
            V2TIMGroupMemberFullInfo info = memberFullInfoList.get(i);
            if (i == 0) {
                nickName = getParticipantName(info);
            } else {
                nickName += "; " + getParticipantName(info);
            }
        }
        participantsText.setText(nickName);
    }

    /**
     * Uses the first non-empty name, in this order: group name card, friend remark, nickname, then
     * user ID. For example, no card but remark "Mom" shows "Mom".
     */
    private String getParticipantName(V2TIMGroupMemberFullInfo info) {
        if (!TextUtils.isEmpty(info.getNameCard())) {
            return info.getNameCard();
        } else if (!TextUtils.isEmpty(info.getFriendRemark())) {
            return info.getFriendRemark();
        } else if (!TextUtils.isEmpty(info.getNickName())) {
            return info.getNickName();
        } else {
            return info.getUserID();
        }
    }

    /**
     * Lays out a row of the user's own poll. The chooser layout is used while the creator is
     * voting; otherwise the result layout is used. The selection flag and line color are reset
     * first, so selections are replayed afterwards by bindOption or by events.
     */
    private void updateSelectStyle() {
        // 参与中的投票默认不选择任何选项
        selected = false;
        // Uses a plain color rather than the themed primary color that marks a selected row.
        spacingLine.setBackgroundColor(spacingLine.getResources().getColor(R.color.poll_message_item_line));
        // 创建者参与投票时隐藏百分比，显示选择图标
        if (adapter.getPresenter().isCreatorInVoteStatus()) {
            percentText.setVisibility(View.GONE);
            selectorIcon.setVisibility(View.VISIBLE);
            spacingLine.setVisibility(View.VISIBLE);
            percentBar.setVisibility(View.INVISIBLE);
            participantsText.setVisibility(View.INVISIBLE);
        } else {
            percentText.setVisibility(View.VISIBLE);
            selectorIcon.setVisibility(View.GONE);
            // 多选投票使用选择图片
            if (adapter.getPresenter().isMultiVote()) {
                // The icon is hidden here, but its drawable is still reset so it appears
                // unselected if it is shown again later.
                selectorIcon.setBackgroundResource(R.drawable.poll_option_multi_unselected_icon);
            } else {
                selectorIcon.setBackgroundResource(R.drawable.poll_option_single_unselected_icon);
            }
            spacingLine.setVisibility(View.GONE);
            percentBar.setVisibility(View.VISIBLE);
            if (adapter.getPresenter().isAnonymous()) {
                participantsText.setVisibility(View.INVISIBLE);
            } else {
                participantsText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Casts, so any adapter other than a PollOptionAdapter throws ClassCastException.
     */
    public void setOptionAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (PollOptionAdapter) adapter;
    }

    /**
     * setOnClickListener replaces the previous action, so rebinding after a state change switches
     * between toggle and view-participants.
     */
    private void refreshClick() {
        bindItemClick();
    }

    /**
     * Order matters: the style resets selection, the replay then marks the chosen rows, and the
     * click, percent and listener steps read the resulting state.
     */
    public void bindOption(PollBean.PollOptionItem optionItem, int optionPosition) {
        if (optionItem == null) {
            return;
        }
        this.optionItem = optionItem;
        indexText.setText(String.valueOf(optionItem.getOptionIndex()));
        optionText.setText(optionItem.getContent());
        // Without a presenter, only the index and content texts are shown.
        if (adapter.getPresenter() == null) {
            return;
        }
        // Sets the base unselected icon before the style and replay steps may override it.
        if (adapter.getPresenter().isMultiVote()) {
            selectorIcon.setBackgroundResource(R.drawable.poll_option_multi_unselected_icon);
        } else {
            selectorIcon.setBackgroundResource(R.drawable.poll_option_single_unselected_icon);
        }

        if (adapter.getPresenter().isSelfPoll()) {
            updateSelectStyle();
        } else {
            updateVoteState();
        }
        // Replays every currently selected index so a recycled row shows the right choice. In
        // single-vote this also clears rows not chosen.
        for (int optionIndex : adapter.getPresenter().getSelectedOptions()) {
            onOptionSelectChanged(optionIndex, true);
        }
        bindItemClick();
        updatePercent();
        if (adapter.getPresenter() != null) {
            // Registers on every bind, so the presenter can push later changes to this holder.
            adapter.getPresenter().addPollListener(pollListener);
        }
    }

    /**
     * Shows nothing when the option has no known voters.
     */
    private void showParticipants() {
        List<V2TIMGroupMemberFullInfo> memberFullInfoList =
            adapter.getPresenter().getMembersInfo(optionItem.getUserIDList());
        if (memberFullInfoList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString(PollConstants.KEY_OPTION_CONTENT, optionItem.getContent());
            // The cast requires the returned list to be Serializable; otherwise it throws
            // ClassCastException.
            bundle.putSerializable(PollConstants.KEY_VOTE_MEMBER_INFO_LIST, (Serializable) memberFullInfoList);
            // Sends the percent from the last updatePercent, which stays 0 for polls where it is
            // not computed.
            bundle.putInt(PollConstants.KEY_OPTION_VOTE_PERCENT, votePercent);

            Intent intent = new Intent(rootView.getContext(), TUIPollParticipantsActivity.class);
            intent.putExtras(bundle);

            itemView.getContext().startActivity(intent);
        }
    }
}
