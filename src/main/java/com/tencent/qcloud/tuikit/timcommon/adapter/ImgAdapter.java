/*
 * Keeps a list of image paths and loads each one into its cell with Glide. Each item's root view
 * is cast to ImageView, so the item layout's root must be one. A click reports the holder's
 * current binding position rather than the position from bind time, so the index is still right
 * after items shift.
 */
package com.tencent.qcloud.tuikit.timcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of local image files; a tap reports the cell's position (the caller removes it).
 */
public class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * setmDataList replaces this reference instead of copying, so later changes to the caller's
     * list show after the next notify.
     */
    private List<String> mDataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public ImgAdapter(Context context) {
        this.context = context;
    }

    public void setmDataList(List<String> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(mDataList.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getBindingAdapterPosition can return NO_POSITION (-1) while the item is being
                // removed, and the listener receives that value unchanged.
                onItemClickListener.onClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
