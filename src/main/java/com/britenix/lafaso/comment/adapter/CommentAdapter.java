/*
 * Binds comment entries to recycler rows: initAdapterItem builds a fresh CommentItemView for every
 * view type and wraps it in a holder, and the holder's setData unwraps each BaseAdapterModel's
 * payload as a CommentContentModel and passes it to that view.
 */
package com.britenix.lafaso.comment.adapter;

import android.content.Context;
import android.view.View;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;
import com.britenix.lafaso.comment.ui.CommentItemView;

import java.util.List;

public class CommentAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public CommentAdapter(Context context) {
        super(context);
    }

    public CommentAdapter(Context context, List<BaseAdapterModel> objects) {
        super(context, objects);
    }

    @Override
    public RecyclerViewAdapterItem<BaseAdapterModel> initAdapterItem(int viewType) {
        CommentItemView itemView = new CommentItemView(mContext);
        return new CommentItemViewHolder(itemView);
    }

    public class CommentItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        public CommentItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The payload cast requires every model in this adapter to carry a
            // CommentContentModel; any other payload type would throw ClassCastException here.
            if (itemView instanceof CommentItemView) {
                ((CommentItemView) itemView).setData((CommentContentModel) data.getData());
            }
        }
    }
}
