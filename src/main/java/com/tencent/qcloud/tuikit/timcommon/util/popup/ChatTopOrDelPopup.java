/*
 * Centered menu with two rows, one to pin or unpin a chat and one to delete it. The constructor
 * stores chatTopType and two listeners. initView, run from onCreate, labels the pin row by that
 * type and wires each row to its own listener. Neither row dismisses the popup, so closing it is
 * left to the listeners.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

public class ChatTopOrDelPopup extends CenterPopupView {
    private OnCommonListener topListener = null;
    private OnCommonListener delListener = null;

    private Context mContext = null;

    /**
     * 1 means the chat is already pinned, so the row offers unpinning; any other value shows the
     * pin label.
     */
    private int chatTopType = 0;

    private TextView chatTopTv;

    private LinearLayout mChatTopLL, mChatDelLL;

    public ChatTopOrDelPopup(Context context, int chatTopType, OnCommonListener topListener, OnCommonListener delListener) {
        super(context);
        this.mContext = context;
        this.chatTopType = chatTopType;
        this.topListener = topListener;
        this.delListener = delListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_chat_top_or_del;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mChatTopLL = findViewById(R.id.chat_top_ll);
        chatTopTv = findViewById(R.id.chat_top_tv);
        mChatDelLL = findViewById(R.id.chat_del_ll);
        chatTopTv.setText(chatTopType == 1 ? "取消置顶" : "置顶聊天");
        mChatTopLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are called without a null check, so the constructor must receive
                // two non-null listeners.
                topListener.onCommonListener();
            }
        });

        mChatDelLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delListener.onCommonListener();
            }
        });
    }
}
