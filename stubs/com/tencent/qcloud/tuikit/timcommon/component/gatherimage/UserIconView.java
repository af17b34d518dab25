// Stand-in for the chat kit's UserIconView: an avatar view showing the first icon url, or the default image when there is
// none; written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserIconView extends FrameLayout {
    private final ImageView iconView;
    private int defaultImageResId;

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDefaultImageResId(int resId) {
        this.defaultImageResId = resId;
        iconView.setImageResource(resId);
    }

    /**
     * Only the first url is ever shown here. The kit's UserIconView combines several urls into one
     * grid avatar, as for a group.
     */
    public void setIconUrls(List<Object> iconUrls) {
        Glide.with(iconView).clear(iconView);
        if (iconUrls == null || iconUrls.isEmpty()) {
            iconView.setImageResource(defaultImageResId);
            return;
        }
        Glide.with(iconView).load(iconUrls.get(0))
                .placeholder(defaultImageResId).error(defaultImageResId).into(iconView);
    }
}
