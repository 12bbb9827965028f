/*
 * Adapts a list of BaseAdapterModel entries to a recycler view with two row kinds taken from
 * PollenItemType: member rows drawn by MemberItemView and an empty-state row drawn by EmptyView.
 * initAdapterItem builds the view and holder for a view type, and each holder's setData fills its
 * view from the model when a row is bound. The base class's mContext is used both to build the
 * views and to compute the empty icon's margin.
 */
package com.britenix.lafaso.pollen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.control.PollenItemType;
import com.britenix.lafaso.pollen.model.entity.MemberItemModel;
import com.britenix.lafaso.pollen.ui.MemberItemView;

import java.util.List;

public class MemberListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> implements PollenItemType {

    public MemberListAdapter(Context mContext) {

        super(mContext);
    }

    public MemberListAdapter(Context mContext, List<BaseAdapterModel> datas) {

        super(mContext, datas);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int viewType) {

        // Returns null for any view type other than TYPE_DATA_ITEM or TYPE_DATA_EMPTY.
        RecyclerViewAdapterItem item = null;
        switch(viewType){
            case TYPE_DATA_ITEM:
                MemberItemView itemView = new MemberItemView(mContext);
                // PollenListItemViewHolder here is this adapter's own inner class, not the one of
                // the same name in PollenListAdapter.
                item = new PollenListItemViewHolder(itemView);
                break;
            case TYPE_DATA_EMPTY:
                EmptyView emptyView = new EmptyView(mContext);
                item = new EmptyItemViewHolder(emptyView);
                break;
        }
        return item;
    }


    public class PollenListItemViewHolder extends RecyclerViewAdapterItem {

        public PollenListItemViewHolder(View convertView) {

            super(convertView);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {

            // Binding is skipped unless the row is a MemberItemView and the payload is a
            // MemberItemModel, so a payload of any other type leaves the row unchanged.
            if (itemView instanceof MemberItemView && model.getData() instanceof MemberItemModel){
                ((MemberItemView)itemView).setData((MemberItemModel)model.getData());
            }
        }
    }

    public class EmptyItemViewHolder extends RecyclerViewAdapterItem {

        public EmptyItemViewHolder(View convertView) {

            super(convertView);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {

            if (itemView instanceof EmptyView){
                ((EmptyView)itemView).setTextData(R.drawable.empty_icon_member, R.string.empty_tip_member);
                // The icon's layout params are cast to LinearLayout.LayoutParams, so the icon must
                // sit directly in a LinearLayout inside EmptyView.
                LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams)((EmptyView)itemView).getIcon().getLayoutParams();
                // The margin is written into the existing params object on every bind. The value
                // comes from Utils.px2dip applied to 20 with this adapter's context.
                iconLayoutParams.topMargin = Utils.px2dip(MemberListAdapter.this.mContext,20);
            }
        }
    }
}
