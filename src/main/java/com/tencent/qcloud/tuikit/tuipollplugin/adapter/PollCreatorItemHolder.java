/*
 * View holder for one editable option row in the poll creator. bindItem fills the text field from
 * the option, sets the delete button's state from presenter.hasEnoughOptions, registers a listener
 * so later presenter changes toggle that button, and wires delete clicks and text edits back to
 * the presenter. Edits reach the presenter only while the field has focus, indexed by the holder's
 * position at edit time. PollCreatorAdapter calls setPresenter and setAdapter right after creating
 * the holder, before binding.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollEnableAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.presenter.PollPresenter;

public class PollCreatorItemHolder extends RecyclerView.ViewHolder {
    public PollCreatorAdapter adapter;

    public View rootView;

    private ImageView deleteButton;

    public EditText contentEditText;

    private PollPresenter presenter;

    /**
     * Created once per holder, so every bind registers this same object with the presenter.
     */
    private PollEnableAdapter presenterListener;

    /**
     * Kept between binds so the next bind can detach the old watcher before making a new one.
     */
    private TextWatcher textWatcher;

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (PollCreatorAdapter) adapter;
    }

    public void setPresenter(PollPresenter presenter) {
        this.presenter = presenter;
    }

    public PollCreatorItemHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        deleteButton = rootView.findViewById(R.id.iv_poll_creator_delete_or_plus_item);
        contentEditText = rootView.findViewById(R.id.et_poll_creator_item);
        // Applies the same enabled and disabled looks as bindItem when the presenter reports a
        // change.
        presenterListener = new PollEnableAdapter() {
            @Override
            public void onEnableChanged(boolean enable) {
                deleteButton.setEnabled(enable);
                if (enable) {
                    deleteButton.setBackgroundResource(TUIThemeManager.getAttrResId(itemView.getContext(), R.attr.poll_delete_option_enable_selector));
                } else {
                    deleteButton.setBackgroundResource(R.drawable.poll_delete_option_disable);
                }
            }
        };
    }

    public void bindItem(PollBean.PollOptionItem entity, int position) {
        // A null option leaves the row showing whatever it was last bound to.
        if (entity == null) {
            return;
        }
        if (presenter != null) {
            presenter.addChangedListener(presenterListener);
            // The enabled state is taken from hasEnoughOptions at bind time; later changes arrive
            // through presenterListener.
            if (presenter.hasEnoughOptions()) {
                deleteButton.setEnabled(true);
                deleteButton.setBackgroundResource(
                        TUIThemeManager.getAttrResId(itemView.getContext(), R.attr.poll_delete_option_enable_selector));
            } else {
                deleteButton.setEnabled(false);
                deleteButton.setBackgroundResource(R.drawable.poll_delete_option_disable);
            }
        }

        // setOnClickListener replaces the previous bind's listener, so only the current option and
        // position are removed.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    // Uses the position from this bind. After a removal, the adapter's
                    // onOptionRemoved rebinds all later rows, so their captured positions shift
                    // down.
                    presenter.removeOption(entity, position);
                }
            }
        });

        // The previous bind's watcher goes first, so one watcher at most is attached.
        contentEditText.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the holder's position when the edit happens rather than the bound one; it
                // is RecyclerView.NO_POSITION (-1) while the holder is not bound.
                presenter.setOptionContent(getBindingAdapterPosition(), editable.toString());
            }
        };

        // Runs while no watcher is attached, because the old one was removed above and the new one
        // is not added yet, so loading the stored text is not sent back to the presenter as an
        // edit.
        contentEditText.setText(entity.getContent());
        // The watcher is only attached while the field has focus.
        if (contentEditText.hasFocus()) {
            contentEditText.addTextChangedListener(textWatcher);
        }
        // Focus gain turns the text black and attaches the watcher; focus loss restores the row
        // color and detaches it, so edits are reported only while typing in the focused field.
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    contentEditText.setTextColor(contentEditText.getResources().getColor(com.tencent.qcloud.tuicore.R.color.black));
                    contentEditText.addTextChangedListener(textWatcher);
                } else {
                    contentEditText.setTextColor(contentEditText.getResources().getColor(R.color.poll_item_text_color));
                    contentEditText.removeTextChangedListener(textWatcher);
                }
            }
        });

    }
}
