/*
 * Lists agreement names, one TextView per row, and reports a tapped row's position to the
 * listener. The list is held by reference; setData swaps it and redraws every row.
 */
package com.pelrerix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.network.entities.AgreementBean;

import java.util.List;

public class XyAdapter extends RecyclerView.Adapter<XyAdapter.XyViewHolder> {
    private static final String TAG = XyAdapter.class.getSimpleName();
    private List<AgreementBean.DataBean.ListBean> xyList;
    private OnItemClickListener onItemClickListener;
    private XyViewHolder mViewHolder;

    public XyAdapter(List<AgreementBean.DataBean.ListBean> list) {
        xyList = list;
    }

    @Override
    public XyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so no Context is needed at construction.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_xy_item, parent, false);
        return new XyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(XyViewHolder holder, final int position) {
        // getItemCount and this lookup both read xyList, which must be non-null from the
        // constructor or setData.
        String name = xyList.get(position).getAgreementName();
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position captured at bind time is passed, so the caller looks the item
                // up in its own copy of the list.
                onItemClickListener.onClick(position);
            }
        });
        mViewHolder = holder;
    }

    @Override
    public int getItemCount() {
        return xyList.size();
    }

    class XyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public XyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setData(List<AgreementBean.DataBean.ListBean> list) {
        // Keeps the given list object itself; later changes to it show up after the next refresh.
        xyList = list;
        notifyDataSetChanged();
    }
}
