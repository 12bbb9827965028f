/*
 * Row view for the all-orders list that adds two extras to the base order row. After the base
 * fills in the common fields, setData shows an overseas-order icon when isHaitaoOrder is "1". It
 * shows the comment area when commentFlag is "2" or "0", and the area's button makes the order
 * current in the controller before opening the comment screen.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.control.PelneRiaOrderController;

/**
 * 所有订单item
 *
 */
public class OrderAllItemView extends OrderBaseItemView {
	public OrderAllItemView(Context context) {
		super(context);
	}

	public OrderAllItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderAllItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.order_all_item;
	}

	@Override
	public void setData(final Order order) {
	    super.setData(order);
	    // The base already ignores a null order, so nothing extra is drawn for it.
	    if (order != null) {
	        ImageView mHaiTaoIcon = ViewHolderUtil.get(this, R.id.order_haitao_icon);
            // Comparing against the literal keeps a null flag safe; it simply hides the icon.
            if ("1".equals(order.isHaitaoOrder)) {
                mHaiTaoIcon.setVisibility(View.VISIBLE);
            } else {
                // Both visibility states are set so that a later setData call with another order
                // does not keep the earlier icon.
                mHaiTaoIcon.setVisibility(View.GONE);
            }

	        if ("2".equals(order.commentFlag) || "0".equals(order.commentFlag)) {
	            ViewHolderUtil.get(this, R.id.oredr_item_comment_ll).setVisibility(View.VISIBLE);

	            ViewHolderUtil.get(this, R.id.oredr_item_comment_btn).setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// The order must be current before enterOrderCommentDetail runs, because
	                	// that call receives only a context.
	                	OrderCreator.getOrderController().setCurrentOrder(order);
	                    ((PelneRiaOrderController)OrderCreator.getOrderController()).enterOrderCommentDetail(mContext);
	                }
	            });
	        } else {
	            // Any other flag, including null, hides the comment area and leaves the old click
	            // listener unused.
	            ViewHolderUtil.get(this, R.id.oredr_item_comment_ll).setVisibility(View.GONE);
            }
	    }
	}
}
