/*
 * Lists the user's saved favorites, filters them through a search box, and opens or deletes an
 * item. A ProfilePresenter is handed the adapter before its first getFavoList call, and the
 * callbacks here only toggle the empty-state layout according to whether the returned list has
 * items. Tapping an item routes by its type string: "3" looks up the original chat message and
 * opens it in the image/video viewer, "1" opens the stored file, and any other type opens
 * MyFavoDetailActivity with the bean. A long press asks for confirmation, deletes the item by id,
 * and reloads the list with the current search text.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.adapter.MyFavoAdapter;
import com.pelrerix.app.interfaces.ProfileCallback;
import com.pelrerix.app.presenter.ProfilePresenter;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.empty.CommonEmptyLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoScanActivity;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

import java.util.List;

public class MyFavoActivity extends BaseLightActivity implements View.OnClickListener{

    private static final String TAG = MyFavoActivity.class.getSimpleName();
    private TitleBarLayout titleBarLayout;
    private RecyclerView mFavoRecyclerview;
    private MyFavoAdapter mAdapter;
    private EditText mSearch;
    private String keyWord = "";
    /**
     * Created in initPresenter, the last step of onCreate. Every listener registered earlier calls
     * into it, so they rely on user input arriving only after onCreate has finished.
     */
    private ProfilePresenter presenter;
    /**
     * Shown when a load returns null or an empty list, and hidden otherwise.
     */
    private CommonEmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            // Window.setStatusBarColor needs API 21. The colour comes from the R imported from the
            // poll plugin module, while layout and view ids use the app's R through fully
            // qualified names.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        setContentView(com.pelrerix.app.R.layout.activity_my_favo);
        mSearch = findViewById(com.pelrerix.app.R.id.edt_search);
        titleBarLayout = findViewById(com.pelrerix.app.R.id.favo_title_bar);
        mFavoRecyclerview = findViewById(com.pelrerix.app.R.id.favo_recyclerview);
        mEmptyLayout = findViewById(com.pelrerix.app.R.id.favo_empty_layout);
        mAdapter = new MyFavoAdapter(this);
        mFavoRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mFavoRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyFavoAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos, CollectListBean.DataBean.ListBean bean) {
                // Type "3" goes through the chat message lookup, type "1" opens the file by its
                // stored path and name, and every other type opens the detail screen with the
                // whole bean.
                if (bean.getType().equals("3")){
                    findMsgById(bean);
                } else if (bean.getType().equals("1")){
                    FileUtil.openFile(bean.getTimPath(),bean.getFileName());
                } else {
                    Intent intent = new Intent(MyFavoActivity.this,MyFavoDetailActivity.class);
                    intent.putExtra("data",bean);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new MyFavoAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(View view, int pos, String id) {
                // Only the popup's listener triggers the delete; the id comes from the
                // long-pressed row.
                new XPopup.Builder(MyFavoActivity.this)
                        .asCustom(new CommonPopup(MyFavoActivity.this, "提示", "是否确认删除该收藏?", "取消", "确定",  new OnCommonListener() {
                            @Override
                            public void onCommonListener() {
                                presenter.delCollect(id, new ProfileCallback<CommonBean2>() {
                                    @Override
                                    public void onSuccess(CommonBean2 model) {
                                        super.onSuccess(model);
                                        // Only code 200 counts as a successful delete. The list is
                                        // then reloaded with the trimmed search text, so the
                                        // current filter stays applied; other codes show nothing.
                                        if (model.getCode() == 200){
                                            Toasty.showSuccess("删除成功");
                                            presenter.getFavoList(new ProfileCallback<List<CollectListBean.DataBean.ListBean>>() {
                                                @Override
                                                public void onSuccess(List<CollectListBean.DataBean.ListBean> model) {
                                                    super.onSuccess(model);
                                                    if (model != null && model.size() > 0) {
                                                        mEmptyLayout.setVisibility(View.GONE);
                                                    } else {
                                                        mEmptyLayout.setVisibility(View.VISIBLE);
                                                        // Unlike the other loads, this path also sets the
                                                        // empty-state text.
                                                        mEmptyLayout.getContent().setText("你还没有收藏任何内容哦");
                                                    }
                                                }
                                            },mSearch.getText().toString().trim());
                                        }
                                    }
                                });
                            }
                        }))
                        .show();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a fresh load with the trimmed text. For example, typing "ab"
                // fires two loads, with "a" and then "ab", and "a " is sent as "a".
                presenter.getFavoList(new ProfileCallback<List<CollectListBean.DataBean.ListBean>>() {
                    @Override
                    public void onSuccess(List<CollectListBean.DataBean.ListBean> model) {
                        super.onSuccess(model);
                        if (model != null && model.size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                },s.toString().trim());
            }
        });
        setupViews();
        // Views are configured before the presenter is created, and the presenter's first load
        // runs last.
        initPresenter();
    }

    private void findMsgById(CollectListBean.DataBean.ListBean listBean){
        // A null bean or an empty message id does nothing, so a type "3" favorite without a
        // message id gives no feedback on tap.
        if (listBean != null && StringUtils.isNotEmpty(listBean.getTimMsgId())){
            new ChatPresenter().findMessage(listBean.getTimMsgId(), new IUIKitCallback<TUIMessageBean>() {
                @Override
                public void onSuccess(TUIMessageBean data) {
                    super.onSuccess(data);
                    // The found message is passed on to the image/video viewer together with the
                    // favorite bean.
                    dealVideoMsg(data,listBean);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    super.onError(module, errCode, errMsg);
                    // If the message lookup fails, this falls back to the detail screen with the
                    // favorite bean.
                    Intent intent = new Intent(MyFavoActivity.this,MyFavoDetailActivity.class);
                    intent.putExtra("data",listBean);
                    startActivity(intent);
                }

                @Override
                public void onError(int errCode, String errorMessage, TUIMessageBean messageBean) {
                    // This overload only calls super, so that kind of failure shows nothing here.
                    super.onError(errCode, errorMessage, messageBean);
                }
            });
        }
    }

    private void dealVideoMsg(TUIMessageBean msg,CollectListBean.DataBean.ListBean bean) {
        // Before the message is handed over, its id is replaced by the favorite's id and its risk
        // flag is cleared; a null message is passed on as it is.
        if (msg != null) {
            msg.setId(bean.getId());
            msg.setHasRiskContent(false);
        }

        // The viewer is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent(TUIChatService.getAppContext(), ImageVideoScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("open_message_scan", msg);
        intent.putExtra("forward_mode", false);
        // The "from" value "favo" and the listBean extra tell the viewer that it was opened from
        // favorites.
        intent.putExtra("from","favo");
        intent.putExtra("listBean",bean);
        TUIChatService.getAppContext().startActivity(intent);
    }

    private void initPresenter() {
        presenter = new ProfilePresenter();
        // The adapter is handed to the presenter before the first load.
        presenter.setFavoAdapter(mAdapter);
        // The initial load uses the current search text, which is normally empty at this point.
        presenter.getFavoList(new ProfileCallback<List<CollectListBean.DataBean.ListBean>>() {
            @Override
            public void onSuccess(List<CollectListBean.DataBean.ListBean> model) {
                super.onSuccess(model);
                if (model != null && model.size() > 0) {
                    mEmptyLayout.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        },mSearch.getText().toString().trim());
    }

    private void setupViews() {
        // Hides the right icon and centres the title; left clicks are routed to this activity's
        // onClick.
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle("收藏", ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.setOnLeftClickListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left group closes the screen; any other view passed in is ignored.
        if (v == titleBarLayout.getLeftGroup()){
            finish();
        }
    }
}
