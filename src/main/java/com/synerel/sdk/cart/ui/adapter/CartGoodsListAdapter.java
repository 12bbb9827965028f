/*
 * Base for the cart list. A subclass's transferData flattens the cart into mContentData, a list of
 * typed rows, and each call to notifyDataSetChanged rebuilds those rows before the list refreshes.
 * getView picks the layout from the row type, reuses the convert view, then hands the row to the
 * subclass's find and bind methods. Quantity changes, deletion and the history actions go through
 * CartController with a progress or error display.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.CustomLoadingImageView;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表。数据由 transferData 摊平成行（CartDataItem），行的种类见 TYPE_*；每种行先找 view
 * 再绑定数据，由应用的子类给出。加减数量、删除、加购历史商品走 CartController。
 */
public abstract class CartGoodsListAdapter extends BaseAdapter {

    /**
     * These values double as the list's view types, so each must stay between 0 and TYPE_COUNT -
     * 1; the value 2 is not used.
     */
    public static final int TYPE_SUPPLIER = 0;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_SUPPLIER_AMOUNT = 3;
    public static final int TYPE_HISTORY_HEADER = 4;
    public static final int TYPE_HISTORY_GOODS = 5;
    public static final int TYPE_SPACE = 6;
    public static final int TYPE_USE_COUPON = 7;
    public static final int TYPE_PWD_RED_PACKAGE = 8;
    /**
     * Must be greater than the largest type value (8), because ListView requires every view type
     * to be below the type count.
     */
    private static final int TYPE_COUNT = 9;

    /** 列表的一行：种类及数据 */
    public static class CartDataItem {
        /**
         * One of the TYPE_* constants; it decides both the layout and the bind methods used for
         * the row.
         */
        public int type;
        /**
         * The row's payload; what it holds depends on the type and on what transferData put there.
         */
        public Object data;
    }

    /** 购物车中的一个尺码 */
    public static class SizeInfoWrapper {
        public SizeInfo sizeInfo;
        public int indexInSupplier;
        public int indexInBrand;
        public boolean hasFavActiveItem;
        public String favActiveDisplay;
        public List<ActiveInfo> favActive;
    }

    /** 最近加购历史中的一个尺码 */
    public static class HistorySizeInfoWrapper {
        public SizeInfo sizeInfo;
        public int index;
        public int total;
    }

    protected Context mContext;

    /**
     * Rebuilt by transferData; every position-based method reads it, so it must be rebuilt before
     * the list asks for counts or views again.
     */
    protected List<CartDataItem> mContentData = new ArrayList<CartDataItem>();

    /** 金额格式，如 ¥%s */
    protected String goodsMoneyFormat;

    // 供应商行
    protected TextView supplier_tv;

    // 商品行
    protected View goodsRootView;
    /**
     * The row view fields below are shared by all rows of a type and are reassigned on each
     * getView, so they are valid only for the row currently being bound.
     */
    protected CustomLoadingImageView product_iv;
    protected TextView productName_tv;
    protected ImageView num_increase_tv;
    protected ImageView num_reduce_tv;
    protected TextView num_show_tv;
    protected TextView price_ori_tv;
    protected TextView price_sale_tv;
    protected ImageView product_del_iv;

    // 供应商合计行
    protected View extraActiveRootView;
    protected TextView priceTotal_tv;

    // 优惠券行
    protected View gift_rl;
    protected TextView price_red_extra;
    protected TextView gift_cancel;
    protected TextView gift_modify;

    // 历史行
    protected View rootView_History;
    protected TextView productName_tv_History;
    protected TextView price_sale_tv_History;
    protected TextView product_op_tv_History;
    protected ImageView product_del_iv_History;

    public CartGoodsListAdapter(Context context) {
        mContext = context;
        // Loaded once from resources; subclasses use it to format prices.
        goodsMoneyFormat = context.getString(R.string.cart_goods_money_format);
    }

    /** 由购物车数据生成 mContentData；notifyDataSetChanged 时调用（构造时子类的字段还没有初始化） */
    protected abstract void transferData();

    @Override
    public void notifyDataSetChanged() {
        // The rows are rebuilt before the base notification so that the getCount and getView calls
        // the list then makes see the new data; reversing the order would show stale rows.
        transferData();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentData.get(position);
    }

    public Object getItemData(int position) {
        return mContentData.get(position).data;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mContentData.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_SUPPLIER:
                // Reusing convertView without checking its layout works because ListView only
                // passes back a view of the same view type.
                convertView = inflate(convertView, R.layout.sdk_adapter_cart_supplier, parent);
                // The supplier row's single text view is looked up here, not by a subclass find
                // method, before the subclass binds it.
                supplier_tv = (TextView) convertView.findViewById(R.id.cart_supplier_tv);
                initSupplierSection(position, convertView);
                return convertView;
            case TYPE_GOODS:
                convertView = inflate(convertView, R.layout.sdk_adapter_cart_goods, parent);
                findSingleGoodsViews(position, convertView);
                initSingleGoods(position, convertView);
                return convertView;
            case TYPE_SUPPLIER_AMOUNT:
                convertView = inflate(convertView, R.layout.sdk_adapter_cart_supplier_amount, parent);
                findExtraActiveViews(position, convertView);
                initExtraActive(position, convertView);
                return convertView;
            case TYPE_HISTORY_HEADER:
                // The history header needs no binding; it is only inflated or reused.
                return inflate(convertView, R.layout.sdk_adapter_cart_history_header, parent);
            case TYPE_HISTORY_GOODS:
                convertView = inflate(convertView, R.layout.sdk_adapter_cart_history_goods, parent);
                findHistoryCartItemView(position, convertView, parent);
                initHistoryGoodsViewData(position, convertView, parent);
                return convertView;
            case TYPE_USE_COUPON:
                // Coupon and password red-packet rows inflate and bind their own views, so the
                // base inflate helper is not used for them.
                return getUseCouponView(position, convertView, parent);
            case TYPE_PWD_RED_PACKAGE:
                return getUsePwdRedPackageView(position, convertView, parent);
            default:
                // Covers TYPE_SPACE and any other type value.
                return inflate(convertView, R.layout.sdk_adapter_cart_space, parent);
        }
    }

    private View inflate(View convertView, int layout, ViewGroup parent) {
        return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
    }

    protected abstract void initSupplierSection(int position, View convertView);

    protected abstract void findSingleGoodsViews(int position, View convertView);

    protected abstract void initSingleGoods(int position, View convertView);

    protected abstract void initFavActive(SizeInfoWrapper sizeInfoWrapper);

    protected abstract void findExtraActiveViews(int position, View convertView);

    protected abstract void initExtraActive(int position, View convertView);

    protected abstract void findHistoryCartItemView(int position, View convertView, ViewGroup parent);

    public abstract void initHistoryGoodsViewData(int position, View convertView, ViewGroup parent);

    protected abstract View getUseCouponView(int position, View convertView, ViewGroup parent);

    protected abstract View getUsePwdRedPackageView(int position, View convertView, ViewGroup parent);

    /** 数量加一，不超过该商品的最大购买数 */
    protected void incProductNum(SizeInfo sizeInfo) {
        int num = NumberUtils.getInt(sizeInfo.num);
        int max = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax);
        // A maximum of 0 or less means there is no cap. For example, with num 3 and max 3 the
        // error tip is shown and no request is sent; with max 0 the count always goes up by one.
        if (max > 0 && num >= max) {
            CartSupport.showError(mContext, mContext.getString(R.string.cart_tip_over_buymax));
            return;
        }
        changeProductNum(sizeInfo, num + 1);
    }

    /** 数量减一，不低于该商品的最小购买数 */
    protected void decProductNum(SizeInfo sizeInfo) {
        int num = NumberUtils.getInt(sizeInfo.num);
        // The floor is the larger of 1 and buyNumMin, so the quantity never drops below 1. For
        // example, with buyNumMin 0 and num 1 nothing happens; with buyNumMin 2 and num 3 the
        // request asks for 2. This case returns silently, without a tip.
        if (num <= Math.max(1, NumberUtils.getInt(sizeInfo.productInfo.buyNumMin))) {
            return;
        }
        changeProductNum(sizeInfo, num - 1);
    }

    /**
     * Sends the new absolute quantity as a string for the size; success only hides the progress,
     * and this method does not rebuild rows.
     */
    private void changeProductNum(SizeInfo sizeInfo, int num) {
        CartSupport.showProgress(mContext);
        CartCreator.getCartController().updateProductNumber(mContext, sizeInfo.productInfo.sizeId,
                String.valueOf(num), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CartSupport.hideProgress(mContext);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        CartSupport.hideProgress(mContext);
                        CartSupport.showError(mContext, status.getMessage());
                    }
                });
    }

    protected void doDeleteProduct(SizeInfo sizeInfo) {
        CartSupport.showProgress(mContext);
        CartCreator.getCartController().deleteProduct(mContext, sizeInfo.productInfo.sizeId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(mContext);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(mContext);
                CartSupport.showError(mContext, status.getMessage());
            }
        });
    }

    protected void doAddHistoryProduct(HistorySizeInfoWrapper wrapper) {
        // Re-adds a history item to the cart with a quantity of 1; no progress is shown, and only
        // a failure is reported.
        CartCreator.getCartController().addToCart(mContext, wrapper.sizeInfo.productInfo.sizeId, "1",
                new VipAPICallback() {
                    @Override
                    public void onFailed(VipAPIStatus status) {
                        CartSupport.showError(mContext, status.getMessage());
                    }
                });
    }

    protected void doDeleteHistoryProduct(HistorySizeInfoWrapper wrapper) {
        CartCreator.getCartController().deleteCartHistory(mContext, wrapper.sizeInfo.productInfo.sizeId,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The rows are rebuilt through transferData after the history entry is
                        // deleted, so it disappears from the list.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        CartSupport.showError(mContext, status.getMessage());
                    }
                });
    }
}
