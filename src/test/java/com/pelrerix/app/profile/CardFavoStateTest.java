/*
 * Covers the name card, favourites and status screens, each started directly after a fresh user
 * signs in; that user's id is stored in me before every test. Data is seeded either through
 * AllRepository calls that block on their first result or through the IM SDK by way of the im
 * helper. Each test then drives the screen and checks both what it shows and what the server or
 * the IM history holds afterwards. Robolectric only records intents passed to startActivity, so
 * the tests read each started intent, open that activity themselves, and pass activity results
 * back by hand with receiveResult. collect seeds favourites and cardNameIn reads back shared
 * cards.
 */
package com.pelrerix.app.profile;

import static com.pelrerix.app.TestSupport.clickInPopup;
import static com.pelrerix.app.TestSupport.enterInPopup;
import static com.pelrerix.app.TestSupport.find;
import static com.pelrerix.app.TestSupport.im;
import static com.pelrerix.app.TestSupport.rows;
import static com.pelrerix.app.TestSupport.text;
import static com.pelrerix.app.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.CollectParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.NameCardParams;
import com.tencent.qcloud.tuikit.tuichat.ChatTestSupport;
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoScanActivity;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.GroupForwardListActivity;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIForwardSelectActivity;

import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The name card, favourites and status screens, started as the Me tab's rows start them. */
@RunWith(RobolectricTestRunner.class)
public class CardFavoStateTest {

    /**
     * User id returned by TestSupport.signIn, set again before each test and used as sender or
     * receiver in the IM tests.
     */
    private String me;

    @Before
    public void login() {
        me = TestSupport.signIn();
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void nameCardShowsEmptyStateThenTheSavedCard() {
        ActivityController<NameCardActivity> card = TestSupport.start(NameCardActivity.class, null);
        TextView edit = card.get().findViewById(R.id.edit_card);
        // The card loads asynchronously, and this label only appears once the screen knows the
        // user has no card yet.
        TestSupport.await(() -> "新增名片".equals(edit.getText().toString()));
        edit.performClick();
        Intent editIntent = shadowOf(card.get()).getNextStartedActivity();
        // No "dataBean" extra means the editor opens empty, as it does for a new card.
        assertNull(editIntent.getSerializableExtra("dataBean"));
        NameCardEidtActivity editor = TestSupport.open(NameCardEidtActivity.class, editIntent);
        String[] values = {"张三", "云信科技", "产品经理", "13812345678"};
        // Values and ids pair by index: name, company, position, phone.
        int[] ids = {com.tencent.qcloud.tuikit.tuicontact.R.id.name_card_edit, com.tencent.qcloud.tuikit.tuicontact.R.id.company_card_edit,
                com.tencent.qcloud.tuikit.tuicontact.R.id.office_card_edit, com.tencent.qcloud.tuikit.tuicontact.R.id.phone_card_edit};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) editor.findViewById(ids[i])).setText(values[i]);
        }
        ((TitleBarLayout) editor.findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.card_eidt_titlebar)).getRightTitle().performClick();
        // Saving goes through a request, so the editor finishes only after the request returns.
        TestSupport.await(editor::isFinishing);

        // Resuming makes the card screen load the card again; the label switching to "编辑名片" shows
        // that a card now exists.
        card.pause().resume();
        TestSupport.await(() -> "编辑名片".equals(edit.getText().toString()));
        assertEquals("张三 云信科技 产品经理 13812345678", text(card.get(), R.id.card_name) + " " + text(card.get(), R.id.card_company)
                + " " + text(card.get(), R.id.card_office) + " " + text(card.get(), R.id.card_phone));
    }

    @Test
    public void sharedCardReachesEachChosenConversation() {
        String peer = ChatTestSupport.newUser("peer");
        ChatTestSupport.login(me);
        // Sends one text message to peer so that a conversation with peer exists; the forward
        // screen's list is searched for it below.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("你好"), peer, null, 2, false, null,
                new ChatTestSupport.Sent());
        String work = group("工作群");
        String family = group("家庭群");
        NameCardParams params = new NameCardParams();
        params.setCardName("张三");
        params.setCompanyName("云信科技");
        params.setPosition("产品经理");
        params.setPhone("13812345678");
        // Saves the card on the server first, so the card screen has something to share.
        AllRepository.getCardSave(params).blockingFirst();

        NameCardActivity card = TestSupport.open(NameCardActivity.class, null);
        TestSupport.await(() -> "张三".equals(text(card, R.id.card_name)));
        card.findViewById(R.id.share_ll).performClick();
        Intent forwardIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        assertTrue(forwardIntent.getBooleanExtra("is_share_card", false));
        TUIForwardSelectActivity forward = TestSupport.open(TUIForwardSelectActivity.class, forwardIntent);
        ListView recent = find(forward.getWindow().getDecorView(), ListView.class);
        int peerRow = -1;
        for (int i = 0; i < recent.getCount(); i++) {
            // Keeps the index of the last row whose item is peer; it stays -1 if peer is not
            // listed.
            peerRow = peer.equals(recent.getItemAtPosition(i)) ? i : peerRow;
        }
        recent.setItemChecked(peerRow, true);
        find(forward.getWindow().getDecorView(), TextView.class, "选择群聊").performClick();
        ShadowActivity.IntentForResult groupRequest = shadowOf(forward).getNextStartedActivityForResult();
        GroupForwardListActivity groups = TestSupport.open(GroupForwardListActivity.class, groupRequest.intent);
        ((EditText) groups.findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.edt_search)).setText("工作");
        RecyclerView list = find(groups.findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.group_list), RecyclerView.class);
        assertEquals(1, rows(list).size());
        rows(list).get(0).performClick();
        TextView ok = groups.findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.f_btn_msg_ok);
        // The button label counts the chosen groups, here one.
        assertEquals("确定(1)", ok.getText().toString());
        ok.performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        // Results are delivered by hand along the chain the real screens would take: the group
        // list's result goes to the forward screen, then the forward screen's result goes to the
        // card screen, after which the card message is expected in both chosen conversations.
        shadowOf(forward).receiveResult(groupRequest.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        shadowOf(card).receiveResult(forwardIntent, shadowOf(forward).getResultCode(), shadowOf(forward).getResultIntent());

        assertEquals("张三", cardNameIn(peer, null));
        assertEquals("张三", cardNameIn(null, work));
        // The family group was never chosen, so no card message reaches it.
        assertEquals(null, cardNameIn(null, family));
    }

    @Test
    public void favouritesListSearchEmptyAndDelete() {
        collect("4", p -> p.setContent("周一会议纪要"));
        collect("4", p -> p.setContent("购物清单"));
        ActivityController<MyFavoActivity> favo = TestSupport.start(MyFavoActivity.class, null);
        RecyclerView list = favo.get().findViewById(R.id.favo_recyclerview);
        View empty = favo.get().findViewById(R.id.favo_empty_layout);
        // Two text favourites were saved above, and the adapter count tracks what the list shows
        // after loading.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        EditText search = favo.get().findViewById(R.id.edt_search);
        search.setText("会议");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("周一会议纪要", texts(rows(list).get(0).findViewById(R.id.favo_content)));
        // A term matching nothing shows the empty layout; clearing the search brings both items
        // back and hides the layout again.
        search.setText("没有这个");
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        search.setText("");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());

        // A long click asks for confirmation, and the popup's right button deletes the item; the
        // server's list, fetched with a page size of 500, then confirms that one item remains.
        rows(list).get(0).performLongClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, AllRepository.getCollectList(1, 500, "").blockingFirst().getData().getList().size());
    }

    @Test
    public void favouriteTypeDecidesWhereItOpens() {
        collect("4", p -> p.setContent("一段文字"));
        // Type codes used here: "4" text, "2" image, "3" video, "1" file, "0" voice; they are
        // saved in that order, so the list shows them in reverse.
        collect("2", p -> p.setTimPath("http://files.example/a.png"));
        collect("3", p -> {
            p.setTimPath("http://files.example/v.mp4");
            // The video favourite points at a message id that has no message behind it, and its
            // row is still expected to open ImageVideoScanActivity.
            p.setTimMsgId("gone-message");
        });
        collect("1", p -> {
            p.setTimPath("http://files.example/r.pdf");
            p.setFileName("报告.pdf");
            p.setFileSize("2048");
        });
        collect("0", p -> p.setSpeechDuration("5"));
        MyFavoActivity favo = TestSupport.open(MyFavoActivity.class, null);
        RecyclerView list = favo.findViewById(R.id.favo_recyclerview);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 5);
        // newest first: voice, file, video, image, text
        String[] opens = {MyFavoDetailActivity.class.getName(), Intent.ACTION_VIEW, ImageVideoScanActivity.class.getName(),
                MyFavoDetailActivity.class.getName(), MyFavoDetailActivity.class.getName()};
        Intent text = null;
        for (int i = 0; i < opens.length; i++) {
            rows(list).get(i).performClick();
            Intent started = TestSupport.nextStarted();
            // The file row starts an implicit ACTION_VIEW intent with no component, so its action
            // is compared instead of a class name.
            assertEquals(opens[i], started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
            // After the loop this holds the intent from the last row, the text favourite, which is
            // opened next.
            text = started;
        }
        MyFavoDetailActivity detail = TestSupport.open(MyFavoDetailActivity.class, text);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text).getVisibility());
        assertEquals("一段文字", text(detail, R.id.text));
    }

    @Test
    public void voiceFavouritePlaysStopsOnASecondTapAndOnLeaving() {
        String path = "/sdcard/voice/hello.m4a";
        String peer = ChatTestSupport.newUser("voice");
        // A duration of 75 seconds shows as "01:15″" in the detail screen, since 75 = 1 × 60 + 15.
        V2TIMMessage voice = V2TIMManager.getMessageManager().createSoundMessage(path, 75);
        // The message is sent to me, so it exists under a message id that the favourite can point
        // to.
        V2TIMManager.getMessageManager().sendMessage(voice, me, null, 2, false, null, new ChatTestSupport.Sent());
        ChatTestSupport.login(me);
        collect("0", p -> {
            p.setTimMsgId(voice.getMsgID());
            p.setTimPath(path);
            p.setSpeechDuration("75");
        });
        // ShadowMediaPlayer needs media info registered for the path before it can play; 75000 is
        // the length in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(75000, 0));
        MyFavoActivity favo = TestSupport.open(MyFavoActivity.class, null);
        RecyclerView list = favo.findViewById(R.id.favo_recyclerview);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        rows(list).get(0).performClick();
        MyFavoDetailActivity detail = TestSupport.follow(MyFavoDetailActivity.class);
        assertEquals("01:15″", text(detail, R.id.voice_time));

        View bar = detail.findViewById(R.id.voice_layout);
        // The first tap starts playing the favourite's path, the second stops it, and the third
        // starts it again so that leaving the screen can be seen to stop it.
        bar.performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(path, AudioPlayer.getInstance().getPath());
        bar.performClick();
        assertFalse(AudioPlayer.getInstance().isPlaying());
        bar.performClick();
        ((TitleBarLayout) detail.findViewById(R.id.favo_title_bar)).getLeftGroup().performClick();
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void statusAddRenameDeleteAndChoose() {
        ActivityController<MyStateActivity> state = TestSupport.start(MyStateActivity.class, null);
        RecyclerView list = state.get().findViewById(R.id.state_recyclerview);
        // A new user starts with three statuses from the server.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        state.get().findViewById(R.id.add_ll).performClick();
        enterInPopup("摸鱼中");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        // The added status is appended as the fourth row, at index 3.
        assertEquals("摸鱼中", texts(rows(list).get(3).findViewById(R.id.item_text)));

        rows(list).get(3).findViewById(R.id.item_edit).performClick();
        enterInPopup("写代码");
        TestSupport.await(() -> "写代码".equals(texts(rows(list).get(3).findViewById(R.id.item_text))));
        // Renaming edits the row in place, so the count stays at four.
        assertEquals(4, list.getAdapter().getItemCount());

        // The row is selected first and then long-clicked and deleted; the toast after "sure"
        // shows that deleting the chosen status leaves nothing chosen.
        rows(list).get(3).findViewById(R.id.ll_item).performClick();
        rows(list).get(3).findViewById(R.id.ll_item).performLongClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        state.get().findViewById(R.id.sure).performClick();
        assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());

        // Row 1 is expected to be the status named "忙碌", which the server then reports as the
        // member's state.
        rows(list).get(1).findViewById(R.id.ll_item).performClick();
        state.get().findViewById(R.id.sure).performClick();
        TestSupport.await(() -> state.get().isFinishing());
        assertEquals("忙碌", AllRepository.memberDetail().blockingFirst().getData().getYxMember().getMemberStateName());
    }

    // ---- helpers

    private static void collect(String type, Consumer<CollectParams> fill) {
        // Builds the favourite with its type, lets the caller fill in the rest, and fails the test
        // unless the server answers with code 200.
        CollectParams params = new CollectParams();
        params.setType(type);
        fill.accept(params);
        assertEquals(200, AllRepository.addCollect(params).blockingFirst().getCode());
    }

    private static String group(String name) {
        // Creates a work group called name and returns what im passes back from the create
        // callback, which the callers use as the group id.
        return im(cb -> V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_WORK, null, name, cb));
    }

    /** The card name of the latest card message with the user or in the group, or null. */
    private static String cardNameIn(String userID, String groupID) {
        // Reads up to 10 messages, from the C2C history when userID is set and otherwise from the
        // group history.
        List<V2TIMMessage> messages = userID != null
                ? im(cb -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 10, null, cb))
                : im(cb -> V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, 10, null, cb));
        for (V2TIMMessage message : messages) {
            // Only custom messages are looked at; the first one found must have business id
            // "my_custom_card" or the test fails, and its name field is returned.
            if (message.getCustomElem() != null) {
                JsonObject json = new Gson().fromJson(new String(message.getCustomElem().getData()), JsonObject.class);
                assertEquals("my_custom_card", json.get("businessID").getAsString());
                return json.get("name").getAsString();
            }
        }
        return null;
    }
}
