package com.tencent.imsdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules of the IM stand-in that the app's screens rest on, driven through its public API only. */
@RunWith(RobolectricTestRunner.class)
public class IMWorldRulesTest {
    private static final V2TIMManager IM = V2TIMManager.getInstance();

    private static class Got<T> implements V2TIMSendCallback<T>, V2TIMCallback {
        T value;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(code + " " + desc);
        }
    }

    private static void login(String user, int allowType) {
        IM.login(user, "sig", new Got<>());
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setAllowType(allowType);
        IM.setSelfInfo(info, new Got<>());
    }

    @Test
    public void addFriendHonoursTheTargetsAllowType() {
        login("rules_any", 0);
        login("rules_confirm", 1);
        login("rules_deny", 2);
        login("rules_me", 0);
        V2TIMUserFullInfo nick = new V2TIMUserFullInfo();
        nick.setNickname("Me");
        IM.setSelfInfo(nick, new Got<>());
        login("rules_me", 1);
        Got<List<V2TIMUserFullInfo>> me = new Got<>();
        IM.getUsersInfo(Collections.singletonList("rules_me"), me);
        assertEquals("Me", me.value.get(0).getNickName());

        V2TIMFriendshipManager friendship = V2TIMManager.getFriendshipManager();
        List<Integer> codes = new ArrayList<>();
        for (String target : Arrays.asList("rules_any", "rules_confirm", "rules_deny")) {
            V2TIMFriendAddApplication add = new V2TIMFriendAddApplication(target);
            add.setFriendRemark("r-" + target);
            Got<V2TIMFriendOperationResult> result = new Got<>();
            friendship.addFriend(add, result);
            codes.add(result.value.getResultCode());
        }
        assertEquals(Arrays.asList(0, 30539, 30516), codes);
        Got<List<V2TIMFriendInfoResult>> relations = new Got<>();
        friendship.getFriendsInfo(Arrays.asList("rules_any", "rules_confirm"), relations);
        assertEquals(V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY, relations.value.get(0).getRelation());
        assertEquals(V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_NONE, relations.value.get(1).getRelation());

        IM.login("rules_confirm", "sig", new Got<>());
        Got<V2TIMFriendApplicationResult> requests = new Got<>();
        friendship.getFriendApplicationList(requests);
        V2TIMFriendApplication request = requests.value.getFriendApplicationList().get(0);
        assertEquals("rules_me", request.getUserID());
        friendship.acceptFriendApplication(request, V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new Got<>());

        IM.login("rules_me", "sig", new Got<>());
        Got<List<V2TIMFriendInfo>> friends = new Got<>();
        friendship.getFriendList(friends);
        List<String> remarks = new ArrayList<>();
        for (V2TIMFriendInfo friend : friends.value) {
            remarks.add(friend.getFriendRemark());
        }
        assertEquals(Arrays.asList("r-rules_any", "r-rules_confirm"), remarks);
    }

    @Test
    public void extensionsReachListenersAndTheLicenceIsRefused() {
        IM.login("ext_owner", "sig", new Got<>());
        Got<String> group = new Got<>();
        IM.createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, null, "g", group);
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        V2TIMMessage poll = messages.createCustomMessage("{}".getBytes());
        messages.sendMessage(poll, null, group.value, 0, false, null, new Got<>());

        List<String> heard = new ArrayList<>();
        V2TIMAdvancedMsgListener listener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvMessageExtensionsChanged(String msgID, List<V2TIMMessageExtension> extensions) {
                heard.add(msgID + ":" + extensions.get(0).getExtensionKey() + "=" + extensions.get(0).getExtensionValue());
            }
        };
        messages.addAdvancedMsgListener(listener);
        String json = "{\"groupID\":\"" + group.value + "\",\"messageSequence\":" + poll.getSeq()
                + ",\"messageExtensionList\":[{\"extensionKey\":\"ext_owner_0\",\"extensionValue\":\"1_2\"}]}";
        IM.callExperimentalAPI("setMessageExtensionsBySequence", json, new Got<>());
        messages.removeAdvancedMsgListener(listener);
        assertEquals(Collections.singletonList(poll.getMsgID() + ":ext_owner_0=1_2"), heard);

        Got<List<V2TIMMessageExtension>> stored = new Got<>();
        messages.getMessageExtensions(poll, stored);
        assertEquals("1_2", stored.value.get(0).getExtensionValue());
        Got<Object> licence = new Got<>();
        IM.callExperimentalAPI("isCommercialAbilityEnabled", 8192L, licence);
        assertSame(Boolean.FALSE, licence.value);
    }
}
