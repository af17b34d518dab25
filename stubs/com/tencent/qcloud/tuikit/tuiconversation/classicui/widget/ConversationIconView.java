// Stand-in for the chat kit's ConversationIconView: shows a conversation's icon (its image, or the
// default user icon when it has none); written from this app's callers.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class ConversationIconView extends ImageView {

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversation(ConversationInfo conversationInfo) {
        // One image only; the chat kit's view builds group icons from member avatars.
        GlideEngine.loadUserIcon(this, conversationInfo.getIconPath(), android.R.drawable.sym_def_app_icon, 0);
    }
}
