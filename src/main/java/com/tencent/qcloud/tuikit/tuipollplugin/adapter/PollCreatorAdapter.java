/*
 * RecyclerView adapter for the poll creation screen: one editable row per option, followed by a
 * final "add option" row. PollPresenter owns the option data; the adapter implements
 * PollOptionListener, so the presenter reports full updates, insertions and removals, which become
 * RecyclerView notifications plus a scroll of the attached PollCreatorListLayout. Add-row clicks
 * and option-row edits go back to the presenter. setPresenter has to be called before holders are
 * created, because holders take the presenter when they are created, and the adapter must be
 * attached before presenter callbacks arrive, since they use listLayout.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollOptionListener;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollToggleAdapter;
import com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget.PollCreatorListLayout;
import com.tencent.qcloud.tuikit.tuipollplugin.presenter.PollPresenter;

import java.util.ArrayList;
import java.util.List;

public class PollCreatorAdapter extends RecyclerView.Adapter implements PollOptionListener {
    private static final int VIEW_TYPE_ADD = 1;
    private static final int VIEW_TYPE_OPTION = 2;

    /**
     * Replaced whole by onOptionsUpdated; the adapter never changes its contents itself.
     */
    private List<PollBean.PollOptionItem> options = new ArrayList<>();

    /**
     * Set in onAttachedToRecyclerView; the cast there fails if the RecyclerView is not a
     * PollCreatorListLayout.
     */
    private PollCreatorListLayout listLayout;

    private PollPresenter presenter;

    /**
     * The add row that presenter toggle events update.
     */
    private PollCreatorAdapter.AddOptionHolder addHolder;

    @Override
    public void onOptionRemoved(int position) {
        notifyItemRemoved(position);
        // Rebinds every row from the removed position to the end, so each later row's delete
        // button captures its new index and the add row refreshes its enabled state.
        notifyItemRangeChanged(position, getItemCount() - position);
        listLayout.scrollToPosition(position);
    }

    @Override
    public void onOptionAdded(int position) {
        // the new option row, just above the add row
        notifyItemInserted(position);
        // Rebinding from the new position to the end also rebinds the add row, whose enabled state
        // depends on whether all options are filled.
        notifyItemRangeChanged(position, getItemCount() - position);
        listLayout.scrollToPosition(position);
    }

    /**
     * Inner class, so it reads the enclosing adapter's presenter and addHolder.
     */
    public class AddOptionHolder extends RecyclerView.ViewHolder {
        private ImageView addButton;

        public TextView addTextView;

        private EditText editText;

        public AddOptionHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.iv_poll_creator_delete_or_plus_item);
            // Starts with the disabled look; onBindViewHolder sets the real state.
            addButton.setBackgroundResource(R.drawable.poll_add_option_disable);
            editText = itemView.findViewById(R.id.et_poll_creator_item);
            // The add row uses the option row layout: its text field is hidden and a clickable
            // label is shown in its place.
            editText.setVisibility(View.GONE);
            addTextView = itemView.findViewById(R.id.tv_poll_creator_plus_item);
            addTextView.setVisibility(View.VISIBLE);
            addTextView.setHint(R.string.poll_add_option);
            // The label and the icon both ask the presenter for a new empty option; the insertion
            // comes back through onOptionAdded.
            addTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.addOption(new PollBean.PollOptionItem());
                    }
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.addOption(new PollBean.PollOptionItem());
                    }
                }
            });
            // The toggle listener is registered only if the presenter was set before this holder
            // was created.
            if (presenter != null) {
                presenter.setViewListener(new PollToggleAdapter() {
                    @Override
                    public void onToggleChanged(boolean enabled) {
                        // the add row last bound is the one shown
                        addHolder.setEnabledState(enabled);
                    }
                });
            }
        }

        /**
         * When enabled, the icon uses the theme's enable selector; otherwise it uses the fixed
         * disabled drawable.
         */
        public void setEnabledState(boolean enabled) {
            addTextView.setEnabled(enabled);
            addButton.setEnabled(enabled);
            if (enabled) {
                addButton.setBackgroundResource(TUIThemeManager.getAttrResId(itemView.getContext(),
                        R.attr.poll_add_option_enable_selector));
            } else {
                addButton.setBackgroundResource(R.drawable.poll_add_option_disable);
            }
        }
    }

    // The last row is always the "add option" row.
    @Override
    public int getItemCount() {
        // Null or empty options still give one row, the add row. With three options the count is
        // 4: positions 0 to 2 are options and 3 is the add row.
        return (options == null || options.isEmpty()) ? 1 : options.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add row, so every smaller position indexes options.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_ADD;
        } else {
            return VIEW_TYPE_OPTION;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        listLayout = (PollCreatorListLayout) recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            // A recycled add row can be bound while a newer one is animating out: the bound row
            // becomes addHolder.
            addHolder = (PollCreatorAdapter.AddOptionHolder) holder;
            if (presenter != null) {
                // Adding is enabled only when isAllOptionsFilled() is true.
                addHolder.setEnabledState(presenter.isAllOptionsFilled());
            }
        } else {
            // position is below options.size() here, because getItemViewType gave the last
            // position to the add row.
            PollBean.PollOptionItem entity = options.get(position);
            ((PollCreatorItemHolder) holder).bindItem(entity, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the holder classes decide which views are
        // shown.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_creator_list_item_layout, parent,
                false);
        if (viewType == VIEW_TYPE_ADD) {
            // Kept for the toggle listener, which updates addHolder; onBindViewHolder sets it again.
            addHolder = new PollCreatorAdapter.AddOptionHolder(view);
            return addHolder;
        } else {
            PollCreatorItemHolder itemHolder = new PollCreatorItemHolder(view);
            // Option holders get the presenter and this adapter so their delete clicks and edits
            // reach the presenter.
            itemHolder.setPresenter(presenter);
            itemHolder.setAdapter(this);
            return itemHolder;
        }
    }

    public void setPresenter(PollPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOptionsUpdated(List<PollBean.PollOptionItem> items) {
        options = items;
        // Rebinds every row, then lets the list layout react to the new data.
        notifyDataSetChanged();
        listLayout.onDataChanged();
    }

}
