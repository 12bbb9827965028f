/*
 * Fills one row of the all-orders list from the Order at its position: the formatted add date, pay
 * total, display status, Haitao icon, order number, first product's image and an optional comment
 * entry. Views are looked up through ViewHolderUtil on every bind. The image and icon fields only
 * ever hold the views of the row bound last. Both click handlers first store the row's orderSn in
 * the controller from OrderCreator and then ask that same controller to open a screen, so the
 * current number is set before entry.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.ui.adapter.OrderAllListAdapter;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.control.PelneRiaOrderController;
import com.britenix.lafaso.utils.StringUtils;

/**
 * 所有订单列表适配器
 */
public class PelneRiaOrderAllListAdapter extends OrderAllListAdapter {
    /**
     * Reassigned on every setData call, so they carry no per-row state between binds.
     */
    private ImageView mProductImg;
    private ImageView mHaiTaoIcon;

    public PelneRiaOrderAllListAdapter( Context context ) {
        super( context );
    }

    @Override
    protected void setData( View convertView, final int position ) {
        // A non-numeric addTime or null amounts leaves that field blank. Any other exception is
        // printed and swallowed, which leaves the row only partly bound.
        try {
            // A null or empty list binds nothing. A position outside the list throws and is caught
            // below.
            if ( mContentData != null && mContentData.size() > 0 ) {
                final Order orderData = mContentData.get( position );
                // A null entry leaves every view in the row as it was.
                if ( orderData != null ) {
                    mAddTimeTv = ViewHolderUtil.get( convertView, R.id.order_add_time_tv );
                    if ( mAddTimeTv != null ) {
                        // addTime holds seconds since the epoch as text. Multiplying by 1000 gives
                        // milliseconds, e.g. "1500000000" becomes 1500000000000.
                        String addTime = "";
                        try {
                            addTime = Utils.formatDate( Long.parseLong( orderData.addTime ) * 1000L, "yyyy-MM-dd" );
                        } catch ( NumberFormatException e ) {
                            e.printStackTrace();
                        }
                        mAddTimeTv.setText( addTime );
                    }
                    mPayTotalTv = ViewHolderUtil.get( convertView, R.id.order_price_tv );
                    if ( mPayTotalTv != null ) {
                        // Without amounts the text is cleared rather than left alone, so a reused
                        // row does not keep another order's total.
                        if ( orderData.amounts != null ) {
                            Utils.setTextViewText( mPayTotalTv, mContext.getString( R.string.cart_money ), orderData.amounts.payTotal );
                        } else {
                            mPayTotalTv.setText( "" );
                        }
                    }
                    mStatusTv = ViewHolderUtil.get( convertView, R.id.order_status_tv );
                    if ( mStatusTv != null ) {
                        // The status text is derived from the whole order by OrderStatus, not read
                        // from one field.
                        String orderStatus = OrderStatus.getDisplayOrderStatus( orderData );
                        mStatusTv.setText( orderStatus );
                    }
                    mHaiTaoIcon = ViewHolderUtil.get( convertView, R.id.order_haitao_icon );
                    // Only "1" shows the icon. A null flag hides it.
                    // Both branches set visibility because convertView may be a reused row.
                    if ( "1".equals( mContentData.get( position ).isHaitaoOrder ) ) {
                        mHaiTaoIcon.setVisibility( View.VISIBLE );
                    } else {
                        mHaiTaoIcon.setVisibility( View.GONE );
                    }

                    convertView.setOnClickListener( new View.OnClickListener() {

                        @Override
                        public void onClick( View v ) {
                            // Reads mContentData when the row is clicked, not the orderData
                            // captured at bind time, so it takes whatever order sits at this
                            // position at that moment.
                            OrderCreator.getOrderController().setCurrentSn( mContentData.get( position ).orderSn );
                            OrderCreator.getOrderController().enterOrderDetail( mContext );
                        }
                    } );
                    // The row layout must contain order_sn_tv, because the view is used without a
                    // null check. Otherwise the outer catch skips the image and comment steps.
                    TextView orderSnTextView = ViewHolderUtil.get( convertView, R.id.order_sn_tv );
                    orderSnTextView.setText( orderData.orderSn );
                    // 设置商品图片
                    if ( orderData.productList != null && orderData.productList.size() > 0 ) {
                        mProductImg = ViewHolderUtil.get( convertView, R.id.order_product_iv );
                        String listImageUrl = "";
                        // Only the first product's image is shown. A gift's image string is used
                        // as is, while other products' images pass through
                        // StringUtils.getListImageUrl first.
                        if ( orderData.productList.get( 0 ).isGift() ) {
                            listImageUrl = orderData.productList.get( 0 ).productInfo.image;
                        } else {
                            listImageUrl = StringUtils.getListImageUrl( orderData.productList.get( 0 ).productInfo.image );
                        }

                        // mContext must be a FragmentActivity for this cast to succeed.
                        // bg_default_163x206 is passed as the default image.
                        GlideUtils.loadNetImage( ( FragmentActivity ) mContext, listImageUrl,
                                R.drawable.bg_default_163x206, mProductImg );
                    }

                    // Only a commentFlag of "2" or "0" shows the comment section. Any other value,
                    // including null, hides it, and both branches set visibility because the row
                    // may be reused.
                    if ( "2".equals( orderData.commentFlag ) || "0".equals( orderData.commentFlag ) ) {
                        ViewHolderUtil.get( convertView, R.id.oredr_item_comment_ll ).setVisibility( View.VISIBLE );
                        ViewHolderUtil.get( convertView, R.id.oredr_item_comment_btn ).setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick( View view ) {
                                OrderCreator.getOrderController().setCurrentSn( mContentData.get( position ).orderSn );
                                // The global order controller must be a PelneRiaOrderController, or
                                // this cast throws inside the click handler.
                                PelneRiaOrderController orderController = ( PelneRiaOrderController ) OrderCreator.getOrderController();
                                orderController.enterOrderCommentDetail( mContext );
                            }
                        } );
                    } else {
                        ViewHolderUtil.get( convertView, R.id.oredr_item_comment_ll ).setVisibility( View.GONE );
                    }

                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
