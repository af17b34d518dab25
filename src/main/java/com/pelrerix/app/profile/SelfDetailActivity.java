/*
 * Shows the signed-in user's profile and edits it, drawing on two sources. One is the IM SDK
 * profile (avatar, birthday, signature, gender), loaded with getUsersInfo and repainted by a
 * self-info listener. The other is an app server member record (nickname, mobile, yx number,
 * area), loaded through AllRepository. Nickname, signature and birthday edits go through
 * updateProfile, which rebuilds a full SDK profile from cached fields; a nickname edit is then
 * also sent to the server and the record reloaded. Area goes only to the server, and other rows
 * open separate activities with current values as extras. The listener added during setup is
 * removed in onDestroy.
 */
package com.pelrerix.app.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.utils.DemoLog;
import com.lxj.xpopup.XPopup;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView4;
import com.tencent.qcloud.tuikit.timcommon.component.PopupInputCard;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.CityChooseUtil;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CodePopup;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelfDetailActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = SelfDetailActivity.class.getSimpleName();

    private static final int CHOOSE_AVATAR_REQUEST_CODE = 1;
    private TitleBarLayout titleBarLayout;
    private View faceArea;
    private ShadeImageView selfIcon;
    private LineControllerView4 nickNameLv;
    private RelativeLayout codeLv;
    private LineControllerView4 accountLv;
    private LineControllerView4 modifyYxnoLv;
    private LineControllerView4 genderLv;
    private LineControllerView4 birthdayLv;
    private LineControllerView4 signatureLv;
    private LineControllerView4 modifyCard;
    private LineControllerView4 modifyAreaLv;

    /**
     * Cached values that updateProfile resends. setUserInfo refreshes faceUrl, birthday, signature
     * and gender from each SDK profile, but nickName is filled only by initLocalData from the
     * server record or by the nickname popup.
     */
    private String faceUrl;
    private String nickName;
    /**
     * Holds the date as digits in yyyyMMdd form, e.g. 19900315; 0 means none, and updateProfile
     * then leaves birthday out.
     */
    private long birthday;
    private String signature;
    private int gender;
    /**
     * Kept in a field so onDestroy removes the same instance that setUserInfoListener registered.
     */
    private V2TIMSDKListener v2TIMSDKListener = null;
    /**
     * Last SDK profile received; null until the first one arrives. It decides whether
     * updateProfile sends gender and is passed to NameCardActivity.
     */
    private V2TIMUserFullInfo fullInfo = null;

    private CityChooseUtil cityChooseUtil;// 选择地区
    /**
     * Server member record; null until getMemberInfo stores a response, and the account and yx
     * number rows ignore taps while it is null.
     */
    private UserInfoBean.DataBean userInfoBean;
    /**
     * Set only by the nickname popup, so a successful SDK update pushes the nickname to the server
     * for nickname edits and not for signature or birthday edits.
     */
    private boolean isModifyNickName = false;// 是否修改昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_self_detail);
        titleBarLayout = findViewById(R.id.self_detail_title_bar);
        titleBarLayout.getRootLayout().setBackgroundResource(R.color.white);
        faceArea = findViewById(R.id.face_url_area);
        selfIcon = findViewById(R.id.self_icon);

        nickNameLv = findViewById(R.id.modify_nick_name_lv);
        codeLv = findViewById(R.id.code_lv);
        accountLv = findViewById(R.id.modify_account_lv);
        genderLv = findViewById(R.id.modify_gender_lv);
        birthdayLv = findViewById(R.id.modify_birthday_lv);
        signatureLv = findViewById(R.id.modify_signature_lv);
        modifyYxnoLv = findViewById(R.id.modify_yxno);
        modifyCard = findViewById(R.id.modify_card);
        modifyAreaLv = findViewById(R.id.modify_area_lv);

        // Runs after every findViewById above, since it attaches listeners and fills those views.
        setupViews();
    }

    private void setupViews() {
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle(getString(R.string.demo_profile_detail), ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.setOnLeftClickListener(this);
        int radius = getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);

        selfIcon.setRadius(radius);
        selfIcon.setOnClickListener(this);
        faceArea.setOnClickListener(this);
        nickNameLv.setOnClickListener(this);
        codeLv.setOnClickListener(this);
        accountLv.setOnClickListener(this);
        genderLv.setOnClickListener(this);
        birthdayLv.setOnClickListener(this);
        signatureLv.setOnClickListener(this);
        modifyCard.setOnClickListener(this);
        modifyAreaLv.setOnClickListener(this);
        modifyYxnoLv.setOnClickListener(this);

        // Asks the SDK for the profile of the logged-in user only, as a one-element list.
        String self = V2TIMManager.getInstance().getLoginUser();
        List<String> selfList = new ArrayList<>();
        selfList.add(self);
        V2TIMManager.getInstance().getUsersInfo(selfList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> result) {
                // The request listed a single user id, so the first entry is this user's profile.
                V2TIMUserFullInfo self = result.get(0);
                setUserInfo(self);
            }

            @Override
            public void onError(int error, String message) {
                Toasty.showError("Error code = " + error + ", desc = " + ErrorMessageConverter.convertIMError(error, message));
            }
        });

        // Registered so later profile changes, including those made by updateProfile or the other
        // edit screens, repaint the rows through setUserInfo.
        setUserInfoListener();

        // The chooser's callback fires once an area is picked; it sends both the area code and its
        // name to the server.
        cityChooseUtil = new CityChooseUtil(this, new CityChooseUtil.OnResultListener() {
            @Override
            public void onResult(String areaName, String areaNo) {
                // The row shows the chosen area before the server replies and keeps it
                // whatever the outcome.
                modifyAreaLv.setContent("" + areaName);
                modifyArea(areaNo, areaName);
            }
        });

        // 获取个人信息
        getMemberInfo();
    }


    private void initLocalData() {
        // Falls back to the mobile number when the server nickname is empty, e.g. an empty
        // nickname with mobile 13800000000 shows and caches 13800000000; that value then prefills
        // the nickname popup and is sent as the nickname by any later updateProfile.
        nickName = StringUtils.isNotEmpty(userInfoBean.getYxMember().getNickName())
                ?userInfoBean.getYxMember().getNickName()
                :userInfoBean.getYxMember().getMobile();// 昵称
        nickNameLv.setContent(nickName);
        accountLv.setContent(userInfoBean.getYxMember().getMobile());
        modifyYxnoLv.setContent(userInfoBean.getYxMember().getYxNo());
        modifyAreaLv.setContent(userInfoBean.getYxMember().getAreaName());
    }

    /**
     * 显示用户资料
     * 头像，生日，签名，性别
     */
    private void setUserInfo(V2TIMUserFullInfo v2TIMUserFullInfo) {
        fullInfo = v2TIMUserFullInfo;
        faceUrl = v2TIMUserFullInfo.getFaceUrl();
        int radius = getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);
        GlideEngine.loadUserIcon(selfIcon, faceUrl, radius);

        birthday = v2TIMUserFullInfo.getBirthday();
        String birthdayStr = String.valueOf(v2TIMUserFullInfo.getBirthday());
        // A birthday of 0 becomes "0", shorter than 8 characters, so the row shows 1970-01-01
        // while the birthday field stays 0.
        if (TextUtils.isEmpty(birthdayStr) || birthdayStr.length() < 8) {
            birthdayStr = "19700101";
        }
        StringBuilder sb = new StringBuilder(birthdayStr);
        // Inserting at 4 and then at 7 turns 19900315 into 1990-0315 and then 1990-03-15; the
        // second index counts the dash already added.
        sb.insert(4, "-");
        sb.insert(7, "-");
        birthdayStr = sb.toString();
        birthdayLv.setContent(birthdayStr);

        signature = v2TIMUserFullInfo.getSelfSignature();
        signatureLv.setContent(signature);

        gender = v2TIMUserFullInfo.getGender();
        // Any gender code other than the male and female constants shows as unknown.
        String genderStr = getString(R.string.demo_self_detail_gender_unknown);
        if (gender == V2TIMUserFullInfo.V2TIM_GENDER_MALE) {
            genderStr = getString(R.string.demo_self_detail_gender_male);
        } else if (gender == V2TIMUserFullInfo.V2TIM_GENDER_FEMALE) {
            genderStr = getString(R.string.demo_self_detail_gender_female);
        }
        genderLv.setContent(genderStr);
    }

    /**
     * 设置用户资料的监听器，当更新成功后进行UI刷新
     */
    private void setUserInfoListener() {
        v2TIMSDKListener = new V2TIMSDKListener() {
            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                // 更新资料成功，显示刷新以后的资料
                setUserInfo(info);
            }
        };
        V2TIMManager.getInstance().addIMSDKListener(v2TIMSDKListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        V2TIMManager.getInstance().removeIMSDKListener(v2TIMSDKListener);
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps by comparing the clicked view with each row; the avatar image and its
        // surrounding area open the same screen.
        if (view == faceArea || view == selfIcon) {
            // 跳转到头像编辑界面
            Intent intent = new Intent(this, AvatarActivity.class);
            // faceUrl is null here if no SDK profile has loaded yet.
            intent.putExtra("faceUrl", faceUrl);
            startActivity(intent);

        } else if (view == nickNameLv) {
            PopupInputCard popupInputCard = new PopupInputCard(this);
            // The popup opens on the cached nickname, which may be the mobile fallback from
            // initLocalData.
            popupInputCard.setContent(nickName);
            popupInputCard.setTitle(getString(R.string.demo_self_detail_modify_nickname));
            popupInputCard.setDescription(getString(R.string.demo_self_detail_modify_nickname_rule));
            popupInputCard.setOnPositive(content -> {
                nickName = content;
                isModifyNickName = true;
                updateProfile();
            });
            popupInputCard.show(findViewById(android.R.id.content), Gravity.BOTTOM);

        } else if (view == codeLv) {
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(true)
                    .asCustom(new CodePopup(this, this))
                    .show();

        } else if (view == accountLv) {
            // 修改账号
            if (userInfoBean != null) {
                Intent intent = new Intent(this, PhoneActivity.class);
                intent.putExtra("phone", userInfoBean.getYxMember().getMobile());// 手机号码
                startActivity(intent);
            }
        } else if (view == modifyYxnoLv) {
            // 修改云信号
            if (userInfoBean != null) {
                Intent intent = new Intent(this, YxNoActivity.class);
                intent.putExtra("yxno", userInfoBean.getYxMember().getYxNo());// 云信号
                startActivity(intent);
            }
        } else if (view == genderLv) {
            Intent intent = new Intent(this, UpdateGenderActivity.class);
            // Passes the cached gender code, which stays 0 until an SDK profile has loaded.
            intent.putExtra("gender", gender);
            startActivity(intent);

        } else if (view == birthdayLv) {
            setBirthday();

        } else if (view == signatureLv) {
            PopupInputCard popupInputCard = new PopupInputCard(this);
            popupInputCard.setContent(signature);
            popupInputCard.setTitle(getString(R.string.demo_self_detail_modify_signature));
            popupInputCard.setDescription(getString(R.string.demo_self_detail_modify_nickname_rule));
            popupInputCard.setOnPositive(content -> {
                signature = content;
                updateProfile();
            });
            popupInputCard.show(findViewById(android.R.id.content), Gravity.BOTTOM);

        } else if (view == titleBarLayout.getLeftGroup()) {
            finish();

        } else if (view == modifyCard) {
            Intent intent = new Intent(this, NameCardActivity.class);
            intent.putExtra("fullInfo", fullInfo);
            startActivity(intent);

        } else if (view == modifyAreaLv) {// 修改地区
            cityChooseUtil.showOption();
        }
    }

    public void setBirthday() {
        // The picker opens on today's date, not on the stored birthday.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 15 March 1990 arrives as month 2 and gives
                // 1990*10000 + 3*100 + 15 = 19900315. The row is repainted only when the SDK
                // reports the update through the listener.
                birthday = year * 10000 + (month + 1) * 100 + dayOfMonth;
                updateProfile();
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
        dialog.show();
    }

    /**
     * Every edit resends the whole profile from the cached fields, so nickname, signature and
     * gender are written together once the profile has loaded. Face URL is sent only when non-empty,
     * birthday only when non-zero; otherwise those fields are left out of the request.
     */
    private void updateProfile() {
        V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
        if (!TextUtils.isEmpty(faceUrl)) {
            userFullInfo.setFaceUrl(faceUrl);
        }
        // Set unconditionally, so the request carries whatever nickName holds: the server nickname
        // or mobile fallback, a popup entry, or null if neither has arrived yet.
        userFullInfo.setNickname(nickName);
        if (birthday != 0)
            userFullInfo.setBirthday(birthday);
        // A signature neither loaded nor entered is left out.
        if (signature != null)
            userFullInfo.setSelfSignature(signature);
        // Gender is resent from the last loaded profile, and left out while none has loaded. It
        // changes only when a self-info update arrives through the listener.
        if (fullInfo != null)
            userFullInfo.setGender(gender);

        // Both callbacks only report and mirror state; the rows themselves are refreshed by
        // onSelfInfoUpdated.
        V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                DemoLog.e(TAG, "modifySelfProfile err code = " + code + ", desc = "
                        + ErrorMessageConverter.convertIMError(code, desc));
                Toasty.showError("Error code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
            }

            @Override
            public void onSuccess() {
                DemoLog.i(TAG, "modifySelfProfile success");
                // Mirrors the sent values into the app-wide UserInfo; the avatar is copied only
                // when non-empty, the name always.
                if (!TextUtils.isEmpty(faceUrl)) {
                    UserInfo.getInstance().setAvatar(faceUrl);
                }
                UserInfo.getInstance().setName(nickName);
                // On an SDK error the flag stays set, so the next successful update of any field
                // also pushes the nickname to the server.
                if (StringUtils.isNotEmpty(nickName) && isModifyNickName) {
                    modifyNickName(nickName);// 修改昵称
                    isModifyNickName = false;
                }
                Toasty.showSuccess("操作成功");
            }
        });
    }

    // 修改地区
    private void modifyArea(String areaNo, String areaName) {
        // Runs the request on an IO thread and delivers results on the main thread so toasts can
        // be shown. A code of 200 counts as success and any other code shows the server's message;
        // on either outcome the area row keeps the newly chosen name.
        AllRepository.modifyArea(areaNo, areaName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 bean) throws Exception {
                        if (bean.getCode() == 200) {
                            Toasty.showSuccess("操作成功");
                        } else {
                            Toasty.showError(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }

    // 修改昵称
    private void modifyNickName(String nickName) {
        // Called only after the SDK accepted the new nickname. A 200 reply reloads the member
        // record so the nickname, account, yx number and area rows show the server's values.
        AllRepository.modifyNickName(nickName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 bean) throws Exception {
                        if (bean.getCode() == 200) {
                            // 重新获取个人信息
                            getMemberInfo();
                        } else {
                            Toasty.showError(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }


    // 获取用户信息
    private void getMemberInfo() {
        // Called once during setup and again after each successful nickname change; the result
        // arrives on the main thread.
        AllRepository.memberDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean bean) throws Exception {
                        if (bean.getCode() == 200) {
                            Log.d(TAG, "登录成功");
                            // Assigned before the null check, so a 200 reply without data clears
                            // the cached record, disabling the account and yx number rows while
                            // their text stays as before.
                            userInfoBean = bean.getData();
                            if(userInfoBean != null) {
                                initLocalData();
                            }
                        } else {
                            Toasty.showError(bean.getMessage());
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
