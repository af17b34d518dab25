/*
 * Drives a RecyclerView of group-setting rows where every row is a string: position 0 is always a
 * header, and the rest are groups or conversation entries as ConversationGroupUtils.isGroup
 * decides. A string edit mode sets how rows are drawn and how taps act. With no edit mode rows are
 * plain, group editing shows front, back and drag icons plus a hide control, and conversation
 * editing lets a tap toggle the row in selectedList, which ConversationGroupUtils.saveSelectedList
 * persists on each change. Icon taps go to an OnGroupItemClickListener, onItemMoved reorders
 * dataList in place, and group update, rename and removal events are forwarded to a
 * ConversationGroupActionListener.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.conversationgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.ConversationGroupConstants;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces.ConversationDataListener;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces.ConversationGroupActionListener;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces.ConversationGroupListener;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.util.ConversationGroupUtils;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.util.ConversationLog;

import java.util.ArrayList;
import java.util.List;

public class ConversationGroupAdapter extends RecyclerView.Adapter<ConversationGroupAdapter.GroupViewHolder>
        implements ConversationGroupListener, ConversationDataListener {
    private static final String TAG = ConversationGroupAdapter.class.getSimpleName();
    /**
     * Modes are compared with equals, so any other string draws rows as EDIT_MODE_NULL does.
     */
    public static final String EDIT_MODE_NULL = "conversationAdapterEditNull";
    public static final String EDIT_MODE_GROUP = "conversationAdapterEditGroup";
    public static final String EDIT_MODE_CONVERSATION = "conversationAdapterEditConversation";

    /**
     * All three types are inflated from the same layout; onCreateViewHolder ignores viewType.
     */
    public static final int VIEW_TYPE_HEADER = 101;
    public static final int VIEW_TYPE_GROUP = 102;
    public static final int VIEW_TYPE_CONVERSATION = 103;

    private OnGroupItemClickListener itemClickListener;
    private List<String> dataList = new ArrayList<>();
    /**
     * Holds row strings compared by equals, so two rows with the same text share one selection
     * state.
     */
    private List<String> selectedList = new ArrayList<>();
    private String editMode = EDIT_MODE_NULL;

    /**
     * The holder from the most recent bind, read only by checkViewHolder.
     */
    private GroupViewHolder viewHolder;
    private ConversationGroupActionListener groupListener;

    /**
     * Set through setHideVisible; in group edit mode a row tap redraws the list only while this is
     * true.
     */
    private boolean hideVisible = false;

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example with ["Header", "Work", "Chat"], position 0 is a header even if its string
        // would count as a group, and position 1 is VIEW_TYPE_GROUP only if isGroup("Work") is
        // true.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (ConversationGroupUtils.isGroup(dataList.get(position))) {
            return VIEW_TYPE_GROUP;
        }
        return VIEW_TYPE_CONVERSATION;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_group_setting_item_layout, parent, false);
        return new GroupViewHolder(itemView);
    }

    /**
     * Does not notify the adapter, so rows show the new mode only after the caller triggers a
     * rebind.
     */
    public void setEditMode(String editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        String item = dataList.get(position);
        Context context = holder.itemLayout.getContext();
        // Holders are recycled, so the hide label and the selection highlight are reset first. The
        // label is shown again only for groups in group edit mode, the highlight only for selected
        // items in conversation edit mode.
        holder.hideIconText.setVisibility(View.GONE);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.conversation_group_item_text));
        holder.itemView.setSelected(false);
        holder.itemView.setEnabled(true);
        holder.itemView.setAlpha(1f);

        if (EDIT_MODE_GROUP.equals(editMode)) {
            holder.frontIcon.setVisibility(View.VISIBLE);
            holder.backIcon.setVisibility(View.VISIBLE);
            holder.dragIcon.setVisibility(View.VISIBLE);
            holder.backIcon.setImageResource(TUIThemeManager.getAttrResId(context, R.attr.conversation_group_item_edit));
            holder.itemLayout.setBackgroundResource(R.color.conversation_group_white);

            if (ConversationGroupUtils.isGroup(item)) {
                holder.hideIconText.setVisibility(View.VISIBLE);
            }
            // Group and plain modes use no top margin, while conversation mode uses 24, which is
            // in pixels as layout-param margins are.
            setItemTopMargin(holder.itemLayout, 0);
        } else if (EDIT_MODE_CONVERSATION.equals(editMode)) {
            holder.frontIcon.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(R.drawable.conversation_group_edit_btn_bg_selector);

            // The highlight is rebuilt from selectedList on each bind, so it survives recycling
            // and scrolling.
            if (isSelected(item)) {
                holder.backIcon.setVisibility(View.VISIBLE);
                holder.backIcon.setImageResource(TUIThemeManager.getAttrResId(context, R.attr.conversation_group_selected));
                holder.nameView.setTextColor(context.getResources().getColor(
                        TUIThemeManager.getAttrResId(context, R.attr.conversation_group_hight_light_text)));
                holder.itemView.setSelected(true);
            } else {
                holder.backIcon.setVisibility(View.GONE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.conversation_group_item_text));
                holder.itemView.setSelected(false);
            }
            setItemTopMargin(holder.itemLayout, 24);
        } else {
            holder.frontIcon.setVisibility(View.GONE);
            holder.backIcon.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(R.color.conversation_group_white);
            setItemTopMargin(holder.itemLayout, 0);
        }

        // Outside conversation mode a locked row is disabled with its icons hidden. The group-mode
        // block below runs afterwards and shows the drag icon again for any row other than
        // ALL_CONVERSATIONS_GROUP.
        if (!EDIT_MODE_CONVERSATION.equals(editMode) && ConversationGroupUtils.isLocked(item)) {
            holder.itemView.setEnabled(false);
            holder.backIcon.setVisibility(View.GONE);
            holder.frontIcon.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
        }

        if (EDIT_MODE_GROUP.equals(editMode)) {
            // An item equal to ConversationGroupConstants.ALL_CONVERSATIONS_GROUP is drawn disabled, at
            // half opacity, with no drag handle.
            if (ConversationGroupConstants.ALL_CONVERSATIONS_GROUP.equals(item)) {
                holder.itemView.setEnabled(false);
                holder.itemView.setAlpha(0.5f);
                holder.dragIcon.setVisibility(View.GONE);
            } else {
                holder.dragIcon.setVisibility(View.VISIBLE);
            }
        }

        holder.nameView.setText(item);
        // 1001 marks the front icon and 1002 the back icon. The position passed is the row's
        // position at the click, so a row moved since this bind reports where it is now.
        if (EDIT_MODE_GROUP.equals(editMode)) {
            // Listeners are set only in group mode, so holders bound in other modes keep any
            // listeners set earlier.
            holder.frontIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(1001, holder.getBindingAdapterPosition());
                    }
                }
            });
            holder.backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(1002, holder.getBindingAdapterPosition());
                    }
                }
            });

            holder.hideIconText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onHideClick(holder.getBindingAdapterPosition());
                    }
                }
            });
            holder.hideIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onHideClick(holder.getBindingAdapterPosition());
                    }
                }
            });
        }

        if (!EDIT_MODE_NULL.equals(editMode)) {
            // item is the string captured at this bind, so a tap acts on the text the row showed
            // when it was last bound.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the selection state of the item while editing conversations
                    if (EDIT_MODE_CONVERSATION.equals(editMode)) {
                        // For example, with selectedList ["Work"], a tap on "Work" removes it and
                        // saves an empty list, and a second tap adds it back and saves ["Work"].
                        if (isSelected(item)) {
                            holder.backIcon.setVisibility(View.GONE);
                            holder.nameView.setTextColor(context.getResources().getColor(R.color.conversation_group_item_text));
                            holder.itemView.setSelected(false);
                            selectedList.remove(item);
                            ConversationGroupUtils.saveSelectedList(selectedList);
                        } else {
                            holder.backIcon.setVisibility(View.VISIBLE);
                            holder.nameView.setTextColor(context.getResources().getColor(
                                    TUIThemeManager.getAttrResId(context, R.attr.conversation_group_hight_light_text)));
                            holder.itemView.setSelected(true);
                            holder.itemView.setSelected(true);
                            holder.backIcon.setImageResource(
                                    TUIThemeManager.getAttrResId(context, R.attr.conversation_group_selected));
                            selectedList.add(item);
                            ConversationGroupUtils.saveSelectedList(selectedList);
                        }
                    } else if (EDIT_MODE_GROUP.equals(editMode)) {
                        if (!hideVisible) {
                            return;
                        }
                        // Rebinds every row, which redraws the whole list in its current state.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        viewHolder = holder;
    }

    public void checkViewHolder() {
        if (viewHolder == null) {
            ConversationLog.error(TAG, "mViewHolder is null");
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemLayout;
        public TextView nameView;

        public ImageView frontIcon;
        public ImageView backIcon;
        public ImageView dragIcon;

        public TextView hideIcon;
        public TextView hideIconText;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            nameView = itemView.findViewById(R.id.name);
            frontIcon = itemView.findViewById(R.id.front_icon);
            backIcon = itemView.findViewById(R.id.back_icon);
            dragIcon = itemView.findViewById(R.id.drag_icon);
            hideIcon = itemView.findViewById(R.id.hide_icon);
            hideIconText = itemView.findViewById(R.id.hide_icon_text);
        }
    }

    /**
     * A linear search of selectedList using equals.
     */
    private boolean isSelected(String item) {
        return selectedList.contains(item);
    }

    public List<String> getSelectedList() {
        // Returns the live list, so callers' changes alter the highlights on the next bind but are
        // saved only by a later toggle or setSelectedList.
        return selectedList;
    }

    @Override
    public void onGroupUpdated(String groupId, List<ConversationInfo> conversationInfoList) {
        // A group update is forwarded as onGroupAdded with the same id, and the conversation list
        // is not used.
        if (groupListener != null) {
            groupListener.onGroupAdded(groupId);
        }
    }

    @Override
    public void onGroupRemoved(String groupId) {
        if (groupListener != null) {
            groupListener.onGroupRemoved(groupId);
        }
    }

    @Override
    public void onGroupRenamed(String oldName, String newName) {
        if (groupListener != null) {
            groupListener.onGroupRenamed(oldName, newName);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument do not
     * affect selection; the copy is then persisted. Rows are not redrawn until the adapter is
     * notified.
     */
    public void setSelectedList(List<String> selectedList) {
        this.selectedList.clear();
        for (String str : selectedList) {
            this.selectedList.add(str);
        }
        ConversationGroupUtils.saveSelectedList(this.selectedList);
    }

    private void setItemTopMargin(ViewGroup viewGroup, int margin) {
        // The cast requires itemLayout to be the row root attached to the RecyclerView, since only
        // that view carries RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.topMargin = margin;
        viewGroup.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemMoved(int itemPosition, int newPosition) {
        // Removes first and then inserts at newPosition in the shortened list; for example, moving
        // 1 to 3 in [A, B, C, D] gives [A, C, D] and then [A, C, D, B]. Both positions must be
        // valid indices.
        String item = dataList.get(itemPosition);
        dataList.remove(itemPosition);
        dataList.add(newPosition, item);
        notifyItemMoved(itemPosition, newPosition);
    }

    @Override
    public void onHideClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onHideClick(position);
        }
    }

    /**
     * onItemClick gets 1001 for the front icon and 1002 for the back icon; onHideClick covers both
     * hide views.
     */
    public interface OnGroupItemClickListener {
        void onItemClick(int type, int position);

        void onHideClick(int position);
    }

    public void setItemClickListener(OnGroupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the caller's list itself, so onItemMoved reorders that same list; nothing is redrawn
     * until the caller notifies the adapter.
     */
    public void setDataList(List<String> data) {
        this.dataList = data;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setGroupListener(ConversationGroupActionListener listener) {
        this.groupListener = listener;
    }

    @Override
    public void setHideVisible(boolean visible) {
        this.hideVisible = visible;
    }

    @Override
    public void onViewHolderChanged(RecyclerView.ViewHolder viewHolder) {}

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
    public void onGroupConversationsAdded(String groupName, List<ConversationInfo> list) {}

    @Override
    public void onGroupConversationsRemoved(String groupName, List<ConversationInfo> list) {}

    @Override
    public void onConversationChanged(List<ConversationInfo> list) {}

    @Override
    public void onViewNeedRefresh() {}

    @Override
    public ConversationInfo getItem(int position) {
        return null;
    }

}
