/*
 * Builds a screen of notification switches. On create it first asks the IM SDK for the
 * account-wide receive option and maps it onto the saved system-message flag. Whether that fetch
 * succeeds or fails, it then copies every saved flag onto its switch, and only after that attaches
 * the change listeners. The system switch changes the server option through setAllReceiveMessageOn
 * and setAllReceiveMessageOff, and saves its flag only from their callbacks. The other switches
 * just write local flags through SPUtils. Turning off the system or the call switch first needs
 * confirmation in a popup.
 */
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

public class NotifyActivity extends BaseLightActivity {
    private static final String TAG = NotifyActivity.class.getSimpleName();
    private TitleBarLayout titleBarLayout;
    /**
     * Each row field is found in onCreate after setContentView and is null before then. Listeners
     * rely on every row being present in activity_notify.
     */
    private LineControllerView4 mSystemLayout;
    private LineControllerView4 mMsgDetailLayout;
    private LineControllerView4 mVideoLayout;
    private LineControllerView4 mBannerLayout;
    private LineControllerView4 mSoundLayout;
    private LineControllerView4 mRingtoneLayout;
    private LineControllerView4 mVibrateLayout;
    private LineControllerView4 mNewMessageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_notify);

        titleBarLayout = findViewById(R.id.notify_title_bar);
        // The back group is hidden by default in the title bar, so it is made visible before its
        // icon is given a listener that closes the screen.
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        titleBarLayout.setTitle("消息通知", ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSystemLayout = findViewById(R.id.system_layout);
        mMsgDetailLayout = findViewById(R.id.msg_detail_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        mBannerLayout = findViewById(R.id.hf_layout);
        mSoundLayout = findViewById(R.id.tsy_layout);
        mRingtoneLayout = findViewById(R.id.thls_layout);
        mVibrateLayout = findViewById(R.id.zd_layout);
        mNewMessageLayout = findViewById(R.id.new_message_layout);
        // This row has no switch or saved flag. It calls
        // CheckPermissionUtils.openNotificationSettingsForApp, not the method of the same name
        // declared in this class.
        mNewMessageLayout.setOnClickListener(new View.OnClickListener() {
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
        // Seven rows are covered, every one except the new-message row. Each branch sets the
        // switch both ways, so a state left from before never survives.
        if (SPUtils.getInstance().getSystemMessage()) {
            mSystemLayout.setChecked(true);
        } else {
            mSystemLayout.setChecked(false);
        }
        if (SPUtils.getInstance().getShowDetailMessage()) {
            mMsgDetailLayout.setChecked(true);
        } else {
            mMsgDetailLayout.setChecked(false);
        }
        if (SPUtils.getInstance().getAudioAndVideoMessage()) {
            mVideoLayout.setChecked(true);
        } else {
            mVideoLayout.setChecked(false);
        }
        if (SPUtils.getInstance().getBannerMessage()) {
            mBannerLayout.setChecked(true);
        } else {
            mBannerLayout.setChecked(false);
        }
        if (SPUtils.getInstance().getVoiceAdmireMessage()) {
            mSoundLayout.setChecked(true);
        } else {
            mSoundLayout.setChecked(false);
        }
        if (SPUtils.getInstance().getPhoneVoicMessage()) {
            mRingtoneLayout.setChecked(true);
        } else {
            mRingtoneLayout.setChecked(false);
        }
        if (SPUtils.getInstance().getWaveMessage()) {
            mVibrateLayout.setChecked(true);
        } else {
            mVibrateLayout.setChecked(false);
        }
    }

    private void getAllReceiveMessageOpt() {
        V2TIMManager.getMessageManager().getAllReceiveMessageOpt(new V2TIMValueCallback<V2TIMReceiveMessageOptInfo>() {
            @Override
            public void onSuccess(V2TIMReceiveMessageOptInfo v2TIMReceiveMessageOptInfo) {
                // The log string joins every field of the answer, e.g. "startHour = 0, ..., opt =
                // 2", so the server state can be read from logcat.
                String result = "";
                result += "startHour = " + v2TIMReceiveMessageOptInfo.getStartHour() + ", ";
                result += "startMinute = " + v2TIMReceiveMessageOptInfo.getStartMinute() + ", ";
                result += "startSecond = " + v2TIMReceiveMessageOptInfo.getStartSecond() + ", ";
                result += "startTimeStamp = " + v2TIMReceiveMessageOptInfo.getStartTimeStamp() + ", ";
                result += "duration = " + v2TIMReceiveMessageOptInfo.getDuration() + ", ";
                result += "opt = " + v2TIMReceiveMessageOptInfo.getAllReceiveMessageOpt();
                Log.d("imsdk", "getAllReceiveMessageOpt onSuccess = " + result);
                // Only two option values change the saved flag: 2 stores false and 0 stores true.
                // Any other value leaves the flag as it was, so the switch shows the last local
                // choice.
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

    private void setAllReceiveMessageOff() {
        // Sends the option value that the fetch maps to off (2), followed by three zeros and a
        // last number of 86400, the product 60*60*24.
        V2TIMManager.getMessageManager().setAllReceiveMessageOpt(2,0,0,0, 60 * 60 * 24, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d("imsdk", "setAllReceiveMessageOpt onSuccess");
                // The flag is saved only once the server has accepted, so local state never claims
                // off while the server still delivers.
                mSystemLayout.setChecked(false);
                SPUtils.getInstance().setSystemMessage(false);
            }

            @Override
            public void onError(int code, String desc) {
                Log.d("imsdk", "setAllReceiveMessageOpt onError code = " + code + ", desc = " + desc);
                // A refused change puts both the switch and the flag back to on, matching the
                // server, which still has the earlier option.
                mSystemLayout.setChecked(true);
                SPUtils.getInstance().setSystemMessage(true);
            }
        });
    }
    private void setAllReceiveMessageOn() {
        // Sends 0, the value the fetch maps to on, with the same zeros and 86400 as the off call.
        V2TIMManager.getMessageManager().setAllReceiveMessageOpt(0,0,0,0,60 * 60 * 24, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d("imsdk", "setAllReceiveMessageOpt onSuccess");
                mSystemLayout.setChecked(true);
                SPUtils.getInstance().setSystemMessage(true);
            }

            @Override
            public void onError(int code, String desc) {
                // Here only the log is written. The switch and the saved flag keep whatever they
                // held before the request.
                Log.d("imsdk", "setAllReceiveMessageOpt onError code = " + code + ", desc = " + desc);
            }
        });
    }

    private void setCheckListner() {
        // Listener for the system row, the only row whose change goes to the server rather than
        // straight to local storage.
        mSystemLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning on needs no confirmation. The request goes out at once, and the flag
                // follows in the success callback.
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
                            }, () -> mSystemLayout.setChecked(true))).show();
                }
            }
        });

        // The detail, banner, sound, ringtone and vibrate rows all follow this pattern: the new
        // state is written to its flag at once, with no prompt and no server call.
        mMsgDetailLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mMsgDetailLayout.setChecked(true);
                    SPUtils.getInstance().setShowDetailMessage(true);
                } else {
                    mMsgDetailLayout.setChecked(false);
                    SPUtils.getInstance().setShowDetailMessage(false);
                }
            }
        });

        // The call row is the only local-only row that asks before turning off. Its flag stays
        // true until the popup is confirmed.
        mVideoLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mVideoLayout.setChecked(true);
                    SPUtils.getInstance().setAudioAndVideoMessage(true);
                } else {
                    new XPopup.Builder(NotifyActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).
                            asCustom(new DelPopup(NotifyActivity.this, "关闭后手机将不再接收语音和视频通话邀请通知", "关闭通话提醒", new OnCommonListener() {
                                @Override
                                public void onCommonListener() {
                                    mVideoLayout.setChecked(false);
                                    SPUtils.getInstance().setAudioAndVideoMessage(false);
                                }
                            }, () -> mVideoLayout.setChecked(true))).show();
                }
            }
        });

        mBannerLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mBannerLayout.setChecked(true);
                    SPUtils.getInstance().setBannerMessage(true);
                } else {
                    mBannerLayout.setChecked(false);
                    SPUtils.getInstance().setBannerMessage(false);
                }
            }
        });

        mSoundLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mSoundLayout.setChecked(true);
                    SPUtils.getInstance().setVoiceAdmireMessage(true);
                } else {
                    mSoundLayout.setChecked(false);
                    SPUtils.getInstance().setVoiceAdmireMessage(false);
                }
            }
        });

        mRingtoneLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mRingtoneLayout.setChecked(true);
                    SPUtils.getInstance().setPhoneVoicMessage(true);
                } else {
                    mRingtoneLayout.setChecked(false);
                    SPUtils.getInstance().setPhoneVoicMessage(false);
                }
            }
        });

        mVibrateLayout.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mVibrateLayout.setChecked(true);
                    SPUtils.getInstance().setWaveMessage(true);
                } else {
                    mVibrateLayout.setChecked(false);
                    SPUtils.getInstance().setWaveMessage(false);
                }
            }
        });
    }


    public void openNotificationSettingsForApp(Context context) {
        // Links to this app's notification settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, the app-notification settings action takes the package name and
            // a channel id as extras.
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", "android.max");
            startActivity(intent);
        } else {
            // Before API 26 there is no per-app notification page here, so the general app-details
            // screen is opened for this package.
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
