package com.tencent.qcloud.tuikit.tuipollplugin;

import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.custom;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.idle;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.login;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.newGroup;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.newUser;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.openChat;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.row;
import static com.tencent.qcloud.tuikit.tuichat.ChatTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageExtension;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.ChatActivity;
import com.tencent.qcloud.tuikit.tuipollplugin.adapter.PollCreatorItemHolder;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.page.TUIPollCreatorActivity;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.page.TUIPollParticipantsActivity;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget.PollMessageHolder;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget.PollReplyView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollPluginTest {
    @After
    public void close() {
        TestSupport.closeAll();
    }

    /** A poll message as another member's client sends it. */
    private static V2TIMMessage poll(boolean multi, boolean anonymous, boolean isPublic, String... options) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < options.length; i++) {
            list.put(new JSONObject().put("index", i + 1).put("option", options[i]));
        }
        return custom(new JSONObject().put("businessID", "group_poll").put("title", "Lunch")
                .put("content", new JSONObject().put("option_list", list))
                .put("config", new JSONObject().put("public", isPublic).put("allow_multi_vote", multi).put("anonymous", anonymous))
                .toString());
    }

    /** user votes from a client of its own; viewer is logged in after. */
    private static void voteAs(String user, String viewer, V2TIMMessage poll, String value) {
        login(user);
        V2TIMMessageExtension extension = new V2TIMMessageExtension();
        extension.setExtensionKey(user + "_0");
        extension.setExtensionValue(value);
        V2TIMManager.getMessageManager().setMessageExtensions(poll, Collections.singletonList(extension), TestSupport.okValue());
        login(viewer);
        idle();
    }

    private static String extension(V2TIMMessage message, String key) {
        String value = null;
        for (V2TIMMessageExtension extension : TestSupport.<List<V2TIMMessageExtension>>im(
                cb -> V2TIMManager.getMessageManager().getMessageExtensions(message, cb))) {
            value = extension.getExtensionKey().equals(key) ? extension.getExtensionValue() : value;
        }
        return value;
    }

    private static View option(View poll, int position) {
        idle();
        return ((RecyclerView) poll.findViewById(R.id.rv_poll_message_options)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        idle();
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    @Test
    public void tuiCoreStartsThePluginAtTheAppsInit() {
        assertNotNull(PollPlugin.getInstance());
        assertEquals(PollMessageHolder.class, TUIChatService.getCustomMessage("group_poll").get("ChatMessageViewHolderClass"));
        assertEquals(R.drawable.poll_option_single_selected_icon,
                TUIThemeManager.getAttrResId(RuntimeEnvironment.getApplication(), R.attr.poll_option_single_selected_icon));
    }

    @Test
    public void groupChatsOfferTheCreatorWhoseChecksComeBeforeTheLicenceGate() {
        String me = newUser("ann");
        String bob = newUser("bob");
        String group = newGroup(me, bob);
        ChatActivity c2c = openChat(bob, 1);
        c2c.findViewById(R.id.chat_more).performClick();
        assertEquals(0, ((LinearLayout) c2c.findViewById(R.id.chat_more_panel)).getChildCount());

        ChatActivity chat = openChat(group, 2);
        chat.findViewById(R.id.chat_more).performClick();
        ((LinearLayout) chat.findViewById(R.id.chat_more_panel)).getChildAt(0).performClick();
        Activity creator = TestSupport.follow(TUIPollCreatorActivity.class);
        assertEquals(group, creator.getIntent().getStringExtra("groupID"));
        idle();
        RecyclerView options = creator.findViewById(R.id.poll_option_list);
        View add = options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_poll_creator_plus_item);
        assertFalse(add.isEnabled());

        click(creator.getWindow().getDecorView(), R.id.btn_poll_create);
        assertEquals(creator.getString(R.string.poll_title_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) creator.findViewById(R.id.et_poll_title)).setText("Lunch");
        click(creator.getWindow().getDecorView(), R.id.btn_poll_create);
        assertEquals(creator.getString(R.string.poll_option_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 2; i++) {
            EditText option = ((PollCreatorItemHolder) options.findViewHolderForAdapterPosition(i)).contentEditText;
            option.requestFocus();
            option.setText("option" + i);
        }
        assertTrue(add.isEnabled());
        add.performClick();
        idle();
        assertEquals(4, options.getAdapter().getItemCount());
        View delete = options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_poll_creator_delete_or_plus_item);
        assertTrue(delete.isEnabled());
        delete.performClick();
        idle();
        assertEquals(3, options.getAdapter().getItemCount());
        assertFalse(options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_poll_creator_delete_or_plus_item).isEnabled());

        // the IM's licence answer refuses the message-extension ability polls need
        click(creator.getWindow().getDecorView(), R.id.btn_poll_create);
        assertEquals(creator.getString(R.string.poll_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.chat_message_list)).getAdapter().getItemCount());
    }

    @Test
    public void theAddRowShownTurnsOnOnceEveryOptionIsFilled() {
        Activity creator = TestSupport.open(TUIPollCreatorActivity.class, new Intent().putExtra("groupID", "group"));
        idle();
        RecyclerView options = creator.findViewById(R.id.poll_option_list);
        // each add animates the add row's change; from the second add on, a recycled add row is shown
        for (int count = 2; count <= 4; count++) {
            for (int i = 0; i < count; i++) {
                EditText option = ((PollCreatorItemHolder) options.findViewHolderForAdapterPosition(i)).contentEditText;
                option.requestFocus();
                option.setText("option" + i);
            }
            View add = options.findViewHolderForAdapterPosition(count).itemView.findViewById(R.id.tv_poll_creator_plus_item);
            assertTrue(add.isEnabled());
            add.performClick();
            idle();
        }
    }

    @Test
    public void votesShowCountsPercentsAndNamesAndOtherMembersVotesArrive() throws JSONException {
        String me = newUser("ann");
        String bob = newUser("bob");
        String cat = newUser("cat");
        String group = newGroup(me, bob, cat);
        V2TIMMessage message = send(bob, me, group, poll(false, false, true, "Rice", "Noodles"));
        View poll = row(openChat(group, 2), 0).itemView;
        assertEquals("Lunch", text(poll, R.id.tv_poll_message_title));

        option(poll, 0).performClick();
        click(poll, R.id.btn_poll_message_vote);
        assertEquals("1", extension(message, me + "_0"));
        assertEquals(View.GONE, poll.findViewById(R.id.btn_poll_message_vote).getVisibility());
        assertEquals("1票 \u202a100%", text(option(poll, 0), R.id.tv_poll_message_percent));
        assertEquals(me, text(option(poll, 0), R.id.tv_poll_message_participants));

        voteAs(cat, me, message, "2");
        assertEquals("1票 \u202a50%", text(option(poll, 0), R.id.tv_poll_message_percent));
        assertEquals("1票 \u202a50%", text(option(poll, 1), R.id.tv_poll_message_percent));
        assertEquals(cat, text(option(poll, 1), R.id.tv_poll_message_participants));
    }

    @Test
    public void aTapOnAVotedOptionListsItsParticipants() throws JSONException {
        String me = newUser("ann");
        String bob = newUser("bob");
        String group = newGroup(me, bob);
        send(bob, me, group, poll(false, false, true, "Rice", "Noodles"));
        View poll = row(openChat(group, 2), 0).itemView;
        option(poll, 0).performClick();
        click(poll, R.id.btn_poll_message_vote);

        option(poll, 0).performClick();
        Activity page = TestSupport.follow(TUIPollParticipantsActivity.class);
        View root = page.getWindow().getDecorView();
        assertEquals("Rice", text(root, R.id.tv_poll_participants_option));
        assertEquals("100%", text(root, R.id.tv_poll_participants_percent));
        RecyclerView voters = page.findViewById(R.id.rv_poll_participants);
        assertEquals(me, text(voters.getChildAt(0), R.id.tv_poll_participant_name));
    }

    @Test
    public void aReplyQuotesThePoll() throws JSONException {
        String me = newUser("ann");
        String bob = newUser("bob");
        String group = newGroup(me, bob);
        send(bob, me, group, poll(false, false, true, "Rice", "Noodles"));
        ChatActivity chat = openChat(group, 2);
        row(chat, 0).itemView.performLongClick();
        assertTrue(((ViewGroup) chat.findViewById(R.id.chat_reply_preview)).getChildAt(0) instanceof PollReplyView);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("me too");
        chat.findViewById(R.id.chat_send).performClick();
        ViewGroup quote = (ViewGroup) ((ViewGroup) row(chat, 1).itemView).getChildAt(1);
        assertEquals("[投票]Lunch", ((TextView) ((PollReplyView) quote.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void multiVoteDeselectKeepsTheOtherSelections() throws JSONException {
        String me = newUser("ann");
        String bob = newUser("bob");
        String group = newGroup(me, bob);
        V2TIMMessage message = send(bob, me, group, poll(true, false, true, "A", "B", "C", "D"));
        View poll = row(openChat(group, 2), 0).itemView;
        RecyclerView options = poll.findViewById(R.id.rv_poll_message_options);
        assertEquals(3, options.getAdapter().getItemCount());
        click(poll, R.id.tv_poll_message_show_all);
        assertEquals(4, options.getAdapter().getItemCount());

        for (int position : new int[] {0, 1, 1, 0, 2}) {
            option(poll, position).performClick();
        }
        click(poll, R.id.btn_poll_message_vote);
        assertEquals("3", extension(message, me + "_0"));
    }

    @Test
    public void anonymousPollsHideNamesAndAClosedPollTakesNoVotes() throws JSONException {
        String me = newUser("ann");
        String bob = newUser("bob");
        String cat = newUser("cat");
        String group = newGroup(me, bob, cat);
        V2TIMMessage message = send(me, me, group, poll(false, true, false, "Hills", "Sea"));
        voteAs(bob, me, message, "1");
        View poll = row(openChat(group, 2), 0).itemView;
        assertEquals("1票 \u202a100%", text(option(poll, 0), R.id.tv_poll_message_percent));
        assertEquals("", text(option(poll, 0), R.id.tv_poll_message_participants));

        click(poll, R.id.btn_poll_message_end);
        assertEquals("1", extension(message, "closed"));
        login(cat);
        View catsPoll = row(openChat(group, 2), 0).itemView;
        assertEquals(View.GONE, catsPoll.findViewById(R.id.btn_poll_message_vote).getVisibility());
        assertEquals(View.GONE, option(catsPoll, 0).findViewById(R.id.iv_poll_message_selector).getVisibility());
    }

    @Test
    public void theTrialTakesVotesWhileFewerThanFiveTookPartAndFiveLocalVotes() throws JSONException {
        String me = newUser("ann");
        String[] members = {newUser("bob"), newUser("v"), newUser("v"), newUser("v"), newUser("v"), newUser("v")};
        String bob = members[0];
        String group = newGroup(me, members);
        V2TIMMessage full = send(bob, me, group, poll(false, false, true, "A", "B"));
        for (int i = 1; i < members.length; i++) {
            voteAs(members[i], me, full, "1");
        }
        ChatActivity chat = openChat(group, 2);
        View poll = row(chat, 0).itemView;
        option(poll, 0).performClick();
        click(poll, R.id.btn_poll_message_vote);
        assertEquals(chat.getString(R.string.poll_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(extension(full, me + "_0"));

        for (int i = 1; i <= 6; i++) {
            V2TIMMessage message = send(bob, me, group, poll(false, false, true, "A", "B"));
            poll = row(chat, i).itemView;
            option(poll, 0).performClick();
            click(poll, R.id.btn_poll_message_vote);
            assertEquals(i <= 5 ? "1" : null, extension(message, me + "_0"));
        }
    }
}
