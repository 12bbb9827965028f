/*
 * Binds one flash-sale product entry to a list row. setProductContent reads the goods and stock
 * models from a FlashSaleGoodsInfo, fills the price, label, badge and image views, and wires the
 * click handlers. The preheat flag, ad offset and statistics ids must be set through their setters
 * before binding, because setProductContent and its click handlers read them. Clicking the cart
 * icon adds the first stock size to the cart through CartUtils, clicking the favorite icon goes
 * through login and then adds or cancels the favorite, and clicking the row opens product details.
 * The bound info is kept in a field, so the click handlers read the latest binding.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.makeup.android.VSMakeupSDK;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.custom.CartUtils;
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.model.entity.FlashSaleGoodsStockModel;
import com.britenix.lafaso.model.entity.FlashSaleStock;
import com.britenix.lafaso.model.entity.LabelModel;
import com.britenix.lafaso.model.entity.SuperScriptModel;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.search.model.entity.GoodsPms;
import com.britenix.lafaso.ui.activity.MakeupActivity;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

import java.util.List;

public class ProductListItemView extends LinearLayout {
    protected Context mContext;
    protected ProductImageView mImgProduct;
    protected ImageView mImgAddCart;
    protected ImageView mImgFav;
    protected ImageView mImgMakeup;
    protected TextView mTvBrandStoreName;
    protected TextView mTvDeals;
    protected TextView mTvHaitao;// 是否海淘
    protected TextView mTvProductName;
    protected TextView mTvBuycount;
    protected TextView mTvMarketPrice;
    protected TextView mTvAigo;
    protected TextView mTvJalsaLiaPrice;
    protected ImageView mTopTipImg;

    protected ImageView mPmsTypeIV1;
    protected ImageView mPmsTypeIV2;
    protected ImageView mPmsTypeIV3;
    /**
     * Format strings loaded once in initView from string resources. The flash-sale label text is
     * compared against each product label name to decide whether the deals tag shows.
     */
    protected String mFormatBuyCount = "";
    protected String mFormatRebate = "";
    protected LinearLayout mLayoutAll;
    protected String mFormatLableFlashSale = "";
    /**
     * Number of ad rows ahead of the products in the list. It is subtracted from the adapter
     * position so product details get the product's own index.
     */
    protected int mAdSize;

    /**
     * Statistics ids passed unchanged to the product details screen; they stay empty strings until
     * setStatisticsData is called.
     */
    protected String mOriginId = "";
    protected String mModuleId = "";
    private IAddToCartListener mAddToCartListener;

    /**
     * Last bound entry. The cart, favorite and makeup click handlers read it at click time, so
     * they act on whatever was bound most recently rather than on the binding that attached them.
     */
    protected FlashSaleGoodsInfo mFlashSaleGoodsInfo;

    private boolean mIsPreheat;// 是否是预热

    public ProductListItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this. It reads the format strings, inflates the layout given by
     * getLayoutResId into this view and caches the child views. A child missing from that layout
     * leaves its field null; the null checks further down allow for this for buy count, brand
     * name, makeup and the three pms views.
     */
    public void initView(Context context) {
        mContext = context;
        mFormatBuyCount = context.getString(R.string.buy_count_format);
        mFormatRebate = context.getString(R.string.service_formal_price);
        mFormatLableFlashSale = context.getString(R.string.lable_flash_sale);
        // getLayoutResId is called here from the constructor chain, so an override runs before the
        // subclass's own field initializers and must not depend on them.
        inflate(getContext(), getLayoutResId(), this);
        mLayoutAll = (LinearLayout) findViewById(R.id.layout_product_content);
        mImgProduct = (ProductImageView) findViewById(R.id.img_product);
        mTvDeals = (TextView) findViewById(R.id.txt_product_deals);
        mTvHaitao = (TextView) findViewById(R.id.txt_product_haitao);
        mImgAddCart = (ImageView) findViewById(R.id.img_cart);
        mImgFav = (ImageView) findViewById(R.id.img_fav);
        mTvBrandStoreName = (TextView) findViewById(R.id.banner_name);
        mTvProductName = (TextView) findViewById(R.id.txt_product_name);
        mTvBuycount = (TextView) findViewById(R.id.txt_buycount);
        mTvMarketPrice = (TextView) findViewById(R.id.txt_preprice);
        mTvAigo = (TextView) findViewById(R.id.txt_agio);
        mTvJalsaLiaPrice = (TextView) findViewById(R.id.txt_price);
        mTopTipImg = (ImageView) findViewById(R.id.top_tip_img);
        mImgMakeup = (ImageView) findViewById(R.id.makeup_img);
        mPmsTypeIV1 = (ImageView) findViewById(R.id.product_pms_type1);
        mPmsTypeIV2 = (ImageView) findViewById(R.id.product_pms_type2);
        mPmsTypeIV3 = (ImageView) findViewById(R.id.product_pms_type3);
    }

    /**
     * Subclasses return a different row layout here; it must contain the view ids looked up in
     * initView, or the matching fields stay null.
     */
    public int getLayoutResId() {
        return R.layout.product_item_layout;
    }

    /**
     * 加入购物车
     */
    public void addToCart(final String sizeId, int buyNumMin, int buyNumMax, boolean addCart, boolean isAntiBrushed, final View v) {
        // Forwards the chosen size, the product's purchase limits and a fixed quantity string of
        // "1" to CartUtils. Only the success callback acts here.
        CartUtils.addToCart(mContext, addCart, false, sizeId, "1", buyNumMin, buyNumMax, isAntiBrushed, new VipAPICallback() {

            @Override
            public void onFailed(VipAPIStatus exception) {
            }

            @Override
            public void onSuccess(Object resultObj) {
                // On success a long toast is shown. The registered listener, if any, then gets the
                // clicked view plus the result object converted with String.valueOf, which turns a
                // null result into "null".
                ToastUtils.showLongToast(R.string.order_product_success_toast);
                if (null != mAddToCartListener) {
                    mAddToCartListener.addCartSuccess(v, String.valueOf(resultObj));
                }
            }
        });
    }

    /**
     * Binds one entry. Position is the adapter position and is only used, minus mAdSize, as the
     * index string sent to product details. A null goods model hides the content layout, but the
     * cart, favorite and buy count views are still updated.
     */
    public void setProductContent(FlashSaleGoodsInfo flashSaleGoodsInfo, final int position) {
        mFlashSaleGoodsInfo = flashSaleGoodsInfo;
        // 商品详情数据
        final FlashSaleGoodsModel product = flashSaleGoodsInfo.getGoods();
        // 商品库存数据
        final FlashSaleGoodsStockModel stock = flashSaleGoodsInfo.getGoodsStock();
        // 预热中
        if (mIsPreheat) {
            // In preheat the cart icon is hidden and the favorite icon is shown, selected when the
            // product is already a favorite. The favorite listener is attached only on this
            // branch.
            mImgAddCart.setVisibility(View.GONE);
            mImgFav.setVisibility(View.VISIBLE);
            mImgFav.setSelected(product != null && product.favorite);
            mImgFav.setOnClickListener(new FavListener());
            // 开始
        } else {
            mImgAddCart.setVisibility(View.VISIBLE);
            mImgFav.setVisibility(View.GONE);
        }
        // Attached in both states; during preheat the cart icon is GONE, so it cannot be clicked.
        mImgAddCart.setOnClickListener(new CartListener());

        if (mTvBuycount != null) {
            if (stock != null && Utils.notNull(stock.getSaled())) {
                mTvBuycount.setText(String.format(mFormatBuyCount, stock.getSaled()));
                mTvBuycount.setVisibility(View.VISIBLE);
            } else
                mTvBuycount.setVisibility(View.INVISIBLE);
        }
        if (product != null) {
            // The same URL is used for the thumbnail load, for product details and for the makeup
            // screen.
            final String imageUrl = ImageUrlUtil.getImageUrl(product.image, 0);
            mLayoutAll.setVisibility(View.VISIBLE);
            mLayoutAll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Worked case: with two ad rows before the products, the product at adapter
                    // position 5 is sent as index "3".
                    ProductDetails.enterProductDetails(mContext, product.gid, product.brandId, mOriginId, mModuleId, String.valueOf(position - mAdSize), imageUrl);
                }
            });
            mImgProduct.setIsSoldout(product.saleOut);
            if (product.saleOut) {
                mImgAddCart.setImageResource(R.drawable.product_item_cart_unactive);
            } else {
                mImgAddCart.setImageResource(R.drawable.product_item_cart_active);
            }
            // A sold-out product gets the inactive cart drawable and a disabled cart icon, so
            // CartListener does not run for it.
            mImgAddCart.setEnabled(!product.saleOut);
            // 超级标签
            showSuperScript(product, position);

            if (product.labels != null && product.labels.size() > 0) {
                boolean isDeals = false;
                // Stops at the first label whose name equals the flash-sale label text; labels
                // with null names are skipped.
                for (LabelModel lablaModel : product.labels) {
                    if (lablaModel.getLabelName() != null && lablaModel.getLabelName().equals(mFormatLableFlashSale)) {
                        isDeals = true;
                        break;
                    }
                }
                if (isDeals)
                    mTvDeals.setVisibility(View.VISIBLE);
                else
                    mTvDeals.setVisibility(View.GONE);
            } else
                mTvDeals.setVisibility(View.GONE);

            if (product.hiTao)
                mTvHaitao.setVisibility(View.VISIBLE);
            else
                mTvHaitao.setVisibility(View.GONE);

            if (mTvBrandStoreName != null) {
                mTvBrandStoreName.setText(product.brandStoreName);
            }

            mTvProductName.setText(product.productName);
            String price = String.format(mFormatRebate, StringUtils.formatDelPoint(product.jalsaliaPrice));

            // The first character of the formatted price is drawn at 70% size and the rest at
            // normal size. For example, a four-character string gets a 0.7 span over index 0 and a
            // 1.0 span over indices 1 to 4. A one-character string is set without spans.
            if (price != null && price.length() > 1) {
                SpannableString ss = new SpannableString(price);
                ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(1f), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvJalsaLiaPrice.setText(ss);
            } else
                mTvJalsaLiaPrice.setText(price);

            String marketPrice = String.format(mFormatRebate, StringUtils.formatDelPoint(product.marketPrice));
            mTvMarketPrice.setText(StringHelper.strikeThrough(marketPrice));
            setPmsImage(product);

            // The context is cast to FragmentActivity for Glide, so this view must be created with
            // a FragmentActivity context. The placeholder drawable shows until the image loads.
            GlideUtils.loadNetImage((FragmentActivity) mContext, imageUrl, R.drawable.bg_default_278x351, mImgProduct);

            if (null != mImgMakeup) {
                // The makeup entry shows only when the product allows beauty try-on and
                // VSMakeupSDK reports support. The click listener is attached either way.
                if (product.isUseBeauty() && VSMakeupSDK.isSupport()) {
                    mImgMakeup.setVisibility(View.VISIBLE);
                } else {
                    mImgMakeup.setVisibility(View.GONE);
                }
                mImgMakeup.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stock is re-read from the current binding at click time. If no first
                        // size has an id that passes Utils.notNull, an empty size id is passed to
                        // MakeupActivity rather than stopping.
                        FlashSaleGoodsStockModel stock = mFlashSaleGoodsInfo.getGoodsStock();
                        String sId = "";
                        if (null != stock && null != stock.getSizes() && stock.getSizes().size() > 0 && Utils.notNull(stock.getSizes().get(0).getSizeId())) {
                            sId = stock.getSizes().get(0).getSizeId();
                        }
                        MakeupActivity.startMe(getContext(), sId, String.valueOf(product.vendorProductId), product.gid, product.brandId, product.productName,
                                imageUrl, product.brandStoreName, product.buyNumMin, product.buyNumMax, product.isAntiBrushed, product.addCartStatus, 1);
                    }
                });
            }
        } else {
            mLayoutAll.setVisibility(View.GONE);
        }
    }

    /**
     * 显示超级标签
     */
    protected void showSuperScript(FlashSaleGoodsModel product, final int position) {
        // Only the icon of the first super-script entry is loaded, with a transparent placeholder;
        // a null or empty list hides the tip image.
        List<SuperScriptModel> superScripts = product.superScripts;
        if (null != superScripts && superScripts.size() > 0) {
            mTopTipImg.setVisibility(View.VISIBLE);
            String iconUrl = superScripts.get(0).getIcon();
            GlideUtils.loadNetImage((FragmentActivity) mContext, iconUrl, R.drawable.transparent, mTopTipImg);
        } else {
            mTopTipImg.setVisibility(View.GONE);
        }
    }

    public void setAdSize(int size) {

        mAdSize = size;

    }

    public void setStatisticsData(String originId, String moduleId) {
        mOriginId = originId;
        mModuleId = moduleId;
    }

    public void setAddToCartListener(IAddToCartListener listener) {
        mAddToCartListener = listener;
    }

    /**
     * Must be called before setProductContent, which reads the flag to choose between the cart
     * icon and the favorite icon.
     */
    public void setIsPreheat(boolean isPreheat) {
        mIsPreheat = isPreheat;
    }

    public class CartListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The product comes from the current binding and the size id from the first stock
            // size. When no usable id is found, a size error toast is shown instead of a cart
            // request.
            FlashSaleGoodsModel product = mFlashSaleGoodsInfo.getGoods();
            FlashSaleGoodsStockModel stock = mFlashSaleGoodsInfo.getGoodsStock();
            String sId = "";
            boolean addCart = product.isAddCart();
            if (null != stock && null != stock.getSizes() && stock.getSizes().size() > 0 && Utils.notNull(stock.getSizes().get(0).getSizeId())) {
                sId = stock.getSizes().get(0).getSizeId();
            }
            if (Utils.notNull(sId)) {
                addToCart(sId, product.buyNumMin, product.buyNumMax, addCart, product.isAntiBrushed(), v);
            } else {
                ToastUtils.showToast(R.string.tips_size_id_error);
            }
        }

    }

    public class FavListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Login is started first. The callback checks Session.isLogin again, so a login that
            // does not complete does nothing.
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity user) {
                    if (Session.isLogin()) {
                        String stockId = "";
                        // getSizeId returns null when there is no stock or no size.
                        // TextUtils.isEmpty treats that null as empty, so no request is made.
                        stockId = getSizeId(mFlashSaleGoodsInfo);
                        if (!TextUtils.isEmpty(stockId)) {
                            // The icon's selected state decides the action: selected means the
                            // product is currently a favorite and is removed, otherwise it is
                            // added. The state flips only in the request's success callback.
                            if (mImgFav.isSelected()) {
                                delFavorit(stockId);
                            } else {
                                addFavorit(stockId);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 收藏商品
     */
    private void addFavorit(final String stockId) {
        // A progress indicator is shown before the request and hidden in both the success and
        // failure callbacks. A failure toast appears only when the status has a non-empty message.
        SDKSupport.getSDKSupport().showProgress(mContext);
        FavoriteControl.getInstance().requestFavoriteAdd(stockId, new VipAPICallback() {
            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                mImgFav.setSelected(true);
                ToastUtils.showToast(R.string.favourite_add_success);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.showToast(exception.getMessage());
                }
            }
        });
    }

    /**
     * 删除收藏商品
     */
    private void delFavorit(final String stockId) {
        // Mirrors addFavorit, except that success deselects the icon; progress and failure
        // handling are the same.
        SDKSupport.getSDKSupport().showProgress(mContext);
        FavoriteControl.getInstance().requestFavoriteCancle(stockId, new VipAPICallback() {
            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                mImgFav.setSelected(false);
                ToastUtils.showToast(R.string.favourite_del_success);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.showToast(exception.getMessage());
                }
            }
        });
    }

    /**
     * 根据所取sizeID
     */
    public String getSizeId(FlashSaleGoodsInfo productDetailsInfo) {
        // Returns the id of the first stock size, which may itself be null or empty. Returns null
        // when the info, its stock or its size list is missing or empty.
        if (null != productDetailsInfo) {
            FlashSaleGoodsStockModel productStock = productDetailsInfo.getGoodsStock();
            if (null != productStock && null != productStock.getSizes() && productStock.getSizes().size() > 0) {
                FlashSaleStock stock = productStock.getSizes().get(0);
                return stock.getSizeId();
            }
        }
        return null;
    }

    /**
     * 根据type获取双拼图片
     */
    private int getPmsResByType(String type) {
        // Maps pms type "1", "2" or "3" to its drawable. Any other value, including empty or null,
        // gives 0, which setPmsImage treats as no image.
        int resid = 0;
        if (TextUtils.isEmpty(type)) {
            return resid;
        }
        if ("1".equals(type)) {
            resid = R.drawable.ic_pms_1;
        } else if ("2".equals(type)) {
            resid = R.drawable.ic_pms_2;
        } else if ("3".equals(type)) {
            resid = R.drawable.ic_pms_3;
        }
        return resid;
    }

    /**
     * 设置双拼图片 需要适配不同size的双拼
     */
    private void setPmsImage(FlashSaleGoodsModel product) {
        // Returns early when the layout lacks any of the three pms views.
        if (mPmsTypeIV1 == null || mPmsTypeIV2 == null || mPmsTypeIV3 == null) {
            return;
        }
        // All three slots are reset first because list rows are rebound with other products;
        // INVISIBLE keeps their space in the layout.
        mPmsTypeIV1.setVisibility(View.INVISIBLE);
        mPmsTypeIV2.setVisibility(View.INVISIBLE);
        mPmsTypeIV3.setVisibility(View.INVISIBLE);

        if (product.pmsList == null || product.pmsList.isEmpty()) {
            return;
        }
        int size = product.pmsList.size();

        // Entry i fills slot i. An entry with an unknown type leaves its slot empty while later
        // entries still use their own slots, so types "2", "9", "1" show images in slots 1 and 3
        // only. Lists longer than three fall to default and show nothing.
        switch (size) {
            case 1:
                GoodsPms pms = product.pmsList.get(0);
                int pms1Res = getPmsResByType(pms.typeId);
                if (pms1Res != 0) {
                    mPmsTypeIV1.setVisibility(View.VISIBLE);
                    mPmsTypeIV1.setImageResource(pms1Res);
                }
                break;
            case 2:
                pms = product.pmsList.get(0);
                pms1Res = getPmsResByType(pms.typeId);
                if (pms1Res != 0) {
                    mPmsTypeIV1.setVisibility(View.VISIBLE);
                    mPmsTypeIV1.setImageResource(pms1Res);
                }

                GoodsPms pms2 = product.pmsList.get(1);
                int pms2Res = getPmsResByType(pms2.typeId);
                if (pms2Res != 0) {
                    mPmsTypeIV2.setVisibility(View.VISIBLE);
                    mPmsTypeIV2.setImageResource(pms2Res);
                }

                break;
            case 3:
                pms = product.pmsList.get(0);
                pms1Res = getPmsResByType(pms.typeId);
                if (pms1Res != 0) {
                    mPmsTypeIV1.setVisibility(View.VISIBLE);
                    mPmsTypeIV1.setImageResource(pms1Res);
                }

                pms2 = product.pmsList.get(1);
                pms2Res = getPmsResByType(pms2.typeId);
                if (pms2Res != 0) {
                    mPmsTypeIV2.setVisibility(View.VISIBLE);
                    mPmsTypeIV2.setImageResource(pms2Res);
                }

                GoodsPms pms3 = product.pmsList.get(2);
                int pms3Res = getPmsResByType(pms3.typeId);
                if (pms3Res != 0) {
                    mPmsTypeIV3.setVisibility(View.VISIBLE);
                    mPmsTypeIV3.setImageResource(pms3Res);
                }
                break;
            default:
                break;
        }

    }
}
