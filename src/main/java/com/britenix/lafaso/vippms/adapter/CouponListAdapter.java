/*
 * Builds the rows of a coupon list. initAdapterItem turns a view-type code into a holder: five
 * coupon codes share a CouponItemView holder, and the two title codes each get a
 * CouponTitleItemView holder. Each holder's setData later binds the row model to its view. The
 * coupon holder takes its data from the model, while the title holders only pass a fixed true or
 * false.
 */
package com.britenix.lafaso.vippms.adapter;

import android.content.Context;
import android.view.View;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;
import com.britenix.lafaso.vippms.view.CouponItemView;
import com.britenix.lafaso.vippms.view.CouponTitleItemView;

public class CouponListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    /**
     * Codes 0 to 6 are the view types initAdapterItem switches on, so each must stay distinct. Any
     * code outside this set gets no holder.
     */
    public static final int TYPE_CAN_USE = 0;

    public static final int TYPE_HAS_USE = 1;

    public static final int TYPE_EXPIRE = 2;

    public static final int CART_TYPE_CAN_USE = 3;

    public static final int CART_TYPE_CAN_NOT_USE = 4;

    public static final int CART_TYPE_TITLE_CAN_USE = 5;

    public static final int CART_TYPE_TITLE_CAN_NOT_USE = 6;

    public CouponListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int viewType) {
        // An unmatched viewType falls through the switch, and this null is returned as the holder.
        RecyclerViewAdapterItem holder = null;
        switch (viewType) {
            case TYPE_CAN_USE:
            case TYPE_HAS_USE:
            case TYPE_EXPIRE:
            case CART_TYPE_CAN_USE:
            case CART_TYPE_CAN_NOT_USE:
                // mContext comes from the base adapter. A new view is built for every holder the
                // adapter asks for.
                CouponItemView couponItemView = new CouponItemView(mContext);
                holder = new CouponItemViewViewHolder(couponItemView);
                break;
            case CART_TYPE_TITLE_CAN_USE:
                CouponTitleItemView couponTitleItemView = new CouponTitleItemView(mContext);
                holder = new CanUseTitleViewViewHolder(couponTitleItemView);
                break;
            case CART_TYPE_TITLE_CAN_NOT_USE:
                CouponTitleItemView canNoCouponTitleItemView = new CouponTitleItemView(mContext);
                holder = new CanNotUseTitleViewViewHolder(canNoCouponTitleItemView);
                break;
        }
        return holder;
    }

    public class CouponItemViewViewHolder extends RecyclerViewAdapterItem {

        public CouponItemViewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel item, int position) {
            // The instanceof check guards the cast. item.getData() must hold a CouponItemCustom,
            // or the cast throws. If the data is null, binding is skipped and the view keeps
            // whatever it last showed.
            if (itemView instanceof CouponItemView) {
                CouponItemView couponItemView = (CouponItemView) itemView;
                CouponItemCustom couponItemCustom = (CouponItemCustom) item.getData();
                if (couponItemCustom != null) {
                    // The item's own mType is passed, not the adapter view type, so the view
                    // decides its look from the data.
                    couponItemView.setData(couponItemCustom, couponItemCustom.mType);
                    couponItemView.setIsCheck(couponItemCustom.mIsCheck);
                }
            }
        }
    }

    public class CanUseTitleViewViewHolder extends RecyclerViewAdapterItem {

        public CanUseTitleViewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel item, int position) {
            // Title holders ignore item and position. The only difference between the two classes
            // is this boolean.
            if (itemView instanceof CouponTitleItemView) {
                ((CouponTitleItemView) itemView).setData(true);
            }
        }
    }

    public class CanNotUseTitleViewViewHolder extends RecyclerViewAdapterItem {

        public CanNotUseTitleViewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel item, int position) {
            if (itemView instanceof CouponTitleItemView) {
                ((CouponTitleItemView) itemView).setData(false);
            }
        }
    }
}
