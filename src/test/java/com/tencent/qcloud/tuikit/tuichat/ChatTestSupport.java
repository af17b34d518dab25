package com.tencent.qcloud.tuikit.tuichat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Users, a group and its messages in the IM stand-in, each user acting through its own login. */
public class ChatTestSupport {
    private static int users;

    /** The app's init: TUICore loads the initializers the services file names. */
    public static void initApp() {
        ServiceInitializer.init(RuntimeEnvironment.getApplication());
    }

    public static String newUser(String name) {
        String user = name + (++users);
        login(user);
        return user;
    }

    public static void login(String user) {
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
        final String[] group = new String[1];
        login(owner);
        V2TIMManager.getInstance().createGroup("Work", null, "lunch", new Value<String>() {
            @Override
            public void onSuccess(String groupID) {
                group[0] = groupID;
            }
        });
        for (String member : members) {
            login(member);
            V2TIMManager.getInstance().joinGroup(group[0], "", new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                    fail(desc);
                }
            });
        }
        login(owner);
        return group[0];
    }

    /** sender sends message to the group from a client of its own; viewer is logged in after. */
    public static V2TIMMessage send(String sender, String viewer, String group, V2TIMMessage message) {
        login(sender);
        V2TIMManager.getMessageManager().sendMessage(message, null, group, 2, false, null, new Sent());
        login(viewer);
        idle();
        return message;
    }

    public static V2TIMMessage custom(String data) {
        return V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
    }

    /** The chat screen, opened the way ContactStartChatUtils opens it. */
    public static ChatActivity openChat(String chatId, int chatType) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putInt("chatType", chatType);
        bundle.putString("chatName", "lunch");
        TUICore.startActivity("ChatActivity", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static RecyclerView.ViewHolder row(ChatActivity chat, int position) {
        idle();
        RecyclerView list = chat.findViewById(R.id.chat_message_list);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public abstract static class Value<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
            fail(desc);
        }
    }

    private static class Sent extends Value<V2TIMMessage> implements V2TIMSendCallback<V2TIMMessage> {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(V2TIMMessage message) {
        }
    }
}
