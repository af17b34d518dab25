/*
 * Shows forward targets as a vertical list of check-box rows, with a tip view above the list for
 * an empty result. loadDataSource asks the presenter to load, and the presenter hands its result
 * back through onDataSourceChanged. That call replaces both of the adapter's lists, shows or hides
 * the tip, and tells the data-source listener. setPresenter must come before loadDataSource, which
 * calls the presenter directly. The picked state lives on each bean rather than in the view, so it
 * survives row recycling and can be read from the full list even when fewer rows are shown.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ContactItemForwardBean;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ContactForwardPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-select list of forward targets: each row is a check box with the target's name. A tap
 * toggles the row, then the select and item listeners hear of it.
 */
public class ContactForwardListView extends LinearLayout {
    /** loadDataSource: the groups the user is in. */
    public static final int DATA_SOURCE_GROUP_LIST = 3;

    private final RecyclerView recyclerView;
    private final TextView notFoundView;
    /**
     * Created with the view, so getAdapter returns the same instance for the view's whole life.
     */
    private final ForwardAdapter adapter = new ForwardAdapter();
    private ContactForwardPresenter presenter;
    private boolean isGroupList;
    private OnItemClickListener onItemClickListener;
    private OnSelectChangedListener onSelectChangedListener;
    private OnDataSourceChangedListener onDataSourceChangedListener;

    public ContactForwardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The tip is added first so it sits above the list; it stays hidden until
        // onDataSourceChanged receives an empty list.
        notFoundView = new TextView(context);
        notFoundView.setGravity(Gravity.CENTER);
        // 24 dp of padding on every side, converted to pixels for this screen's density.
        int pad = CommonUtils.dpToPx(context, 24);
        notFoundView.setPadding(pad, pad, pad, pad);
        notFoundView.setVisibility(GONE);
        addView(notFoundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(ContactForwardPresenter presenter) {
        this.presenter = presenter;
    }

    public void setIsGroupList(boolean isGroupList) {
        this.isGroupList = isGroupList;
    }

    public void setNotFoundTip(String tip) {
        notFoundView.setText(tip);
    }

    /**
     * Only DATA_SOURCE_GROUP_LIST is handled, and any other value does nothing; the rows arrive
     * later, through onDataSourceChanged, once the presenter's request returns.
     */
    public void loadDataSource(int dataSource) {
        if (dataSource == DATA_SOURCE_GROUP_LIST) {
            presenter.loadGroupListData();
        }
    }

    /** The presenter's loaded list: becomes the whole list and the shown list. */
    public void onDataSourceChanged(List<ContactItemForwardBean> dataSource) {
        // Both fields get the same list object, so a bean picked among the shown rows is the very
        // bean in the full list.
        adapter.allDataSource = dataSource;
        adapter.setDataSource(dataSource);
        // The list must not be null, since isEmpty is called on it; an empty list shows the tip
        // above a list with no rows.
        notFoundView.setVisibility(dataSource.isEmpty() ? VISIBLE : GONE);
        if (onDataSourceChangedListener != null) {
            onDataSourceChangedListener.onDataSourceChanged(dataSource);
        }
    }

    public ForwardAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        this.onSelectChangedListener = listener;
    }

    public void setOnDataSourceChangedLister(OnDataSourceChangedListener listener) {
        this.onDataSourceChangedListener = listener;
    }

    public class ForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * allDataSource is the whole loaded list and dataSource is the rows drawn; both start
         * empty, so the adapter draws nothing before the first load.
         */
        private List<ContactItemForwardBean> allDataSource = new ArrayList<>();
        private List<ContactItemForwardBean> dataSource = new ArrayList<>();

        /** The rows shown now (the whole list, or what a search kept of it). */
        public List<ContactItemForwardBean> getDateSource() {
            return dataSource;
        }

        public List<ContactItemForwardBean> getAllDataSource() {
            return allDataSource;
        }

        /**
         * Keeps the caller's list without copying it and redraws every row; allDataSource is left
         * as it was.
         */
        public void setDataSource(List<ContactItemForwardBean> dataSource) {
            this.dataSource = dataSource;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare CheckBox, so the holder needs no fields of its own, and
            // onBindViewHolder casts itemView back to CheckBox.
            CheckBox row = new CheckBox(parent.getContext());
            int pad = CommonUtils.dpToPx(parent.getContext(), 12);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ContactItemForwardBean bean = dataSource.get(position);
            CheckBox row = (CheckBox) holder.itemView;
            row.setText(bean.getDisplayName());
            row.setChecked(bean.isSelected());
            // A new click listener is set on every bind, so a recycled row always acts on the bean
            // it shows now.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the CheckBox has already toggled itself, so its
                    // checked state is copied into the bean before any listener hears of it.
                    bean.setSelected(row.isChecked());
                    if (onSelectChangedListener != null) {
                        // The select listener is called first, then the item listener; either may
                        // be unset.
                        onSelectChangedListener.onSelectChanged(bean, bean.isSelected());
                    }
                    if (onItemClickListener != null) {
                        // The position is read at click time, so it is the row's current place in
                        // the shown list, not its place when bound.
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemForwardBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemForwardBean contact, boolean selected);
    }

    public interface OnDataSourceChangedListener {
        void onDataSourceChanged(List<ContactItemForwardBean> dataSource);
    }
}
