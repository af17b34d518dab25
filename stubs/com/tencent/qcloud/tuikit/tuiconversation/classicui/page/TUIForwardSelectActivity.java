// Stand-in for the chat kit's TUIForwardSelectActivity (started by name through TUICore): pick
// recent conversations of the IM SDK stand-in, or "选择群聊" to pick groups on
// GroupForwardListActivity, whose result is passed back with what was picked here. The result maps
// each picked id to whether it is a group. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TUIForwardSelectActivity extends Activity {
    private static final int REQUEST_GROUPS = 1;

    private final List<V2TIMConversation> conversations = new ArrayList<>();
    private ListView listView;
    private boolean isShareCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShareCard = getIntent().getBooleanExtra("is_share_card", false);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView selectGroup = new TextView(this);
        selectGroup.setText("选择群聊");
        selectGroup.setPadding(pad, pad, pad, pad);
        selectGroup.setOnClickListener(v -> startActivityForResult(new Intent(this, GroupForwardListActivity.class)
                .putExtra("isShareCard", isShareCard), REQUEST_GROUPS));
        root.addView(selectGroup);
        TextView recent = new TextView(this);
        recent.setText("最近聊天");
        recent.setPadding(pad, 0, pad, 0);
        root.addView(recent);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView sure = new TextView(this);
        sure.setText("确定");
        sure.setPadding(pad, pad, pad, pad);
        sure.setOnClickListener(v -> finishWith(picked()));
        root.addView(sure);
        setContentView(root);

        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<String> names = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    conversations.add(conversation);
                    names.add(conversation.getShowName());
                }
                listView.setAdapter(new ArrayAdapter<>(TUIForwardSelectActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private HashMap<String, Boolean> picked() {
        HashMap<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < conversations.size(); i++) {
            if (listView.isItemChecked(i)) {
                V2TIMConversation conversation = conversations.get(i);
                boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
                map.put(group ? conversation.getGroupID() : conversation.getUserID(), group);
            }
        }
        return map;
    }

    private String resultKey() {
        return isShareCard ? "forward_card_select_conversation_key" : "forward_select_conversation_key";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUPS && data != null && data.getSerializableExtra(resultKey()) != null) {
            HashMap<String, Boolean> map = picked();
            map.putAll((HashMap<String, Boolean>) data.getSerializableExtra(resultKey()));
            finishWith(map);
        }
    }

    private void finishWith(HashMap<String, Boolean> map) {
        setResult(RESULT_OK, new Intent().putExtra(resultKey(), map));
        finish();
    }
}
