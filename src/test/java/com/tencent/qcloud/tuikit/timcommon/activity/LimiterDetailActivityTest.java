/*
 * Exercises LimiterDetailActivity for a restricted user and for a restricted group, and creates
 * each restriction on the test server through AllRepository before the screen opens. Each test
 * files a complaint, reads the ts record from the complaint state and passes it as the detail
 * extra, with type 1 for a user or 2 for a group. The appeal then runs through
 * UpdateLimiterRemovalActivity, and its submission must leave the record with status 2. For a
 * user, the detail screen must then show the pending label and start nothing when tapped.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import static com.pelrerix.app.TestSupport.call;
import static com.pelrerix.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.GroupStateBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.ComPlainParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimiterDetailActivityTest {

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void userRestrictionShownAppealSentThenPending() {
        String mobile = TestSupport.newMobile();
        // The first account is the one to be restricted; its token is kept so it can be put back
        // after another account files the complaint.
        String me = TestSupport.signIn(mobile);
        String myToken = SPUtils.getInstance().getTOKEN();
        // The second sign-in replaces the stored session, so the complaint below comes from a
        // different user than the one it targets.
        TestSupport.signIn();
        // Before any complaint the state has no data, which shows the restriction checked later
        // comes from this test.
        assertNull(call(AllRepository.getUserComplainState(me)).getData());
        ComPlainParams complaint = new ComPlainParams();
        // Takes the third user complaint type; the reason text checked below follows from this
        // choice.
        complaint.setComplainTypeId(call(AllRepository.getComplainType(1)).getData().get(2).getId());
        complaint.setBeComplainUserId(me);
        complaint.setContent("冒充");
        call(AllRepository.complainUserSave(complaint));
        // Writing the saved token and id back makes the screens act as the restricted user again
        // without a new sign-in.
        SPUtils.getInstance().put("AccessToken", myToken);
        SPUtils.getInstance().put("CurrentUserId", me);

        GroupStateBean.DataBean.TsBean ts = call(AllRepository.getUserComplainState(me)).getData().getTs();
        LimiterDetailActivity detail = start(ts);
        assertEquals(mobile, text(detail, R.id.name));
        assertEquals("群聊、私聊功能", text(detail, R.id.limiter_type));
        assertEquals("限制原因：冒充他人", text(detail, R.id.limiter_reason));
        assertTrue(text(detail, R.id.limiter_time).endsWith("后可解除限制"));
        detail.findViewById(R.id.limiter_removal).performClick();
        UpdateLimiterRemovalActivity form = TestSupport.follow(UpdateLimiterRemovalActivity.class);
        // The form gets the complaint id from the detail screen, which ties the appeal to the
        // record just shown.
        assertEquals(ts.getId(), form.getIntent().getStringExtra("complainId"));
        ((EditText) form.findViewById(R.id.appeal_edit)).setText("我没有冒充他人");
        form.findViewById(R.id.appeal_submit).performClick();
        TestSupport.await(form::isFinishing);

        // Fetched again, because the ts read before the appeal still holds the old status.
        ts = call(AllRepository.getUserComplainState(me)).getData().getTs();
        assertEquals("2", ts.getStatus());
        detail = start(ts);
        assertEquals("申诉中", text(detail, R.id.limiter_removal));
        detail.findViewById(R.id.limiter_removal).performClick();
        // Once the appeal is pending, tapping the button starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void groupRestrictionShowsTheGroupAndItsOwnerAppeals() {
        TestSupport.signIn();
        CreateGroupVo group = new CreateGroupVo();
        // The group is created on the server first, so the group complaint has a group to point
        // at.
        group.setGroupId("@TGS#limited");
        group.setGroupName("八群");
        call(AllRepository.addGroup(group));
        ComPlainParams complaint = new ComPlainParams();
        complaint.setComplainTypeId(call(AllRepository.getComplainType(2)).getData().get(0).getId());
        complaint.setBeComplainGroupId("@TGS#limited");
        complaint.setGroupName("八群");
        call(AllRepository.complainGroupSave(complaint));
        GroupStateBean.DataBean.TsBean ts = call(AllRepository.getGroupComplainState("@TGS#limited")).getData().getTs();
        // Unlike start, the group case also passes group_name, and the screen shows it as the
        // name.
        Intent intent = new Intent().putExtra("type", 2).putExtra("group_name", "八群").putExtra("detail", ts);
        LimiterDetailActivity detail = TestSupport.open(LimiterDetailActivity.class, intent);
        assertEquals("八群", text(detail, R.id.name));
        assertEquals("限制原因：群内发布不适当内容", text(detail, R.id.limiter_reason2));
        detail.findViewById(R.id.limiter_removal).performClick();
        UpdateLimiterRemovalActivity form = TestSupport.follow(UpdateLimiterRemovalActivity.class);
        assertEquals(ts.getId(), form.getIntent().getStringExtra("complainId"));
        ((EditText) form.findViewById(R.id.appeal_edit)).setText("内容已删除");
        form.findViewById(R.id.appeal_submit).performClick();
        TestSupport.await(form::isFinishing);
        assertEquals("2", call(AllRepository.getGroupComplainState("@TGS#limited")).getData().getTs().getStatus());
    }

    /**
     * Opens the detail screen in user mode only; the group test builds its own intent.
     */
    private static LimiterDetailActivity start(GroupStateBean.DataBean.TsBean ts) {
        Intent intent = new Intent().putExtra("type", 1).putExtra("detail", ts);
        return TestSupport.open(LimiterDetailActivity.class, intent);
    }
}
