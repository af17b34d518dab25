/*
 * Binds one poll message. Each bind makes a new PollPresenter from the message and its PollBean,
 * wires a new PollOptionAdapter to it, starts loading the poll's details, and draws the state line
 * and buttons. The button listeners are set once, in the constructor, and use whichever presenter
 * the latest bind stored, so none of them may fire before a bind. Every change that can alter what
 * is shown ends in refreshState, which works out the label and every button's visibility from the
 * presenter alone.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.adapter.PollOptionAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollMessageBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollStateAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.presenter.PollPresenter;

import java.util.HashMap;

/**
 * A poll message in the chat: title, state, options (PollOptionAdapter) and the actions open to the
 * viewer: vote, take part as creator, end (creator), show all options. Votes of other members arrive
 * as message extension changes and update the rows.
 */
public class PollMessageHolder extends MessageContentHolder {
    private final TextView titleText;
    private final TextView stateText;
    private final RecyclerView optionList;
    private final TextView showAllText;
    private final View voteMyselfButton;
    private final View voteButton;
    private final View endButton;
    /**
     * Replaced on every bind of a message that carries a poll.
     */
    private PollPresenter presenter;

    /**
     * One callback is shared by voting and ending, so both finish the same way: the creator's
     * voting mode is cleared, then the holder redraws.
     */
    private final IUIKitCallback<Void> actionCallback = new IUIKitCallback<Void>() {
        @Override
        public void onSuccess(Void data) {
            // the creator's vote ends the creator's vote status
            if (presenter.isCreatorInVoteStatus()) {
                presenter.setCreatorInVoteStatus(false);
            }
            refreshState();
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
            // -2: the licence does not enable polls and the trial is used up
            Toast.makeText(itemView.getContext(), errCode == -2 ? itemView.getContext().getString(R.string.poll_not_available) : errMsg,
                    Toast.LENGTH_SHORT).show();
        }
    };

    public PollMessageHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_poll_message_title);
        stateText = itemView.findViewById(R.id.tv_poll_message_state);
        optionList = itemView.findViewById(R.id.rv_poll_message_options);
        optionList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        showAllText = itemView.findViewById(R.id.tv_poll_message_show_all);
        voteMyselfButton = itemView.findViewById(R.id.btn_poll_message_vote_myself);
        voteButton = itemView.findViewById(R.id.btn_poll_message_vote);
        endButton = itemView.findViewById(R.id.btn_poll_message_end);
        showAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshOptions is asked to rebuild the option rows; the redraw then follows,
                // because the show-all link's visibility comes from presenter.isShowSomeOptions.
                presenter.refreshOptions();
                refreshState();
            }
        });
        voteMyselfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the creator into voting mode, in which refreshState shows the vote button
                // and hides this one.
                presenter.setCreatorInVoteStatus(true);
            }
        });
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the viewer's picked options; on success actionCallback redraws.
                presenter.submitVote(actionCallback);
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the poll; refreshState shows this button only to the creator while the poll
                // is open.
                presenter.stopVote(actionCallback);
            }
        });
    }

    @Override
    public int getVariableLayout() {
        return R.layout.poll_message_layout;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        PollBean pollBean = ((PollMessageBean) msg).getPollBean();
        // Without a poll, nothing is bound or loaded.
        if (pollBean == null) {
            return;
        }
        // A new presenter per bind, so that a recycled holder does not show the previous message's
        // poll; its extension listener is how other members' votes reach it.
        presenter = new PollPresenter();
        presenter.setPollData(msg.getV2TIMMessage(), pollBean);
        presenter.registerExtensionListener();
        // the rows read the presenter from their adapter as soon as setAdapter pushes the options
        PollOptionAdapter optionAdapter = new PollOptionAdapter();
        optionAdapter.setPresenter(presenter);
        optionList.setAdapter(optionAdapter);
        presenter.setAdapter(optionAdapter);
        // Both events redraw the state line and the buttons from the presenter.
        presenter.addPollListener(new PollStateAdapter() {
            @Override
            public void onChangedItemsUpdated(HashMap<Integer, PollBean.PollOptionItem> changedItems) {
                refreshState();
            }

            @Override
            public void onVoteStatusChanged(boolean isVotingInProgress) {
                refreshState();
            }
        });
        titleText.setText(presenter.getPollTitle());
        // Loads by the original poll message's ID and sequence; with a null callback this bind
        // does not wait, and refreshState below draws what the presenter holds now.
        presenter.loadPollDetail(msg.getV2TIMMessage(), pollBean.getOriginalMessageID(), pollBean.getOriginalMessageSequence(), null);
        refreshState();
    }

    private void refreshState() {
        boolean closed = presenter.isClosed();
        boolean self = presenter.isSelfPoll();
        boolean voted = presenter.isHasVoted();
        boolean creatorVoting = presenter.isCreatorInVoteStatus();
        // The label is joined with " · ": a multi-vote, anonymous, ended poll shows the
        // multi-vote, anonymous and ended strings in that order.
        StringBuilder state = new StringBuilder();
        state.append(itemView.getContext().getString(presenter.isMultiVote() ? R.string.poll_multi_vote : R.string.poll));
        if (presenter.isAnonymous()) {
            state.append(" · ").append(itemView.getContext().getString(R.string.poll_anonymous));
        }
        if (closed) {
            state.append(" · ").append(itemView.getContext().getString(R.string.poll_ended));
        }
        stateText.setText(state);
        showAllText.setVisibility(presenter.isShowSomeOptions() ? View.VISIBLE : View.GONE);
        // Vote-for-myself shows only to the creator of an open poll who has neither voted nor
        // entered voting mode.
        voteMyselfButton.setVisibility(self && !closed && !voted && !creatorVoting ? View.VISIBLE : View.GONE);
        // Vote shows on an open poll to a creator in voting mode, or to anyone else who has not
        // voted: self=false with voted=true hides it, while self=true with creatorVoting=true
        // shows it.
        voteButton.setVisibility(!closed && (creatorVoting || (!self && !voted)) ? View.VISIBLE : View.GONE);
        // End shows to the creator until the poll closes, whether or not the creator has voted.
        endButton.setVisibility(self && !closed ? View.VISIBLE : View.GONE);
    }
}
