/*
 * RecyclerView adapter that lists sign entries by name, each row with a delete icon whose click
 * hands that entry's id to the delete listener. onDataSourceChanged replaces the whole list, posts
 * a SignManageClickEvent on EventBus carrying the new list, or null when it is empty, and then
 * rebinds every row. All rows share one layout and one view type, and the divider line is hidden
 * under the last row only.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;
import com.tencent.qcloud.tuikit.timcommon.event.SignManageClickEvent;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IManageSignLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IManageSignLayout {

    /**
     * Returned for every position by getItemViewType, so every row has the same view type, -1.
     */
    private int mViewType = -1;
    private Context context;
    private int selectedItem = -1;
    private List<SignBean.DataBean> mDataList = new ArrayList<>();

    public SignManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onDataSourceChanged(List<SignBean.DataBean> dataList) {
        // A null or empty input clears the current list in place before dropping it; a list an
        // earlier call stored by reference is therefore emptied for its caller too.
        if (dataList == null || dataList.isEmpty()) {
            if (this.mDataList != null) {
                this.mDataList.clear();
            } 
            mDataList = null;
        } else {
            // The caller's list is stored by reference, not copied, so later changes to it show at
            // the next rebind.
            mDataList = dataList;
        }
        // The event is posted before the rows refresh and carries null, not an empty list, when
        // there are no entries.
        EventBus.getDefault().post(new SignManageClickEvent(mDataList));
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, or null after an empty update.
     */
    public List<SignBean.DataBean> getDataSource() {
        return mDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_manage, viewGroup, false);
        return new SignManageAdapter.SignManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SignManageViewHolder holder = (SignManageViewHolder) viewHolder;
        if (holder == null) {
            return;
        }

        // Guards against a bind after the list became null or shorter than the position.
        if (mDataList == null || mDataList.size() <= 0 || position >= mDataList.size()) {
            return;
        }

        final SignBean.DataBean dataBean = mDataList.get(position);
        holder.mTvText.setText(dataBean.getName());
        // A new listener is attached on each bind and captures this row's bean, so a recycled
        // holder reports the id of the entry it currently shows; setOnItemDelClickListener must
        // have been called before a delete is tapped.
        holder.mItemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemDelClickListener.onClick(view, dataBean.getId());
            }
        });

        // Both branches set visibility because holders are recycled: a holder that was last can
        // later show a middle row.
        if (mDataList != null && position == mDataList.size() - 1) {
            holder.mSignLine.setVisibility(View.GONE);
        } else {
            holder.mSignLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class SignManageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLlItem;
        private ImageView mItemDel;
        private TextView mTvText;
        private View mSignLine;

        public SignManageViewHolder(View itemView) {
            super(itemView);
            // The three child views are looked up inside ll_item rather than the whole item view.
            mLlItem = itemView.findViewById(R.id.ll_item);
            mItemDel = mLlItem.findViewById(R.id.item_del);
            mTvText = mLlItem.findViewById(R.id.item_text);
            mSignLine = mLlItem.findViewById(R.id.sign_line);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Receives the clicked view and the id of that row's entry, not its position.
     */
    public interface OnItemDelClickListener {
        void onClick(View view, String id);
    }

    private SignManageAdapter.OnItemClickListener onItemClickListener;

    private SignManageAdapter.OnItemDelClickListener onItemDelClickListener;

    public void setOnItemClickListener(SignManageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDelClickListener(SignManageAdapter.OnItemDelClickListener onItemDelClickListener) {
        this.onItemDelClickListener = onItemDelClickListener;
    }
}
