/*
 * Shows a list of state entries with one highlighted row at a time. Each row shows its name and
 * either one of three built-in icons, picked by the entry's icon string, or an edit label for any
 * other icon value. Tapping a row stores its position as selected, reports its id and redraws
 * every row so the old highlight clears. onDataSourceChanged swaps the list and resets the
 * selection. The three listeners come from the setters and are called without checks, so all must
 * be set before the user can tap.
 */
package com.pelrerix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.R;
import com.pelrerix.app.interfaces.IStateAdapter;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStateAdapter {
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemEditClickListener onItemEditClickListener;
    private OnItemClickListener onItemClickListener;
    private int mViewType = -1;//当前adapter的标志
    /**
     * Index of the highlighted row, or -1 for none. It is a position, not an id, and
     * onDataSourceChanged resets it.
     */
    private int selectedItem = -1;
    /**
     * Holds the caller's list by reference. It is null after a null or empty update.
     */
    private List<StateListBean.DataBean> mDataList = new ArrayList<>();
    private Context context;

    public StateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onDataSourceChanged(List<StateListBean.DataBean> dataSource) {
        // On null or empty input, the previously passed list object is emptied through clear()
        // before the field is nulled.
        if (dataSource == null || dataSource.isEmpty()) {
            if (mDataList != null) {
                mDataList.clear();
                mDataList = null;
            }
        } else {
            mDataList = dataSource;
        }
        // selectedItem is an index, so without this reset a new list would highlight whichever
        // entry happened to land at the old position.
        selectedItem = -1;
        notifyDataSetChanged();
    }

    public List<StateListBean.DataBean> getDataSource() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_state, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StateViewHolder mViewHolder = (StateViewHolder) holder;
        if (mViewHolder != null) {
            // The extra position check skips binding instead of throwing when the position is past
            // the end of the list.
            if (mDataList != null && mDataList.size() > 0 && position < mDataList.size()) {
                StateListBean.DataBean bean = mDataList.get(position);
                String name = bean.getName();
                // A missing icon maps to "other", which matches none of the three built-in names,
                // so such rows show the edit label.
                String icon = StringUtils.isNotEmpty(bean.getIcon()) ? bean.getIcon() : "other";
                mViewHolder.mTvText.setText(name);
                // Runs on every bind because it sets both visibilities, which undoes whatever a
                // recycled holder showed before.
                setDefaultIcon(mViewHolder,mViewHolder.mIcon,icon);
                // Both branches set background and colours because holders are recycled. With
                // selectedItem 2, row 2 gets bg_main_r8 and white text, and every other row gets
                // bg_white_r8 with black name and gray edit text.
                if (selectedItem == position) {
                    mViewHolder.mLlItem.setBackgroundResource(R.drawable.bg_main_r8);
                    mViewHolder.mTvText.setTextColor(context.getResources().getColor(R.color.white));
                    mViewHolder.mTvEdit.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    mViewHolder.mLlItem.setBackgroundResource(R.drawable.bg_white_r8);
                    mViewHolder.mTvText.setTextColor(context.getResources().getColor(R.color.black));
                    mViewHolder.mTvEdit.setTextColor(context.getResources().getColor(R.color.colorGray2));
                }
                mViewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 处理点击事件
                        if(selectedItem != position){
                            selectedItem = position;
                        }
                        // The position is stored before the callback, so the listener already sees
                        // the new selection.
                        onItemClickListener.onClick(v, position, bean.getId());
                        // A full refresh is needed because the previously highlighted row must be
                        // rebound with unselected colours.
                        notifyDataSetChanged();
                    }
                });

                mViewHolder.mLlItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the press, so the row's click handler does not
                        // also run.
                        onItemLongClickListener.onClick(v, position, bean.getId());
                        return true;
                    }
                });

                mViewHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reachable only on rows without a built-in icon, since setDefaultIcon
                        // shows the edit label only in that case.
                        onItemEditClickListener.onClick(v, position, bean.getId(), bean.getName());
                    }
                });
            }
        }
    }

    /**
     * Shows the icon and hides the edit label first, then swaps them when no name matches.
     * "state_icon0" loads state_icon, with no suffix, and "state_icon1" and "state_icon2" load the
     * drawables of the same name.
     */
    private void setDefaultIcon(StateViewHolder mViewHolder,ImageView v,String icon) {
        mViewHolder.mIcon.setVisibility(View.VISIBLE);
        mViewHolder.mTvEdit.setVisibility(View.GONE);
        if (icon.equals("state_icon0")) {
            GlideEngine.loadImage(v, R.drawable.state_icon);
        } else if (icon.equals("state_icon1")) {
            GlideEngine.loadImage(v, R.drawable.state_icon1);
        } else if (icon.equals("state_icon2")) {
            GlideEngine.loadImage(v, R.drawable.state_icon2);
        } else {
            mViewHolder.mTvEdit.setVisibility(View.VISIBLE);
            mViewHolder.mIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    /**
     * Child views are looked up inside the ll_item container of item_state.
     */
    class StateViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLlItem;//主布局
        private ImageView mIcon;//图标
        private TextView mTvText;//文字
        private TextView mTvEdit;//编辑

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlItem = itemView.findViewById(R.id.ll_item);
            mIcon = mLlItem.findViewById(R.id.item_icon);
            mTvText = mLlItem.findViewById(R.id.item_text);
            mTvEdit = mLlItem.findViewById(R.id.item_edit);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemEditClickListener(OnItemEditClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Also passes the entry's name along with its id.
     */
    public interface OnItemEditClickListener {
        void onClick(View view, int position, String id, String name);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position, String id);
    }

    public interface OnItemLongClickListener {
        void onClick(View view, int position, String id);
    }


}
