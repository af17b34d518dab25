/*
 * Lists the user's states in a RecyclerView filled by ProfilePresenter and lets the user create,
 * edit, delete and choose one. Tapping a row only records its id in currentId; the confirm button
 * sends that id to modifyState and closes the page on success. Create and edit both open a bottom
 * PopupInputCard and go through addOrEditState, with an id set only for edits, while a long press
 * asks for confirmation before delState. Each server call runs on the IO scheduler, handles its
 * result on the main thread, treats code 200 as success and on success reloads the list through
 * the presenter.
 */
package com.pelrerix.app.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.adapter.StateAdapter;
import com.pelrerix.app.presenter.ProfilePresenter;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.component.PopupInputCard;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.AddOrEditStateParams;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

public class MyStateActivity extends BaseLightActivity implements View.OnClickListener {
    private static final String TAG = MyStateActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;

    private LinearLayout addLl;
    private RecyclerView mStateRecyclerview;
    private TextView sureTv;

    /**
     * Holds the id of the last tapped item. It is null until the first tap and is cleared when a
     * save or delete succeeds.
     */
    private  String currentId=null;

    /**
     * Created here and handed to the presenter, which fills it with the loaded states.
     */
    private StateAdapter mAdapter;
    private ProfilePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.status_bar_color));
        }
        setContentView(com.pelrerix.app.R.layout.activity_my_state);
        titleBarLayout = findViewById(com.pelrerix.app.R.id.state_title_bar);
        // The title bar background uses the same color as the status bar so the two read as one
        // strip.
        titleBarLayout.getRootLayout().setBackgroundResource(R.color.status_bar_color);
        addLl = findViewById(com.pelrerix.app.R.id.add_ll);
        sureTv = findViewById(com.pelrerix.app.R.id.sure);
        mStateRecyclerview = findViewById(com.pelrerix.app.R.id.state_recyclerview);
        mAdapter = new StateAdapter(this);
        mStateRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mStateRecyclerview.setAdapter(mAdapter);

        setupViews();

        // Listeners are attached before initPresenter sends the first list request.
        initEvent();
        initPresenter();
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, String id) {
                // Only remembers the selection; nothing is sent until the confirm button, and a
                // later tap overwrites it.
                currentId=id;
            }
        });
        mAdapter.setOnItemLongClickListener(new StateAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(View view, int position, String id) {
                // Deletion happens only when the user confirms the dialog; cancelling leaves the
                // list unchanged.
                new XPopup.Builder(MyStateActivity.this)
                        .asCustom(new CommonPopup(MyStateActivity.this, "提示", "是否确定删除该状态", "取消", "确定", new OnCommonListener() {
                            @Override
                            public void onCommonListener() {
                                delState(id);
                            }
                        }))
                        .show();
            }
        });
        mAdapter.setOnItemEditClickListener(new StateAdapter.OnItemEditClickListener() {
            @Override
            public void onClick(View view, int position, String id, String content) {
                PopupInputCard addPop = new PopupInputCard(MyStateActivity.this);
                addPop.setTitle("编辑状态");
                // The input starts filled with the state's current text.
                addPop.setContent(content);
                addPop.setOnPositive(input -> {
                    AddOrEditStateParams params = new AddOrEditStateParams();
                    params.setName(input);
                    // Setting the id is what makes this an edit instead of a new state; type 1
                    // only picks the success message wording.
                    params.setId(id);
                    addOrEditState(params,1);
                });
                // Anchored to the activity's content root and shown from the bottom.
                addPop.show(findViewById(android.R.id.content), Gravity.BOTTOM);
            }
        });
    }

    private void initPresenter() {
        presenter = new ProfilePresenter();
        // The adapter must be set before getStateList so the loaded list has somewhere to go.
        presenter.setStateAdapter(mAdapter);
        presenter.getStateList();
    }

    private void setupViews() {
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle("我的状态", ITitleBarLayout.Position.MIDDLE);

        titleBarLayout.setOnLeftClickListener(this);
        addLl.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBarLayout.getLeftGroup()) {
            finish();
        } else if (v == addLl) {
            PopupInputCard addPop = new PopupInputCard(MyStateActivity.this);
            addPop.setTitle("新建状态");
            addPop.setOnPositive(input -> {
                AddOrEditStateParams params = new AddOrEditStateParams();
                params.setName(input);
                // No id is set, so the request creates a new state; type 0 gives the "new" success
                // wording.
                addOrEditState(params,0);
            });
            addPop.show(findViewById(android.R.id.content), Gravity.BOTTOM);
        }else if (v == sureTv) {
            // An empty or null selection shows a hint toast and sends nothing; since saves and
            // deletes clear currentId, the user must tap a row again after either.
            if (StringUtils.isNotEmpty(currentId)){
                modifyState(currentId);
            }else{
                Toasty.showInfo("请选择状态");
            }

        }
    }

    /**
     * Shared by create and edit; type only chooses the success wording, 1 for edit and anything
     * else for new.
     */
    private void addOrEditState(AddOrEditStateParams params,int type) {
        AllRepository.addOrEditState(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<CommonBean2>() {
                            @Override
                            public void accept(CommonBean2 bean) throws Exception {
                                // Only code 200 counts as success; any other code shows the
                                // server's message and keeps the current selection.
                                if(bean.getCode()== 200){
                                    currentId = null;
                                    presenter.getStateList();
                                    Toasty.showSuccess((type==1?"编辑":"新建")+"成功");
                                }else{
                                    Toasty.showError(bean.getMessage());
                                }
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing failures end here with a generic message;
                                // there is no retry.
                                Toasty.showError("服务异常，请检查后再试~");
                            }
                        });
    }

    /**
     * Sends the id to the server; the list changes only after a successful reply triggers a
     * reload.
     */
    private void delState(String id) {
        AllRepository.delState(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<CommonBean2>() {
                            @Override
                            public void accept(CommonBean2 bean) throws Exception {
                                // The selection is cleared even when the deleted state was not the
                                // selected one.
                                if(bean.getCode()== 200){
                                    currentId = null;
                                    presenter.getStateList();
                                    Toasty.showSuccess("删除成功");
                                }else{
                                    Toasty.showError(bean.getMessage());
                                }
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toasty.showError("服务异常，请检查后再试~");
                            }
                        });
    }

    /**
     * Sets the chosen state as current; currentId is not cleared because the page closes on
     * success.
     */
    private void modifyState(String id) {
        AllRepository.modifyState(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<CommonBean2>() {
                            @Override
                            public void accept(CommonBean2 bean) throws Exception {
                                if(bean.getCode()== 200){
                                    presenter.getStateList();
                                    Toasty.showSuccess("设置成功");
                                    // The reload request is started before the page closes, so the
                                    // presenter's list request is already in flight at finish.
                                    finish();
                                }else{
                                    Toasty.showError(bean.getMessage());
                                }
                            }
                        },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toasty.showError("服务异常，请检查后再试~");
                            }
                        });
    }
}
