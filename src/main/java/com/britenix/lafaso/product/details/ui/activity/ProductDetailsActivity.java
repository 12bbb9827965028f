/*
 * Shows one product's details page: it loads the product by the id passed in the launching intent,
 * then fills the title, the add-to-cart button and a two-page pull-to-next pager (details, then
 * large images when the product has any). All of these read the details that the shared details
 * controller holds after a request succeeds; each later success or RedViewEvent reload refreshes
 * the same views. A separate cart strip shows the cart item count and its countdown, refreshed on
 * start, on cart broadcasts and when an add finishes. Back and the title bar's left button first
 * close an open comment overlay before closing the page.
 */
package com.britenix.lafaso.product.details.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.jalsalia.purchase.shareagent.Listener.IShareScreenListener;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.model.entity.ShareModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.amination.CartFadeInLeftAnimator;
import com.britenix.lafaso.cart.amination.CartZoomAnimator;
import com.britenix.lafaso.cart.custom.CartUtils;
import com.britenix.lafaso.comment.ui.CommentFragment;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.product.details.LogUtils;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.product.details.eventBus.RedViewEvent;
import com.britenix.lafaso.product.details.interfaces.IProductOffSellListener;
import com.britenix.lafaso.product.details.interfaces.IPullToNextListener;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.model.entity.ProductInfo;
import com.britenix.lafaso.product.details.model.entity.ProductStock;
import com.britenix.lafaso.product.details.utils.ProductShareUtils;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationControl;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationListener;
import com.britenix.lafaso.share.PelneRiaShareUtil;
import com.britenix.lafaso.ui.widget.PullToNext.OnItemSelectListener;
import com.britenix.lafaso.ui.widget.PullToNext.PullToNextAdapter;
import com.britenix.lafaso.ui.widget.PullToNext.PullToNextLayout;
import com.britenix.lafaso.utils.ViewUtiles;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * 功能：商品详情Activity
 *
 */
public class ProductDetailsActivity extends VaryViewActivity implements View.OnClickListener, IShareScreenListener {
    /**
     * Intent extra keys; GOODS_ID, BRAND_ID and IMAGE_URL are written by startMe and read back in
     * initData and requestProductDetailsSuccess.
     */
    public static final String GOODS_RAND = "goodsRand";
    public static final String GOODS_ID = "goodsId";
    public static final String BRAND_ID = "brandId";
    public static final String MODULE_ID = "moduleId";
    public static final String ORIGIN_ID = "originId";
    public static final String IMAGE_URL = "imageUrl";

    private Context mContext;

    private RelativeLayout mContentLayout; //数据区域
    protected PullToNextLayout mPullToNextLayout;

    private TextView mAddCartAnimationView;

    protected ProductDetailsFragment mProductDetailsFragment; //详情Fragment
    protected ProductLargeImageFragment mProductLargeImageFragment; //大图

    private LinearLayout mCartAllLayout;
    private RelativeLayout mCartInfoLayout;
    private TextView mBtnAddCart;
    private TextView mCartCount;
    private TimeTickerView mTimeTickerView;
    ImageView mCartImg; //加车动画图标

    /**
     * Starts empty rather than null, so the share params built before a title is set contain an
     * empty name, not the text "null".
     */
    private String mName = ""; //品牌 + 商品描述
    /**
     * Set by setSizeId to the first stock size; while it is null or empty, addToCart shows a
     * failure toast and adds nothing.
     */
    private String mSizeId; //规格Id
    private String mBrandId;
    private String mGoodsId;
    private CpPage cpPage = null;

    private RelativeLayout mCartLayout;
    private ImageView mCartImage;

    private CommentFragment mCommentFragment;

    /**
     * 跳转商品详情，必传goodsId （商品id）,brandId（品牌id，可以为空）
     *
     * @param context
     * @param goodId  商品id
     * @param brandId 品牌id
     */
    public static void startMe(Context context, String goodId, String brandId) {
        // An empty or null goods id starts nothing and gives no feedback to the caller.
        if (!TextUtils.isEmpty(goodId)) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.GOODS_ID, goodId);
            intent.putExtra(ProductDetailsActivity.BRAND_ID, brandId);

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not itself an activity, such as a service or the application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳转商品详情，必传goodsId （商品id）,brandId（品牌id，可以为空）
     *
     * @param context
     * @param goodId  商品id
     * @param brandId 品牌id
     */
    public static void startMe(Context context, String goodId, String brandId, String imageUrl) {
        // Same as the three-argument form, but also passes an image URL that replaces the loaded
        // product's image once the details arrive.
        if (!TextUtils.isEmpty(goodId)) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.GOODS_ID, goodId);
            intent.putExtra(ProductDetailsActivity.BRAND_ID, brandId);
            intent.putExtra(ProductDetailsActivity.IMAGE_URL, imageUrl);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with the unregister in onDestroy; while registered,
        // onEvent(RedViewEvent) reloads the details.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_details_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;

        // Views are looked up before super.initView is called at the end of this method, so these
        // fields are set before the base class continues.
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mPullToNextLayout = (PullToNextLayout) findViewById(R.id.pullToNextLayout);

        // The fragments are built now, before any details exist; createFragment only adds them to
        // the pager after the first successful load. mPullToNextListener is already set here
        // because it is a field initializer.
        initFragment();

        mCartAllLayout = (LinearLayout) findViewById(R.id.cart_all_layout);
        mCartAllLayout.setOnClickListener(this);

        mCartInfoLayout = (RelativeLayout) findViewById(R.id.cart_info_layout);

        mCartCount = (TextView) findViewById(R.id.cart_count);
        mTimeTickerView = (TimeTickerView) findViewById(R.id.cart_ticker_tv);
        mBtnAddCart = (TextView) findViewById(R.id.btn_add_cart);
        mBtnAddCart.setOnClickListener(this);

        mCartImage = (ImageView) findViewById(R.id.cart_image);

        mAddCartAnimationView = (TextView) findViewById(R.id.img_animation);
        mCartLayout = (RelativeLayout) findViewById(R.id.add_cart_time_layout);
        // Bound to the same view id as mCartImage; this field is the target the add-to-cart
        // animation flies to.
        mCartImg = (ImageView) findViewById(R.id.cart_image);

        cpPage = new CpPage(Cp.page.COMMODITY_DETAIL_PAGE);

        super.initView(savedInstanceState);
    }

    protected void initFragment() {
        mProductDetailsFragment = new ProductDetailsFragment();
        mProductDetailsFragment.setProductOffSellListener(new IProductOffSellListener() {

            @Override
            public void offSellFinish() {
                setAddCartBtn(false, R.string.product_off_sell);
            }

            @Override
            public void noStartSell() {
                setAddCartBtn(false, R.string.product_nostart_sell);
            }
        });

        mProductLargeImageFragment = new ProductLargeImageFragment();
        mProductLargeImageFragment.setPullToNextLayout(mPullToNextListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = ProductDetailsActivity.this;

        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra(GOODS_ID);
        // Without a goods id there is nothing to load, so the page closes right after the toast.
        if (TextUtils.isEmpty(mGoodsId)) {
            ToastUtils.showToast(R.string.product_get_fail);
            finish();
        } else {
            mBrandId = intent.getStringExtra(BRAND_ID);

            //默认不可点击
            setAddCartBtn(false, R.string.product_details_add_cart);
            // The button stays disabled with the default label until updateAddCartBut runs on a
            // successful load.
            requestProductDetails(mGoodsId, mBrandId);

            // 把商品Id加到足迹中
            RecentViewCreator.getRecentViewManager().addProduct(mGoodsId);
        }
    }

    /**
     * 设置顶部名称
     */
    public void setTitleText() {
        ProductDetailsInfo detailsInfo = mProductDetailsInfo;
        if (detailsInfo != null && detailsInfo.goods != null) {
            ProductInfo goodsInfo = detailsInfo.goods;
            //设置标题
            mName = "";
            if (!TextUtils.isEmpty(goodsInfo.brandStoreName)) {
                mName = goodsInfo.brandStoreName;
            }
            if (!TextUtils.isEmpty(goodsInfo.productName)) {
                mName = mName + goodsInfo.productName;
            }
            getSDKTitleBar().setTitle(mName);
        }
    }

    @Override
    protected void initListener() {
        initPullToNextLayoutListener();
    }

    protected void createFragment() {
        // On the first usable load the pager is built once; if details or goods are missing,
        // mIsCreated stays false so the next successful load tries again.
        if (!mIsCreated) { //第一次，创建
            if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
                mFragmentList.add(mProductDetailsFragment);

                // The details page is always first; the large-image page is added only for a
                // non-empty detailImage list, so the pager holds one or two pages.
                if (mProductDetailsInfo.goods.detailImage != null && mProductDetailsInfo.goods.detailImage.size() > 0) {
                    //当图片存在时才设置图片
                    mFragmentList.add(mProductLargeImageFragment);
                }


                mPullToNextLayout.setAdapter(new PullToNextAdapter(getSupportFragmentManager(), mFragmentList));
                mIsCreated = true;
            } else {
                mIsCreated = false;
            }
        } else { //已创建，刷新详情数据
            // Later loads, from retry or a RedViewEvent, keep the existing pager and only ask the
            // details fragment to refresh.
            if (mProductDetailsFragment != null) {
                mProductDetailsFragment.updateDate();
            }
        }
    }

    /**
     * Pager pages in display order; the position passed to onSelectItem indexes straight into this
     * list.
     */
    protected LinkedList<Fragment> mFragmentList = new LinkedList<Fragment>(); // 页面Fragment列表
    protected ProductDetailsInfo mProductDetailsInfo;

    /**
     * True once the pager adapter has been set, which switches createFragment from building to
     * refreshing.
     */
    protected boolean mIsCreated = false;

    /**
     * 监听pullToNextLayout切页事件
     */
    public void initPullToNextLayoutListener() {
        mPullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onSelectItem(int position, View view) {
                if (mFragmentList == null || mFragmentList.size() <= 0) return;

                // Large images are loaded lazily each time that page is selected, and every
                // selection fires the image sliding statistics event.
                if (mFragmentList.get(position) instanceof ProductLargeImageFragment) {
                    //上拉拖动第一个是大图，加载大图
                    if (mProductDetailsInfo == null || mProductDetailsInfo.goods == null) {
                        return;
                    }
                    //大图数据加载
                    ((ProductLargeImageFragment) mFragmentList.get(position)).loadDcImage(mProductDetailsInfo.goods.detailImage);
                    CpEvent.trig(Cp.event.IMAGE_SLIDING_EVENT);
                } else if (mFragmentList.get(position) instanceof ProductDetailsFragment) {
                    ((ProductDetailsFragment) mFragmentList.get(position)).reload();
                }
            }
        });
    }

    //回到顶部：详情滚到顶部并切回第一页
    protected IPullToNextListener mPullToNextListener = new IPullToNextListener() {

        @Override
        public void goToTop() {
            // The details page is scrolled to its top first, then the pager goes back one page,
            // which returns from the large-image page to the details page.
            if (mProductDetailsFragment != null) {
                mProductDetailsFragment.scrollToTop();
                if (mPullToNextLayout != null) { //回到第一页
                    mPullToNextLayout.scrollToPrevious();
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the page returns to the foreground, so the cart count and countdown
        // reflect changes made on other pages.
        updateCartData();
    }

    /**
     * 请求商品详情
     */
    public void requestProductDetails(String goodsId, String brandId) {
        // The loading view stays until the callback swaps in the data view on success or the error
        // view on failure.
        showLoadingView();
        ProductDetailsCreator.getProductDetailsController()
                .requestProductDetails(goodsId, brandId, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object object) {
                        requestProductDetailsSuccess(object);
                    }

                    @Override
                    public void onFailed(VipAPIStatus vipAPIError) {
                        requestProductDetailsFaile(vipAPIError);
                    }
                });
    }

    /**
     * 请求产品详情成功
     *
     * @param object
     */
    public void requestProductDetailsSuccess(Object object) {
        // The details are taken from the controller, not from the callback argument, which is
        // ignored; setSizeId and updateAddCartBut read the same controller value.
        mProductDetailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        // When the launcher passed an image URL, it overwrites the loaded product's image so the
        // page shows the picture the previous screen used.
        if (getIntent() != null && getIntent().getStringExtra(ProductDetailsActivity.IMAGE_URL) != null && mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
            mProductDetailsInfo.goods.image = getIntent().getStringExtra(ProductDetailsActivity.IMAGE_URL);
        }
        // Order matters: the title must be set before sharing uses mName, and createFragment runs
        // last so the fragments see the final goods data.
        showDataView();
        setTitleText();
        setSizeId();
        updateAddCartBut();
        createFragment();
    }

    /**
     * 请求产品详情失败
     *
     * @param vipAPIError
     */
    public void requestProductDetailsFaile(VipAPIStatus vipAPIError) {
        // Retry reuses the ids stored by initData, so it repeats the same request.
        showErrorView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestProductDetails(mGoodsId, mBrandId);
            }
        });
    }

    @Override
    public void onLeftClicked() {
        clickBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so an open comment overlay is closed instead of the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键
     */
    public void clickBack() {
        if (mCommentFragment != null) {
            hideCommentView();
        } else {
            this.finish();
        }
    }

    @Override
    public void onRightClicked() {
        // Repeated fast taps on the title bar's right view are ignored, so only one share screen
        // opens.
        if (ViewUtiles.isFastClick(R.id.titlebar_right_tv)) {
            return;
        }

        shareProduct();
    }


    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mCartAllLayout) {
            Cart.enterCart(mContext);
        } else if (v == mBtnAddCart) {
            // The button is enabled only by updateAddCartBut when goods was non-null, so goods is
            // read directly here for the buy limits and the anti-brush flag.
            addToCart(mSizeId, isAddToCart(), false, mProductDetailsInfo.goods.buyNumMin, mProductDetailsInfo.goods.buyNumMax, mProductDetailsInfo.goods.isAntiBrushed());
        }
    }

    /**
     * 分享商品
     */
    public void shareProduct() {
        ProductDetailsInfo detailsInfo = mProductDetailsInfo;
        if (detailsInfo != null && detailsInfo.goods != null) {
            ProductInfo goodsInfo = detailsInfo.goods;
            String gid = goodsInfo.gid;
            // The shared link is built from the product's gid and the app's warehouse key.
            String shareUrl = "http://w.store.example/#detail?gid=" + gid + "&warehouse="
                    + AppConfig.WAREHOUSE_KEY;
            // Params take the title built by setTitleText plus price and agio: name "AB", price 99
            // and agio 5 give "a=AB&b=99&c=5".
            String shareParams = "a=" + mName + "&b=" + goodsInfo.jalsaliaPrice + "&c=" + goodsInfo.agio;

            String shareSceneId = PelneRiaShareUtil.SHARE_SCENE_ID_PRODUCT_DETAIL;
            PelneRiaShareUtil.startShare(this, shareSceneId, shareParams,
                    ProductShareUtils.getShareUrl(goodsInfo), shareUrl,
                    ShareAgentController.CP_TYPE_SHARE_OTHER, null);
        } else {
            ToastUtils.showToast(R.string.product_share_fail);
        }
    }

    public void addToCart(String sizeId, boolean isAddCart, boolean isShowHaitaoConfigDialog, int buyNumMin,
                          int buyNumMax, boolean isAntiBrushed) {
        if (TextUtils.isEmpty(sizeId)) {
            ToastUtils.showToast(R.string.add_product_failed_toast);
            return;
        }

        // The quantity comes from the details fragment's own selection and is sent to the cart as
        // text.
        int sizeNum = mProductDetailsFragment.getBuySize();
        CartUtils.addToCart(mContext, isAddCart, isShowHaitaoConfigDialog, sizeId,
                String.valueOf(sizeNum), buyNumMin, buyNumMax, isAntiBrushed, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The success result is turned into text and passed to the animation as
                        // the number it shows.
                        showAddCartAnimation(String.valueOf(object));
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                    }
                });
    }

    public void showAddCartAnimation(String sizeNum) {
        // The parabola flies from the add button to the cart icon; its end starts the cart strip's
        // zoom and fade, and the end of the whole animation asks the cart controller to refresh.
        CartAnimationControl.startAnimation((Activity) mContext, mBtnAddCart, mCartImg, sizeNum,
                new CartAnimationListener() {
                    @Override
                    public void onParabolaFinish() {
                        startCartAnimation();
                    }

                    @Override
                    public void onAnimationFinish() {
                        CartCreator.getCartController().addCartFinishRefresh();
                    }
                });
    }

    public void setCartTimeTickerListener() {
        // When the countdown reaches zero, updateCartData reads the remaining time again and hides
        // the cart strip if it has run out.
        mTimeTickerView.setTimerListener(new TimeTickerView.SimpleTimerListener() {
            @Override
            public void onFinish() {
                updateCartData();
            }
        });
    }

    public void updateCartData() {
        CartDetail cartDetail = Cart.getCartDetail();
        if (cartDetail != null) {
            // The strip shows only when both the item count and the remaining time are positive:
            // skuCount "3" with 120000 ms shows 3 and counts down from 120000; an unparsable count
            // becomes 0 and hides it.
            int normalProducts = NumberUtils.getInt(cartDetail.skuCount, 0);
            long milliseconds = Cart.getRemainingTime();
            if (normalProducts > 0 && milliseconds > 0) {
                setCartView(true, normalProducts, milliseconds);
                return;
            }
        }
        setCartView(false, 0, 0);
    }

    /**
     * 设置购物车商品数量及时间倒计时
     *
     * @param isShowCart
     * @param normalProductNum
     * @param milliseconds
     */
    public void setCartView(boolean isShowCart, int normalProductNum, long milliseconds) {
        if (isShowCart) {
            mCartCount.setVisibility(View.VISIBLE);
            mCartInfoLayout.setVisibility(View.VISIBLE);
            mCartCount.setText(String.valueOf(normalProductNum));
            mTimeTickerView.startInTimeMillis(milliseconds);
        } else {
            // INVISIBLE, not GONE, keeps the hidden views' space in the layout, so the cart strip
            // keeps its size while empty.
            mTimeTickerView.stop();
            mCartInfoLayout.setVisibility(View.INVISIBLE);
            mCartCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取第一个sizeId
     */
    public void setSizeId() {
        ProductDetailsInfo detailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        if (detailsInfo != null) {
            ProductStock goodsStock = detailsInfo.goodsStock;
            // Only the first size is used; when the list is empty the previous mSizeId is kept,
            // which is null on the first load.
            if (goodsStock != null && goodsStock.sizes != null && goodsStock.sizes.size() > 0) {
                ProductStock.Stock stock = goodsStock.sizes.get(0);
                mSizeId = stock.sizeId;
            }
        }

    }

    /**
     * 是否可以加车
     */
    public void updateAddCartBut() {
        ProductDetailsInfo detailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        // Missing details are treated like sold out: the button is disabled with the sold-out
        // label.
        if (detailsInfo != null && detailsInfo.goods != null && !detailsInfo.goods.saleOut) {
            // When isAddToCart is false the label reads as buy now, otherwise as add to cart; both
            // keep the button enabled.
            if (!isAddToCart()) { //可立即购买
                setAddCartBtn(true, R.string.product_details_add_cart_now);
            } else {
                setAddCartBtn(true, R.string.product_details_add_cart);
            }
        } else { //售罄
            setAddCartBtn(false, R.string.product_details_sell_out);
        }
    }

    /**
     * 设置是否可点击状态
     *
     * @param enabled
     * @param strId
     */
    public void setAddCartBtn(boolean enabled, int strId) {
        mBtnAddCart.setText(strId);
        if (enabled) {
            mBtnAddCart.setEnabled(true);
            // Text color is switched along with the enabled state so a disabled button also looks
            // disabled.
            mBtnAddCart.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnAddCart.setEnabled(false);
            mBtnAddCart.setTextColor(getResources().getColor(R.color.btn_add_cart_unenabled_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller keeps the loaded details that setSizeId and updateAddCartBut read
        // back. Clearing it here drops this product's data when the page closes.
        ProductDetailsCreator.getProductDetailsController().clear();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View provideDataView() {
        return mContentLayout;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Both cart actions are handled the same way in onReceiveBroadcast, by re-reading the cart
        // data.
        return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action)
                || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {// 购物车页面倒计时到时后，需要更新数据
            LogUtils.log("lch", "商品详情页收到广播——CartActionConstants.CART_REFRESH");
            updateCartData();
        }
    }

    /**
     * Returns false until details with goods have loaded; after that it reports the goods' own
     * add-to-cart flag.
     */
    public boolean isAddToCart() {
        boolean currentHasGoods = false;
        if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
            ProductInfo goodsInfo = mProductDetailsInfo.goods;
            currentHasGoods = goodsInfo.isAddCart();
        }
        return currentHasGoods;
    }

    public void showCommentView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A new comment fragment is created on each call; clickBack checks this field to decide
        // whether to close the overlay or the page.
        mCommentFragment = new CommentFragment();
        Bundle param = new Bundle();
        // The comments are keyed by the goods' vendor product id, passed as a string argument.
        param.putString("spuId", String.valueOf(mProductDetailsInfo.goods.vendorProductId));
        mCommentFragment.setArguments(param);
        fragmentTransaction.add(R.id.comment_list_layout, mCommentFragment);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost of that change being lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        getSDKTitleBar().setTitle(R.string.activity_comment_title);
        // The share button is hidden while comments are shown; hideCommentView shows it again.
        getSDKTitleBar().getRightTextView().setVisibility(View.GONE);
    }

    public void hideCommentView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes the fragment stored by showCommentView; clickBack calls this only while that
        // field is non-null.
        transaction.remove(mCommentFragment);
        transaction.commitAllowingStateLoss();
        setTitleText();
        getSDKTitleBar().getRightTextView().setVisibility(View.VISIBLE);
        // The title is restored by setTitleText, which builds it again from this page's loaded
        // details.
        mCommentFragment = null;
    }

    public void onEvent(RedViewEvent event) {
        // A reload request is ignored when no goods id was loaded; otherwise it repeats the full
        // details request, which shows the loading view again.
        if (!TextUtils.isEmpty(mGoodsId)) {
            requestProductDetails(mGoodsId, mBrandId);
        }
    }

    public void startCartAnimation() {
        // Both animations start together and last 200 ms each: the cart layout zooms while the
        // countdown fades in from the left.
        YoYo.with(new CartZoomAnimator())
                .duration(200)
                .playOn(mCartLayout);

        YoYo.with(new CartFadeInLeftAnimator())
                .duration(200)
                .playOn(mTimeTickerView);
    }

    @Override
    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        // Uses the same link and params as shareProduct; when details are missing only this scene
        // id is set and the image URL, link and params are left unset.
        shareModel.shareSceneId = "SHARE_SCENE_ID_PRODUCT_DETAIL";

        ProductDetailsInfo detailsInfo = mProductDetailsInfo;
        if (detailsInfo != null && detailsInfo.goods != null) {
            ProductInfo goodsInfo = detailsInfo.goods;
            String gid = goodsInfo.gid;
            String shareUrl = "http://w.store.example/#detail?gid=" + gid + "&warehouse=" + AppConfig.WAREHOUSE_KEY;
            String shareParams = "a=" + mName + "&b=" + goodsInfo.jalsaliaPrice + "&c=" + goodsInfo.agio;
            shareModel.imageUrl = ProductShareUtils.getShareUrl(goodsInfo);
            shareModel.shareWebPageUrl = shareUrl;
            shareModel.params = shareParams;
        }
        return shareModel;
    }
}
