/*
 * Drives the group chat screen under Robolectric. Two new users and a group are set up through
 * ChatTestSupport, and the other member sends messages. The opened ChatActivity is then checked
 * row by row: a text row, a custom card row, the send box and the more panel, in that order. Each
 * click is verified through the next started intent recorded by TestSupport, and closeAll after
 * each test closes whatever was opened.
 */
package com.tencent.qcloud.tuikit.tuichat;

import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.custom;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.newGroup;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.newUser;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.openChat;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.row;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.send;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.ChatActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomCardMessageHolder;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.page.TUIPollCreatorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Runs after every test, so an activity opened by one test does not carry over into the next.
     */
    @After
    public void close() {
        TestSupport.closeAll();
    }

    /**
     * The row's root is taken as a view group whose third child is the text view, so a layout that
     * reorders the row's children breaks this cast or reads the wrong text.
     */
    private static String text(ChatActivity chat, int position) {
        return ((TextView) ((ViewGroup) row(chat, position).itemView).getChildAt(2)).getText().toString();
    }

    @Test
    public void groupChatListsTextAndCardsSendsTextAndRunsMoreEntries() {
        String me = newUser("ann");
        String bob = newUser("bob");
        String group = newGroup(me, bob);
        // Bob sends as himself, then send logs ann back in and drains the looper, so the message
        // is already listed when ann's chat opens.
        send(bob, me, group, V2TIMManager.getMessageManager().createTextMessage("hi"));
        // The businessID selects the card row holder, and the userId is what a click on the card
        // must open as the profile's chatId.
        send(bob, me, group, custom("{\"businessID\":\"my_custom_card\",\"userId\":\"" + bob
                + "\",\"name\":\"Bob\",\"company\":\"Acme\",\"office\":\"CTO\",\"phone\":\"123\"}"));
        // Type 2 is the group chat type; ContactsTest's assertChat expects 2 for groups and 1 for
        // one-to-one chats.
        ChatActivity chat = openChat(group, 2);

        // Rows follow send order: the text at 0 and the card at 1.
        assertEquals("hi", text(chat, 0));
        assertEquals("Bob", ((TextView) row(chat, 1).itemView.findViewById(R.id.card_name)).getText().toString());
        ((CustomCardMessageHolder) row(chat, 1)).msgContentFrame.performClick();
        // The card click starts the friend profile, carrying the card's userId as chatId.
        Intent profile = TestSupport.nextStarted();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("chatId"));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("hello");
        // The sent text is appended as the third row, after the two received messages.
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("hello", text(chat, 2));

        chat.findViewById(R.id.chat_more).performClick();
        // The first entry of the more panel must be the poll entry, whose label comes from the
        // poll plugin's own resources.
        View entry = ((LinearLayout) chat.findViewById(R.id.chat_more_panel)).getChildAt(0);
        assertEquals(chat.getString(com.tencent.qcloud.tuikit.tuipollplugin.R.string.poll), ((TextView) entry).getText().toString());
        entry.performClick();
        assertEquals(TUIPollCreatorActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
