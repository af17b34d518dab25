/*
 * Lets the user pick one or more group chats as targets for forwarding a message or sharing a
 * card. Each time the screen resumes, it builds a new presenter and has the list view load the
 * group list. List callbacks refresh the group-count label. Item clicks and search edits recount
 * the selected items and show or hide the confirm button with that count. Confirming gathers the
 * selected items into a map of id to group flag and asks the user in a popup. On acceptance it
 * returns that map in a result intent and finishes; the result code and extra key depend on
 * isShareCard.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ContactItemForwardBean;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ContactForwardListView;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ContactForwardPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 转发-选择群聊
 */
public class GroupForwardListActivity extends BaseLightActivity {
    private static final String TAG = GroupForwardListActivity.class.getSimpleName();

    private TitleBarLayout mTitleBar;
    private ContactForwardListView mListView;
    private TextView mSureView;
    private EditText mSearchEdt;
    private ContactForwardPresenter presenter;
    /**
     * Read from the launching intent's "isShareCard" extra in init. It picks the popup title, the
     * result code (1004 or 101) and the extra key that carries the selection.
     */
    private boolean isShareCard = false;
    /**
     * Shows how many groups are in the list passed to modifyGroupNum, for example "5个群聊", and is
     * hidden when that list is null.
     */
    private TextView groupNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        setContentView(com.tencent.qcloud.tuikit.tuiconversation.R.layout.group_list_forward_activity);

        // Wires all views and listeners before any data loads; onResume, which runs after
        // onCreate, then starts loading into the already configured list view.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just once, so returning to the screen fetches the group
        // list again with a new presenter.
        loadDataSource();
    }

    private void init() {
        mTitleBar = findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.group_list_titlebar);
        mTitleBar.getRootLayout().setBackgroundResource(R.color.status_bar_color);
        mTitleBar.setTitle("选择群聊", ITitleBarLayout.Position.MIDDLE);
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        // The left text replaces the hidden back icon, and its click finishes without calling
        // setResult.
        mTitleBar.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuiconversation.R.string.forwardcancle), ITitleBarLayout.Position.LEFT);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("weizhi2", "111: ");
                finish();
            }
        });
        mTitleBar.setTitle("", ITitleBarLayout.Position.RIGHT);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        groupNumTv = findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.id_group_num);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mListView = findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.group_list);

        mListView.setOnItemClickListener(new ContactForwardListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemForwardBean contact) {
                // Recounts from the adapter's current list after a click, so the confirm button's
                // visibility and count follow the selection.
                refreshViews();

            }
        });

        mListView.setOnDataSourceChangedLister(new ContactForwardListView.OnDataSourceChangedListener() {
            @Override
            public void onDataSourceChanged(List<ContactItemForwardBean> dataSource) {
                // Only the count label is updated here; the confirm button changes only through
                // refreshViews.
                modifyGroupNum(dataSource);
            }
        });

        mListView.setOnSelectChangeListener(new ContactForwardListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemForwardBean contact, boolean selected) {
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, or without an intent, the screen stays in plain forward mode.
            isShareCard = intent.getBooleanExtra("isShareCard", false);
        }

        mSureView = findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.f_btn_msg_ok);
        mSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getDateSource, the same list refreshViews counts, rather than
                // getAllDataSource, which the search filters from.
                List<ContactItemForwardBean> contactItemForwardBeans = mListView.getAdapter().getDateSource();
                List<ContactItemForwardBean> contactItemForwardBeanList = contactItemForwardBeans.stream()
                        .filter(s -> s.isSelected())
                        .collect(Collectors.toList());
                // The map is keyed by id, so two selected items with the same id become one entry.
                // For example, selected groups with ids A and B give {A=isGroup of A, B=isGroup of
                // B}, size 2.
                HashMap<String, Boolean> conversationMap = new HashMap();
                contactItemForwardBeanList.stream().forEach(item -> conversationMap.put(item.getId(), item.isGroup()));
                // With nothing selected, an error toast is shown and no popup appears.
                if (conversationMap.size() > 0) {
                    XPopup.Builder builder = new XPopup.Builder(GroupForwardListActivity.this);
                    String title = getString(com.tencent.qcloud.tuikit.tuiconversation.R.string.forward_alert_title);
                    if (isShareCard) {
                        title = "您确定分享名片?";
                    }
                    OnCommonListener oncommon = new OnCommonListener() {
                        @Override
                        public void onCommonListener() {
                            // Both branches set forward_isselected_group to true. A card share
                            // returns code 1004 under forward_card_select_conversation_key; a
                            // forward returns code 101 under forward_select_conversation_key. The
                            // HashMap travels as a Serializable extra.
                            if(isShareCard) {
                                Intent sintent = new Intent();
                                sintent.putExtra("forward_isselected_group", true);
                                sintent.putExtra("forward_card_select_conversation_key", conversationMap);
                                setResult(1004, sintent);
                            } else{
                                Intent sintent = new Intent();
                                sintent.putExtra("forward_isselected_group", true);
                                sintent.putExtra("forward_select_conversation_key", conversationMap);
                                setResult(101, sintent);
                            }
                            Log.d("weizhi2", "111: ");
                            finish();
                        }
                    };
                    // The result is set and the activity finished only inside oncommon, which is
                    // handed to the popup.
                    builder.asCustom(new CommonPopup(GroupForwardListActivity.this, "提示", title, "取消", "确定", oncommon)).show();
                }else {
                    Toasty.showError("请选择群聊");
                }
            }
        });

        mSearchEdt = findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.edt_search);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a whitespace-only query counts as empty, and the full unfiltered
                // list is restored.
                String text = s.toString().trim();
                List<ContactItemForwardBean> contactItemForwardBeans = mListView.getAdapter().getAllDataSource();
                if (StringUtils.isNotEmpty(text)) {
                    // Matching is a case-sensitive substring test on the display name, so "ab"
                    // matches "xaby" but not "AB".
                    List<ContactItemForwardBean> contactItemForwardBeanList = contactItemForwardBeans.stream().
                            filter(contact -> contact.getDisplayName().contains(text)).
                            collect(Collectors.toList());
                    // Filtering always starts from getAllDataSource, so narrowing or widening the
                    // query never loses items that an earlier filter removed.
                    mListView.getAdapter().setDataSource(contactItemForwardBeanList);
                } else {
                    mListView.getAdapter().setDataSource(contactItemForwardBeans);
                }
                // The shown list has changed, so the group count and the confirm count are
                // recomputed from it.
                refreshViews();
            }
        });
    }

    /**
     * A null list hides the label, while an empty list shows "0个群聊".
     */
    private void modifyGroupNum(List<ContactItemForwardBean> dataSource) {
        if (dataSource != null) {
            groupNumTv.setVisibility(View.VISIBLE);
            groupNumTv.setText(dataSource.size() + "个群聊");
        } else {
            groupNumTv.setVisibility(View.GONE);
        }
    }

    // 刷新群数量与已选数量
    private void refreshViews() {
        // Counts from the same list that the confirm click sends, so the number on the button
        // matches what would be returned.
        List<ContactItemForwardBean> contactItemForwardBeans = mListView.getAdapter()
                .getDateSource();
        modifyGroupNum(contactItemForwardBeans);

        List<ContactItemForwardBean> contactItemForwardBeanList = contactItemForwardBeans
                .stream()
                .filter(s -> s.isSelected())
                .collect(Collectors.toList());
        HashMap<String, Boolean> conversationMap = new HashMap();
        contactItemForwardBeanList.stream().forEach(
                s -> conversationMap.put(s.getId(), s.isGroup())
        );
        // For example, three selected items with distinct ids show the sure string followed by
        // "(3)"; with none selected, the button is hidden.
        if (conversationMap.size() > 0) {
            mSureView.setVisibility(View.VISIBLE);
            mSureView.setText(getString(com.tencent.qcloud.tuicore.R.string.sure) + "(" + conversationMap.size() + ")");
        } else {
            mSureView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据源
     */
    public void loadDataSource() {
        // A new presenter is created on every call, then linked to the list view in both
        // directions before the load starts.
        presenter = new ContactForwardPresenter();
        mListView.setIsGroupList(true);
        mListView.setPresenter(presenter);
        mListView.setNotFoundTip(getString(com.tencent.qcloud.tuikit.tuiconversation.R.string.contact_no_group));
        presenter.setContactListView(mListView);
        // Loads groups only, matching setIsGroupList(true) above; the not-found tip is set
        // beforehand.
        mListView.loadDataSource(ContactForwardListView.DATA_SOURCE_GROUP_LIST);
    }

    @Override
    public void finish() {
        // Only delegates to the base class and adds no behaviour.
        super.finish();
    }
}
