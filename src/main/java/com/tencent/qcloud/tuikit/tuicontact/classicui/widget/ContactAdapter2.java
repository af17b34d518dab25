/*
 * Binds a list of ContactItemBean groups into rows that show an avatar, a name with member count
 * and a pay button. The list reference passed to the constructor or to setDataSource is the one
 * read on every bind. It is not copied, so an owner that changes it must call setDataSource or a
 * notify method. An UpdateGroupNumEvent received through EventBus redraws all rows on the main
 * thread, and rows being recycled drop their pending avatar load.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.event.UpdateGroupNumEvent;
import com.tencent.qcloud.tuikit.timcommon.util.EventBusUtils;
import com.tencent.qcloud.tuikit.timcommon.util.TUIUtil;
import com.tencent.qcloud.tuikit.timcommon.util.popup.OpenServicePopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adapter for a list of groups, each row with a pay button. It registers on EventBus when
 * constructed; ContactListView2 registers it again while on screen and unregisters it when taken
 * off, as does onDetachedFromRecyclerView.
 */
public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    protected List<ContactItemBean> mData;
    private ContactPresenter presenter;
    private boolean isGroupList = false;
    /**
     * Defaults to 6 and is replaced through setDataSourceType; ContactListView2 keeps its own copy
     * with the same default.
     */
    private int dataSourceType = 6;

    public ContactAdapter2(List<ContactItemBean> data) {
        EventBusUtils.register(this);
        this.mData = data;
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    public void setIsGroupList(boolean isGroupList) {
        this.isGroupList = isGroupList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.group_pay_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ContactItemBean contactBean = mData.get(position);
        // Example: a group named Team with memberCount 5 shows the name followed by 5 and a suffix
        // inside full-width brackets; a count of 0 or less shows the name alone.
        if (contactBean.getMemberCount() > 0) {
            holder.tvGroupName.setText(contactBean.getDisplayName() + "（" + contactBean.getMemberCount() + "人）");
        } else {
            holder.tvGroupName.setText(contactBean.getDisplayName() + "");
        }

        // The status indicator is hidden on every bound row.
        holder.userStatusView.setVisibility(View.GONE);
        // The fallback icon is chosen by group type, so a row with no usable avatar URL still
        // shows a placeholder that matches its kind of group.
        int groupDefaultResId = TUIUtil.getDefaultGroupIconResIDByGroupType(holder.itemView.getContext(), contactBean.getGroupType());
        GlideEngine.loadUserIcon(holder.avatar, contactBean.getAvatarUrl(), groupDefaultResId, 40);
        holder.mPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping pay opens an OpenServicePopup for this row's group id; the popup's
                // callback takes no action here.
                new XPopup.Builder(v.getContext())
                        .asCustom(new OpenServicePopup(v.getContext(), contactBean.getId(), new OnCommonListener() {
                            @Override
                            public void onCommonListener() {

                            }
                        }))
                        .show();
            }
        });

    }

    /**
     * MAIN thread mode matters because notifyDataSetChanged must run on the UI thread; every row
     * is rebound so that changed member counts appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateGroupNumEvent event) {
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Cancelling the Glide request and blanking the image stop a late load for an earlier row
        // from landing on the reused view.
        if (holder != null) {
            GlideEngine.clear(holder.avatar);
            holder.avatar.setImageResource(0);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Replaces the list reference without copying it and redraws every row; null is accepted and
     * shows an empty list.
     */
    public void setDataSource(List<ContactItemBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setDataSourceType(int type) {
        dataSourceType = type;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBusUtils.unRegister(this);
    }

    /**
     * Looks up every child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView tvGroupName;
        TextView mTx,mPayNow;
        View line;
        View userStatusView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            mPayNow = itemView.findViewById(R.id.pay_now);
            mTx = itemView.findViewById(R.id.tx);

            avatar = itemView.findViewById(R.id.ivAvatar);
            line = itemView.findViewById(R.id.view_line);
            userStatusView = itemView.findViewById(R.id.user_status);
        }
    }
}
