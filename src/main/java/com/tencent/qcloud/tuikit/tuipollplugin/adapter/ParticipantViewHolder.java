/*
 * Shows one group member as an avatar and a display name. The owning adapter refills the same
 * views through bindMember each time it binds a row.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.UserIconView;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

import java.util.ArrayList;
import java.util.List;

public class ParticipantViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ParticipantAdapter adapter;
    private UserIconView avatarView;
    private TextView nameText;

    public ParticipantViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        avatarView = itemView.findViewById(R.id.iv_participant_avatar);
        // Registers the themed default user icon on the avatar view once, when the holder is
        // created.
        avatarView.setDefaultImageResId(TUIThemeManager.getAttrResId(avatarView.getContext(),
            com.tencent.qcloud.tuikit.timcommon.R.attr.core_default_user_icon));
        nameText = rootView.findViewById(R.id.tv_poll_participant_name);
    }

    /**
     * Takes any adapter type but casts it, so anything other than a ParticipantAdapter throws
     * ClassCastException.
     */
    public void setParticipantAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (ParticipantAdapter) adapter;
    }

    public void bindMember(V2TIMGroupMemberFullInfo memberFullInfo) {
        // A null member leaves the recycled row showing whatever it held before.
        if (memberFullInfo == null) {
            return;
        }
        // The avatar view takes a list of icon sources. A non-empty face URL is wrapped as a
        // one-item list; otherwise null is passed.
        if (!TextUtils.isEmpty(memberFullInfo.getFaceUrl())) {
            List<Object> iconList = new ArrayList<>();
            iconList.add(memberFullInfo.getFaceUrl());
            avatarView.setIconUrls(iconList);
        } else {
            avatarView.setIconUrls(null);
        }
        String showName = memberFullInfo.getNickName();
        // A null or empty nickname falls back to the user ID. For example, nickname "" with ID
        // "u1" shows "u1".
        if (TextUtils.isEmpty(showName)) {
            showName = memberFullInfo.getUserID();
        }
        nameText.setText(showName);
    }
}
