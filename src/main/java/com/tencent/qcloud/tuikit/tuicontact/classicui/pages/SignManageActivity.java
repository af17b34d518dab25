/*
 * Shows a screen for managing labels: a title bar with a back arrow, a list of labels and an add
 * row. On creation the views and SignManageAdapter are built first. Then a ContactPresenter is
 * given that adapter and asked for the label list, so results flow from the presenter into the
 * adapter. Deleting a row needs confirmation in a popup before the presenter is called, and the
 * add row opens an input card whose confirmed text goes to the presenter.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.component.PopupInputCard;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.popup.DelPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.adapter.SignManageAdapter;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

/**
 * Acts as the click listener only for the add row; the back arrow and the delete action use their
 * own anonymous listeners.
 */
public class SignManageActivity extends BaseLightActivity implements View.OnClickListener {

    private TitleBarLayout mTitleBarLayout;
    private LinearLayout mAddLl;
    private RecyclerView mSignRecyclerView;
    private SignManageAdapter mSignManageAdapter;
    /**
     * Created in initPresenter, which onCreate runs after init, so it exists before any delete or
     * add tap can reach it.
     */
    private ContactPresenter presenter;
    private ContactItemBean mContactInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_manage_sign);
        // init must run first because it creates mSignManageAdapter, which initPresenter hands to
        // the presenter; in the other order the presenter would receive null.
        init();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ContactPresenter();
        presenter.setSignManageAdapter(mSignManageAdapter);
        // The label list is requested once per creation, and the presenter fills the adapter it
        // was just given.
        presenter.getSignManageList();
    }

    private void init() {
        mTitleBarLayout = findViewById(R.id.sign_title_bar);
        mAddLl = findViewById(R.id.add_ll);
        mSignRecyclerView = findViewById(R.id.sign_recyclerview);
        // Only the left back arrow is shown; the right group of the title bar is hidden.
        mTitleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        mTitleBarLayout.setTitle("管理标签",ITitleBarLayout.Position.MIDDLE);
        mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignManageActivity.this.finish();
            }
        });

        mSignManageAdapter = new SignManageAdapter(this);
        mSignRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSignRecyclerView.setAdapter(mSignManageAdapter);
        mSignManageAdapter.setOnItemDelClickListener(new SignManageAdapter.OnItemDelClickListener() {
            @Override
            public void onClick(View view,String id) {
                // The label is deleted only when the user confirms the DelPopup; dismissing it
                // leaves the label in place. The id comes from the adapter row that was tapped.
                new XPopup.Builder(SignManageActivity.this)
                        .asCustom(new DelPopup(SignManageActivity.this, new OnCommonListener() {
                            @Override
                            public void onCommonListener() {
                                presenter.delLabel(id);
                            }
                        }))
                        .show();
            }
        });

        mAddLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the add row is routed here; a click from any other view is ignored.
        if (view == mAddLl) {
            PopupInputCard popupInputCard = new PopupInputCard(SignManageActivity.this);
            popupInputCard.setContent("");
            popupInputCard.setTitle("新建标签");
            // Input is capped at 48 by the card's limit, and the confirmed text is sent to the
            // presenter together with the fixed second argument 1.
            popupInputCard.setMaxLimit(48);
            popupInputCard.setOnPositive(value -> {

                presenter.labelAdd(value,1);
            });

            // The card is anchored to the add row at its bottom edge.
            popupInputCard.show(mAddLl, Gravity.BOTTOM);
        }
    }


    /**
     * Defers to the base class and adds no behaviour.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
