/*
 * Shows the signed-in user's name card, reloads it from the server each time the screen resumes,
 * and lets the user edit the card or share it into chats. onCreate reads the profile passed as the
 * "fullInfo" extra, draws the avatar from it, and routes the back, edit and share taps to onClick.
 * onResume calls getNameCard. On the main thread, that call stores the server's card in dataBean,
 * and setupViews then draws it. onClick depends on that shared dataBean: the editor receives it as
 * an extra, and sharing opens a conversation picker, then builds and sends one custom card message
 * for each chosen conversation, as a group or a one-to-one message.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.NameCardBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NameCardActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = NameCardActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;
    private ShadeImageView selfIcon;
    private TextView mEditCard;

    private LinearLayout shareLl;

    private V2TIMSDKListener v2TIMSDKListener = null;
    /**
     * Latest card from getNameCard; null until a successful response carries data. A later
     * response with no data does not clear it, so the screen keeps showing the previous card.
     */
    private NameCardBean.DataBean dataBean = null;
    /**
     * Profile handed in by the caller; it is used only for the avatar, and when absent the avatar
     * view keeps its layout default.
     */
    private V2TIMUserFullInfo fullInfo = null;

    private ChatInfo chatInfo = null;

    private TextView cardName, cardCompany, cardOffice, cardPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        if (getIntent() != null) {
            // Stays null when the extra is missing; the avatar block below checks for that before
            // reading it.
            fullInfo = (V2TIMUserFullInfo) getIntent().getSerializableExtra("fullInfo");
        }
        setContentView(com.pelrerix.app.R.layout.activity_name_card);
        titleBarLayout = findViewById(com.pelrerix.app.R.id.name_card_title_bar);
        cardName = findViewById(com.pelrerix.app.R.id.card_name);
        cardCompany = findViewById(com.pelrerix.app.R.id.card_company);
        cardOffice = findViewById(com.pelrerix.app.R.id.card_office);
        cardPhone = findViewById(com.pelrerix.app.R.id.card_phone);
        selfIcon = findViewById(com.pelrerix.app.R.id.avatar);
        shareLl = findViewById(com.pelrerix.app.R.id.share_ll);
        mEditCard = findViewById(com.pelrerix.app.R.id.edit_card);
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle("我的名片", ITitleBarLayout.Position.MIDDLE);
        // The activity itself listens for back, edit and share taps; onClick tells them apart by
        // comparing view identity.
        titleBarLayout.setOnLeftClickListener(this);
        mEditCard.setOnClickListener(this);
        shareLl.setOnClickListener(this);
        if (fullInfo != null) {
            // An empty face URL falls back to the bundled default icon instead of asking Glide to
            // load nothing.
            if (StringUtils.isNotEmpty(fullInfo.getFaceUrl())) {
                GlideEngine.loadUserIcon(selfIcon, fullInfo.getFaceUrl(), 64);
            } else {
                GlideEngine.loadUserIcon(selfIcon, com.pelrerix.app.R.mipmap.default_icon, 64);
            }
        }

    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the card every time the user returns from
        // the editor, so a saved edit appears without any result passing between the two screens.
        super.onResume();
        getNameCard();
    }

    private void setupViews() {

        // Runs only after a successful fetch. With no card yet, the four text views keep whatever
        // the layout gives them.
        if (dataBean != null) {
            cardName.setText(dataBean.getCardName());
            cardCompany.setText(dataBean.getCompanyName());
            cardOffice.setText(dataBean.getPosition());
            cardPhone.setText(dataBean.getPhone());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // dataBean may still be null here, because no card exists yet or the fetch has not
        // returned; the editor then opens with empty fields.
        if (v == mEditCard) {
            Intent intent = new Intent(NameCardActivity.this, NameCardEidtActivity.class);
            intent.putExtra("dataBean", dataBean);
            startActivity(intent);
        } else if (v == shareLl) {
            // Sharing needs a stored card with both an id and a name. Each of the three failing
            // branches shows the same prompt asking the user to complete the card first.
            if (dataBean != null) {
                if (StringUtils.isNotEmpty(dataBean.getId())) {
                    if (StringUtils.isNotEmpty(dataBean.getCardName())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_share_card", true);
                        TUICore.startActivityForResult(NameCardActivity.this, "TUIForwardSelectActivity", bundle, new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // The picker returns its choice as a map from conversation id to a
                                // Boolean that selects group or one-to-one sending below; a
                                // cancelled picker gives no data and nothing is sent.
                                Intent data = result.getData();
                                if (data != null) {
                                    HashMap<String, Boolean> selectList =
                                            (HashMap<String, Boolean>) data.getSerializableExtra("forward_card_select_conversation_key");
                                    if (selectList == null || selectList.isEmpty()) {
                                        return;
                                    }
                                    Set<Map.Entry<String, Boolean>> entrySet = selectList.entrySet();
                                    // One message is built and sent per selected entry, so picking
                                    // two chats produces two independent send calls.
                                    for (Map.Entry<String, Boolean> entry : entrySet) {//循环遍历  获取map中key，value的值
                                        String Key = entry.getKey(); //key
                                        Boolean group = entry.getValue(); //value
                                        Gson gson = new Gson();
                                        // The payload is this bean serialised to JSON, tagged with
                                        // businessID my_custom_card and carrying the card fields
                                        // plus the current user id from SPUtils; the bean's text
                                        // goes in as the description and its bytes as the
                                        // extension.
                                        CustomCardMessageBean customCardMessageBean = new CustomCardMessageBean();
                                        customCardMessageBean.businessID = "my_custom_card";
                                        customCardMessageBean.name = dataBean.getCardName();
                                        customCardMessageBean.company = dataBean.getCompanyName();
                                        customCardMessageBean.office = dataBean.getPosition();
                                        customCardMessageBean.phone = dataBean.getPhone();
                                        customCardMessageBean.userId = SPUtils.getInstance().getUSERID();
                                        V2TIMMessage v2TIMMessage = ChatMessageBuilder.buildCustomMessage(
                                                gson.toJson(customCardMessageBean), customCardMessageBean.text, customCardMessageBean.text.getBytes()).getV2TIMMessage();
                                        // A true value puts the id in sendMessage's groupID
                                        // argument; false puts it in the receiver argument. The
                                        // unused one is passed as null.
                                        if (group) {
                                            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, Key, 2, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                                                @Override
                                                public void onProgress(int progress) {

                                                }

                                                @Override
                                                public void onError(int errCode, String errDesc) {
                                                    // A failure is only toasted for that one
                                                    // conversation. Sends are asynchronous, so the
                                                    // remaining entries in the loop are still attempted.
                                                    Toasty.showError(errDesc);
                                                }

                                                @Override
                                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                                    // Success is only logged; the screen shows no
                                                    // confirmation.
                                                    Log.e("Fly", v2TIMMessage.toString());
                                                }
                                            });
                                        } else {
                                            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, Key, null, 2, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                                                @Override
                                                public void onProgress(int progress) {

                                                }

                                                @Override
                                                public void onError(int errCode, String errDesc) {
                                                    Toasty.showError(errDesc);
                                                }

                                                @Override
                                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                                    Log.e("Fly", v2TIMMessage.toString());
                                                }
                                            });
                                        }
                                    }

                                }
                            }
                        });
                    } else {
                        Toasty.showInfo("请补充名片信息后再分享");
                    }
                } else {
                    Toasty.showInfo("请补充名片信息后再分享");
                }
            } else {
                Toasty.showInfo("请补充名片信息后再分享");
            }

        } else if (v == titleBarLayout.getLeftGroup()) {
            finish();
        }

    }

    private void getNameCard() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // both consumers can touch views and toasts directly.
        AllRepository.getNameCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NameCardBean>() {
                    @Override
                    public void accept(NameCardBean bean) throws Exception {
                        // Only code 200 counts as success. A 200 with null data means no card
                        // exists, so the button reads 新增名片 (add card) instead of 编辑名片 (edit card),
                        // and setupViews leaves the fields as they were.
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null) {
                                dataBean = bean.getData();
                                mEditCard.setText("编辑名片");
                            } else {
                                mEditCard.setText("新增名片");
                            }
                            setupViews();
                        } else {
                            // A server-side failure shows the server's own message; transport
                            // errors reach the second consumer, which shows a generic toast
                            // instead.
                            Toasty.showError(bean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }

}
