// Stand-in for the chat kit's ImageVideoScanActivity: a full-screen viewer of one image or video.
// The IM SDK stand-in's messages carry no image or video, so what it shows comes from the favourite
// ("listBean": type "2" image, "3" video) when one is given. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;

public class ImageVideoScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollectListBean.DataBean.ListBean bean = (CollectListBean.DataBean.ListBean) getIntent().getSerializableExtra("listBean");
        if (bean == null || TextUtils.isEmpty(bean.getTimPath())) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if ("3".equals(bean.getType())) {
            JzvdStd video = new JzvdStd(this);
            video.setUp(bean.getTimPath(), "");
            GlideEngine.loadImage(video.posterImageView, TextUtils.isEmpty(bean.getThumbnail()) ? bean.getTimPath() : bean.getThumbnail());
            root.addView(video, full);
        } else {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideEngine.loadImage(image, bean.getTimPath());
            image.setOnClickListener(v -> finish());
            root.addView(image, full);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
