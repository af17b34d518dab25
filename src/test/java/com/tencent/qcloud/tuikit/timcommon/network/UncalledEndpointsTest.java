package com.tencent.qcloud.tuikit.timcommon.network;

import static com.pelrerix.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.pelrerix.app.TestSupport;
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
        String other = TestSupport.signIn("13900080001");
        String yxNo = (String) call(AllRepository.getYxno(other)).getData();
        TestSupport.signIn("13900080002");
        assertEquals(other, call(AllRepository.getUserIdByPhone("13900080001")).getData());
        assertEquals(other, call(AllRepository.getUserIdByYxno(yxNo)).getData());
        assertEquals(500, call(AllRepository.getUserIdByPhone("13900089999")).getCode());
        assertEquals(500, call(AllRepository.getUserIdByYxno("yx-none")).getCode());
    }

    @Test
    public void agreementIdByNameOnTheAbsolutePath() {
        TestSupport.signIn("13900080003");
        assertEquals("19", ((Map<?, ?>) call(AllRepository.getAgreementId("隐私政策")).getData()).get("id"));
        assertEquals(500, call(AllRepository.getAgreementId("无此协议")).getCode());
    }

    @Test
    public void signGroupsLabelsCollectsAndCircle() {
        String me = TestSupport.signIn("13900080004");
        assertEquals(200, call(AllRepository.getSign()).getCode());
        assertEquals(200, call(AllRepository.settingDetail()).getCode());

        CreateGroupVo group = new CreateGroupVo();
        group.setGroupId("@TGS#issue8");
        group.setGroupName("八组");
        group.setGroupType("Work");
        assertEquals(200, call(AllRepository.addGroup(group)).getCode());
        List<?> delayed = (List<?>) call(AllRepository.getDelayGroupList("@TGS#issue8,@TGS#other")).getData();
        assertEquals(1, delayed.size());
        assertEquals("1", ((Map<?, ?>) call(AllRepository.getGroupIsDelay("@TGS#issue8", "Work")).getData()).get("delay"));
        assertEquals("0", ((Map<?, ?>) call(AllRepository.getGroupIsDelay("@TGS#other", "Work")).getData()).get("delay"));

        LabelParams label = new LabelParams();
        label.setLabel("同事");
        String labelId = (String) call(AllRepository.labelAdd(label)).getData();
        call(AllRepository.friendLabelsSave("u-friend", labelId));
        List<?> labels = (List<?>) call(AllRepository.getFriendLabels("u-friend")).getData();
        assertEquals("同事", ((Map<?, ?>) labels.get(0)).get("name"));

        CollectParams collect = new CollectParams();
        collect.setType("4");
        collect.setContent("收藏的文字");
        assertEquals(200, call(AllRepository.addCollect(collect)).getCode());
        assertEquals("收藏的文字", call(AllRepository.getCollectList(1, 500, "")).getData().getList().get(0).getContent());

        assertTrue(((List<?>) call(AllRepository.friendCircleList(me)).getData()).isEmpty());
    }
}
