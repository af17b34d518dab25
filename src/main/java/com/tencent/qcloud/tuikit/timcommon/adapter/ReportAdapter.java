/*
 * Fills each row, whose root view is a TextView, with the complaint type's name. Data comes in
 * through IReportAdapter.onDataSourceChanged, where null becomes an empty list so getItemCount
 * never fails. A row tap passes the holder's current position, which the listener can use to look
 * up the type in the list it supplied.
 */
package com.tencent.qcloud.tuikit.timcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.interfaces.IReportAdapter;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ComplainTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Complaint types, one row each; a tap reports the row's position.
 */
public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IReportAdapter {
    private final Context context;
    private List<ComplainTypeBean.DataBean> mDataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onDataSourceChanged(List<ComplainTypeBean.DataBean> typeBean) {
        // Null becomes a new empty list; any other list is kept by reference, not copied.
        mDataList = typeBean == null ? new ArrayList<>() : typeBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mDataList.get(position).getName());
        // A new listener is set on every bind and reads the position only when tapped, so a
        // recycled row reports its current item.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Can pass NO_POSITION (-1) if the row is tapped while it is being removed.
                onItemClickListener.onClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
