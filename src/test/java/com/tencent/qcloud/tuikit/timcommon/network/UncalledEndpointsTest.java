package com.tencent.qcloud.tuikit.timcommon.network;

import static com.tencent.qcloud.tuikit.timcommon.network.Calls.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.CollectParams;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LabelParams;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AllRepository calls no screen makes yet, each against the server's rule. */
@RunWith(RobolectricTestRunner.class)
public class UncalledEndpointsTest {

    @Test
    public void userIdsByPhoneAndAccountNo() {
        LoginBean.DataBean other = Calls.signIn("13900080001");
        Calls.signIn("13900080002");
        assertEquals(other.getTimUserId(), get(AllRepository.getUserIdByPhone("13900080001")).getData());
        assertEquals(other.getTimUserId(), get(AllRepository.getUserIdByYxno(other.getYxNo())).getData());
        assertEquals(500, get(AllRepository.getUserIdByPhone("13900089999")).getCode());
        assertEquals(500, get(AllRepository.getUserIdByYxno("yx-none")).getCode());
    }

    @Test
    public void agreementIdByNameOnTheAbsolutePath() {
        Calls.signIn("13900080003");
        assertEquals("19", ((Map<?, ?>) get(AllRepository.getAgreementId("隐私政策")).getData()).get("id"));
        assertEquals(500, get(AllRepository.getAgreementId("无此协议")).getCode());
    }

    @Test
    public void signGroupsLabelsCollectsAndCircle() {
        LoginBean.DataBean me = Calls.signIn("13900080004");
        assertEquals(200, get(AllRepository.getSign()).getCode());
        assertEquals(200, get(AllRepository.settingDetail()).getCode());

        CreateGroupVo group = new CreateGroupVo();
        group.setGroupId("@TGS#issue8");
        group.setGroupName("八组");
        group.setGroupType("Work");
        assertEquals(200, get(AllRepository.addGroup(group)).getCode());
        List<?> delayed = (List<?>) get(AllRepository.getDelayGroupList("@TGS#issue8,@TGS#other")).getData();
        assertEquals(1, delayed.size());
        assertEquals("1", ((Map<?, ?>) get(AllRepository.getGroupIsDelay("@TGS#issue8", "Work")).getData()).get("delay"));
        assertEquals("0", ((Map<?, ?>) get(AllRepository.getGroupIsDelay("@TGS#other", "Work")).getData()).get("delay"));

        LabelParams label = new LabelParams();
        label.setLabel("同事");
        String labelId = (String) get(AllRepository.labelAdd(label)).getData();
        get(AllRepository.friendLabelsSave("u-friend", labelId));
        List<?> labels = (List<?>) get(AllRepository.getFriendLabels("u-friend")).getData();
        assertEquals("同事", ((Map<?, ?>) labels.get(0)).get("name"));

        CollectParams collect = new CollectParams();
        collect.setType("4");
        collect.setContent("收藏的文字");
        assertEquals(200, get(AllRepository.addCollect(collect)).getCode());
        assertEquals("收藏的文字", get(AllRepository.getCollectList(1, 500, "")).getData().getList().get(0).getContent());

        assertTrue(((List<?>) get(AllRepository.friendCircleList(me.getTimUserId())).getData()).isEmpty());
    }
}
