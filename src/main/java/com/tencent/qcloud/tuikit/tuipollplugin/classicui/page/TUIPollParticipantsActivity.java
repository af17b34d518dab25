/*
 * Fills a page from its starting Intent: the option's text, its vote percent, and the serialized
 * list of voters, which goes straight to a ParticipantAdapter. Nothing is fetched here, so the
 * caller must put all three extras in the Intent, and a missing percent shows as 0%.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.classicui.page;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuipollplugin.PollConstants;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.adapter.ParticipantAdapter;

import java.util.List;

/**
 * Who voted for one option: the option's text and percent, then its voters.
 */
public class TUIPollParticipantsActivity extends BaseLightActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_participants_activity);
        ((TextView) findViewById(R.id.tv_poll_participants_option)).setText(getIntent().getStringExtra(PollConstants.KEY_OPTION_CONTENT));
        ((TextView) findViewById(R.id.tv_poll_participants_percent)).setText(getIntent().getIntExtra(PollConstants.KEY_OPTION_VOTE_PERCENT, 0) + "%");
        RecyclerView memberList = findViewById(R.id.rv_poll_participants);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        ParticipantAdapter adapter = new ParticipantAdapter();
        memberList.setAdapter(adapter);
        // The extra is cast, unchecked, to a member list; a missing extra hands null to the
        // adapter.
        adapter.setMemberList((List<V2TIMGroupMemberFullInfo>) getIntent().getSerializableExtra(PollConstants.KEY_VOTE_MEMBER_INFO_LIST));
    }
}
