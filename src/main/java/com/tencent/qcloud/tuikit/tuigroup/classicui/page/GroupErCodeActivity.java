/*
 * Shows a group's QR code screen, reading a serialized GroupInfo from the launching intent's
 * "groupInfo" extra. onCreate wires the views, then builds the QR bitmap from the group id and
 * fills in the avatar and name. Tapping the save view posts that bitmap on EventBus, so a
 * subscriber elsewhere does the actual saving.
 */
package com.tencent.qcloud.tuikit.tuigroup.classicui.page;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent;
import com.tencent.qcloud.tuikit.timcommon.util.ZxingUtils;
import com.tencent.qcloud.tuikit.tuigroup.R;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo;

import org.greenrobot.eventbus.EventBus;

public class GroupErCodeActivity extends BaseLightActivity implements View.OnClickListener {
    private TitleBarLayout titleBarLayout;
    private GroupInfo groupInfo;
    private ImageView mGroupAvatar;
    private TextView mGroupName;
    private ImageView mErCode;
    /**
     * Stays null until createCode runs in onCreate; saveImg posts whatever it holds at that
     * moment.
     */
    private Bitmap mBitmap = null;
    private TextView mSaveCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar color needs API 21 or later, so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_group_ercode);
        // createCode and initData read groupInfo without a null check, so the intent must carry a
        // GroupInfo under "groupInfo".
        if (getIntent() != null) {
            groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        }
        titleBarLayout = findViewById(R.id.group_code_title_bar);
        // The left (back) group simply closes this screen.
        titleBarLayout.getLeftGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarLayout.setTitle("群二维码", ITitleBarLayout.Position.MIDDLE);
        // The right group is hidden because the screen has no right-side action.
        titleBarLayout.getRightGroup().setVisibility(View.GONE);
        mGroupAvatar = findViewById(R.id.group_avatar);
        mGroupName = findViewById(R.id.group_name);
        mErCode = findViewById(R.id.ercode);
        mSaveCode = findViewById(R.id.save_ercode);
        mSaveCode.setOnClickListener(this);
        createCode();
        initData();
    }

    private void initData() {
        GlideEngine.loadUserIcon(mGroupAvatar, groupInfo.getFaceUrl(), 72);
        mGroupName.setText("群聊：" + groupInfo.getGroupName());
    }

    private void createCode() {
        // QR payload is the group id followed by a ",group" type marker
        mBitmap = ZxingUtils.createQRCode(groupInfo.getId() + "," + "group", 220, 220);
        mErCode.setImageBitmap(mBitmap);
    }

    private void saveImg() {
        // Nothing is written here; any subscriber to SaveBitmapEvent receives the bitmap and this
        // activity.
        EventBus.getDefault().post(new SaveBitmapEvent(mBitmap, this));
    }

    @Override
    public void onClick(View v) {
        // Only mSaveCode registers this listener, so a reference comparison is enough.
        if (v == mSaveCode) {
            saveImg();
        }
    }
}
