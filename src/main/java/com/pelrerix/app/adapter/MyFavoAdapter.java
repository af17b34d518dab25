/*
 * Shows saved items in a RecyclerView, with one row layout for every item and the child views
 * shown according to the item's type string. onDataSourceChanged swaps the backing list, or drops
 * it to null on null or empty input, and then redraws. getItemCount reads the same field, so a
 * null list gives zero rows. onBindViewHolder hides the four type-specific views, shows and fills
 * the ones for types "0" to "4", sets user and time, and wires the row to the click and long-click
 * listeners. Those listeners must be set through the setters before a row is tapped, because the
 * handlers call them directly.
 */
package com.pelrerix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.app.R;
import com.pelrerix.app.interfaces.IMyFavoAdapter;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CollectListBean;
import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFavoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IMyFavoAdapter {
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Nothing in this class assigns this, so getItemViewType returns -1 for every row and all rows
     * share one view type.
     */
    private int mViewType = -1;
    /**
     * Holds the caller's list by reference, not a copy. It becomes null after a null or empty
     * update.
     */
    private List<CollectListBean.DataBean.ListBean> mDataList = new ArrayList<>();
    private Context context;

    public MyFavoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onDataSourceChanged(List<CollectListBean.DataBean.ListBean> dataSource) {
        // On null or empty input, clear() empties the list object that was passed in earlier,
        // which the caller may still hold, and the field is then nulled.
        if (dataSource == null || dataSource.isEmpty()) {
            if (mDataList != null) {
                mDataList.clear();
                mDataList = null;
            }
        } else {
            mDataList = dataSource;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter draws from, or null after an empty update.
     */
    public List<CollectListBean.DataBean.ListBean> getDataSource() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since every item uses item_favo and the content differs only by
        // visibility.
        return new FavoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favo, parent, false));
    }

    /**
     * Holders are recycled, so a holder that last showed an image would keep it visible when
     * rebound to a text item. Hiding all four views first leaves each bind to turn on only what
     * its type needs. User and time are not hidden because every bind sets them.
     */
    private void hideAll(FavoViewHolder mViewHolder) {
        mViewHolder.mFavoContent.setVisibility(View.GONE);
        mViewHolder.mFavoImg.setVisibility(View.GONE);
        mViewHolder.mFavoVideoRl.setVisibility(View.GONE);
        mViewHolder.mFavoSize.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FavoViewHolder mViewHolder = (FavoViewHolder) holder;
        if (mViewHolder != null) {
            if (mDataList != null && mDataList.size() > 0) {
                hideAll(mViewHolder);
                CollectListBean.DataBean.ListBean favoDataBean = mDataList.get(position);
                // getType() must be non-null here. Type "0" shows only the content text, which
                // carries the voice duration when one is present.
                if (favoDataBean.getType().equals("0")) {
                    mViewHolder.mFavoContent.setVisibility(View.VISIBLE);
                    // Cleared first so a recycled row does not keep the previous item's text when
                    // this item has no duration.
                    mViewHolder.mFavoContent.setText("");
                    if (StringUtils.isNotEmpty(favoDataBean.getSpeechDuration())) {
                        //语音时长
                        String seconds = CommonUtils.secondsToMMSS(Integer.parseInt(favoDataBean.getSpeechDuration()));
                        mViewHolder.mFavoContent.setText(seconds + "″");
                    }
                } else if (favoDataBean.getType().equals("1")) {//文件
                    mViewHolder.mFavoContent.setVisibility(View.VISIBLE);
                    mViewHolder.mFavoSize.setVisibility(View.VISIBLE);
                    mViewHolder.mFavoContent.setText(favoDataBean.getFileName());
                    // The file size must parse as a long. For example, file type "pdf" gives
                    // "pdf", two spaces, then the size formatted by FileUtil.formatFileSize.
                    mViewHolder.mFavoSize.setText(favoDataBean.getFileType() + "  " + FileUtil.formatFileSize(Long.parseLong(favoDataBean.getFileSize())));
                } else if (favoDataBean.getType().equals("2")) {//图片
                    mViewHolder.mFavoImg.setVisibility(View.VISIBLE);
                    GlideEngine.loadImage2(mViewHolder.mFavoImg, favoDataBean.getTimPath(), 8);
                } else if (favoDataBean.getType().equals("3")) {//视频
                    mViewHolder.mFavoVideoRl.setVisibility(View.VISIBLE);
                    // The thumbnail is used when present; otherwise the video's own TIM path is
                    // passed to the loader.
                    if (StringUtils.isNotEmpty(favoDataBean.getThumbnail())) {
                        GlideEngine.loadImage2(mViewHolder.mFavoVideo, favoDataBean.getThumbnail(), 8);
                    } else {
                        GlideEngine.loadImage2(mViewHolder.mFavoVideo, favoDataBean.getTimPath(), 8);
                    }
                } else if (favoDataBean.getType().equals("4")) {//文字
                    mViewHolder.mFavoContent.setVisibility(View.VISIBLE);
                    mViewHolder.mFavoContent.setText(favoDataBean.getContent());
                }
                // Falls back to the mobile number when the nickname is empty.
                mViewHolder.mFavoUser.setText(StringUtils.isNotEmpty(favoDataBean.getNickName()) ? favoDataBean.getNickName() : favoDataBean.getMobile());
                mViewHolder.mFavoTime.setText(favoDataBean.getCreateTime());
                mViewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notifyDataSetChanged();
                    }
                });
                // Returning true consumes the long press, so no click follows it. The listener
                // gets only the item id.
                mViewHolder.mLlItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onClick(v, position, favoDataBean.getId());
                        return true;
                    }
                });

                // The listener receives the whole bean and the position captured when this row was
                // bound.
                mViewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onClick(v, position, favoDataBean);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list, left after an empty update, counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    /**
     * All child views are looked up inside the ll_item container, which must exist in item_favo.
     */
    class FavoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlItem;
        private TextView mFavoContent;//内容
        private ImageView mFavoPlayIcon;//播放
        private ShadeImageView mFavoImg;//图片
        private ShadeImageView mFavoVideo;//视频
        private RelativeLayout mFavoVideoRl;//视频布局
        private TextView mFavoSize;//大小
        private TextView mFavoUser;//用户
        private TextView mFavoTime;//时间

        public FavoViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlItem = itemView.findViewById(R.id.ll_item);
            mFavoContent = mLlItem.findViewById(R.id.favo_content);
            mFavoVideoRl = mLlItem.findViewById(R.id.favo_video_layout);
            mFavoVideo = mLlItem.findViewById(R.id.favo_video);
            mFavoPlayIcon = mLlItem.findViewById(R.id.favo_play_icom);
            mFavoImg = mLlItem.findViewById(R.id.favo_img);
            mFavoSize = mLlItem.findViewById(R.id.favo_size);
            mFavoUser = mLlItem.findViewById(R.id.favo_user);
            mFavoTime = mLlItem.findViewById(R.id.favo_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position, CollectListBean.DataBean.ListBean model);
    }

    /**
     * Unlike the click callback, this one receives only the item's id string.
     */
    public interface OnItemLongClickListener {
        void onClick(View view, int position, String id);
    }

}
