/*
 * Feeds group members to a RecyclerView. setMemberList swaps in a whole new list and redraws every
 * row. Each row gets a ParticipantViewHolder, whose bindMember fills it from the member at that
 * position.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 before any list is set. Any list given to
     * setMemberList must be non-null, because getItemCount calls size on it.
     */
    private List<V2TIMGroupMemberFullInfo> memberList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.poll_participants_item_layout, parent, false);
        ParticipantViewHolder holder = new ParticipantViewHolder(view);
        // Gives each new holder a back-reference to this adapter.
        holder.setParticipantAdapter(this);
        return holder;
    }

    public void setMemberList(List<V2TIMGroupMemberFullInfo> memberFullInfoList) {
        // Keeps the caller's list reference itself, so later edits to that list appear only after
        // another notify.
        this.memberList = memberFullInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        V2TIMGroupMemberFullInfo member = memberList.get(position);
        ParticipantViewHolder memberHolder = (ParticipantViewHolder) holder;
        memberHolder.bindMember(member);
    }
}
