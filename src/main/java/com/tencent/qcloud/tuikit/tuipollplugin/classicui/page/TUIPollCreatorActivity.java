/*
 * Builds the poll creator page. A new PollBean that carries only the group ID is given to a new
 * PollPresenter, and each control writes into that presenter as the user edits. The option list is
 * wired in a fixed order, so that the adapter and the list layout share the presenter before any
 * rows exist. Tapping create hands the collected poll to the presenter; on failure the page stays
 * open, with a toast, so the user can try again.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.classicui.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.adapter.PollCreatorAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget.PollCreatorListLayout;
import com.tencent.qcloud.tuikit.tuipollplugin.presenter.PollPresenter;

/**
 * Creates a poll in the group "groupID": title, options, anonymous / multi-vote / public switches.
 * The poll is sent as a message of that group; the page closes once it is sent.
 */
public class TUIPollCreatorActivity extends BaseLightActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_creator_activity);
        // One presenter per page, final so that the listeners below can capture it; it holds the
        // poll being built.
        final PollPresenter presenter = new PollPresenter();
        PollBean pollBean = new PollBean();
        // The group comes only from the starting Intent's "groupID" extra.
        pollBean.setGroupID(getIntent().getStringExtra("groupID"));
        presenter.setPollBean(pollBean);

        ((EditText) findViewById(R.id.et_poll_title)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces the whole title, so the presenter always holds the field's
                // current text, and empty text once the field is cleared.
                presenter.setPollTitle(s.toString());
            }
        });
        ((Switch) findViewById(R.id.switch_poll_anonymous)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch reports only changes, so a switch left untouched sends nothing and
                // its setting stays at whatever the presenter holds.
                presenter.setAnonymous(isChecked);
            }
        });
        ((Switch) findViewById(R.id.switch_poll_multi_vote)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setMultiVote(isChecked);
            }
        });
        ((Switch) findViewById(R.id.switch_poll_public)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setPublicVote(isChecked);
            }
        });

        // The adapter reads the presenter when its rows are made, and the presenter's first list
        // goes to the adapter's list layout: presenter, then layout, then presenter.setAdapter.
        PollCreatorAdapter adapter = new PollCreatorAdapter();
        adapter.setPresenter(presenter);
        ((PollCreatorListLayout) findViewById(R.id.poll_option_list)).setAdapter(adapter);
        presenter.setAdapter(adapter);

        findViewById(R.id.btn_poll_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createPoll(new IUIKitCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // The page closes only after the send succeeds, so an error keeps the
                        // user's input for another try.
                        finish();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // -2: the licence does not enable polls and the trial is used up
                        Toast.makeText(TUIPollCreatorActivity.this, errCode == -2 ? getString(R.string.poll_not_available) : errMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
