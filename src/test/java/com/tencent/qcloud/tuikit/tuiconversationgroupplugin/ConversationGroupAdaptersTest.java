package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.conversationgroup.adapter.ConversationContentAdapter;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.conversationgroup.adapter.ConversationGroupAdapter;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces.ConversationContentListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupAdaptersTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void groupListModesDragHideAndSavedSelection() {
        ConversationGroupAdapter adapter = new ConversationGroupAdapter();
        adapter.setDataList(new ArrayList<>(Arrays.asList("全部", "工作", "家人")));
        adapter.setItemClickListener(new ConversationGroupAdapter.OnGroupItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                events.add(type + ":" + position);
            }

            @Override
            public void onHideClick(int position) {
                events.add("hide:" + position);
            }
        });
        RecyclerView list = TestSupport.showList(adapter);
        assertEquals(View.GONE, row(list, 1).dragIcon.getVisibility());

        adapter.setEditMode(ConversationGroupAdapter.EDIT_MODE_GROUP);
        refresh(list);
        assertFalse(row(list, 0).itemView.isEnabled());
        assertEquals(View.GONE, row(list, 0).dragIcon.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).dragIcon.getVisibility());
        row(list, 1).frontIcon.performClick();
        row(list, 2).hideIconText.performClick();
        assertEquals(Arrays.asList("1001:1", "hide:2"), events);
        adapter.onItemMoved(1, 2);
        assertEquals(Arrays.asList("全部", "家人", "工作"), adapter.getDataList());
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 2).backIcon.performClick();
        assertEquals("1002:2", events.get(2));

        adapter.setEditMode(ConversationGroupAdapter.EDIT_MODE_CONVERSATION);
        adapter.setSelectedList(Collections.singletonList("工作"));
        refresh(list);
        assertTrue(row(list, 2).itemView.isSelected());
        assertTrue(row(list, 0).itemView.isEnabled());
        row(list, 0).itemView.performClick();
        row(list, 2).itemView.performClick();
        assertEquals(Collections.singletonList("全部"), adapter.getSelectedList());
        assertEquals("[\"全部\"]", SPUtils.getInstance("conversation_group").getString("selected_list", ""));
    }

    @Test
    public void contentListShowsConversationsAndPassesOnChanges() {
        ConversationInfo info = new ConversationInfo();
        info.setTitle("小王");
        ConversationContentAdapter adapter = new ConversationContentAdapter();
        adapter.setConversationList(new ArrayList<>(Collections.singletonList(info)));
        adapter.setItemClickListener((type, position) -> events.add(type + ":" + position));
        adapter.setConversationListener(new ConversationContentListener() {
            @Override
            public void onConversationChanged(List<ConversationInfo> list) {
                events.add("changed:" + list.get(0).getTitle());
            }

            @Override
            public void onGroupConversationsAdded(String groupName, List<ConversationInfo> list) {
                events.add("added:" + groupName);
            }

            @Override
            public void onGroupConversationsRemoved(String groupName, List<ConversationInfo> list) {
                events.add("removed:" + groupName);
            }
        });
        RecyclerView list = TestSupport.showList(adapter);
        ConversationContentAdapter.ContentViewHolder holder =
                (ConversationContentAdapter.ContentViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("小王", holder.nameView.getText().toString());
        holder.frontIcon.performClick();
        adapter.onConversationChanged(Collections.singletonList(info));
        adapter.onGroupConversationsAdded("工作", Collections.emptyList());
        adapter.onGroupConversationsRemoved("工作", Collections.singletonList(info));
        assertEquals(Arrays.asList("1001:0", "changed:小王", "removed:工作"), events);
    }

    private static void refresh(RecyclerView list) {
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConversationGroupAdapter.GroupViewHolder row(RecyclerView list, int position) {
        return (ConversationGroupAdapter.GroupViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
