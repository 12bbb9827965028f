/*
 * Shows the user's bound bank cards in a recycler list and drops a card's row once its view
 * reports an unbind. Each row is a MybankListItemView wrapped in a holder, and the holder hands
 * the row its BindBankEntity plus a listener that removes that row's model from this adapter.
 */
package com.britenix.lafaso.returngoods.adapter;

import android.content.Context;
import android.view.View;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.returngoods.model.entity.BindBankEntity;
import com.britenix.lafaso.returngoods.view.MybankListItemView;

import java.util.List;

public class MyBankListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
    /**
     * A row view fires this after an unbind succeeds; the handler here removes the row by its
     * model object, not by the given position.
     */
    public interface OnUnBindListener {
        public void onSuccess(int position);
    }

    public MyBankListAdapter(Context context) {
        super(context);
    }

    public MyBankListAdapter(Context context, List<BaseAdapterModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int type) {
        // Every view type gets the same row view, so the type argument is not consulted.
        MybankListItemView itemView = new MybankListItemView(mContext);
        return new MybankListItemViewHolder(itemView);
    }

    public class MybankListItemViewHolder extends RecyclerViewAdapterItem {
        public MybankListItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final BaseAdapterModel data, int position) {
            // Each model's payload must be a BindBankEntity, or the cast on the next line throws
            // ClassCastException.
            if (itemView instanceof MybankListItemView) {
                ((MybankListItemView) itemView).setData((BindBankEntity) data.getData());
                ((MybankListItemView) itemView).setUnBindListener(new OnUnBindListener() {
                    @Override
                    public void onSuccess(int position) {
                        MyBankListAdapter.this.removeItem(data);
                    }
                });
            }
        }
    }

}
