/*
 * Binds each SizeInfo in the inherited list to an order product row: store and product names,
 * brand, size, unit price, quantity and image, plus a comment button. The button's label and
 * target depend on whether the product can be commented and whether a comment already exists.
 * Tapping the row opens the product's details. The divider is set on every bind, while texts,
 * listeners and button state are set only when the item exists and has product info.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.ui.CommentEditActivity;
import com.britenix.lafaso.comment.ui.CommentViewActivity;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.utils.StringHelper;
import com.britenix.lafaso.utils.StringUtils;

/**
 * (订单商品列表适配类)
 */
public class OrderProductAdapterCustom extends OrderProductAdapter {
    public OrderProductAdapterCustom(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_product_item, null);
        }
        ImageView orderProduct_IV = (ImageView) convertView.findViewById(R.id.order_product_iv);
        TextView orderBrandStoreName_TV = (TextView) convertView.findViewById(R.id.order_brand_store_name_tv);
        TextView orderProductName_TV = (TextView) convertView.findViewById(R.id.order_product_name_tv);
        TextView orderProductBrand_TV = (TextView) convertView.findViewById(R.id.order_product_brand_tv);
        TextView orderProductSize_TV = (TextView) convertView.findViewById(R.id.order_product_size_tv);
        TextView orderProductPrice_TV = (TextView) convertView.findViewById(R.id.order_product_price_tv);
        TextView orderProductNum_TV = (TextView) convertView.findViewById(R.id.order_product_num_tv);
        View devider = convertView.findViewById(R.id.devider);
        final Button mBtnComment = (Button) convertView.findViewById(R.id.btn_comment);

        // The divider is hidden under the last row, and under every row when the list has one
        // item. Example: with 3 items, rows 0 and 1 show it and row 2 does not.
        if ((list != null && list.size() == 1) || (list != null && list.size() - 1 == i)) {
            devider.setVisibility(View.GONE);
        } else {
            devider.setVisibility(View.VISIBLE);
        }

        // For an out-of-range position, or an item without productInfo, the view is returned with
        // its texts and listeners left as they were.
        if (list != null && list.size() > i) {
            final SizeInfo sizeInfo = list.get(i);
            if (sizeInfo.productInfo != null) {
                orderBrandStoreName_TV.setText(sizeInfo.productInfo.brandStoreName);
                orderProductName_TV.setText(StringHelper.boldSpannableString(sizeInfo.productInfo.brandStoreName,
                        sizeInfo.productInfo.name));
                orderProductBrand_TV.setText("[" + sizeInfo.productInfo.brandName + "]");
                orderProductSize_TV.setText(sizeInfo.productInfo.sizeName);
                // The price text comes from the cart_money resource with its literal "%s" replaced
                // by the price formatted through NumberUtils.formatDouble2Scale.
                orderProductPrice_TV
                        .setText(mContext.getString(R.string.cart_money).replace("%s",
                                NumberUtils.formatDouble2Scale(sizeInfo.productInfo.jalsaliaPrice)));
                orderProductNum_TV.setText(sizeInfo.num);
                // The listener captures this position's sizeInfo and replaces any listener left on
                // a reused view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductDetails.enterProductDetails(mContext, sizeInfo.productId, "", "4", "", "");
                    }
                });
                String url;
                // Gift items use their image address as given; other items pass it through
                // StringUtils.getListImageUrl first.
                if (sizeInfo.isGift()) {
                    url = sizeInfo.productInfo.image;
                } else {
                    url = StringUtils.getListImageUrl(sizeInfo.productInfo.image);
                }
                // mContext is cast to FragmentActivity here, so the adapter must be built with a
                // FragmentActivity context or this line throws ClassCastException.
                GlideUtils.loadNetImage((FragmentActivity) mContext, url, R.drawable.bg_default_213x269,
                        orderProduct_IV);

                // The button has three states: hidden when the product cannot be commented,
                // selected with a view action when a comment exists, and unselected and enabled
                // with an edit action otherwise.
                if (!sizeInfo.canComment()) {
                    mBtnComment.setVisibility(View.GONE);
                } else {
                    mBtnComment.setVisibility(View.VISIBLE);
                    if (sizeInfo.hasComment()) {
                        mBtnComment.setSelected(true);
                        mBtnComment.setText(R.string.btn_has_product_comment);
                        mBtnComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommentViewActivity.startMe(mContext, sizeInfo, mOrderSn);
                            }
                        });

                    } else {
                        // Enabled is set explicitly in this branch, and the edit screen receives
                        // this row's sizeInfo together with mOrderSn.
                        mBtnComment.setSelected(false);
                        mBtnComment.setEnabled(true);
                        mBtnComment.setText(R.string.btn_no_product_comment);
                        mBtnComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommentEditActivity.startMe(mContext, sizeInfo, mOrderSn);
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }
}
