/*
 * Calls AllRepository endpoints directly through TestSupport.call and checks each response code or
 * its data against the test server, with no activity involved. Most tests sign in first because
 * the calls use the stored session. Lookups that find nothing are expected to answer with code
 * 500, not with empty data. The last test also fetches an uploaded file and a missing path through
 * a plain OkHttpClient that carries ChangeUrlInterceptor.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import static com.pelrerix.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LabelParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AllRepository calls no screen makes yet, each against the server's rule. */
@RunWith(RobolectricTestRunner.class)
public class UncalledEndpointsTest {

    @Test
    public void userIdsByPhoneAndAccountNo() {
        String mobile = TestSupport.newMobile();
        String other = TestSupport.signIn(mobile);
        // The account number is read while still signed in as the other user; the next sign-in
        // switches to a caller who then looks up both values.
        String yxNo = (String) call(AllRepository.getYxno(other)).getData();
        TestSupport.signIn();
        assertEquals(other, call(AllRepository.getUserIdByPhone(mobile)).getData());
        assertEquals(other, call(AllRepository.getUserIdByYxno(yxNo)).getData());
        // A mobile that was never registered and a made-up account number both answer 500.
        assertEquals(500, call(AllRepository.getUserIdByPhone(TestSupport.newMobile())).getCode());
        assertEquals(500, call(AllRepository.getUserIdByYxno("yx-none")).getCode());
    }

    @Test
    public void agreementIdByNameOnTheAbsolutePath() {
        TestSupport.signIn();
        // The data comes as an untyped map, so the id is read by key; the same id ends the privacy
        // link in the settings about test.
        assertEquals("19", ((Map<?, ?>) call(AllRepository.getAgreementId("隐私政策")).getData()).get("id"));
        assertEquals(500, call(AllRepository.getAgreementId("无此协议")).getCode());
    }

    @Test
    public void signSettingsGroupDelayFriendLabelsAndCircle() {
        String me = TestSupport.signIn();
        assertEquals(200, call(AllRepository.getSign()).getCode());
        assertEquals(200, call(AllRepository.settingDetail()).getCode());

        CreateGroupVo group = new CreateGroupVo();
        group.setGroupId("@TGS#delayed");
        group.setGroupName("八组");
        group.setGroupType("Work");
        assertEquals(200, call(AllRepository.addGroup(group)).getCode());
        // The group just added reports delay 1, while an id that was never added reports 0 for the
        // same type.
        assertEquals("1", ((Map<?, ?>) call(AllRepository.getGroupIsDelay("@TGS#delayed", "Work")).getData()).get("delay"));
        assertEquals("0", ((Map<?, ?>) call(AllRepository.getGroupIsDelay("@TGS#other", "Work")).getData()).get("delay"));

        LabelParams label = new LabelParams();
        label.setLabel("同事");
        String labelId = (String) call(AllRepository.labelAdd(label)).getData();
        // The label is attached to a made-up friend id, and reading it back yields the label's
        // name.
        call(AllRepository.friendLabelsSave("u-friend", labelId));
        List<?> labels = (List<?>) call(AllRepository.getFriendLabels("u-friend")).getData();
        assertEquals("同事", ((Map<?, ?>) labels.get(0)).get("name"));

        // A fresh account has no circle posts, so the list is empty.
        assertTrue(((List<?>) call(AllRepository.friendCircleList(me)).getData()).isEmpty());
    }

    @Test
    public void theClientPassesAFileAndAnEmptyBodyThrough() throws Exception {
        TestSupport.signIn();
        File picture = TestSupport.picture("plain.png");
        String url = call(AllRepository.uploadFile(MultipartBody.Part.createFormData("file", picture.getName(),
                RequestBody.create(MediaType.parse("image/png"), picture)))).getData().getPath();
        // Built apart from the app's client, so only the interceptor is in the path; the byte
        // count shows the file comes back whole.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ChangeUrlInterceptor()).build();
        try (Response file = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(picture.length(), file.body().bytes().length);
        }
        // A path with no stored file must come back through the interceptor as a plain 404.
        try (Response missing = client.newCall(new Request.Builder().url(TestSupport.server() + "files/none/x.png").build()).execute()) {
            assertEquals(404, missing.code());
        }
    }
}
