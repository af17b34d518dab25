/*
 * Bottom sheet that offers camera, album or save and reports the choice as a number through
 * OnClickNumListener: 0 for camera, 1 for album, 2 for save. The two constructors differ only in
 * type, which defaults to 0. initView, run from onCreate, reads type once: 1 shows the save row
 * and its divider line, and 2 gives the cancel row a 44 dp bottom margin. Camera and album taps
 * pass through CheckPermissionUtils and only report and close when the check passes; save and
 * cancel do no check.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.util.CheckPermissionUtils;
import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnClickNumListener;

public class AlbumOrSavePopup extends BottomPopupView {

    private LinearLayout cameraLl, albumLl, cancelLl, saveLl;

    private FragmentActivity mActivity;

    private OnClickNumListener listener;
    private View lineView;

    /**
     * With 0, or any value other than 1 and 2, initView makes neither layout change.
     */
    private int type = 0;

    public AlbumOrSavePopup(FragmentActivity activity, OnClickNumListener listener) {
        super(activity);
        this.mActivity = activity;
        this.listener = listener;
    }

    public AlbumOrSavePopup(FragmentActivity activity, OnClickNumListener listener, int type) {
        super(activity);
        this.mActivity = activity;
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_album_save;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        cameraLl = findViewById(R.id.camera_ll);
        albumLl = findViewById(R.id.album_ll);
        saveLl = findViewById(R.id.save_ll);
        cancelLl = findViewById(R.id.cancel_ll);
        lineView = findViewById(R.id.line_save_top);
        // Only this branch changes the save row's visibility, but its click handler below is
        // attached for every type.
        if (type == 1) {
            saveLl.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        if (type == 2) {
            // Replaces the cancel row's layout params wholesale, so margins or weight set in XML
            // are dropped. Width matches the parent and height wraps its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = CommonUtils.dpToPx(mActivity, 44);
            cancelLl.setLayoutParams(params);
        }
        cancelLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClickNumListener(2);
                dismiss();
            }
        });
        albumLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new checker is built on each tap. When checkPermission returns false the sheet
                // stays open and nothing is reported, so the user can tap again.
                CheckPermissionUtils utils = new CheckPermissionUtils(mActivity);
                if (utils.checkPermission()) {
                    listener.OnClickNumListener(1);
                    dismiss();
                }
            }
        });
        cameraLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckPermissionUtils utils = new CheckPermissionUtils(mActivity);
                if (utils.checkPermission()) {
                    listener.OnClickNumListener(0);
                    dismiss();
                }
            }
        });
    }
}
