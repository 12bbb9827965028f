/*
 * Adapter for live chat messages in which every row is a LiveMsgListItemView, whatever the view
 * type. The holder takes each BaseAdapterModel's payload as a ChatEntity and hands it to that view
 * to render.
 */
package com.synerel.live.views.adapters;

import android.content.Context;
import android.view.View;

import com.synerel.live.model.entity.ChatEntity;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;

import java.util.List;

public class LiveMsgListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public LiveMsgListAdapter(Context context) {
        super(context);
    }

    public LiveMsgListAdapter(Context context, List<BaseAdapterModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int viewType) {
        LiveMsgListItemView liveMsgListItemView = new LiveMsgListItemView(mContext);
        return new ListItemViewHolder(liveMsgListItemView);
    }

    public class ListItemViewHolder extends RecyclerViewAdapterItem {
        public ListItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The check keeps setData from acting on a holder built around any other view.
            if(itemView instanceof LiveMsgListItemView){
                // The model's payload must be a ChatEntity, otherwise this cast throws
                // ClassCastException.
                ChatEntity entity = (ChatEntity) data.getData();
                ((LiveMsgListItemView)itemView).setData(entity);
            }
        }
    }
}
