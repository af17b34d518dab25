// Stand-in for the chat kit's MessageContentHolder: a chat row whose content frame holds the layout
// the subclass names, inflated before the subclass constructor looks up its views. The chat creates
// a holder by reflection with its (View) constructor, the row being a ViewGroup. Written from this
// app's callers.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    public FrameLayout msgContentFrame;

    public MessageContentHolder(View itemView) {
        super(itemView);
        msgContentFrame = new FrameLayout(itemView.getContext());
        ((ViewGroup) itemView).addView(msgContentFrame);
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame);
    }

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    /** Clears the bubble a recycled row may carry, then lets the subclass fill its views. */
    public void layoutViews(TUIMessageBean msg, int position) {
        // Only the bubble background is reset here, before layoutVariableViews runs. The kit's
        // holder also lays out the sender's avatar, name and send status.
        msgContentFrame.setBackground(null);
        layoutVariableViews(msg, position);
    }

    public void setMessageBubbleBackground(Drawable drawable) {
        msgContentFrame.setBackground(drawable);
    }
}
