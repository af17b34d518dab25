/*
 * Wraps a RecyclerView of groups or members, backed by ContactAdapter2, with an empty-state layout
 * and a loading bar. A caller supplies a ContactPresenter and then calls loadDataSource, which
 * shows the loading bar and asks the presenter for data. The presenter answers through
 * onDataSourceChanged from IContactListView, which hides the bar, swaps in the new list and
 * toggles the empty state. Scrolling to the last row asks the presenter for the next page of group
 * members for the stored groupId while getNextSeq stays above zero.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tuikit.timcommon.empty.CommonEmptyLayout;
import com.tencent.qcloud.tuikit.timcommon.util.EventBusUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.widget.IndexBar;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactListView2 extends LinearLayout implements IContactListView {
    private static final String TAG = ContactListView2.class.getSimpleName();
    private RecyclerView mRv;
    private CommonEmptyLayout mEmptyLayout;
    private TextView mTvSideBarHint;
    private ProgressBar mContactLoadingBar;
    private IndexBar mIndexBar;
    private ContactAdapter2 mAdapter;
    private CustomLinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    /**
     * Starts as an empty list shared by reference with the adapter and the decoration;
     * onDataSourceChanged replaces it and may set it to null.
     */
    private List<ContactItemBean> mData = new ArrayList<>();
    private ContactPresenter presenter;

    /**
     * Copied to the adapter only inside setPresenter, so setIsGroupList must be called before
     * setPresenter for the adapter to see it.
     */
    private boolean isGroupList = false;

    /**
     * Read by the scroll listener for paging, so setGroupId must be called before member pages can
     * load for a group.
     */
    private String groupId;

    public ContactListView2(Context context) {
        super(context);
        init();
    }

    public ContactListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
        // init, which every constructor runs, creates mAdapter, so the adapter always receives the
        // presenter and the current isGroupList here.
        if (mAdapter != null) {
            mAdapter.setPresenter(presenter);
            mAdapter.setIsGroupList(isGroupList);
        }
    }

    public void setIsGroupList(boolean isGroupList) {
        this.isGroupList = isGroupList;
    }

    private void init() {
        inflate(getContext(), R.layout.contact_list2, this);
        mRv = findViewById(R.id.contact_member_list);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mManager = new CustomLinearLayoutManager(getContext());
        mRv.setLayoutManager(mManager);
        mAdapter = new ContactAdapter2(mData);
        mRv.setAdapter(mAdapter);
        // The decoration starts with the same list, and onDataSourceChanged keeps it in step with
        // later lists.
        mDecoration = new SuspensionDecoration(getContext(), mData);
        mDecoration.setShowLine(false);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.bg));
        mDecoration.setColorTitleFont(getResources().getColor(R.color.black2));
        mDecoration.setTitleHeight(ScreenUtil.dip2px(30));
        // Load the next page of group members when scrolled to the end
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 rows, once row 19 is fully visible and the presenter reports a
                // next sequence above 0, the next page is requested; a next sequence of 0 stops
                // paging. The check runs on every scroll event, so it can fire again while that
                // row stays visible.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && presenter.getNextSeq() > 0) {
                    presenter.loadGroupMemberList(groupId);
                }
            }
        });
        mTvSideBarHint = findViewById(R.id.contact_tvSideBarHint);
        mIndexBar = findViewById(R.id.contact_indexBar);
        // The index bar is hidden, though onDataSourceChanged still hands it each list.
        mIndexBar.setVisibility(View.GONE);


        mContactLoadingBar = findViewById(R.id.contact_loading_bar);
    }

    /** The adapter hears EventBus while the list is on screen (a destroyed page detaches it). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(mAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on leaving the window stops the adapter from receiving events while off
        // screen.
        EventBusUtils.unRegister(mAdapter);
    }

    public ContactAdapter2 getAdapter() {
        return mAdapter;
    }

    public void setNotFoundTip(String content) {
        // The tip text also decides whether the empty layout appears, because onDataSourceChanged
        // shows it for an empty list only when this text is non-empty.
        mEmptyLayout.getContent().setText(content);
    }

    @Override
    public void onDataSourceChanged(List<ContactItemBean> list) {
        // With a null or empty list and no tip text, the empty layout keeps whatever visibility it
        // already had.
        if (list == null || list.isEmpty()) {
            if (!TextUtils.isEmpty(mEmptyLayout.getContent().getText())) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.getEmptyIcon().setBackgroundResource(com.tencent.qcloud.tuikit.timcommon.R.mipmap.empty_icon);
            }
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        // The loading bar is hidden whether or not any data arrived.
        mContactLoadingBar.setVisibility(View.GONE);
        // The same reference goes to the adapter, the index bar and the decoration, so all three
        // read one list; the adapter treats null as zero rows.
        mData = list;
        mAdapter.setDataSource(mData);
        mIndexBar.setSourceDatas(mData).invalidate();
        mDecoration.setDatas(mData);
    }

    @Override
    public void onFriendApplicationChanged() {

    }

    /**
     * The type is stored even with no presenter, but then nothing loads and the loading bar is not
     * shown. With a presenter, the adapter gets the type, the bar appears, and onDataSourceChanged
     * hides it later.
     */
    public void loadDataSource(int type, List<String> memberList) {
        dataSourceType = type;
        if (presenter == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setDataSourceType(type);
        }
        mContactLoadingBar.setVisibility(View.VISIBLE);
        presenter.loadDataSource(type, memberList);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Defaults to 6 until loadDataSource stores the caller's type.
     */
    private int dataSourceType = 6;
}
