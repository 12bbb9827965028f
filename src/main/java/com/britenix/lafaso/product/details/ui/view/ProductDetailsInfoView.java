/*
 * Fills a product detail screen from one ProductDetailsInfo and manages the user actions on it.
 * setData stores the info in mProductDetailsInfo, then runs a fixed sequence of fill steps: names
 * and prices, promotion rows, descriptions, the image carousel, the sale countdown, a banner
 * request, cross-border fields, red packets, the makeup entry and comments. Most helpers read that
 * shared field again, and isHaiTao decides many branches, so the field must be set before any of
 * them runs. Network callbacks for the banner and for favorite add or remove update the views
 * later, and the countdown tells an optional IProductOffSellListener when the sale ends.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.makeup.android.VSMakeupSDK;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ServerTime.ServerTimeControl;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.favorite.eventBus.FavProductEvent;
import com.britenix.lafaso.model.entity.PmsRedPackageInfo;
import com.britenix.lafaso.product.details.custom.timeticker.TimeTickerViewOfDay;
import com.britenix.lafaso.product.details.interfaces.IProductOffSellListener;
import com.britenix.lafaso.product.details.model.entity.BrandInfo;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.model.entity.ProductInfo;
import com.britenix.lafaso.product.details.model.entity.ProductStock;
import com.britenix.lafaso.product.details.ui.adapter.ImageViewFlowAdapter;
import com.britenix.lafaso.product.details.ui.adapter.ProductDescAdapater;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;
import com.britenix.lafaso.ui.activity.MakeupActivity;
import com.britenix.lafaso.ui.widget.RedPackgetPopuWindow;
import com.britenix.lafaso.ui.widget.ViewFlow;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.UtilTool;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its own layout in both constructors and listens for clicks on the favorite and makeup
 * images, so it owns those click handlers.
 */
public class ProductDetailsInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept from the constructor; requestAdSuccess casts it to FragmentActivity, so the view must
     * be created in one.
     */
    private Context mContext;

    private ViewFlow mImageViewFlow;
    private RadioGroup mPagerindicator;
    private TextView mStateText;
    private TextView mProductName;
    private TextView mJalsaliaPrice;
    private TextView mMarketPrice;
    private TextView mAgio;
    private TimeTickerViewOfDay mTimeTickerView;
    private View mPmsLayoutLine;
    private LinearLayout mPmsLayout;
    private RelativeLayout mAdAllLayout;
    private ImageView mAdNetImage;
    private RelativeLayout mAdDefaultLayout;
    private NoScrollListView mProductDescListView;

    private TextView mHaiTaoNameTip;
    private TextView mTeMaiNameTip;
    private TextView mHaiArrivalTime;
    private LinearLayout mPmsRedView;
    private ProductDetailsPmsItemView mPollenView;
    private TextView mBuySize;
    private ProductBuySizeView mBuySizeView;

    /**
     * Assigned only by setData, and only when goods is non-null; it stays null until then, which
     * is why isHaiTao and isSaleOut check it for null.
     */
    private ProductDetailsInfo mProductDetailsInfo;

    /**
     * Optional; with no listener the countdown still hides itself when it ends, but the timeout
     * label and offSellFinish are skipped.
     */
    private IProductOffSellListener mOffSellListener;

    /**
     * 商品评论
     */
    private ProductCommentView mCommentView;
    /**
     * 品牌红包
     */
    private ProductDetailsRedView mRedView;

    private RadioGroup mTabGroup;
    private LinearLayout mLayoutTabProduct;
    private LinearLayout mLayoutTabShop;

    private TextView mDetailContentTv3;
    private TextView mBtnMoreBrand;
    private ImageView mImgMakeup;

    /**
     * Both constructors call initView, so code-built and XML-inflated instances are set up the
     * same way.
     */
    public ProductDetailsInfoView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private View mFavoriteline;
    private ImageView mFavoriteImg;

    /**
     * Binds every child view once; setData and the click handlers assume these references are
     * non-null.
     */
    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.product_details_info_view, this);
        mImageViewFlow = (ViewFlow) findViewById(R.id.image_viewpager);
        mPagerindicator = (RadioGroup) findViewById(R.id.pagerindicator);
        mStateText = (TextView) findViewById(R.id.state_text);
        mProductName = (TextView) findViewById(R.id.product_name);
        mJalsaliaPrice = (TextView) findViewById(R.id.jalsalia_price);
        mMarketPrice = (TextView) findViewById(R.id.market_price);
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线
        mAgio = (TextView) findViewById(R.id.agio_tv);

        // Looks up the same id as mFavoriteImg on the next line, so both fields point to one view,
        // and setFavoriteGone hides that single view.
        mFavoriteline = findViewById(R.id.favorite_check_box);

        mFavoriteImg = (ImageView) findViewById(R.id.favorite_check_box);
        mFavoriteImg.setOnClickListener(this);

        mTimeTickerView = (TimeTickerViewOfDay) findViewById(R.id.time_ticker_view);

        mPmsLayoutLine = findViewById(R.id.pms_spceing);
        mPmsLayout = (LinearLayout) findViewById(R.id.pms_layout);

        mAdAllLayout = (RelativeLayout) findViewById(R.id.ad_all_layout);
        mAdNetImage = (ImageView) findViewById(R.id.ad_net_image);
        mAdDefaultLayout = (RelativeLayout) findViewById(R.id.ad_default_layout);
        mProductDescListView = (NoScrollListView) findViewById(R.id.detial_item_all_listView);

        mHaiTaoNameTip = (TextView) findViewById(R.id.haitao_name_tip);
        mTeMaiNameTip = (TextView) findViewById(R.id.haitao_temai_tip);
        mHaiArrivalTime = (TextView) findViewById(R.id.haitao_arrival_time);

        mPmsRedView = (LinearLayout) findViewById(R.id.pms_red_view);

        mPollenView = (ProductDetailsPmsItemView) findViewById(R.id.pollen_item);

        mBuySize = (TextView) findViewById(R.id.buy_size_tv);
        mBtnMoreBrand = (TextView) findViewById(R.id.btn_more_brand);
        mBuySizeView = (ProductBuySizeView) findViewById(R.id.buy_size_view);

        mCommentView = (ProductCommentView) findViewById(R.id.product_comment_view);

        mRedView = (ProductDetailsRedView) findViewById(R.id.red_view);

        mTabGroup = (RadioGroup) findViewById(R.id.tab_group);
        // The listener reads mLayoutTabProduct and mLayoutTabShop only when a tab is checked, so
        // it is safe to register it before those fields are bound below.
        initTabGroupListener();
        mLayoutTabProduct = (LinearLayout) findViewById(R.id.deatail_instructions_layout);
        mLayoutTabShop = (LinearLayout) findViewById(R.id.shop_instructions_layout);
        mDetailContentTv3 = (TextView) findViewById(R.id.detail_content3);
        setDetailContent();

        mImgMakeup = (ImageView) findViewById(R.id.makeup_img);
        mImgMakeup.setOnClickListener(this);
    }

    /**
     * Strikes through characters 16 to 20 of the string resource; the string must be at least 21
     * characters long, because only a missing resource is caught here and setSpan throws for a
     * range past the end.
     */
    public void setDetailContent() {
        try {
            SpannableString mDetailContentTv3String = new SpannableString(getResources()
                    .getString(R.string.detail_content3));
            mDetailContentTv3String.setSpan(new StrikethroughSpan(), 16, 21,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDetailContentTv3.setText(mDetailContentTv3String);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Login comes first; the callback checks isLogin again, so a cancelled login does nothing,
        // and without a size id no request is sent.
        if (v == mFavoriteImg) {
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    if (Session.isLogin()) {
                        String sizeId = getSizeId(mProductDetailsInfo);
                        if (!TextUtils.isEmpty(sizeId)) {
                            // The selected state mirrors the favorite state, so a click toggles
                            // it: selected removes the favorite, unselected adds it.
                            if (mFavoriteImg.isSelected()) {
                                delFavorit(sizeId);
                            } else {
                                addFavorit(sizeId);
                            }
                        }
                    }
                }
            });
        } else if (v == mImgMakeup) {
            // Depends on setData having run; setBeauty only shows this button after data is set.
            // The vertical image is used when the main image URL is empty.
            ProductInfo product = mProductDetailsInfo.goods;
            String sizeId = getSizeId(mProductDetailsInfo);
            String imageUrl = product.image;
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = product.verticalImage;
            }
            MakeupActivity.startMe(getContext(), sizeId, String.valueOf(product.vendorProductId), product.gid, product.brandId,
                    product.productName, imageUrl, product.brandStoreName, product.buyNumMin, product.buyNumMax, product.isAntiBrushed,
                    product.addCartStatus, 3);
        }
    }

    /**
     * Returns early and keeps the previous content when the info or its goods is null.
     */
    public void setData(ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo == null || productDetailsInfo.goods == null) {
            return;
        }
        // Must come before every call below, because they read the field rather than the
        // parameters; isHaiTao, isSaleOut and setPmsRedView would otherwise see old or null data.
        mProductDetailsInfo = productDetailsInfo;
        ProductInfo productInfo = mProductDetailsInfo.goods;
        final BrandInfo brandInfo = mProductDetailsInfo.brandInfo;
        setProductBaseInfo(productInfo, brandInfo);
        setPmsList(productInfo);
        setDescListView(productInfo);
        setImageFlowList(productInfo);
        setTimeTickerView(productInfo);
        requestAdView();
        setHaiTaoData();
        setRedView();
        setBeauty();
        // The comment view fetches its own data using the first size id, which may be null, and
        // the vendor product id.
        mCommentView.requestData(getSizeId(mProductDetailsInfo), String.valueOf(productInfo.vendorProductId));
    }

    /**
     * The makeup entry appears only if the product allows it and the makeup SDK reports support on
     * this device; otherwise it is removed from the layout.
     */
    private void setBeauty() {
        if (mProductDetailsInfo.goods.isUseBeauty() && VSMakeupSDK.isSupport()) {
            mImgMakeup.setVisibility(View.VISIBLE);
        } else {
            mImgMakeup.setVisibility(View.GONE);
        }
    }

    /**
     * Uses only the first size in the stock list; it returns null when the info, the stock or the
     * size list is missing or empty, and callers treat that as no size.
     */
    public String getSizeId(ProductDetailsInfo productDetailsInfo) {
        if (null != productDetailsInfo && (null != productDetailsInfo.goodsStock) && (productDetailsInfo.goodsStock.sizes != null) && (productDetailsInfo.goodsStock.sizes.size() > 0)) {
            ProductStock.Stock stock = productDetailsInfo.goodsStock.sizes.get(0);
            return stock.sizeId;
        }
        return null;
    }

    /**
     * Builds the title, prices, discount, pollen row, buy-count text and brand link from
     * productInfo, and draws the red-packet rows from the stored brand info.
     */
    public void setProductBaseInfo(final ProductInfo productInfo, final BrandInfo brandInfo) {
        String barndName = "";
        String productName = "";
        if (!TextUtils.isEmpty(productInfo.brandStoreName)) {
            barndName = productInfo.brandStoreName + " ";
        }
        if (!TextUtils.isEmpty(productInfo.productName)) {
            productName = productInfo.productName;
        }
        if (!isMallProduct(productInfo)) {
            mTeMaiNameTip.setVisibility(VISIBLE);
            barndName = "　　   " + barndName + "  ";
            if (isHaiTao()) {
                mHaiTaoNameTip.setVisibility(VISIBLE);
                barndName = "　　　　   " + barndName;
            }
        } else {
            if (isHaiTao()) {
                mHaiTaoNameTip.setVisibility(VISIBLE);
                barndName = "　　　　   " + barndName + "  ";
            }
        }
        setBrandNameBold(barndName, productName);
        if (!TextUtils.isEmpty(productInfo.jalsaliaPrice)) {
            mJalsaliaPrice.setText(StringUtils.formatDelPoint(productInfo.jalsaliaPrice));
        }
        if (!TextUtils.isEmpty(productInfo.marketPrice)) {
            // The market price gets a currency sign and shows struck through, through the paint
            // flag set in initView; the selling price is shown without a sign.
            mMarketPrice.setText("￥" + StringUtils.formatDelPoint(productInfo.marketPrice));
        }
        // Mall products never show the discount; for others an empty agio leaves the view's
        // current text.
        if (isMallProduct(productInfo)) {
            mAgio.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(productInfo.agio)) {
            mAgio.setText(productInfo.agio);
        }
        mFavoriteImg.setSelected(productInfo.favorite);

        setPmsRedView();

        int obtainPollen = productInfo.obtainPollen;
        String pollenTips = productInfo.pollenTips;
        // The pollen row needs both a positive count and tips text. Every place the count's digits
        // appear in the tips is replaced with the formatted count resource, so with count 20, "get
        // 20" changes, and so would the "20" inside "120".
        if (obtainPollen > 0 && !TextUtils.isEmpty(pollenTips)) {
            String pollenTitle = getResources().getString(R.string.product_pollen_title);
            String obtainPollenColor = getResources().getString(R.string.product_pollen_count, "" + obtainPollen);
            String pollenContent = pollenTips.replace(String.valueOf(obtainPollen), obtainPollenColor);
            mPollenView.setDataHtml(pollenTitle, pollenContent);
            mPollenView.setVisibility(VISIBLE);
            mPollenView.setLineViewVisibility(GONE);
            mPollenView.setImgArrowVisibility(GONE);
        } else {
            mPollenView.setVisibility(GONE);
        }

        setBuyCount(productInfo);

        if (null != brandInfo && brandInfo.brandSpecial) {
            String brandStoreName = productInfo.brandStoreName;
            // Treats the literal text "null" in three casings as no store name, so it is never
            // shown in the link label.
            if (TextUtils.isEmpty(brandStoreName) || "null".equals(brandStoreName) || "NULL".equals(brandStoreName) || "Null".equals(brandStoreName)) {
                brandStoreName = "";
            }
            mBtnMoreBrand.setText(getResources().getString(
                    R.string.product_brand_more, brandStoreName));
            // The link logs an event whose JSON carries the brand id, then opens the brand's
            // product list with fixed "0" filter arguments.
            mBtnMoreBrand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CpEvent.trig(Cp.event.PRODUCT_BRAND, "{\"brand_id\":\"" + brandInfo.bid + "\"}");
                    MallCreator.getMallFlow().gotoProductList(mContext, String.valueOf(brandInfo.bid), productInfo.brandStoreName, "0", "0", "0");
                }
            });
        } else {
            mBtnMoreBrand.setVisibility(GONE);
        }

        // A sold-out product hides the favorite control and clears the title's padding.
        if(this.isSaleOut()){
            setFavoriteGone();
        }
    }

    /**
     * Shows brand and name as one plain string; on one device model string it turns off
     * ellipsizing, and everywhere else the layout setting stays.
     */
    public void setBrandNameBold(String brandName,String productName)
    {
        mProductName.setText(brandName + productName);
        try {
            if(Build.MODEL.equals("Moto X Pro")){
                mProductName.setEllipsize(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the purchase-limit text from min and max. Traces: min 1 and max 5 is hidden; min 2
     * and max 5 shows the start text with 2; max 1 shows the only text with 1, even when min is
     * also 1, because that test comes before the equal case; min 3 and max 3 shows the max text
     * with 3; anything else, such as max 0 or min above max, is hidden. Cross-border products hide
     * it and use mBuySizeView.
     */
    public void setBuyCount(ProductInfo productInfo) {
        if (isHaiTao()) {
            mBuySize.setVisibility(GONE);
        } else {
            int buyNumMin = productInfo.buyNumMin;
            int buyNumMax = productInfo.buyNumMax;
            if (buyNumMax > buyNumMin && buyNumMin == 1) {
                mBuySize.setVisibility(GONE);
            } else if (buyNumMax > buyNumMin && buyNumMin > 1) {
                mBuySize.setText(getBuySizeStringHtml(R.string.product_buy_start, buyNumMin));
            } else if (buyNumMax == 1) {
                mBuySize.setText(getBuySizeStringHtml(R.string.product_buy_only, buyNumMax));
            } else if (buyNumMax == buyNumMin && buyNumMin > 1) {
                mBuySize.setText(getBuySizeStringHtml(R.string.product_buy_max, buyNumMax));
            } else {
                mBuySize.setVisibility(GONE);
            }
        }
    }

    /**
     * Formats the resource with the number and parses the result as HTML, so the resource can
     * style the number.
     */
    public Spanned getBuySizeStringHtml(int resId, int num) {
        return Html.fromHtml(mContext.getString(resId, num));
    }

    /**
     * Clears the old rows first so repeated setData calls do not stack duplicates. The section is
     * hidden for cross-border products or an empty list, and null entries are skipped.
     */
    public void setPmsList(ProductInfo productInfo) {
        ArrayList<ProductInfo.PmsInfo> pmsList = productInfo.pmsList;
        if (null != pmsList && pmsList.size() > 0 && !isHaiTao()) {
            mPmsLayout.removeAllViews();
            for (final ProductInfo.PmsInfo pmsInfo : pmsList) {
                if (pmsInfo != null) {
                    ProductDetailsPmsItemView pmsItemView = new ProductDetailsPmsItemView(mContext);
                    pmsItemView.setData(pmsInfo.type, pmsInfo.msg);
                    // Free and buy-gift promotions have no arrow or click action; every other type
                    // opens the activity's product list.
                    if (pmsInfo.isFree() || pmsInfo.isBuyGifts()) {
                        pmsItemView.setImgArrowVisibility(GONE);
                    } else {
                        pmsItemView.setLayoutClick(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String activieId = pmsInfo.activeId;
                                int typeId = pmsInfo.typeId;
                                String brandId = "";
                                // The brand id is read when the click happens, so it reflects the
                                // data set at that moment and is empty if goods is missing.
                                if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
                                    brandId = mProductDetailsInfo.goods.realBrandId;
                                }
                                ActiveProductListActivity.startMe(mContext, activieId, typeId, brandId, "", 0);
                            }
                        });
                    }
                    mPmsLayout.addView(pmsItemView);
                }
            }
            mPmsLayout.setVisibility(VISIBLE);
        } else {
            mPmsLayout.setVisibility(GONE);
        }
    }

    /**
     * A new adapter is built on each call; with no descriptions the list is removed from the
     * layout.
     */
    public void setDescListView(ProductInfo productInfo) {
        ArrayList<ProductInfo.Descriptions> descriptions = productInfo.descriptions;
        if (null != descriptions && !descriptions.isEmpty()) {
            ProductDescAdapater adapater = new ProductDescAdapater(mContext, descriptions);
            mProductDescListView.setAdapter(adapater);
            mProductDescListView.setVisibility(VISIBLE);
        } else {
            mProductDescListView.setVisibility(GONE);
        }
    }


    public void setImageFlowList(ProductInfo productInfo) {

        // If no image list is found the carousel is left untouched, including its size and its
        // earlier images.
        ArrayList<String> mDefaultImgUrlList = getImageListForLarge(productInfo);
        ArrayList<String> mImgUrlList = mDefaultImgUrlList;
        if (null != mImgUrlList && mImgUrlList.size() != 0) {
            updateStateText();
            ImageViewFlowAdapter adapter = new ImageViewFlowAdapter(mContext, mImgUrlList, mDefaultImgUrlList);
            int content_w = AndroidUtils.getDisplayWidth();
            // The height follows a fixed ratio of the screen width, using integer division: a
            // width of 1080 gives 1080*717/1242 = 623. Square products use the width as the
            // height.
            int content_h = content_w * 717 / 1242;
            if (productInfo.isSquare) { // 正方形
                content_h = content_w;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content_w,
                    content_h);
            mImageViewFlow.setLayoutParams(lp);
            mImageViewFlow.setAdapter(adapter);
            // The side buffer is set to the full image count, so the buffer grows with the number
            // of images.
            mImageViewFlow.setmSideBuffer(mImgUrlList.size());
            UtilTool.setIndicatorIcon(mPagerindicator, mImgUrlList.size(),
                    mContext, R.drawable.btn_radio_item_select);
            mImageViewFlow.setSelection(0);
            mImageViewFlow
                    .setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                        @Override
                        public void onSwitched(View view, int position) {
                            // RadioGroup.check selects by view id, so the indicator created by
                            // UtilTool is checked using the page position as the id.
                            mPagerindicator.check(position);
                        }
                    });
        }
    }

    /**
     * Only ever sets the sold-out text; it never hides the state label when the product is in
     * stock.
     */
    public void updateStateText() {
        if (isSaleOut()) {
            setmStateText(R.string.product_details_sell_out);
        }
    }

    public boolean isSaleOut() {
        if (mProductDetailsInfo != null) {
            ProductInfo productInfo = mProductDetailsInfo.goods;
            if (productInfo != null && productInfo.saleOut) {
                return true;
            }
        }
        return false;
    }

    public void setmStateText(int redId) {
        if (mStateText != null) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText(redId);
        }
    }

    /**
     * Also called from the countdown when time runs out; it hides the favorite control and shows
     * the timed-out label.
     */
    public void setmStateTextTimeOut() {
        setFavoriteGone();
        setmStateText(R.string.product_details_time_out);
    }

    /**
     * Falls back from large to middle to small images, moving on only when a list is null or
     * empty; it can return null or an empty list when all three are missing.
     */
    public ArrayList<String> getImageListForLarge(ProductInfo productInfo) {
        ArrayList<String> imgUrlList = productInfo.largeImage;
        if (null == imgUrlList || imgUrlList.isEmpty()) {
            imgUrlList = productInfo.middleImage;
            if (null == imgUrlList || imgUrlList.isEmpty()) {
                imgUrlList = productInfo.smallImage;
                if (null != imgUrlList && !imgUrlList.isEmpty()) {
                }
            }
        }
        return imgUrlList;
    }

    public void setTimeTickerView(ProductInfo productInfo) {
        // Without brand info there is no end time to count to, so the ticker is only made
        // invisible.
        if (mProductDetailsInfo.brandInfo == null) {
            mTimeTickerView.setVisibility(View.INVISIBLE);
        } else {
            // This only hides the ticker for mall products; the warm-brand and countdown branches
            // below still run for them.
            if (isMallProduct(productInfo)) {
                mTimeTickerView.setVisibility(View.INVISIBLE);
            }
            // A warm brand has not started selling; the listener hears noStartSell and no
            // countdown is set.
            if (mProductDetailsInfo.brandInfo.isWarmBrand()) {
                mTimeTickerView.setVisibility(View.INVISIBLE);
                if (null != mOffSellListener) {
                    mOffSellListener.noStartSell();
                }
            } else {
                long serverDifferenceTime = ServerTimeControl.getInstance().getTimeGapWithServerTime();

                // sellTimeTo is in seconds and is converted to milliseconds, then the local clock
                // is corrected by the server gap. Example: 2,000,000 s gives 2,000,000,000 ms;
                // with local time 1,999,990,000 ms and gap 5,000 ms, endTime is 15,000 ms.
                long sellTimeTo = mProductDetailsInfo.brandInfo.sellTimeTo * 1000L;
                long endTime = sellTimeTo - System.currentTimeMillis() + serverDifferenceTime;

                // A missing end time or one already past ends the sale at once. The state label
                // and offSellFinish depend on a listener being set, so setProductOffSellListener
                // should be called before setData.
                if (sellTimeTo <= 0 || endTime <= 0) { // 如果没有数据或者时间已经过了
                    if (null != mOffSellListener) {
                        setmStateTextTimeOut();
                        mOffSellListener.offSellFinish();
                    }
                    mTimeTickerView.setVisibility(View.INVISIBLE);
                    mTimeTickerView.startInTimeMillis(0L);
                } else {
                    // 距离售卖结束时间大于0
                    mTimeTickerView.startInTimeMillis(endTime);
                }
                mTimeTickerView.setTitleTip(mContext.getString(R.string.product_details_tip_time_count_down));
                mTimeTickerView.setColorTimeText(R.color.txt_preprice_color);
                mTimeTickerView.setColorTimeMun(R.color.txt_preprice_color);

                // When the countdown finishes it repeats the expired handling above, hiding the
                // ticker and notifying the listener if one is set.
                mTimeTickerView.setTimerListener(new TimeTickerViewOfDay.TimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        mTimeTickerView.setVisibility(View.INVISIBLE);
                        if (null != mOffSellListener) {
                            setmStateTextTimeOut();
                            mOffSellListener.offSellFinish();
                        }
                    }
                });
            }
        }
    }

    public void setProductOffSellListener(IProductOffSellListener offSellListener) {
        mOffSellListener = offSellListener;
    }

    public boolean isMallProduct(ProductInfo productInfo) {
        return productInfo.isMallProduct();
    }


    /**
     * The zone id depends on isHaiTao, so mProductDetailsInfo must already be set; the app name
     * and version strings are fixed.
     */
    public void requestAdView() {
        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("pelneria_android");
        param.setWarehouse(AppConfig.WAREHOUSE_KEY);
        param.setResolution(AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight());
        if (isHaiTao()) {
            param.setZoneId("411");
        } else {
            param.setZoneId("303");
        }
        param.setVersion("6.0.1");
        try {
            // A request that throws at once, an empty or null result, or a failed callback all
            // show the default banner layout.
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(mContext, param, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    ArrayList<AdvertisementItem> netAdList = (ArrayList<AdvertisementItem>) data;
                    if (data == null || netAdList.size() <= 0) {
                        requestAdFail();
                    } else {
                        requestAdSuccess(netAdList);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    requestAdFail();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            requestAdFail();
        }

    }

    /**
     * Only the first item is shown. The image height follows the padded screen width: a width of
     * 1080 with padding 40 gives adWidth 1000 and height 1000*85/678 = 125.
     */
    public void requestAdSuccess(final ArrayList<AdvertisementItem> netAdList) {
        try {
            mAdNetImage.setVisibility(View.VISIBLE);
            mAdDefaultLayout.setVisibility(View.GONE);
            if (netAdList.size() > 0) {
                ViewGroup.LayoutParams flp = mAdNetImage.getLayoutParams();
                int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                int paddingWidth = (int)mContext.getResources().getDimension(R.dimen.product_deatails_padding);
                int adWidth =screenWidth - paddingWidth * 2;
                int contentHeight = adWidth * 85 /678;
                flp.height = contentHeight;
                mAdNetImage.setLayoutParams(flp);
                final AdvertisementItem advertisementItem = netAdList.get(0);
                String filename = StringUtils.getAdvertiseUrl(advertisementItem.filename, AdZoneConfig.USERCENTER_AD_WIDTH, AdZoneConfig.USERCENTER_AD_HEIGHT);
                // Needs mContext to be a FragmentActivity; only a missing resource is caught by
                // this method's handler.
                GlideUtils.loadNetImage((FragmentActivity) mContext, filename, R.drawable.product_ad_default, mAdNetImage);
                mAdNetImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportAdvertUtils.handleADUrlJump(mContext, advertisementItem);
                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    public void requestAdFail() {
        mAdNetImage.setVisibility(View.GONE);
        mAdDefaultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For cross-border products it shows the expected arrival text and passes the purchase limits,
     * the total stock (0 when there is no stock data) and the sold-out flag to the quantity
     * selector; other products hide both views.
     */
    public void setHaiTaoData() {
        if (isHaiTao()) {
            mHaiArrivalTime.setVisibility(VISIBLE);
            ProductInfo productInfo = mProductDetailsInfo.goods;
            ProductStock goodsStock = mProductDetailsInfo.goodsStock;
            int stock = 0;
            if (goodsStock != null) {
                stock = NumberUtils.getInt(goodsStock.totalStock);
            }
            String time = productInfo.expectDeliveryData;
            mHaiArrivalTime.setText(Html.fromHtml(
                    getResources().getString(R.string.product_arrival_time, time)));

            mBuySizeView.setData(productInfo.buyNumMin, productInfo.buyNumMax, stock, productInfo.saleOut);

        } else {
            mHaiArrivalTime.setVisibility(GONE);
            mBuySizeView.setVisibility(GONE);
        }
    }
    public void setRedView(){
        mRedView.setData(mProductDetailsInfo);
    }


    /**
     * Returns false before setData or when goods is null, so callers need no null checks of their
     * own.
     */
    public boolean isHaiTao() {
        return mProductDetailsInfo != null && mProductDetailsInfo.goods != null ? mProductDetailsInfo.goods.hiTao : false;
    }


    /**
     * The owner should call this when the screen is torn down so the countdown stops.
     */
    public void onDestroy() {
        if (mTimeTickerView != null) {
            mTimeTickerView.onDestory();
        }
    }

    /**
     * Returns 1 when the quantity view is missing; otherwise the selector's current quantity.
     */
    public int getBuySize() {
        return mBuySizeView != null ? mBuySizeView.getBuySize() : 1;
    }

    /**
     * A progress indicator is shown before the request, and both callbacks hide it. The selected
     * state changes and an event goes out only on success; on failure the server message, if there
     * is one, is shown.
     */
    private void addFavorit(String sizeId) {
        SDKSupport.getSDKSupport().showProgress(mContext);
        FavoriteControl.getInstance().requestFavoriteAdd(sizeId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                mFavoriteImg.setSelected(true);
                ToastUtils.showToast(R.string.favourite_add_success);
                postEventBus(true);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                if (status != null && !TextUtils.isEmpty(status.getMessage())) {
                    ToastUtils.showToast(status.getMessage());
                }
            }
        });
    }

    /**
     * Mirrors addFavorit, calling the cancel request and clearing the selected state on success.
     */
    private void delFavorit(String sizeId) {
        SDKSupport.getSDKSupport().showProgress(mContext);
        FavoriteControl.getInstance().requestFavoriteCancle(sizeId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                mFavoriteImg.setSelected(false);
                ToastUtils.showToast(R.string.favourite_del_success);
                postEventBus(false);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                if (status != null && !TextUtils.isEmpty(status.getMessage())) {
                    ToastUtils.showToast(status.getMessage());
                }
            }
        });
    }

    /**
     * Posts the product gid and the new state on the default EventBus so other screens can update;
     * with no goods nothing is posted.
     */
    public void postEventBus(boolean isFav) {
        if (mProductDetailsInfo == null || mProductDetailsInfo.goods == null) {
            return;
        }
        EventBus.getDefault().post(new FavProductEvent(mProductDetailsInfo.goods.gid, isFav));
    }

    /**
     * Setting the title's padding to zero lets it use the space left by the hidden favorite
     * control.
     */
    public void setFavoriteGone() {
        mFavoriteline.setVisibility(GONE);
        mFavoriteImg.setVisibility(GONE);
        mProductName.setPadding(0, 0, 0, 0);
    }
    /**
     * 专场内商品红包规则
     */
    public void setPmsRedView() {
        // Hides the section when there is no brand info or its myRedPacket list is empty;
        // otherwise it rebuilds one row per non-null rule.
        if (mProductDetailsInfo == null || mProductDetailsInfo.brandInfo == null || mProductDetailsInfo.brandInfo.myRedPacket == null
                || mProductDetailsInfo.brandInfo.myRedPacket.isEmpty()) {

            mPmsRedView.setVisibility(GONE);

        } else {
            // 红包规则列表
            List<PmsRedPackageInfo> redPacketInfoList = mProductDetailsInfo.brandInfo.myRedPacket;
            mPmsRedView.removeAllViews();
            for (PmsRedPackageInfo redPacketInfo : redPacketInfoList) {
                if (redPacketInfo != null) {
                    ProductDetailsPmsItemView pmsItemView = new ProductDetailsPmsItemView(mContext);
                    pmsItemView.setData(redPacketInfo.title, redPacketInfo.msg);
                    // A row shows an arrow and opens the full list in a popup only when
                    // myRedPacketList has entries; the popup is anchored to the root view and
                    // titled with the brand name.
                    if (mProductDetailsInfo.brandInfo.myRedPacketList == null || mProductDetailsInfo.brandInfo.myRedPacketList.isEmpty()) {
                        pmsItemView.setImgArrowVisibility(GONE);
                    } else {
                        pmsItemView.setImgArrowVisibility(VISIBLE);
                        pmsItemView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 点击专场红包item：弹出所有红包规则列表
                                RedPackgetPopuWindow popuWindow = new RedPackgetPopuWindow(getContext());
                                popuWindow.show(mPmsRedView.getRootView(), false, mProductDetailsInfo.brandInfo.myRedPacketList,
                                        mProductDetailsInfo.brandInfo.name);
                            }
                        });
                    }
                    mPmsRedView.addView(pmsItemView);
                }
            }

            mPmsRedView.setVisibility(VISIBLE);
        }
    }
    /**
     * Looks up the instruction panel once here, but checks isHaiTao each time the shop tab is
     * chosen, so it follows the data present at that moment.
     */
    public void initTabGroupListener(){
        final View haitaoInstructionLayout = findViewById(R.id.detail_haitao_instructions);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.tab_product){
                    mLayoutTabProduct.setVisibility(VISIBLE);
                    mLayoutTabShop.setVisibility(GONE);
                }else if(checkedId == R.id.tab_shop){
                    mLayoutTabProduct.setVisibility(GONE);
                    mLayoutTabShop.setVisibility(VISIBLE);
                    haitaoInstructionLayout.setVisibility(isHaiTao() ? VISIBLE : GONE);
                }
            }
        });
    }
}
