/*
 * Shows one saved favorite passed in the launching intent under "data" and picks a view from its
 * type code: a voice row, a file handed to the system, an image, a video player or plain text.
 * onCreate reads the extra and finds the views before setupViews, which depends on both. Tapping
 * the voice row looks up the original chat message by id through ChatPresenter and, when it is a
 * sound message, plays the favorite's stored path through the shared AudioPlayer singleton. The
 * isPlaying flag lets the back button and onDestroy stop that audio. Video is handled by the Jzvd
 * player, which is released on pause and gets first chance at back presses.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;
import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoScanActivity;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

public class MyFavoDetailActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = MyFavoDetailActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;

    private JzvdStd mJzVideo;
    private TextView mFavoText;
    private TextView mDesc;

    private LinearLayout mVoiceLayout;
    private TextView mVoiceTime;

    private ImageView imgIv;

    /**
     * Item being shown, read from the "data" extra; every display branch and both audio methods
     * read its fields.
     */
    private CollectListBean.DataBean.ListBean listBean=null;
    private String timUrl;
    private ChatPresenter presenter;

    /**
     * Set true just before playback starts and false in the player's completion callback;
     * onDestroy and the title back button check it to stop audio when leaving.
     */
    private boolean isPlaying = false;
    /**
     * Last sound message found by id, assigned right after its playback is started.
     */
    private SoundMessageBean soundMessageBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar color needs API 21 or later; older devices keep their default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.status_bar_color));
        }

        if(getIntent()!=null){
            listBean = (CollectListBean.DataBean.ListBean) getIntent().getSerializableExtra("data");
        }
        // The layout is set after the extra is read, and the views below can only be found once it
        // is set.
        setContentView(com.pelrerix.app.R.layout.activity_my_favo_detail);
        titleBarLayout = findViewById(com.pelrerix.app.R.id.favo_title_bar);
        mFavoText = findViewById(com.pelrerix.app.R.id.text);
        mDesc = findViewById(com.pelrerix.app.R.id.desc_tv);

        mVoiceLayout = findViewById(com.pelrerix.app.R.id.voice_layout);
        mVoiceTime = findViewById(com.pelrerix.app.R.id.voice_time);
        mVoiceLayout.setOnClickListener(this);

        imgIv = findViewById(com.pelrerix.app.R.id.img);
        mJzVideo = findViewById(com.pelrerix.app.R.id.jz_video);

        // Used only to look up a message by id in findMsgById.
        presenter = new ChatPresenter() {
        };

        // Needs the views and listBean from the lines above.
        setupViews();
    }

    private void setupViews() {
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle("详情", ITitleBarLayout.Position.MIDDLE);

        titleBarLayout.setOnLeftClickListener(this);

        if(listBean!=null) {
            // Falls back to the mobile number when the nickname is empty.
            String name = StringUtils.isNotEmpty(listBean.getNickName())?listBean.getNickName():listBean.getMobile();
            mDesc.setText("来自 " + name + " " + listBean.getCreateTime());
        }

        // type: 0 voice, 1 file, 2 image, 3 video, 4 text
        if(listBean.getType().equals("0")){
            // A voice item only shows its row and length here; the audio itself is fetched when
            // the row is tapped.
            mVoiceLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(listBean.getSpeechDuration())){
                // The duration is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException; the result gets a ″ mark appended.
                String seconds = CommonUtils.secondsToMMSS(Integer.parseInt(listBean.getSpeechDuration()));
                mVoiceTime.setText(seconds+"″");
            }
            timUrl = listBean.getTimPath();
        }else if(listBean.getType().equals("1")){
            // A file item is passed straight to FileUtil.openFile with its path and name; none of
            // this page's content views is made visible for it.
            FileUtil.openFile(listBean.getTimPath(),listBean.getFileName());
        }else if(listBean.getType().equals("2")){
            imgIv.setVisibility(View.VISIBLE);
            GlideEngine.loadImage2(imgIv, listBean.getTimPath(),8);
        }else if(listBean.getType().equals("3")){
            mJzVideo.setVisibility(View.VISIBLE);
            starJzVideo();
        }else if(listBean.getType().equals("4")){
            mFavoText.setVisibility(View.VISIBLE);
            mFavoText.setText(listBean.getContent());
        }
    }

    /**
     * Loads the video URL into the player with an empty title; the poster is the thumbnail when
     * there is one, otherwise the video path itself is used as the image source.
     */
    private void starJzVideo(){
        mJzVideo.setUp(listBean.getTimPath(), "");
        mJzVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if(StringUtils.isNotEmpty(listBean.getThumbnail())){
            GlideEngine.loadImage2(mJzVideo.posterImageView, listBean.getThumbnail(),8);
        }else{
            GlideEngine.loadImage2(mJzVideo.posterImageView, listBean.getTimPath(),8);
        }
    }


    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example to leave full screen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every Jzvd player once the page leaves the foreground so video does not keep
        // playing behind other screens.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The system back key closes the page too; our audio stops with it.
        if (isPlaying) {
            closeSoundMessage();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mVoiceLayout) {
            // Type 0 routes the found message to audio handling.
            findMsgById(0);
        } else if (v == titleBarLayout.getLeftGroup()) {
            if (isPlaying) {
                closeSoundMessage();
            }
            // Audio is stopped first so it does not outlive the page.
            finish();
        }
    }

    private void findMsgById(final int type) {
        // Without a message id no lookup is made and the tap does nothing; lookup errors are only
        // passed to the base callback.
        if (listBean != null && StringUtils.isNotEmpty(listBean.getTimMsgId())) {
            presenter.findMessage(listBean.getTimMsgId(), new IUIKitCallback<TUIMessageBean>() {
                @Override
                public void onSuccess(TUIMessageBean data) {
                    super.onSuccess(data);
                    // Type 0 goes to audio and type 3 to the full-screen viewer; any other type is
                    // ignored.
                    if (type == 0) {
                        dealAudioMsg(data);
                    }else if (type == 3) {
                        dealVideoMsg(data);
                    }

                }

                @Override
                public void onError(int errCode, String errMsg, TUIMessageBean messageInfo) {
                    super.onError(errCode, errMsg, messageInfo);
                }
            });
        }
    }

    private void dealAudioMsg(TUIMessageBean messageBean) {
        // Non-sound messages are ignored, so the tap has no effect for them.
        if (messageBean instanceof SoundMessageBean) {
            SoundMessageBean voiceMessageBean = (SoundMessageBean) messageBean;
            onSoundMessageClicked(voiceMessageBean);
            soundMessageBean = voiceMessageBean;
        }
    }

    private void onSoundMessageClicked(final SoundMessageBean messageBean) {

        // Playback uses the favorite's own stored path, not a path taken from the found message.
        final String savePath = listBean.getTimPath();

        // Acts as a toggle: a busy player is stopped, and if it was on this same path the tap ends
        // there as a stop; otherwise a new playback starts.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            if (TextUtils.equals(AudioPlayer.getInstance().getPath(), savePath)) {
                return;
            }
        }
        // Both the message bean and the page flag are marked playing before start, so a back press
        // during playback finds isPlaying set.
        messageBean.setPlaying(true);
        isPlaying = true;
        messageBean.setPlayed();

        AudioPlayer.getInstance().startPlay(savePath, new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                // Runs whether or not playback succeeded, so the flags are cleared either way.
                isPlaying = false;
                messageBean.setPlaying(false);
            }
        });
    }

    /**
     * Stops the shared player whenever it is busy, whatever path it is playing.
     */
    private void closeSoundMessage() {
        String savePath = listBean.getTimPath();

        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            if (TextUtils.equals(AudioPlayer.getInstance().getPath(), savePath)) {
                return;
            }
        }
    }

    private void dealVideoMsg(TUIMessageBean messageBean) {
        // Starting from the application context rather than this activity is why
        // FLAG_ACTIVITY_NEW_TASK is added; Android requires it outside an activity context.
        Intent intent = new Intent(TUIChatService.getAppContext(), ImageVideoScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("open_message_scan", messageBean);
        intent.putExtra("forward_mode", false);
        TUIChatService.getAppContext().startActivity(intent);
    }


}
