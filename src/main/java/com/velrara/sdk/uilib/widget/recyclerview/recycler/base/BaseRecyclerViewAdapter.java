/*
 * Wraps a subclass's item list in a RecyclerView adapter with at most one header, always at
 * adapter position 0, and one footer, always at the last position. Header and footer get fixed
 * view types and a plain holder around the stored view. Every other position is shifted back by
 * one when a header exists and handed to the subclass for type, holder creation and binding. Item
 * count, types, binding and the insert helpers all share this offset, and click listeners are
 * attached during binding and recompute the item index when fired.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Subclass view types must differ from 101 and 102 while a header or footer is set, because
 * onCreateViewHolder checks those values first.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header固定类型 */
    private static final int SIMPLE_ITEM_VIEW_TYPE_HEADER = 101;

    /** Footer固定类型 */
    private static final int SIMPLE_ITEM_VIEW_TYPE_FOOTER = 102;

    /** 记录HeaderView */
    protected View mHeaderView;

    /** 记录FooterView */
    protected View mFooterView;

    /** 配置是否有头控件时显示空界面，默认false */
    protected boolean mIsHasHeadViewShowEmpty = false;

    /** Item点击事件 */
    protected AdapterView.OnItemClickListener mOnItemClickListener;
    
    /** Item长按事件 */
    protected AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    
    /**
     * 获取具体的Item数量
     * 
     * @return int item的数量
     */
    public abstract int getAdapterItemCount();

    /**
     * 获取Item的Type
     * 
     * @param position item的位置
     * @return int 该位置的item类型
     */
    public abstract int getAdapterItemType(int position);

    /**
     * 初始化Item
     * 
     * @param viewType viewtype
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder onCreateItemHolder(int viewType);

    /**
     * onBindViewHolderCallback，用户绑定item数据
     * 
     * @param viewHolder viewHolder
     * @param position position
     */
    public abstract void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * onBindViewHolderCallback，用户绑定footer数据
     * 
     * @param viewHolder viewHolder
     * @param position position
     */
    public abstract void onBindFooterHolder(RecyclerView.ViewHolder viewHolder,
            int position);

    /**
     * SimpleViewHolder，简单继承HeaderView和FooterView的holder，避免重复写holder
     * 
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * getItemCount，获取item总数，包括Header和Footer，如果配置了有头控件时显示空界面且没有数据，则返回0
     * 
     * @return int
     */
    @Override
    public int getItemCount() {
        // Example: header, footer and 5 items give 7; header and footer with no items give 2, or 0
        // when mIsHasHeadViewShowEmpty is on.
        int num = 0;
        int itemNum = 0;
        if (mHeaderView != null) {
            num++;
        }
        if (mFooterView != null) {
            num++;
        }
        itemNum = getAdapterItemCount();
        // 如果允许有头控件的时候显示空界面，则要在此处条件判断，会多一个headerview，显示不出空界面，得返回0
        // 注意：Fragment中做判断时不能直接调用getItemCount获取Item个数
        // 因为这里有头数量就会多1，如果得到0就会显示无数据界面，实际并没有数据。
        if (mIsHasHeadViewShowEmpty && itemNum == 0) {
            return 0;
        }
        return num + itemNum;
    }

    /**
     * 添加头部部局
     * @param headerView 头部布局
     */
    public void addHeaderView(View headerView) {
        // Only one header is kept; a second call replaces the first, and the full refresh
        // re-applies the position offset to every row.
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * 添加尾部部局
     * @param footerView 尾部布局
     */
    public void addFooterView(View footerView) {
        // As with the header, a later footer replaces the earlier one and the last position is
        // then bound as footer.
        mFooterView = footerView;
        notifyDataSetChanged();
    }
    
    /**
     * 获取footerview
     * @return view
     */
    public View getFooterView(){
        return mFooterView;
    }
    
    /**
     * 获取HeaderView
     * @return view
     */
    public View getHeaderView(){
        return mHeaderView;
    }

    /**
     * onCreateViewHolder，将HeaderView和FooterView单独放入SimpleViewHolder里显示，
     * 调用绑定抽象具体的Item方法  onCreateItemHolder(viewType)
     * 
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The stored header and footer views are wrapped as they are, so the holder shows the same
        // object that was handed to addHeaderView or addFooterView.
        if(viewType == SIMPLE_ITEM_VIEW_TYPE_HEADER && mHeaderView != null){
            return new SimpleViewHolder(mHeaderView);
        } else if(viewType == SIMPLE_ITEM_VIEW_TYPE_FOOTER && mFooterView != null){
            return new SimpleViewHolder(mFooterView);
        }
        return onCreateItemHolder(viewType);
    }

    /**
     * onBindViewHolder，调用绑定抽象具体的FooterView方法onBindFooterHolder(holder, position)，
     * 调用绑定抽象具体的ItemView方法onBindItemHolder(holder, pos),添加item监听
     * 
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The header holder needs no binding, so position 0 returns early when a header exists.
        if (mHeaderView != null && position == 0) {
            return;
        }
        // The footer is always the last position; under a staggered grid its layout params are set
        // to full span so it stretches across every column.
        if (mFooterView != null && position == getItemCount() - 1) {
            if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                lp.setFullSpan(true);
            }

            onBindFooterHolder(viewHolder, position);
        } else {
            // Example: with a header, adapter position 3 becomes item index 2 for
            // onBindItemHolder.
            int pos = position;
            if (mHeaderView != null) {
                pos--;
            }
            onBindItemHolder(viewHolder, pos);
            // The index is read again at click time and passed as both position and id; the
            // parent argument is always null.
            final int pos2 = pos;

            // Listeners are attached only while binding, so one set on the adapter later reaches a
            // row once that row is bound again.
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int current = currentItemIndex(viewHolder, pos2);
                        mOnItemClickListener.onItemClick(null, viewHolder.itemView, current, current);
                    }
                });
            }

            if (mOnItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        int current = currentItemIndex(viewHolder, pos2);
                        return mOnItemLongClickListener.onItemLongClick(null, viewHolder.itemView, current, current);
                    }
                });
            }
        }
    }

    /**
     * getItemViewType，将HeaderView和FooterView按默认返回相应的Type，其他调用抽象类方法  getAdapterItemType(position)
     * 
     */
    @Override
    public int getItemViewType(int position) {
        // Uses the same header and footer tests as onBindViewHolder, so each position is typed and
        // bound the same way.
        if (mHeaderView != null && position == 0) {
            return SIMPLE_ITEM_VIEW_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return SIMPLE_ITEM_VIEW_TYPE_FOOTER;
        }

        // Example: with a header, position 1 asks the subclass for the type of item 0.
        if (mHeaderView != null) {
            position--;
        }

        return getAdapterItemType(position);
    }

    /**
     * 当前无footer的时候插入数据使用，不调用adapter getItemCount方法，避免越界
     * @param position product position
     */
    public void insert(int position) {
        // Position is an item index; with a header, insert(0) notifies adapter position 1.
        if (mHeaderView != null) {
            position++;
        }
        notifyItemInserted(position);
    }

    /**
     * 当前无footer的时候插入数据使用，可插入多条，不调用adapter getItemCount方法，避免越界
     * @param position product position
     * @param addSize insert size
     */
    public void insert(int position, int addSize) {
        // Same shift for a range: with a header, insert(4, 3) notifies adapter positions 5 to 7.
        if (mHeaderView != null) {
            position++;
        }
        notifyItemRangeInserted(position, addSize);
    }
 
    /**
     * setOnItemClickListener
     * 
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * setOnItemLongClickListener
     * 
     * @param onItemLongClickListener
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Applies the same last-position test used for typing and binding, so it is false whenever no
     * footer is set.
     */
    public boolean isFooterPostion(int position) {
        return mFooterView != null && position == getItemCount() - 1;
    }

    /**
     * Only stores the flag; getItemCount reads it on the next query, and no change is notified
     * here.
     */
    public void setIsHasHeadViewShowEmpty(boolean isHasHeadViewEmpty) {
        this.mIsHasHeadViewShowEmpty = isHasHeadViewEmpty;
    }

    /**
     * getAdapterPosition gives NO_POSITION when the holder has no current adapter position, so the
     * index from binding is used; otherwise the header offset is removed, e.g. position 4 with a
     * header gives item 3.
     */
    private int currentItemIndex(RecyclerView.ViewHolder holder, int fallback) {
        int p = holder.getAdapterPosition();
        if (p == RecyclerView.NO_POSITION) {
            return fallback;
        }
        return mHeaderView != null ? p - 1 : p;
    }
}
