/*
 * Positions passed here are adapter positions of the group rows; onItemMoved gives the old
 * position first and the new one second.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/** What the group settings list's touch helper and page tell its adapter. */
public interface ConversationDataListener {
    void onItemMoved(int itemPosition, int newPosition);

    void onHideClick(int position);

    void setHideVisible(boolean visible);

    void onViewHolderChanged(RecyclerView.ViewHolder viewHolder);
}
