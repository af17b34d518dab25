package com.pelrerix.app.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.lxj.xpopup.XPopup;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView4;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.CheckPermissionUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.DelPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

/**
 * Settings page for message notifications: seven switches saved in SPUtils, plus a row that opens
 * the system notification settings. Only the first switch is also sent to the IM server.
 */
public class NotifyActivity extends BaseLightActivity {
    private static final String TAG = NotifyActivity.class.getSimpleName();
    private TitleBarLayout titleBarLayout;
    private LineControllerView4 mNotifyLayout1;
    private LineControllerView4 mNotifyLayout2;
    private LineControllerView4 mNotifyLayout3;
    private LineControllerView4 mNotifyLayout4;
    private LineControllerView4 mNotifyLayout5;
    private LineControllerView4 mNotifyLayout6;
    private LineControllerView4 mNotifyLayout7;
    private LineControllerView4 mNotifyLayout8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_notify);

        titleBarLayout = findViewById(R.id.notify_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        titleBarLayout.setTitle("消息通知", ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNotifyLayout1 = findViewById(R.id.system_layout);
        mNotifyLayout2 = findViewById(R.id.msg_detail_layout);
        mNotifyLayout3 = findViewById(R.id.video_layout);
        mNotifyLayout4 = findViewById(R.id.hf_layout);
        mNotifyLayout5 = findViewById(R.id.tsy_layout);
        mNotifyLayout6 = findViewById(R.id.thls_layout);
        mNotifyLayout7 = findViewById(R.id.zd_layout);
        // This row has no switch. It hands off to the system notification settings through
        // CheckPermissionUtils, not through the method at the bottom of this class.
        mNotifyLayout8 = findViewById(R.id.new_message_layout);
        mNotifyLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckPermissionUtils.openNotificationSettingsForApp(NotifyActivity.this);
            }
        });
        // The listeners are set up from the fetch's callback, after initData has filled the
        // switches, so filling them fires none.
        getAllReceiveMessageOpt();
    }

    /**
     * Copies every saved flag onto its switch. It runs once the server option fetch has answered,
     * so the first switch reflects the server value where one was mapped.
     */
    private void initData() {
        if (SPUtils.getInstance().getSystemMessage()) {
            mNotifyLayout1.setChecked(true);
        } else {
            mNotifyLayout1.setChecked(false);
        }
        if (SPUtils.getInstance().getShowDetailMessage()) {
            mNotifyLayout2.setChecked(true);
        } else {
            mNotifyLayout2.setChecked(false);
        }
        if (SPUtils.getInstance().getAudioAndVideoMessage()) {
            mNotifyLayout3.setChecked(true);
        } else {
            mNotifyLayout3.setChecked(false);
        }
        if (SPUtils.getInstance().getBannerMessage()) {
            mNotifyLayout4.setChecked(true);
        } else {
            mNotifyLayout4.setChecked(false);
        }
        if (SPUtils.getInstance().getVoiceAdmireMessage()) {
            mNotifyLayout5.setChecked(true);
        } else {
            mNotifyLayout5.setChecked(false);
        }
        if (SPUtils.getInstance().getPhoneVoicMessage()) {
            mNotifyLayout6.setChecked(true);
        } else {
            mNotifyLayout6.setChecked(false);
        }
        if (SPUtils.getInstance().getWaveMessage()) {
            mNotifyLayout7.setChecked(true);
        } else {
            mNotifyLayout7.setChecked(false);
        }
    }

    /**
     * Reads the account-wide receive option from the IM server and maps it onto the saved
     * system-message flag before filling the switches.
     */
    private void getAllReceiveMessageOpt() {
        V2TIMManager.getMessageManager().getAllReceiveMessageOpt(new V2TIMValueCallback<V2TIMReceiveMessageOptInfo>() {
            @Override
            public void onSuccess(V2TIMReceiveMessageOptInfo v2TIMReceiveMessageOptInfo) {
                String result = "";
                result += "startHour = " + v2TIMReceiveMessageOptInfo.getStartHour() + ", ";
                result += "startMinute = " + v2TIMReceiveMessageOptInfo.getStartMinute() + ", ";
                result += "startSecond = " + v2TIMReceiveMessageOptInfo.getStartSecond() + ", ";
                result += "startTimeStamp = " + v2TIMReceiveMessageOptInfo.getStartTimeStamp() + ", ";
                result += "duration = " + v2TIMReceiveMessageOptInfo.getDuration() + ", ";
                result += "opt = " + v2TIMReceiveMessageOptInfo.getAllReceiveMessageOpt();
                Log.d("imsdk", "getAllReceiveMessageOpt onSuccess = " + result);
                // Only 2 (stored as off) and 0 (stored as on) are mapped. Any other value leaves
                // the saved flag as it was, and the switch shows that older value.
                if (v2TIMReceiveMessageOptInfo.getAllReceiveMessageOpt() == 2) {
                    SPUtils.getInstance().setSystemMessage(false);
                } else if (v2TIMReceiveMessageOptInfo.getAllReceiveMessageOpt() == 0) {
                    SPUtils.getInstance().setSystemMessage(true);
                }
                initData();
                setCheckListner();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the switches show the saved flags as they are.
                Log.d("imsdk", "getAllReceiveMessageOpt onError code = " + code + ", desc = " + desc);
                initData();
                setCheckListner();
            }
        });
    }

    /**
     * Applies option 2, the value this screen treats as off, to all messages. The window starts at
     * 0:00:00 and lasts 60 * 60 * 24 = 86400 seconds, a full day.
     */
    private void setAllReceiveMessageOff() {
        V2TIMManager.getMessageManager().setAllReceiveMessageOpt(2,0,0,0, 60 * 60 * 24, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d("imsdk", "setAllReceiveMessageOpt onSuccess");
                // Switch and saved flag change only after the server accepts. On error both go
                // back to on.
                mNotifyLayout1.setChecked(false);
                SPUtils.getInstance().setSystemMessage(false);
            }

            @Override
            public void onError(int code, String desc) {
                Log.d("imsdk", "setAllReceiveMessageOpt onError code = " + code + ", desc = " + desc);
                mNotifyLayout1.setChecked(true);
                SPUtils.getInstance().setSystemMessage(true);
            }
        });
    }
    /**
     * Applies option 0, the value read back as on, with the same 0:00:00 start and 86400-second
     * window.
     */
    private void setAllReceiveMessageOn() {
        V2TIMManager.getMessageManager().setAllReceiveMessageOpt(0,0,0,0,60 * 60 * 24, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d("imsdk", "setAllReceiveMessageOpt onSuccess");
                mNotifyLayout1.setChecked(true);
                SPUtils.getInstance().setSystemMessage(true);
            }

            @Override
            public void onError(int code, String desc) {
                Log.d("imsdk", "setAllReceiveMessageOpt onError code = " + code + ", desc = " + desc);
            }
        });
    }

    /**
     * Switches 1 and 3 ask for confirmation before turning off. The others save their new state at
     * once.
     */
    private void setCheckListner() {
        mNotifyLayout1.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    setAllReceiveMessageOn();
                } else {
                    // Nothing is saved or sent until the user confirms in the popup. Cancel turns
                    // the switch back on; back and outside touches don't close the popup.
                    new XPopup.Builder(NotifyActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).
                            asCustom(new DelPopup(NotifyActivity.this, "关闭后手机将不再接收系统消息通知", "关闭系统消息通知", new OnCommonListener() {
                                @Override
                                public void onCommonListener() {
                                    setAllReceiveMessageOff();
                                }
                            }, () -> mNotifyLayout1.setChecked(true))).show();
                }
            }
        });

        mNotifyLayout2.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    // Sets the switch to the state it just reported, then saves it. Switches 3 to
                    // 7 below follow the same pattern.
                    mNotifyLayout2.setChecked(true);
                    SPUtils.getInstance().setShowDetailMessage(true);
                } else {
                    mNotifyLayout2.setChecked(false);
                    SPUtils.getInstance().setShowDetailMessage(false);
                }
            }
        });

        mNotifyLayout3.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mNotifyLayout3.setChecked(true);
                    SPUtils.getInstance().setAudioAndVideoMessage(true);
                } else {
                    new XPopup.Builder(NotifyActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).
                            asCustom(new DelPopup(NotifyActivity.this, "关闭后手机将不再接收语音和视频通话邀请通知", "关闭通话提醒", new OnCommonListener() {
                                @Override
                                public void onCommonListener() {
                                    // The call-invite flag is saved locally only. No server option
                                    // is changed for it.
                                    mNotifyLayout3.setChecked(false);
                                    SPUtils.getInstance().setAudioAndVideoMessage(false);
                                }
                            }, () -> mNotifyLayout3.setChecked(true))).show();
                }
            }
        });

        mNotifyLayout4.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mNotifyLayout4.setChecked(true);
                    SPUtils.getInstance().setBannerMessage(true);
                } else {
                    mNotifyLayout4.setChecked(false);
                    SPUtils.getInstance().setBannerMessage(false);
                }
            }
        });

        mNotifyLayout5.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mNotifyLayout5.setChecked(true);
                    SPUtils.getInstance().setVoiceAdmireMessage(true);
                } else {
                    mNotifyLayout5.setChecked(false);
                    SPUtils.getInstance().setVoiceAdmireMessage(false);
                }
            }
        });

        mNotifyLayout6.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mNotifyLayout6.setChecked(true);
                    SPUtils.getInstance().setPhoneVoicMessage(true);
                } else {
                    mNotifyLayout6.setChecked(false);
                    SPUtils.getInstance().setPhoneVoicMessage(false);
                }
            }
        });

        mNotifyLayout7.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mNotifyLayout7.setChecked(true);
                    SPUtils.getInstance().setWaveMessage(true);
                } else {
                    mNotifyLayout7.setChecked(false);
                    SPUtils.getInstance().setWaveMessage(false);
                }
            }
        });
    }


    /**
     * The per-app notification settings action is available only from API 26 (O). Older versions
     * fall back to the app details page, addressed by a package: URI built from this app's package
     * name.
     */
    public void openNotificationSettingsForApp(Context context) {
        // Links to this app's notification settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            // Names a notification channel for the settings screen to target.
            intent.putExtra("android.provider.extra.CHANNEL_ID", "android.max");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
