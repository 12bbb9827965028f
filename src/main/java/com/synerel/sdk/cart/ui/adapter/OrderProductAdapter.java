/*
 * Lists the SizeInfo lines of one order, one row per line with the product's image, name, brand,
 * size, price and quantity. setList supplies the data and setOrderSn stores an order number.
 * getView builds every row from a fresh inflation and does not reuse convertView. Tapping a filled
 * row passes the line's productId to CartSupport.showProductDetail.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;

import java.util.List;

/**
 * 订单详情商品列表适配器
 * 历史订单详情
 * 失败订单详情
 */

public class OrderProductAdapter extends BaseAdapter {

    /**
     * 商品数据
     */
    public List<SizeInfo> list;

    public String mOrderSn;

    public Context mContext;

    public LayoutInflater inflater;

    /**
     * 设置商品数据
     */
    public void setList(List<SizeInfo> list) {
        this.list = list;
    }

    public OrderProductAdapter(Context ctx) {
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Needs setList with a non-null list first, as size() is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void initView(View v) {

    }

    public void setOrderSn(String orderSn) {
        mOrderSn = orderSn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.order_product_item,
                null);
        // 初始化商品布局
        ImageView mProductIV = (ImageView) itemView
                .findViewById(R.id.order_product_iv);

        TextView mProductNameTv = (TextView) itemView
                .findViewById(R.id.order_product_name_tv);

        TextView mProductBrandTv = (TextView) itemView
                .findViewById(R.id.order_product_brand_tv);

        TextView mProductSizeTv = (TextView) itemView
                .findViewById(R.id.order_product_size_tv);

        TextView mProductPriceTv = (TextView) itemView
                .findViewById(R.id.order_product_price_tv);

        TextView mProductNumTv = (TextView) itemView
                .findViewById(R.id.order_product_num_tv);

        // An index past the end, or a line without productInfo, yields a blank row with no click
        // handler.
        if (list != null && list.size() > position) {
            final SizeInfo info = list.get(position);
            if (info.productInfo != null) {
                mProductNameTv.setText(info.productInfo.name);
                // Brand is wrapped in brackets; a null brandName shows as "[null]" through string
                // concatenation.
                mProductBrandTv.setText("[" + info.productInfo.brandName + "]");
                mProductSizeTv.setText(info.productInfo.sizeName);
                // cart_money must hold a "%s" placeholder, e.g. "¥%s" with "59" gives "¥59". A
                // null jalsaliaPrice throws here.
                mProductPriceTv.setText(mContext.getString(R.string.cart_money).replace("%s",
                        info.productInfo.jalsaliaPrice));
                // num is the quantity string from SizeInfo, shown as is.
                mProductNumTv.setText(info.num);
                // A single AQuery is created from the first filled call's convertView and then
                // shared; id() points it at this row's image view before loading.
                if (aq == null)
                    aq = new AQuery(convertView);
                aq.id(mProductIV).image(info.productInfo.image, true,
                        true);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses SizeInfo.productId, the size-level id, not productInfo.id.
                        CartSupport.showProductDetail(mContext, info.productId);
                    }
                });
            }
        }

        return itemView;
    }

    /**
     * Shared image loader, created lazily in getView.
     */
    public AQuery aq;
}
