/*
 * XPopup view shown at the top of the screen that explains why a permission is requested. It fills
 * a fixed layout with the title and text given to its constructor.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;

/**
 * Banner at the top of the screen telling what a permission being asked for is used for.
 */
public class PermissionAdmirePopup extends CenterPopupView {
    private final String title;
    private final String content;

    public PermissionAdmirePopup(@NonNull FragmentActivity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_permission_admire;
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.TOP;
    }

    @Override
    protected void onCreate() {
        // The layout is inflated by super.onCreate, so the text views can be found only after this
        // call.
        super.onCreate();
        ((TextView) findViewById(R.id.admire_title)).setText(title);
        ((TextView) findViewById(R.id.admire_content)).setText(content);
    }
}
