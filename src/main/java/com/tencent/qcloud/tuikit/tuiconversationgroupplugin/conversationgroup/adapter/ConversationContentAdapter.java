/*
 * Lists the conversations of a group-settings screen in a RecyclerView, one row per
 * ConversationInfo showing its icon and title, and reports taps on a row's front icon to an
 * OnContentItemClickListener. The rows come from whatever list setConversationList last stored. As
 * a ConversationGroupListener it passes three events on to a ConversationContentListener:
 * conversations changed, added to a group, and removed from a group. It passes them only when the
 * list is non-empty and a listener is set, and every other callback does nothing here.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.conversationgroup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationIconView;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces.ConversationContentListener;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces.ConversationGroupListener;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.util.ConversationLog;

import java.util.ArrayList;
import java.util.List;

public class ConversationContentAdapter extends RecyclerView.Adapter<ConversationContentAdapter.ContentViewHolder>
        implements ConversationGroupListener {
    private static final String TAG = ConversationContentAdapter.class.getSimpleName();

    private OnContentItemClickListener itemClickListener;

    private List<ConversationInfo> conversationList = new ArrayList<>();
    /**
     * The holder from the most recent onBindViewHolder call; it is read only by checkViewHolder.
     */
    private ContentViewHolder viewHolder;

    private ConversationContentListener conversationListener;

    @Override
    public int getItemCount() {
        return conversationList.size();
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversation_group_setting_content_item_layout, parent, false);
        return new ContentViewHolder(itemView);
    }

    /**
     * Row views are set to visible on every bind because holders are recycled.
     */
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        ConversationInfo item = conversationList.get(position);
        holder.frontIcon.setVisibility(View.VISIBLE);
        holder.conversationIcon.setVisibility(View.VISIBLE);
        holder.conversationIcon.setConversation(item);
        holder.nameView.setText(item.getTitle());

        holder.frontIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // 1001 is the type code for the front icon, and position is the value captured
                    // at this bind, not re-read at click time.
                    itemClickListener.onItemClick(1001, position);
                }
            }
        });
        viewHolder = holder;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView frontIcon;
        public ConversationIconView conversationIcon;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            frontIcon = itemView.findViewById(R.id.front_icon);
            conversationIcon = itemView.findViewById(R.id.conversation_icon);
        }
    }

    public interface OnContentItemClickListener {
        /**
         * type identifies which icon was tapped and position is the adapter row.
         */
        void onItemClick(int type, int position);
    }

    public void setItemClickListener(OnContentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setConversationListener(ConversationContentListener listener) {
        this.conversationListener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy, and does not notify the adapter; rows change on
     * screen only after the caller triggers a refresh.
     */
    public void setConversationList(List<ConversationInfo> dataSource) {
        conversationList = dataSource;
    }

    /**
     * Logs an error when no row has been bound yet; otherwise it does nothing.
     */
    public void checkViewHolder() {
        if (viewHolder == null) {
            ConversationLog.error(TAG, "mViewHolder is null");
        }
    }

    @Override
    public void onGroupRenamed(String oldName, String newName) {}

    @Override
    public void onGroupRemoved(String name) {}

    @Override
    public void onConversationChanged(List<ConversationInfo> list) {
        // An empty list ends the call before the listener is reached, so the listener never sees
        // an empty change.
        if (list.isEmpty()) {
            return;
        }
        if (conversationListener != null) {
            conversationListener.onConversationChanged(list);
        }
    }

    @Override
    public void onGroupConversationsAdded(String groupId, List<ConversationInfo> list) {
        // Same filtering as onConversationChanged; the group id is passed through unchanged.
        if (list.isEmpty()) {
            return;
        }
        if (conversationListener != null) {
            conversationListener.onGroupConversationsAdded(groupId, list);
        }
    }

    @Override
    public void onGroupConversationsRemoved(String groupId, List<ConversationInfo> list) {
        if (list.isEmpty()) {
            return;
        }
        if (conversationListener != null) {
            conversationListener.onGroupConversationsRemoved(groupId, list);
        }
    }

    @Override
    public void onGroupUpdated(String groupId, List<ConversationInfo> list) {}

    @Override
    public void onViewNeedRefresh() {}

    @Override
    public void onDataSourceChanged(List<ConversationInfo> dataSource) {}

    @Override
    public void onItemChanged(int position) {}

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {}

    @Override
    public void onItemInserted(int position) {}

    @Override
    public void onItemRemoved(int position) {}

    @Override
    public void onLoadingStateChanged(boolean isLoading) {}

    @Override
    public ConversationInfo getItem(int position) {
        return null;
    }

}
