/*
 * Logistics tracking list adapter that colours the first row's remark text differently from the
 * other rows.
 */
package com.britenix.lafaso.cart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.britenix.lafaso.R;

public class LogisticsListAdapaterCustom extends LogisticsListAdapater {

    public LogisticsListAdapaterCustom(Context context) {
        super(context);
    }

    @Override
    protected void initViewHolder(View convertView, ViewHolder holder,
            int position) {
        super.initViewHolder(convertView, holder, position);

        // Row views are recycled, so both branches must set a colour. Otherwise a view reused from
        // position 0 would keep colour b1 at a later position.
        if (position == 0) {
            holder.logisticsTrackRemark_TV.setTextColor(mContext.getResources().getColor(R.color.b1));
        } else {
            holder.logisticsTrackRemark_TV.setTextColor(mContext.getResources().getColor(R.color.a2));
        }
    }


}
