/*
 * Binds each row type of the shopping cart list: supplier headers, per-supplier totals with gift
 * and free-shipping tips, the coupon or gift-card row, the password red-packet row, single goods
 * rows and purchase-history rows. transferData rebuilds mContentData from the cart controller's
 * detail, suppliers and history list. Each find* method caches view references in fields that the
 * matching init* method then reads, so find must run before init for the same convertView.
 * Deleting a product or lowering its quantity first cancels the applied promotion without a
 * refresh, then calls the cart controller, with a progress indicator shown until the callback
 * returns.
 */
package com.britenix.lafaso.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.CustomLoadingImageView;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GifPmsInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.custom.CartGoodsListAdapterDataTransferCustom;
import com.britenix.lafaso.cart.custom.CartUtils;
import com.britenix.lafaso.cart.ui.view.BuyGiftItemView;
import com.britenix.lafaso.cart.ui.view.CartFreeItemView;
import com.britenix.lafaso.cart.ui.view.CartPmsItemView;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.ui.activity.NewPwdRedPackageActivity;
import com.britenix.lafaso.ui.widget.ProductImageView;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;
import com.britenix.lafaso.vippms.control.PelneRiaVipPMSController;

import java.util.List;

/**
 * 购物车ListView适配器
 */
public class CartGoodsListAdapterCustom extends CartGoodsListAdapter {

    /**
     * Holds one CartPmsItemView per promotion of the current goods row, followed by a divider
     * line; it is filled by initFavActive after findSingleGoodsViews caches it.
     */
    LinearLayout pms_item_layout;
    /**
     * Container for the buy-gift tips of the current supplier summary row; initBuyGifts rebuilds
     * its children on every bind.
     */
    LinearLayout buy_gifts_layout;
    /**
     * Free-shipping tip view of the supplier summary row; initExtraActive always makes it visible
     * and feeds it the supplier's shipping fee tip and supplier id.
     */
    CartFreeItemView cart_free_view;

    /**
     * 使用乐蜂自定义的折扣
     */
    TextView discount_price;

    /**
     * Shown when no coupon or gift card is applied; tapping it opens the promotion selection
     * screen.
     */
    RelativeLayout cart_active_gift_layout;

    /**
     * Shown instead of cart_active_gift_layout when a valid coupon or gift card with a non-empty,
     * non-"0" couponTotal is applied.
     */
    RelativeLayout cart_active_gift_layout_has_use;

    /**
     * Shows how many coupons the cart can use; it is visible only while that count is above zero.
     */
    TextView mCouponCanUseCount;

    /**
     * 单品-分割线
     */
    View division_line;
    /**
     * 单品-最后一条蓝线
     */
    View last_line;

    /**
     * Image of a history row; unlike product_iv it can show a sold-out state through setIsSoldout.
     */
    ProductImageView productImageView;

    /**
     * initSingleGoods casts the data of every single goods row to this type, so the data transfer
     * must produce it for those rows or the cast fails.
     */
    public static class SizeInfoWrapperCustom extends SizeInfoWrapper {
        /**
         * 是否为商家的最后一个单品，单品布局不一样
         */
        public boolean isLastItem;
    }

    /**
     * Converts the cart controller's data into the row list in transferData.
     */
    protected CartGoodsListAdapterDataTransferCustom mCartGoodsListAdapterDataTransfer = new CartGoodsListAdapterDataTransferCustom();

    public CartGoodsListAdapterCustom(Context context) {
        super(context);
    }


    @Override
    protected void transferData() {
        // Clearing first keeps a refresh from appending the rows a second time after the old ones.
        mContentData.clear();
        // Takes the cart detail, the supplier list and the history size list, all read from the
        // same cart controller at the moment of the call.
        mCartGoodsListAdapterDataTransfer.transfer(mContentData, CartCreator.getCartController().getCartDetail(),
                CartCreator.getCartController().getSuppliers(), CartCreator.getCartController().getHistorySizeInfoList());

    }

    @Override
    protected void initSupplierSection(int position, View convertView) {
        // VIP suppliers get the red icon and a title built from a format string around the
        // supplier name; every other supplier gets the yellow icon and the bare name.
        SupplierInfo supplierInfo = (SupplierInfo) getItemData(position);
        // 设置供应商信息
        int leftIconId;
        if (supplierInfo.isVIPSupplier()) {
            leftIconId = R.drawable.cart_title_tip_red;
            supplier_tv.setText(mContext.getString(R.string.cart_supplier_title, supplierInfo.getSupplierName()));
        } else {
            leftIconId = R.drawable.cart_title_tip_yellow;
            supplier_tv.setText(supplierInfo.getSupplierName());
        }
        // 设置供应商左侧小图标
        Drawable leftDrawable = mContext.getResources().getDrawable(leftIconId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        supplier_tv.setCompoundDrawables(leftDrawable, null, null, null);
    }

    @Override
    protected void findExtraActiveViews(int position, View convertView) {
        // Caches the summary row views that initExtraActive fills; priceTotal_tv is shared with
        // the base adapter.
        extraActiveRootView = convertView;

        buy_gifts_layout = (LinearLayout) ViewHolderUtil.get(convertView, R.id.buy_gifts_layout);
        cart_free_view = (CartFreeItemView) ViewHolderUtil.get(convertView, R.id.cart_free_item_view);

        discount_price = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_products_discount_price);
        priceTotal_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_products_total_price);
    }

    @Override
    protected void initExtraActive(int position, View convertView) {
        // Fills the free-shipping tip, the total after promotions and the buy-gift tips of one
        // supplier.
        SupplierInfo supplier = (SupplierInfo) getItemData(position);
        SupplierInfo.Info supplierInfo = supplier.getInfo();
        // 供应商提示信息

        cart_free_view.setVisibility(View.VISIBLE);
        cart_free_view.setData(supplier.getShippingFeeTipInfo());
        cart_free_view.setSupplierId(supplier.getSupplierId());

        // 商品合计：前的活动优惠合计(折合为人民币，保留2位小数)
        double activeFavTotal = NumberUtils.getDouble(supplierInfo.amounts.activeFavTotal);
        // Example: goodsTotal 200 and activeFavTotal 30 give a priceTotal of 170; the discount
        // line gets "200.00" and "30.00" and the total line "170.00".
        if (activeFavTotal > 0) {// 促销活动优惠
            double goodsTotal = NumberUtils.getDouble(supplierInfo.amounts.goodsTotal);// 商品合计：现在的售价合计
            double priceTotal = goodsTotal - activeFavTotal;// 活动后的价格
            // 金额都进行格式化
            String goodsTotalString = NumberUtils.format(goodsTotal, 2);
            String activeFavTotalString = NumberUtils.format(activeFavTotal, 2);
            String priceTotalString = NumberUtils.format(priceTotal, 2);
            // 使用的是乐蜂自定义的折扣
            discount_price.setText(mContext.getResources().getString(R.string.cart_ex_money, goodsTotalString, activeFavTotalString));
            priceTotal_tv.setText(String.format(goodsMoneyFormat, priceTotalString));
            discount_price.setVisibility(View.VISIBLE);
        } else {// 没有任何活动优惠
            // 使用的是原始价格
            priceTotal_tv.setText(String.format(goodsMoneyFormat, NumberUtils.formatDouble2Scale(supplierInfo.amounts.goodsTotal)));
            discount_price.setVisibility(View.GONE);
        }

        initBuyGifts(supplier);
    }

    @Override
    protected View getUseCouponView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled view to reuse; either way the views are
        // found again and rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_use_coupon, parent, false);
        }

        findUseCouponViews(position, convertView);
        initUseCouponViews(position, convertView);

        return convertView;
    }

    protected void findUseCouponViews(int position, View convertView) {
        // gift_rl, price_red_extra, gift_cancel and gift_modify are base class fields;
        // initGiftCart reads all of these.
        gift_rl = ViewHolderUtil.get(convertView, R.id.cart_active_gift_rl);

        cart_active_gift_layout = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.cart_active_gift_layout);
        mCouponCanUseCount = (TextView) ViewHolderUtil.get(convertView, R.id.coupon_can_use_count);
        cart_active_gift_layout_has_use = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.cart_active_gift_layout_has_use);
        price_red_extra = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_gift_discount);
        gift_cancel = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_gift_cancel);
        gift_modify = (TextView) ViewHolderUtil.get(convertView, R.id.cart_active_gift_modify);
    }

    protected void initUseCouponViews(int position, View convertView) {
        // The data of a use-coupon row must be an AmountTotalInfo, or the cast fails.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = (CheckoutInfo.AmountTotalInfo) getItemData(position);

        initGiftCart(amountTotalInfo);
    }

    protected void initGiftCart(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        // Chooses between the applied state and the not-applied state, and wires the same click
        // handlers in both cases.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();

        String couponTotal = amountTotalInfo.couponTotal;

        // The applied state needs a non-null, valid current promotion and a couponTotal that is
        // neither empty nor the literal string "0"; any other case falls through to the
        // not-applied layout.
        if (selectPMSInfo != null && selectPMSInfo.isValid()
                && !TextUtils.isEmpty(couponTotal)
                && !couponTotal.equals("0")) {
            gift_rl.setVisibility(View.VISIBLE);
            cart_active_gift_layout.setVisibility(View.GONE);
            cart_active_gift_layout_has_use.setVisibility(View.VISIBLE);


            int discountResId;
            // Gift cards use the gift-card discount text; every other promotion type uses the
            // coupon discount text, both filled with couponTotal.
            if (selectPMSInfo.getType() == VipPMSType.GiftCard) {
                discountResId = R.string.cart_active_gift_discount;
            } else {
                discountResId = R.string.cart_active_coupon_discount;
            }
            price_red_extra.setText(mContext.getString(discountResId, couponTotal));//XXX 抵XX元
        } else {

            gift_rl.setVisibility(View.VISIBLE);
            cart_active_gift_layout.setVisibility(View.VISIBLE);
            cart_active_gift_layout_has_use.setVisibility(View.GONE);

            // The controller keeps a count: a value above zero is shown directly, -1 starts a
            // request, and any other value just hides the count view.
            int couponNum = PelneRiaCouponController.getCartCanUseNum();

            if (couponNum > 0) {
                mCouponCanUseCount.setVisibility(View.VISIBLE);
                mCouponCanUseCount.setText(mContext.getResources().getString(R.string.cart_coupon_can_use, couponNum));
            } else {
                mCouponCanUseCount.setVisibility(View.GONE);
                if (couponNum == -1) {
                    PelneRiaCouponController pelneRiaCouponController = (PelneRiaCouponController) CouponCreator.getCouponController();
                    // When the request succeeds, the count is read from the controller again and
                    // shown only if it is now above zero; a failure leaves the count view hidden.
                    pelneRiaCouponController.requestCouponCartUsableNum(new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            int couponNum = PelneRiaCouponController.getCartCanUseNum();
                            if (couponNum > 0) {
                                mCouponCanUseCount.setVisibility(View.VISIBLE);
                                mCouponCanUseCount.setText(mContext.getResources().getString(R.string.cart_coupon_can_use, couponNum));
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus exception) {

                        }
                    });
                }
            }
        }

        // One listener serves the not-applied row, the modify button and the applied row: it
        // clears the HaiTaoUtils instance and then opens the promotion selection screen with empty
        // callbacks.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaiTaoUtils.getInstance().clear();
                VipPMSCreator.getVipPMSController().enterSelectPMS(mContext, null, new SelectPMSCallback() {
                    @Override
                    public void onSelected(SelectPMSInfo info) {
                    }

                    @Override
                    public void onUserCancel() {
                    }
                });
            }
        };

        cart_active_gift_layout.setOnClickListener(listener);
        gift_modify.setOnClickListener(listener);
        cart_active_gift_layout_has_use.setOnClickListener(listener);

        gift_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Cancelling goes through the promotion controller; this adapter changes no view
                // here.
                VipPMSCreator.getVipPMSController().cancelUse(mContext);
            }
        });
    }

    @Override
    protected void doDeleteProduct(final SizeInfo sizeInfo) {
        // Asks for confirmation first; the right button carries the "no" text and does nothing in
        // its handler, while the left button carries the delete text and performs the delete.
        Resources resources = mContext.getResources();
        String content = resources.getString(R.string.cart_goods_del_tip_title);

        String btnN = resources.getString(R.string.cart_goods_del_tip_no);
        String btnY = resources.getString(R.string.cart_submit_delete);
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(content);
        dialog.rightBtn(btnN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.leftBtn(btnY, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The applied promotion is cancelled without a refresh before the delete request,
                // so the request starts with no promotion applied; progress is hidden on both
                // outcomes and the failure message is shown on error.
                CartSupport.showProgress(mContext);

                ((PelneRiaVipPMSController) VipPMSCreator.getVipPMSController()).cancelUseNotRefresh(mContext);

                CartCreator.getCartController().deleteProduct(mContext, sizeInfo.productInfo.sizeId,
                        new VipAPICallback() {

                            @Override
                            public void onSuccess(Object data) {
                                CartSupport.hideProgress(mContext);
                            }

                            @Override
                            public void onFailed(VipAPIStatus exception) {
                                CartSupport.hideProgress(mContext);

                                CartSupport.showError(mContext, exception.getMessage());
                            }
                        });
            }
        })
                .build().show();
    }

    @Override
    protected void findSingleGoodsViews(int position, View convertView) {
        // Caches the goods row views; initSingleGoods and updateAddBtnState read these fields, so
        // this must run first for the row.
        goodsRootView = convertView;
        pms_item_layout = (LinearLayout) ViewHolderUtil.get(convertView, R.id.pms_item_layout);
        product_iv = (CustomLoadingImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_product_image_iv);
        productName_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_product_name_tv);
        num_increase_tv = (ImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_num_inc_tv);
        num_reduce_tv = (ImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_num_red_tv);
        num_show_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_num_show_tv);

        price_ori_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_price_ori_tv);
        // OR-ing the flag adds the strike-through to the original price and keeps the paint flags
        // already set.
        price_ori_tv.setPaintFlags(price_ori_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        price_sale_tv = (TextView) ViewHolderUtil.get(convertView, R.id.cart_listitem_price_sale_tv);
        product_del_iv = (ImageView) ViewHolderUtil.get(convertView, R.id.cart_listitem_product_del_iv);

        division_line = ViewHolderUtil.get(convertView, R.id.division_line);
        last_line = ViewHolderUtil.get(convertView, R.id.last_line);
    }

    @Override
    protected void initSingleGoods(int position, View convertView) {
        // A tap anywhere on the row opens the product details page for the product id.
        final SizeInfoWrapperCustom sizeInfoWrapper = (SizeInfoWrapperCustom) getItemData(position);
        convertView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                goToProductDeatialView(sizeInfoWrapper.sizeInfo.productId);

            }
        });
        // 活动促销
        initFavActive(sizeInfoWrapper);

        // 基础数据
        final SizeInfo sizeInfo = sizeInfoWrapper.sizeInfo;
        final GoodsModel model = sizeInfo.productInfo;
        // 合并品名和单品名
        if (!TextUtils.isEmpty(model.brandStoreName)) {
            String nameString = model.brandStoreName + " " + model.name;
            if (nameString != null && nameString.length() > 1) {
                SpannableString ss = new SpannableString(nameString);

                //第二个参数表示起始位置，从0开始，第三个参数表示终止位置
                int brandNameLength = model.brandStoreName.length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, brandNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, brandNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                productName_tv.setText(ss);
            }
        } else {
            productName_tv.setText(model.name);
        }
        setBrandAndNameTv(model.brandStoreName, model.name, productName_tv);
        // The sale price comes from jalsaliaPrice, formatted to two decimals inside
        // goodsMoneyFormat.
        price_sale_tv.setText(String.format(goodsMoneyFormat, NumberUtils.formatDouble2Scale(model.jalsaliaPrice)));
        num_show_tv.setText(sizeInfo.num);

        // 展示图片
        String urlString = sizeInfo.productInfo.litterImage;
        // mContext must be a FragmentActivity here, or the cast throws ClassCastException.
        GlideUtils.loadNetImage((FragmentActivity) mContext, urlString, R.drawable.bg_default_218x275, product_iv);

        // One listener serves the plus, minus and delete buttons and picks the action by the id of
        // the tapped view.
        android.view.View.OnClickListener opClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                if (v.getId() == R.id.cart_listitem_num_inc_tv) {
                    incProductNum(sizeInfo);
                } else if (v.getId() == R.id.cart_listitem_num_red_tv) {
                    decProductNum(sizeInfo);
                } else if (v.getId() == R.id.cart_listitem_product_del_iv) {
                    doDeleteProduct(sizeInfo);
                }
            }
        };

        num_increase_tv.setOnClickListener(opClickListener);
        num_reduce_tv.setOnClickListener(opClickListener);
        product_del_iv.setOnClickListener(opClickListener);
        // Enables or disables the plus and minus buttons from the current quantity and the
        // product's purchase limits.
        updateAddBtnState(sizeInfo); // 根据商品范围，定制 加减按钮的状态

        // The last goods item of a supplier shows last_line instead of the normal divider.
        if (sizeInfoWrapper.isLastItem) {
            division_line.setVisibility(View.GONE);
            last_line.setVisibility(View.VISIBLE);
        } else {
            division_line.setVisibility(View.VISIBLE);
            last_line.setVisibility(View.GONE);
        }
    }

    /**
     * 根据商品范围，刷新 加减按钮的状态
     *
     * @param sizeInfo
     */
    public void updateAddBtnState(SizeInfo sizeInfo) {
        // Example: with buyNumMin 1 and buyNumMax 5, a quantity of 1 disables minus and enables
        // plus, a quantity of 5 enables minus and disables plus, and 3 enables both.
        int num = NumberUtils.getInt(sizeInfo.num);
        int buyNumMin = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);
        int buyNumMax = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax);

        if (num <= buyNumMin) {
            num_reduce_tv.setEnabled(false);
        } else {
            num_reduce_tv.setEnabled(true);
        }

        if (num >= buyNumMax) {
            num_increase_tv.setEnabled(false);
        } else {
            num_increase_tv.setEnabled(true);
        }
    }

    @Override
    protected void initFavActive(SizeInfoWrapper sizeInfoWrapper) {
        // Rows with no promotion hide the container; rows that have them rebuild its content from
        // favActive.
        if (sizeInfoWrapper.hasFavActiveItem) {
            pms_item_layout.setVisibility(View.VISIBLE);

            List<ActiveInfo> favActive = sizeInfoWrapper.favActive;
            //防止重新绑定数据时重复创建界面。
            pms_item_layout.removeAllViews();

            if (favActive != null && !favActive.isEmpty()) {

                for (ActiveInfo info : favActive) {
                    if (info != null) {
                        CartPmsItemView itemView = new CartPmsItemView(mContext);
                        itemView.setData(info);
                        pms_item_layout.addView(itemView);
                    }
                }
            }
            // The divider is added whenever hasFavActiveItem is true, even when favActive is null
            // or empty and no item view was added.
            android.view.View lineView = android.view.View.inflate(mContext, R.layout.cart_line2, null);
            pms_item_layout.addView(lineView);
        } else {
            pms_item_layout.setVisibility(View.GONE);
        }
    }

    protected void initBuyGifts(SupplierInfo supplier) {
        // 购买 1 件 [任何商品]，均可免费获得 [赠品名称]！ [活动名称]
        List<GifPmsInfo> giftPmsTips = supplier.getGiftPmsTips();

        // A null or empty tip list hides the container and returns before the old children are
        // cleared; those stay hidden until the next bind with tips.
        if (giftPmsTips != null && giftPmsTips.size() > 0) {
            buy_gifts_layout.setVisibility(View.VISIBLE);
        } else {
            buy_gifts_layout.setVisibility(View.GONE);
            return;
        }

        buy_gifts_layout.removeAllViews();

        // Null entries are skipped; each other tip becomes one BuyGiftItemView in list order.
        for (GifPmsInfo info : giftPmsTips) {
            if (info != null) {
                BuyGiftItemView itemView = new BuyGiftItemView(mContext);
                itemView.setData(info);
                buy_gifts_layout.addView(itemView);
            }
        }
    }

    @Override
    protected void decProductNum(final SizeInfo sizeInfo) {
        // The quantity is compared with the product's minimum: at or below it an error tip is
        // shown and no request is sent; otherwise the promotion is cancelled without a refresh and
        // the new quantity is sent.
        int num = NumberUtils.getInt(sizeInfo.num);
        int buyNumMax = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);
        if (num <= buyNumMax) {
            CartSupport.showError(mContext, mContext.getResources().getString(R.string.cart_tip_below_buymin));
            return;
        }

        // 更新商品需要取消优惠
        ((PelneRiaVipPMSController) VipPMSCreator.getVipPMSController()).cancelUseNotRefresh(mContext);

        CartSupport.showProgress(mContext);
        // Example: a quantity of 3 with a minimum of 1 sends "2"; progress is hidden on success
        // and on failure, and the failure message is shown.
        CartCreator.getCartController().updateProductNumber(mContext, sizeInfo.productInfo.sizeId,
                String.valueOf(num - 1), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        CartSupport.hideProgress(mContext);
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        CartSupport.hideProgress(mContext);
                        CartSupport.showError(mContext, exception.getMessage());
                    }
                });
    }

    @Override
    protected void findHistoryCartItemView(int position, View convertView, ViewGroup parent) {
        // History rows look up their views with findViewById directly, without ViewHolderUtil.
        rootView_History = convertView;
        productImageView = (ProductImageView) convertView.findViewById(R.id.cart_listitem_product_image_iv);
        productName_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_product_name_tv);
        price_sale_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_price_sale_tv);
        product_op_tv_History = (TextView) convertView.findViewById(R.id.cart_history_op_btn);
        product_del_iv_History = (ImageView) convertView.findViewById(R.id.cart_listitem_product_del_iv);
    }


    @Override
    public void initHistoryGoodsViewData(int position, View convertView, ViewGroup parent) {
        final HistorySizeInfoWrapper historySizeInfoWrapper = (HistorySizeInfoWrapper) mContentData.get(position).data;
        // If the wrapper, its sizeInfo or the productInfo is missing, the method returns and binds
        // nothing, leaving the recycled view as it was.
        if (historySizeInfoWrapper == null || historySizeInfoWrapper.sizeInfo == null || historySizeInfoWrapper.sizeInfo.productInfo == null) {
            return;
        }
        rootView_History.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                goToProductDeatialViewHistory(historySizeInfoWrapper.sizeInfo.productId);

            }
        });

        final GoodsModel model = historySizeInfoWrapper.sizeInfo.productInfo;
        // 合并品名和单品名
        setBrandAndNameTv(model.brandStoreName, model.name, productName_tv_History);
        price_sale_tv_History.setText(String.format(goodsMoneyFormat, NumberUtils.formatDouble2Scale(model.jalsaliaPrice)));

        // 展示图片
        String urlString = model.litterImage;
        GlideUtils.loadNetImage((FragmentActivity) mContext, urlString, R.drawable.bg_default_218x275, productImageView);

        // Rebuyable items get the red button, which re-adds them to the cart; any other item shows
        // the sold-out image and a disabled gray button with its click listener removed.
        if (historySizeInfoWrapper.sizeInfo.canReBuy()) {
            productImageView.setIsSoldout(false);
            product_op_tv_History.setEnabled(true);
            // 再次购买
            product_op_tv_History.setBackgroundResource(R.drawable.bg_cart_rebuy_red);
            product_op_tv_History.setTextColor(mContext.getResources().getColor(R.color.b1));
            product_op_tv_History.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    doAddHistoryProduct(historySizeInfoWrapper);
                }
            });
        } else {
            productImageView.setIsSoldout(true);
            product_op_tv_History.setOnClickListener(null);
            product_op_tv_History.setEnabled(false);
            product_op_tv_History.setBackgroundResource(R.drawable.bg_cart_rebuy_gray);
            product_op_tv_History.setTextColor(mContext.getResources().getColor(
                    R.color.cart_history_item_btn_gray));
        }
        product_del_iv_History.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                //删除历史购物车中的商品
                doDeleteHistoryProduct(historySizeInfoWrapper);
            }

        });
    }

    @Override
    protected void doDeleteHistoryProduct(final HistorySizeInfoWrapper historySizeInfoWrapper) {

        // Unlike the delete of a cart item, this asks for no confirmation and does not cancel the
        // applied promotion.
        CartSupport.showProgress(mContext);

        CartCreator.getCartController().deleteCartHistory(mContext,
                historySizeInfoWrapper.sizeInfo.productInfo.sizeId,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CartSupport.hideProgress(mContext);
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        CartSupport.hideProgress(mContext);
                        CartSupport.showError(mContext, exception.getMessage());

                    }
                });
    }

    @Override
    protected void doAddHistoryProduct(final HistorySizeInfoWrapper historySizeInfoWrapper) {
        //历史商品中再次购买
        CpEvent.trig(Cp.event.READD_CART);
        CartUtils.addToCart(mContext, true, false,
                historySizeInfoWrapper.sizeInfo.productInfo.sizeId, "1", 0, 0,
                historySizeInfoWrapper.sizeInfo.isAntiBrushed(), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        CartCreator.getCartController().addCartFinishRefresh();
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        super.onFailed(exception);
                    }
                });
    }

    /**
     * 购物车列表中商品点击
     */
    public void goToProductDeatialView(String productId) {
        // Opens product details with "3" as the fourth argument and empty strings for the others;
        // the history variant below passes "8".
        ProductDetails.enterProductDetails(mContext, productId, "", "3", "", "");
    }


    /**
     * 历史商品中商品点击
     */

    public void goToProductDeatialViewHistory(String productId) {
        ProductDetails.enterProductDetails(mContext, productId, "", "8", "", "");
    }

    /**
     * Shows the brand and the name separated by a space, with only the brand span dark and bold;
     * an empty brand shows the plain name.
     */
    public void setBrandAndNameTv(String brandStoreName, String name, TextView productName_tv) {
        if (!TextUtils.isEmpty(brandStoreName)) {
            String nameString = brandStoreName + " " + name;
            if (nameString != null && nameString.length() > 1) {
                SpannableString ss = new SpannableString(nameString);

                //第二个参数表示起始位置，从0开始，第三个参数表示终止位置
                int brandNameLength = brandStoreName.length();
                // Example: brand "Abc" and name "Cream" give "Abc Cream", and the spans cover
                // index 0 to 3, so only "Abc" is styled.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, brandNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, brandNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                productName_tv.setText(ss);
            }
        } else {
            productName_tv.setText(name);
        }

    }

    @Override
    protected View getUsePwdRedPackageView(int position, View convertView, ViewGroup parent) {
        // The red-packet switch is checked only when a new view is inflated; a reused convertView
        // goes straight to binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_cart_use_pwdredpackage, parent, false);
            //如果口令红包的开关关闭
            if (!SwitchController.getInstance().isPassRedPackFlag()) {
                convertView.setVisibility(View.GONE);
                return convertView;
            }
        }
        View mPwdRedPackageView = convertView.findViewById(R.id.cart_pwdredpackage_layout);      //未使用口令红包时显示的界面
        View mPwdRedPackageHasUseView = convertView.findViewById(R.id.cart_pwdredpackage_hasuse_layout);       //已使用口令红包时显示的界面
        TextView pwdCancelTV = (TextView) convertView.findViewById(R.id.cart_pwdredpackage_cancel);        //取消选择
        TextView pwdModifyTV = (TextView) convertView.findViewById(R.id.cart_pwdredpackage_modify); //修改
        TextView pwdDiscountTv = (TextView) convertView.findViewById(R.id.cart_pwdredpackage_discount);//优惠金额
        TextView pwdUseTipsTV = (TextView) convertView.findViewById(R.id.cart_pwdredpackage_tips);//使用状态

        // An AmountTotalInfo whose passRedPackInfo is set shows the applied layout; any other case
        // shows the not-applied layout.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = (CheckoutInfo.AmountTotalInfo) getItemData(position);
        if (amountTotalInfo != null && amountTotalInfo.passRedPackInfo != null) {
            //显示已使用口令红包时的界面
            mPwdRedPackageView.setVisibility(View.GONE);
            mPwdRedPackageHasUseView.setVisibility(View.VISIBLE);
            String passRedPackageTotal = amountTotalInfo.passRedPackTotal;
            String discount = "";
            // The discount prefix is added only when passRedPackTotal is non-empty and parses
            // above zero, so a total of "5" gives the formatted minus amount, a space and then the
            // message; a non-numeric total makes parseDouble throw.
            if (!StringUtils.isEmpty(passRedPackageTotal) && Double.parseDouble(passRedPackageTotal) > 0) {
                discount = String.format(mContext.getString(R.string.cart_money_minus),NumberUtils.formatDouble2Scale(passRedPackageTotal)) + " ";
            }

            pwdDiscountTv.setText(discount + amountTotalInfo.passRedPackInfo.msg);
            // A true status picks the enough background for the tip, a false one the not-enough
            // background.
            if (amountTotalInfo.passRedPackInfo.status) {
                pwdUseTipsTV.setBackgroundResource(R.drawable.pms_tip_enough);
            } else {
                pwdUseTipsTV.setBackgroundResource(R.drawable.pms_tip_noenough);
            }
            // The pass code and its status are stored in the cart controller on every bind, and
            // cleared in the else branch, so the controller matches what the row shows.
            CartCreator.getCartController().setPassCode(amountTotalInfo.passRedPackInfo.passCode, amountTotalInfo.passRedPackInfo.status);
        } else {
            CartCreator.getCartController().clearPassCode();
            mPwdRedPackageView.setVisibility(View.VISIBLE);
            mPwdRedPackageHasUseView.setVisibility(View.GONE);
        }
        // Tapping the row or the modify button asks for confirmation first when a coupon or gift
        // card is in use; otherwise it opens the red-packet screen directly.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已使用优惠时先询问是否改用口令红包
                if (VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo() != null) {
                    showChoosePwdRedPackageDialog();
                } else {
                    Intent intent = new Intent(mContext, NewPwdRedPackageActivity.class);
                    mContext.startActivity(intent);
                }
            }
        };
        mPwdRedPackageView.setOnClickListener(listener);
        pwdModifyTV.setOnClickListener(listener);
        pwdCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the stored pass code and then sends the red-packet success
                // broadcast.
                CartCreator.getCartController().clearPassCode();
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.NEWPWDREDPACKAGE_SUCCESS_ACTION);
            }
        });
        return convertView;
    }

    /**
     * 显示是否选择口令红包的dialog
     */
    private void showChoosePwdRedPackageDialog() {
        // The right button opens the red-packet screen; the middle button cancels and does nothing
        // in its handler. Neither button cancels the promotion that is in use.
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(mContext.getString(R.string.cart_pwdredpackage_change_tips2));
        dialog.rightBtn(mContext.getString(R.string.cart_pwdredpackage_dialog_ok2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, NewPwdRedPackageActivity.class);
                mContext.startActivity(intent);
            }
        });
        dialog.midBtn(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        }).build().show();
    }
}
