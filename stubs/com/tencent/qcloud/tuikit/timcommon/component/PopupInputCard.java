// Stand-in for the chat kit's PopupInputCard: a dialog with a title, an optional rule text, one input and Cancel/OK;
// OK hands the text to the positive listener and closes; written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopupInputCard {
    private final Dialog dialog;
    private final TextView titleText;
    private final TextView descriptionText;
    private final EditText editText;
    private OnClickListener positiveListener;

    public PopupInputCard(Activity activity) {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleText = new TextView(activity);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(17);
        root.addView(titleText);
        editText = new EditText(activity);
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        descriptionText = new TextView(activity);
        descriptionText.setTextColor(Color.GRAY);
        descriptionText.setVisibility(View.GONE);
        root.addView(descriptionText);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(editText.getText().toString());
            }
            dialog.dismiss();
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
        descriptionText.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
    }

    public void setMaxLimit(int maxLimit) {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLimit)});
    }

    public void setOnPositive(OnClickListener listener) {
        this.positiveListener = listener;
    }

    /** Shows the card over the parent's window, placed by gravity (e.g. Gravity.BOTTOM). */
    public void show(View parent, int gravity) {
        // The parent argument is ignored here: the card is a Dialog on the activity's window,
        // placed only by gravity. The kit's PopupInputCard is shown as a popup window at the
        // parent.
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(String result);
    }
}
