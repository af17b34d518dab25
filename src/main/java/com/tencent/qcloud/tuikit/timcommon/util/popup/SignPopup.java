/*
 * Bottom XPopup that shows the given labels as checkboxes, each ticked when its id is in the
 * chosen list. Ticking edits chosenIds in place. The confirm button walks the labels in display
 * order, sends the ticked ids as one comma-joined string and dismisses the popup. signDate can
 * swap the label list at any time, but it rebuilds the rows only after onCreate has found the
 * views.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnChoosedListener;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnManageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the user's labels with the chosen ones ticked. "确定" reports the ticked
 * label ids joined by commas and closes; "管理标签" opens the caller's label management, whose
 * changes come back through signDate.
 */
public class SignPopup extends BottomPopupView {
    private final List<SignBean.DataBean> labels = new ArrayList<>();
    /**
     * May hold ids of labels no longer shown; only ids whose label is in labels are ever reported.
     */
    private final List<String> chosenIds = new ArrayList<>();
    private final OnChoosedListener onChoosedListener;
    private final OnManageListener onManageListener;
    private LinearLayout listLayout;
    private View emptyView;

    public SignPopup(@NonNull Context context, List<SignBean.DataBean> labels, List<String> chosenIds,
                     OnChoosedListener onChoosedListener, OnManageListener onManageListener) {
        super(context);
        if (labels != null) {
            this.labels.addAll(labels);
        }
        // Copied into this popup's own list, so ticking here does not change the caller's list.
        this.chosenIds.addAll(chosenIds);
        this.onChoosedListener = onChoosedListener;
        this.onManageListener = onManageListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_sign;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        listLayout = findViewById(R.id.sign_list);
        emptyView = findViewById(R.id.sign_empty);
        findViewById(R.id.sign_manage).setOnClickListener(v -> onManageListener.OnManageClick());
        findViewById(R.id.sign_sure).setOnClickListener(v -> {
            // The order follows the label list, not the order of ticking: with labels a, b, c and
            // c then a ticked, the result is a,c.
            List<String> ids = new ArrayList<>();
            for (SignBean.DataBean label : labels) {
                if (chosenIds.contains(label.getId())) {
                    ids.add(label.getId());
                }
            }
            onChoosedListener.onChoosed(TextUtils.join(",", ids));
            dismiss();
        });
        showLabels();
    }

    /** The label list changed (null: there are none); ticks of labels still there stay. */
    public void signDate(List<SignBean.DataBean> newLabels) {
        labels.clear();
        if (newLabels != null) {
            labels.addAll(newLabels);
        }
        // Before onCreate the views have not been found yet; onCreate then shows the stored list.
        if (listLayout != null) {
            showLabels();
        }
    }

    private void showLabels() {
        // The rows are rebuilt from scratch, so calling this again never leaves duplicate
        // checkboxes.
        listLayout.removeAllViews();
        emptyView.setVisibility(labels.isEmpty() ? VISIBLE : GONE);
        for (SignBean.DataBean label : labels) {
            CheckBox box = new CheckBox(getContext());
            box.setText(label.getName());
            box.setChecked(chosenIds.contains(label.getId()));
            box.setOnCheckedChangeListener((button, checked) -> {
                // Removing first keeps at most one copy of an id, however often the box is
                // toggled.
                chosenIds.remove(label.getId());
                if (checked) {
                    chosenIds.add(label.getId());
                }
            });
            listLayout.addView(box);
        }
    }
}
