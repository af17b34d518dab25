/*
 * Lists poll options in a RecyclerView and acts as a PollOptionListener, so a new option list
 * replaces the data and redraws every row. It also holds the PollPresenter that each
 * PollOptionViewHolder reads through getPresenter for poll state. setPresenter therefore has to
 * run before rows bind; with a null presenter a holder sets only its texts.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuipollplugin.R;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;
import com.tencent.qcloud.tuikit.tuipollplugin.callback.PollOptionListener;
import com.tencent.qcloud.tuikit.tuipollplugin.presenter.PollPresenter;

import java.util.ArrayList;
import java.util.List;

public class PollOptionAdapter extends RecyclerView.Adapter implements PollOptionListener {
    /**
     * Replaced by reference in onOptionsUpdated. A null list there would make getItemCount throw.
     */
    private List<PollBean.PollOptionItem> optionItems = new ArrayList<>();
    private PollPresenter presenter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.poll_message_list_item_layout, parent, false);
        PollOptionViewHolder holder = new PollOptionViewHolder(view);
        holder.setOptionAdapter(this);
        return holder;
    }

    @Override
    public void onOptionsUpdated(List<PollBean.PollOptionItem> items) {
        optionItems = items;
        notifyDataSetChanged();
    }

    @Override
    public void onOptionAdded(int position) {
    }

    @Override
    public void onOptionRemoved(int position) {
    }

    public void setPresenter(PollPresenter presenter) {
        this.presenter = presenter;
    }

    public PollPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getItemCount() {
        return optionItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PollBean.PollOptionItem option = optionItems.get(position);
        PollOptionViewHolder optionHolder = (PollOptionViewHolder) holder;
        // The position is passed along, but the row's label comes from the option's own index.
        optionHolder.bindOption(option, position);
    }
}
