/*
 * Lets one test act as several IM users by logging in as each in turn, so the current login is
 * always whoever logged in last. Every helper therefore ends by logging in the user the caller
 * continues as. newUser makes a new id, newGroup creates a group and has each member join as
 * themselves, and send posts from one user and then switches to the viewer. openChat starts the
 * chat screen through TUICore and follows it. row and idle drain the main looper, so posted work
 * and list layout finish before views are read.
 */
package com.tencent.qcloud.tuikit.tuichat;

import static com.pelrerix.app.TestSupport.im;
import static com.pelrerix.app.TestSupport.ok;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.ChatActivity;

import org.robolectric.RuntimeEnvironment;

/** Users, groups and their messages in the IM stand-in, each user acting through its own login; the chat screen. */
public class ChatTestSupport {
    /**
     * Counter shared by every test in the JVM, so ids never repeat. For example, in a fresh JVM
     * newUser("ann") then newUser("bob") give ann1 and bob2.
     */
    private static int users;

    /** A user no test in this JVM has used, logged in. */
    public static String newUser(String name) {
        // Pre-increment, so the first id ends in 1, not 0.
        String user = name + (++users);
        login(user);
        return user;
    }

    public static void login(String user) {
        // App id 0 and the "sig" signature are fixed for every login. Success needs no action, and
        // an error reported to the callback fails the test with its description.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, user, "sig", null, new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                fail(desc);
            }
        });
    }

    /** A work group of owner and members; owner stays logged in. */
    public static String newGroup(String owner, String... members) {
        // The group is created by the current login, so the owner must be logged in first. im
        // yields the value handed to the callback, here the new group's id.
        login(owner);
        String group = im(cb -> V2TIMManager.getInstance().createGroup("Work", null, "lunch", cb));
        // Each member joins as themselves with an empty join message.
        for (String member : members) {
            login(member);
            V2TIMManager.getInstance().joinGroup(group, "", ok());
        }
        // The owner is logged in again at the end, because the joins left the last member as the
        // current login.
        login(owner);
        return group;
    }

    /** sender sends message to the group from a client of its own; viewer is logged in after. */
    public static V2TIMMessage send(String sender, String viewer, String group, V2TIMMessage message) {
        login(sender);
        // The receiver is null and the group id is given, so the message goes to the group. Errors
        // go to the Sent callback.
        V2TIMManager.getMessageManager().sendMessage(message, null, group, 2, false, null, new Sent());
        // The viewer is logged in before the looper is drained, so the caller continues as the
        // viewer with the posted work done.
        login(viewer);
        idle();
        return message;
    }

    public static V2TIMMessage custom(String data) {
        // The payload is the string's bytes in the platform default charset.
        return V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
    }

    /** The chat screen, opened the way ContactStartChatUtils opens it (closed by TestSupport.closeAll()). */
    public static ChatActivity openChat(String chatId, int chatType) {
        // Extras carry chatId, chatType and chatName. The name matches the "lunch" name that
        // newGroup gives every group.
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putInt("chatType", chatType);
        bundle.putString("chatName", "lunch");
        // Started by its registered name rather than by class. follow then yields the ChatActivity
        // that this start asked for.
        TUICore.startActivity("ChatActivity", bundle);
        ChatActivity activity = TestSupport.follow(ChatActivity.class);
        idle();
        return activity;
    }

    /**
     * Idles before and after scrolling. The first idle lets pending adapter updates land, and the
     * second lets the scroll lay out the row, since findViewHolderForAdapterPosition returns null
     * for a position with no bound view.
     */
    public static RecyclerView.ViewHolder row(ChatActivity chat, int position) {
        idle();
        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    public static void idle() {
        // Runs every task queued on the Robolectric main looper that is due now, without advancing
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A send callback whose error fails the test. */
    public static class Sent extends TestSupport.Value<V2TIMMessage> implements V2TIMSendCallback<V2TIMMessage> {
        /**
         * Progress is ignored; only the outcome matters.
         */
        @Override
        public void onProgress(int progress) {
        }

        /**
         * Nothing is recorded on success, because send hands back the message object the caller
         * passed in.
         */
        @Override
        public void onSuccess(V2TIMMessage message) {
        }
    }
}
