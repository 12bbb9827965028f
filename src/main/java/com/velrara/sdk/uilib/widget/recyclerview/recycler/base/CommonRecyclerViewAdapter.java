/*
 * Keeps a list of models as the adapter's data and binds each one to a RecyclerViewAdapterItem
 * that the subclass creates in initAdapterItem. It can also play a load animation as rows are
 * bound. The insert, add and remove methods change the list first and then make the matching
 * inherited notify calls. The removal methods add one to the position when a header view exists,
 * and afterwards they may ask an optional listener to check for an empty list.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @description 带数据源的Adapter
 */
public abstract class CommonRecyclerViewAdapter<T extends BaseAdapterModel> extends
        BaseRecyclerViewAdapter {

    /**
     * Called by removeItem and removeHalf after a removal, but only when mIsHasHeadViewShowEmpty
     * is set or no header view exists.
     */
    public interface OnDataSourceListener {
        void checkIsEmpty();
    }

    private OnDataSourceListener mOnDataSourceListener;

    /**
     * 当前窗口中最后一个动画后的位置
     */
    private int mShowAnimationLastPosition = 5;
    /**
     * item加载时出现的动画
     */
    private Animation mAnimation;

    /**
     * Zero-length array used only as the monitor that insert, addAll, removeItem and removeHalf
     * synchronize on.
     */
    private byte[] mLockTag = new byte[0];

    /**
     * Held by reference, not copied, so insert and remove calls change the caller's list. It stays
     * null until it is given through the two-argument constructor or updateData, and the insert
     * and add methods need it to be non-null.
     */
    private List<T> mDataSource;

    protected Context mContext;

    /**
     * @param context 上下文
     */
    public CommonRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param context    上下文
     * @param dataSource 数据源
     */
    public CommonRecyclerViewAdapter(Context context, List<T> dataSource) {
        mContext = context;
        mDataSource = dataSource;
    }

    /**
     * Swaps in a new list and redraws every row; a null list is allowed and gives a count of zero.
     */
    public void updateData(List<T> dataSource) {
        this.mDataSource = dataSource;
        notifyDataSetChanged();
    }

    public void setOnDataSourceListener(OnDataSourceListener mOnDataSourceListener) {
        this.mOnDataSourceListener = mOnDataSourceListener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list and an empty list both give zero rows.
        return (null != mDataSource && mDataSource.size() > 0) ? mDataSource.size() : 0;
    }

    @Override
    public int getAdapterItemType(int position) {
        // The row type is whatever the model at that index reports, so the same value reaches
        // initAdapterItem as viewType.
        return mDataSource.get(position).getType();
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Because of this cast, initAdapterItem must return a RecyclerViewAdapterItem for every
        // view type.
        RecyclerViewAdapterItem item = (RecyclerViewAdapterItem) holder;
        item.setData(mDataSource.get(position), position);
        setAnimation(item.itemView, position);
    }

    @Override
    public void onBindFooterHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows follow the same load-animation rule as data rows, using the position they
        // are bound at.
        setAnimation(holder.itemView, position);
    }

    /**
     * 创建 RecyclerView 的 Holder item
     *
     * @param viewType 对象的类型
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(int viewType) {
        return initAdapterItem(viewType);
    }

    /**
     * 在末尾添加数据
     */
    public void insert(T data) {
        synchronized (mLockTag) {
            mDataSource.add(data);
            // The new item's index is size minus one; for example, adding to a list of 3 gives
            // index 3.
            int position = mDataSource.size() - 1;
            // Calls the inherited insert(int) overload with the index, not this method again.
            insert(position);
        }
    }

    public void insert(T data, int position) {
        synchronized (mLockTag) {
            mDataSource.add(position, data);
            insert(position);
        }
    }


    /**
     * 添加数据列表
     */
    public void addAll(Collection<? extends T> data) {
        synchronized (mLockTag) {
            // The old size is where the new block starts; for example, 4 items plus 3 new ones
            // give a range starting at 4 with a count of 3.
            int position = mDataSource.size();
            mDataSource.addAll(position, data);
            insert(position, data.size());
        }
    }

    /**
     * 删除对象
     *
     * @param object 需要删除的对象
     */

    public void removeItem(BaseAdapterModel object) {
        synchronized (mLockTag) {
            if (object == null || mDataSource.size() <= 0) {
                return;
            }
            // indexOf matches by equals, so the first equal model in the list is the one removed.
            int position = mDataSource.indexOf(object);
            if (position >= 0) {
                mDataSource.remove(position);
                // Adapter positions count the header row, so data index 0 is reported as position
                // 1 when a header exists.
                if (mHeaderView != null) {
                    position++;
                }
                notifyItemRemoved(position);
                if (null != mOnDataSourceListener) {
                    if (mIsHasHeadViewShowEmpty) {
                        mOnDataSourceListener.checkIsEmpty();
                    } else {
                        if (null == mHeaderView) {
                            mOnDataSourceListener.checkIsEmpty();
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除数据一半
     */
    public void removeHalf() {
        synchronized (mLockTag) {
            if (null == mDataSource || !(mDataSource.size() > 0)) {
                return;
            }

            List<T> removedList = new ArrayList<>();
            // Uses integer division, so 5 items remove the first 2 and 1 item removes none.
            for (int i = 0; i < mDataSource.size() / 2; i++) {
                T data = mDataSource.get(i);
                if (data != null) {
                    removedList.add(data);
                }
            }
            // Removing from the subList view takes the elements out of the backing list itself.
            mDataSource.subList(0, mDataSource.size() / 2).removeAll(removedList);
            // The removed range starts right after the header row when a header is present.
            notifyItemRangeRemoved(mHeaderView != null ? 1 : 0, removedList.size());
            if (null != mOnDataSourceListener) {
                if (mIsHasHeadViewShowEmpty) {
                    mOnDataSourceListener.checkIsEmpty();
                } else {
                    if (null == mHeaderView) {
                        mOnDataSourceListener.checkIsEmpty();
                    }
                }
            }
        }

    }

    /**
     * 清空列表
     */
    public void clear() {
        if (null == mDataSource) {
            return;
        }
        int size = mDataSource.size();
        mDataSource.clear();
        // The size read before clearing is used as the removed count.
        notifyItemRangeRemoved(mHeaderView != null ? 1 : 0, size);
    }


    /**
     * 设置item播放动画
     */
    public void setAnimation(View item, int position) {
        if (null == mAnimation) {
            // 如果mAnimation 为null 的时候，没有设置加载显示动画
            return;
        }
        // Only positions past the highest animated one play the animation, and that mark then
        // rises. With the default of 5, position 6 animates and sets the mark to 6, so rows
        // scrolled back into view do not animate again.
        if (position > mShowAnimationLastPosition) {
            if (null != item) {
                item.startAnimation(mAnimation);
            }
            mShowAnimationLastPosition = position;
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running animation so that it does not carry over when the holder is reused.
        if (null != mAnimation) {
            if (null != holder.itemView) {
                // 设置了加载动画时，item移出窗口后清除其动画
                holder.itemView.clearAnimation();
            }
        }
    }


    /**
     * Lets the owner move the mark; for example, setting it to -1 makes rows from position 0
     * animate again.
     */
    public void setShowAnimationLastPosition(int position) {
        this.mShowAnimationLastPosition = position;
    }

    /**
     * 设置加载动画
     *
     * @param animation 动画
     */
    public void setItemLoadAnimation(Animation animation) {
        this.mAnimation = animation;
    }

    /**
     * 加载动画id
     *
     * @param resId 设置加载动画资源id
     */
    public void setItemLoadAnimation(int resId) {
        // Loads the animation through the context given at construction; AnimationUtils throws
        // here if the resource id does not exist.
        mAnimation = AnimationUtils.loadAnimation(mContext, resId);
    }

    /**
     * 每个Item初始化工作
     *
     * @param viewType,view Type,子类在这里面初始化Item
     */

    public abstract RecyclerViewAdapterItem initAdapterItem(int viewType);
}
