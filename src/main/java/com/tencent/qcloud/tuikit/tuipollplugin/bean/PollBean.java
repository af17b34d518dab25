/*
 * Keeps most of its fields as plain values behind getters and setters. The participant,
 * member-info and picked-option collections are final and are changed in place, and the option
 * list can also be replaced through its setter. Participants and option voters are added through
 * methods that skip duplicates, so adding the same user twice counts them once. The bean is
 * Serializable, but the group info is transient, so a deserialized bean has none until it is set
 * again. Options sort through PollOptionItem.compareTo by their index, not by their place in the
 * list.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.bean;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One poll: what its message carries (title, options, config) and what its extensions add
 * (participants, voters per option, closed), plus the local state of the viewer.
 */
public class PollBean implements Serializable {
    private String businessID;
    private String groupID;
    private String title;
    /**
     * The ID and sequence of the poll's own message; PollMessageHolder passes both to
     * loadPollDetail.
     */
    private String originalMessageID;
    private long originalMessageSequence;
    /**
     * Starts empty and can be replaced whole through the setter, unlike the final collections
     * below.
     */
    private List<PollOptionItem> pollOptionItemList = new ArrayList<>();
    private boolean enablePublic;
    private boolean enableAnonymous;
    /**
     * Lets a voter pick more than one option; PollMessageHolder shows a different label for such a
     * poll.
     */
    private boolean enableMultiVote;
    /**
     * When true, PollMessageHolder shows the show-all link under the options.
     */
    private boolean showSomeOptions;
    private boolean closed;
    private boolean hasVoted;
    /**
     * True while the poll's creator is in voting mode; PollMessageHolder then shows the vote
     * button instead of the vote-for-myself button.
     */
    private boolean creatorInVoteStatus;
    /**
     * Each user appears once, in the order they were first added.
     */
    private final List<String> participantList = new ArrayList<>();
    private final Map<String, V2TIMGroupMemberFullInfo> participantMemberInfoMap = new HashMap<>();
    /**
     * Indices of the options the viewer has picked.
     */
    private final List<Integer> selectOptionIndexList = new ArrayList<>();
    /**
     * Transient, so it is not written when the bean is serialized and is null after the bean is
     * read back.
     */
    private transient V2TIMGroupInfo v2TIMGroupInfo;

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalMessageID() {
        return originalMessageID;
    }

    public void setOriginalMessageID(String originalMessageID) {
        this.originalMessageID = originalMessageID;
    }

    public long getOriginalMessageSequence() {
        return originalMessageSequence;
    }

    public void setOriginalMessageSequence(long originalMessageSequence) {
        this.originalMessageSequence = originalMessageSequence;
    }

    public List<PollOptionItem> getPollOptionItemList() {
        return pollOptionItemList;
    }

    public void setPollOptionItemList(List<PollOptionItem> pollOptionItemList) {
        this.pollOptionItemList = pollOptionItemList;
    }

    public boolean isEnablePublic() {
        return enablePublic;
    }

    public void setEnablePublic(boolean enablePublic) {
        this.enablePublic = enablePublic;
    }

    public boolean isEnableAnonymous() {
        return enableAnonymous;
    }

    public void setEnableAnonymous(boolean enableAnonymous) {
        this.enableAnonymous = enableAnonymous;
    }

    public boolean isEnableMultiVote() {
        return enableMultiVote;
    }

    public void setEnableMultiVote(boolean enableMultiVote) {
        this.enableMultiVote = enableMultiVote;
    }

    public boolean isShowSomeOptions() {
        return showSomeOptions;
    }

    public void setShowSomeOptions(boolean showSomeOptions) {
        this.showSomeOptions = showSomeOptions;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isHasVoted() {
        return hasVoted;
    }

    public void setHasVoted(boolean hasVoted) {
        this.hasVoted = hasVoted;
    }

    public boolean isCreatorInVoteStatus() {
        return creatorInVoteStatus;
    }

    public void setCreatorInVoteStatus(boolean creatorInVoteStatus) {
        this.creatorInVoteStatus = creatorInVoteStatus;
    }

    public List<String> getParticipantList() {
        return participantList;
    }

    // A user voting for several options is one participant.
    public void addParticipant(String userID) {
        // contains scans the list, so each add costs time that grows with the number of
        // participants.
        if (!participantList.contains(userID)) {
            participantList.add(userID);
        }
    }

    public Map<String, V2TIMGroupMemberFullInfo> getParticipantMemberInfoMap() {
        return participantMemberInfoMap;
    }

    public List<Integer> getSelectOptionIndexList() {
        return selectOptionIndexList;
    }

    public V2TIMGroupInfo getV2TIMGroupInfo() {
        return v2TIMGroupInfo;
    }

    public void setV2TIMGroupInfo(V2TIMGroupInfo v2TIMGroupInfo) {
        this.v2TIMGroupInfo = v2TIMGroupInfo;
    }

    /**
     * One option, ordered by its 1-based index. Equality stays identity: new options are all
     * blank, and the creator removes a row by equals.
     */
    public static class PollOptionItem implements Comparable<PollOptionItem>, Serializable {
        /**
         * 1-based, as the class comment says; compareTo sorts on this alone.
         */
        private int optionIndex;
        private String content;
        /**
         * The voters of this option; getCount is its size.
         */
        private final List<String> userIDList = new ArrayList<>();

        public int getOptionIndex() {
            return optionIndex;
        }

        public void setOptionIndex(int optionIndex) {
            this.optionIndex = optionIndex;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void addUser(String userID) {
            // A user already present is skipped: adding "u1" twice leaves getCount at 1.
            if (!userIDList.contains(userID)) {
                userIDList.add(userID);
            }
        }

        public List<String> getUserIDList() {
            return userIDList;
        }

        public int getCount() {
            return userIDList.size();
        }

        @Override
        public int compareTo(PollOptionItem other) {
            // Integer.compare cannot overflow as a subtraction could; indices 2 and 1 sort as 1,
            // then 2.
            return Integer.compare(optionIndex, other.optionIndex);
        }
    }
}
