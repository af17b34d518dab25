// Stand-in for the chat kit's chat screen, plain: the C2C (chatType 1) or group (chatType 2)
// conversation "chatId" from the IM SDK stand-in, oldest first; text messages as text, custom
// messages through the bean and holder their businessID registered with ChatClassicService; a text
// input, a "more" panel listing the ChatInputMoreExtensionClassicID extensions, and replies that
// quote a message (long press). A business card tap opens that user's profile. Written from this
// app's callers.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.event.NameCardClickEvent;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseLightActivity {
    private static final String TAG = "ChatActivity";
    /**
     * Only the newest PAGE messages are ever fetched. The kit's chat screen loads older pages as
     * the list is scrolled up.
     */
    private static final int PAGE = 100;

    private String chatId;
    private boolean isGroup;
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private final List<Class<?>> holderClasses = new ArrayList<>();
    private RecyclerView messageList;
    private EditText input;
    private LinearLayout morePanel;
    private LinearLayout replyPreview;
    private TUIMessageBean replyTo;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (isGroup ? chatId.equals(msg.getGroupID()) : msg.getGroupID() == null && chatId.equals(msg.getUserID())) {
                // Every new message of this chat refetches the whole page and rebinds all rows.
                // The kit's chat adds just the one message to its list.
                loadMessages();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        chatId = getIntent().getStringExtra("chatId");
        isGroup = getIntent().getIntExtra("chatType", V2TIMConversation.V2TIM_C2C) == V2TIMConversation.V2TIM_GROUP;
        ((TextView) findViewById(R.id.chat_title)).setText(getIntent().getStringExtra("chatName"));
        messageList = findViewById(R.id.chat_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(new MessageAdapter());
        input = findViewById(R.id.chat_input);
        morePanel = findViewById(R.id.chat_more_panel);
        replyPreview = findViewById(R.id.chat_reply_preview);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        findViewById(R.id.chat_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMorePanel();
            }
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        EventBus.getDefault().register(this);
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameCardClick(NameCardClickEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", event.userId);
        TUICore.startActivity("FriendProfileActivity", bundle);
    }

    private void loadMessages() {
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> newestFirst) {
                messages.clear();
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    messages.add(toBean(newestFirst.get(i)));
                }
                messageList.getAdapter().notifyDataSetChanged();
                messageList.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatActivity.this, desc, Toast.LENGTH_SHORT).show();
            }
        };
        if (isGroup) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, PAGE, null, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, PAGE, null, callback);
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        if (replyTo != null) {
            try {
                // The reply data here holds only the quoted messageID. The kit's messageReply also
                // carries the quoted message's abstract, sender and type.
                message.setCloudCustomData(new JSONObject().put("messageReply", new JSONObject().put("messageID", replyTo.getId())).toString());
            } catch (JSONException e) {
                Log.e(TAG, "reply", e);
            }
        }
        V2TIMManager.getMessageManager().sendMessage(message, isGroup ? null : chatId, isGroup ? chatId : null, 2, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        input.setText("");
                        replyTo = null;
                        replyPreview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(ChatActivity.this, desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void toggleMorePanel() {
        if (morePanel.getVisibility() == View.VISIBLE) {
            morePanel.setVisibility(View.GONE);
            return;
        }
        morePanel.removeAllViews();
        final Map<String, Object> param = new HashMap<>();
        param.put(isGroup ? "ChatInputMoreGroupID" : "ChatInputMoreUserID", chatId);
        for (final TUIExtensionInfo info : TUICore.getExtensionList("ChatInputMoreExtensionClassicID", param)) {
            TextView item = new TextView(this);
            item.setText(info.getText());
            item.setPadding(30, 30, 30, 30);
            if (info.getIcon() instanceof Integer) {
                item.setCompoundDrawablesWithIntrinsicBounds((Integer) info.getIcon(), 0, 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePanel.setVisibility(View.GONE);
                    info.getExtensionListener().onClicked(param);
                }
            });
            morePanel.addView(item);
        }
        morePanel.setVisibility(View.VISIBLE);
    }

    private void startReply(TUIMessageBean bean) {
        replyTo = bean;
        replyPreview.removeAllViews();
        replyPreview.addView(quoteViewOf(bean));
        replyPreview.setVisibility(View.VISIBLE);
    }

    /** The registration of a custom message's businessID, null for any other message. */
    private static Map<String, Object> registrationOf(V2TIMMessage message) {
        if (message.getCustomElem() == null) {
            return null;
        }
        try {
            return TUIChatService.getCustomMessage(new JSONObject(new String(message.getCustomElem().getData())).optString("businessID"));
        } catch (JSONException e) {
            return null;
        }
    }

    private TUIMessageBean toBean(V2TIMMessage message) {
        TUIMessageBean bean = new PlainMessageBean(getString(com.tencent.qcloud.tuikit.timcommon.R.string.timcommon_no_support_msg));
        Map<String, Object> registration = registrationOf(message);
        if (registration != null) {
            try {
                bean = (TUIMessageBean) ((Class<?>) registration.get("ChatMessageBeanClass")).newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "bean of " + message.getMsgID(), e);
            }
        }
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }

    /** The message a reply quotes, among the loaded ones. */
    private TUIMessageBean quotedBy(V2TIMMessage message) {
        if (TextUtils.isEmpty(message.getCloudCustomData())) {
            return null;
        }
        try {
            String quotedID = new JSONObject(message.getCloudCustomData()).getJSONObject("messageReply").getString("messageID");
            for (TUIMessageBean bean : messages) {
                if (quotedID.equals(bean.getId())) {
                    return bean;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "reply of " + message.getMsgID(), e);
        }
        return null;
    }

    /** The quoted message drawn by the reply view its businessID registered, else its display text. */
    private View quoteViewOf(TUIMessageBean bean) {
        Map<String, Object> registration = registrationOf(bean.getV2TIMMessage());
        if (registration != null && registration.get("ChatMessageReplyViewClass") != null && bean.getReplyQuoteBeanClass() != null) {
            try {
                TUIReplyQuoteBean quoteBean = bean.getReplyQuoteBeanClass().newInstance();
                quoteBean.onProcessReplyQuoteBean(bean);
                TUIReplyQuoteView view = (TUIReplyQuoteView) ((Class<?>) registration.get("ChatMessageReplyViewClass"))
                        .getConstructor(Context.class).newInstance(this);
                view.onDrawReplyQuote(quoteBean);
                return view;
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "quote of " + bean.getId(), e);
            }
        }
        TextView text = new TextView(this);
        text.setText(bean.onGetDisplayString());
        return text;
    }

    /** Text messages, and custom messages no businessID registration covers. */
    private static class PlainMessageBean extends TUIMessageBean {
        private final String unsupported;
        private String text;

        PlainMessageBean(String unsupported) {
            this.unsupported = unsupported;
        }

        @Override
        public void onProcessMessage(V2TIMMessage message) {
            text = message.getTextElem() != null ? message.getTextElem().getText() : unsupported;
        }

        @Override
        public String onGetDisplayString() {
            return text;
        }
    }

    // Row: sender name, then for a registered custom message the holder's content frame, for any
    // other message a quote frame and the text.
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Map<String, Object> registration = registrationOf(messages.get(position).getV2TIMMessage());
            if (registration == null) {
                return 0;
            }
            Class<?> holderClass = (Class<?>) registration.get("ChatMessageViewHolderClass");
            if (!holderClasses.contains(holderClass)) {
                holderClasses.add(holderClass);
            }
            return holderClasses.indexOf(holderClass) + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(ChatActivity.this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(20, 10, 20, 10);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new TextView(ChatActivity.this));
            if (viewType == 0) {
                row.addView(new FrameLayout(ChatActivity.this));
                row.addView(new TextView(ChatActivity.this));
                return new RecyclerView.ViewHolder(row) {
                };
            }
            try {
                return (RecyclerView.ViewHolder) holderClasses.get(viewType - 1).getConstructor(View.class).newInstance(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TUIMessageBean bean = messages.get(position);
            V2TIMMessage message = bean.getV2TIMMessage();
            ViewGroup row = (ViewGroup) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(TextUtils.isEmpty(message.getNickName()) ? message.getSender() : message.getNickName());
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press starts a reply at once. The kit's chat instead opens a menu of
                    // actions on the message, such as copy, reply and delete.
                    startReply(bean);
                    return true;
                }
            });
            if (holder instanceof MessageContentHolder) {
                ((MessageContentHolder) holder).layoutViews(bean, position);
                return;
            }
            FrameLayout quote = (FrameLayout) row.getChildAt(1);
            quote.removeAllViews();
            TUIMessageBean quoted = quotedBy(message);
            if (quoted != null) {
                quote.addView(quoteViewOf(quoted));
            }
            ((TextView) row.getChildAt(2)).setText(bean.onGetDisplayString());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
