// Stand-in for the chat kit's ContactListView, plain: the rows its presenter loads (display names),
// a tip when there are none, and row taps. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout implements IContactListView {
    private final RecyclerView list;
    private final TextView tip;
    private final List<ContactItemBean> data = new ArrayList<>();
    private ContactPresenter presenter;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setPadding(pad, pad, pad, pad);
        tip.setVisibility(GONE);
        addView(tip);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is bare text (the display name), with no avatar and no letter index,
                // unlike the chat kit's contact list.
                TextView row = new TextView(parent.getContext());
                row.setPadding(pad, pad, pad, pad);
                row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ContactItemBean bean = data.get(position);
                ((TextView) holder.itemView).setText(bean.getDisplayName());
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(holder.getBindingAdapterPosition(), bean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Kept for the callers: rows show the display name either way. */
    public void setIsGroupList(boolean isGroupList) {
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    public void setNotFoundTip(String text) {
        tip.setText(text);
    }

    public void loadDataSource(int dataSourceType) {
        if (presenter != null) {
            presenter.loadDataSource(dataSourceType);
        }
    }

    @Override
    public void onDataSourceChanged(List<ContactItemBean> dataSource) {
        data.clear();
        if (dataSource != null) {
            data.addAll(dataSource);
        }
        tip.setVisibility(data.isEmpty() ? VISIBLE : GONE);
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onFriendApplicationChanged() {
    }
}
