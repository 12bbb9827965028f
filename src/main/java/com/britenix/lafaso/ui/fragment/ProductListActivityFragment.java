/*
 * Drives a two-column, paged product list for either a brand (brand mode) or a category (sort
 * mode, chosen when the arguments carry "classid"). setData reads the arguments and, in brand
 * mode, requests the brand detail first; only that reply (or its failure) starts the list refresh,
 * so the detail is ready before the list needs it. In sort mode the category detail and the list
 * are requested together. requestListData turns each page into adapter models, and the sort
 * buttons and filter popup rebuild the sort and filter fields before forcing a refresh. The brand
 * detail also drives the title bar's favourite and share icons, the header image or web page, the
 * marquee messages and the bottom coupon bar, whose favourite and red-packet requests change that
 * model in place.
 */
package com.britenix.lafaso.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.model.entity.ShareModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.custom.ProductListCreator;
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.favorite.entity.FavCouponResult;
import com.britenix.lafaso.favorite.entity.RedPacketResultInfo;
import com.britenix.lafaso.favorite.eventBus.FavProductEvent;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.model.entity.CategoryModel;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.search.ui.widget.FloatCart;
import com.britenix.lafaso.search.ui.widget.GoTopButtonAlpha;
import com.britenix.lafaso.share.PelneRiaShareUtil;
import com.britenix.lafaso.ui.activity.ISortState;
import com.britenix.lafaso.ui.widget.AlwaysMarqueeTextView;
import com.britenix.lafaso.ui.widget.ProductFilterView;
import com.britenix.lafaso.ui.widget.ProductListBottomFavView;
import com.britenix.lafaso.ui.widget.RedPackgetPopuWindow;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A second copy of the sort bar sits in the list header; the outer copy floats over the list once
 * the header's copy scrolls away. The price, sales and filter icons are always set on both copies
 * together.
 */
public class ProductListActivityFragment extends BaseRecyclerViewFramentPelneria implements View.OnClickListener, ISortState, ProductListBottomFavView.ButtonOnClickListener {
    public static final String BRAND_ID = "brand_id";
    /**
     * Compared with each label name of the brand detail; any match turns on the share button.
     */
    private static final String FLASH_SALE_LABEL = "品牌专场";
    /**
     * One value feeds both the base class's page size and each list request, so the two always
     * agree.
     */
    public static final int PAGE_SIZE = 20;
    private View mSortAllLayout;
    private View mSortAllLayoutHead;
    private RelativeLayout mSortPriceLayout;
    private RelativeLayout mSortSaleLayout;
    private RelativeLayout mSortFilterLayout;

    private RelativeLayout mSortPriceLayoutHead;
    private RelativeLayout mSortSaleLayoutHead;
    private RelativeLayout mSortFilterLayoutHead;

    private GoTopButtonAlpha mBtnGoTop;
    private ProductListBottomFavView mBottomCouponView;
    private RedPackgetPopuWindow mRedPackgetWindow;
    private ProductListAdapterNew mAdapter;
    /**
     * Tracks the floating bar's current visibility so onScrolled changes it only on a transition.
     */
    private boolean mIsShowFloatSortView;

    /**
     * Filled only in sort mode, from the category detail request.
     */
    private CategoryModel mCategoryModel;
    /**
     * The last brand detail received; favourite and red-packet replies change it in place rather
     * than fetching it again.
     */
    private ScheduleModel mScheduleModel;
    private PopupWindow mPopupWindow;
    private ProductFilterView mFilterView;
    /**
     * Price bounds from the filter popup, sent with each list request; both null means no price
     * filter.
     */
    private String mMinPrice;
    private String mMaxPrice;

    protected FloatCart mFloatCart;

    private TextView mSortPriceTv;
    private TextView mSortSaleTv;
    private TextView mSortFilterTv;

    private TextView mSortPriceTvHead;
    private TextView mSortSaleTvHead;
    private TextView mSortFilterTvHead;

    // 价格排序状态：0默认，1升序，2降序
    private int mStatePrice_ = PRICE_DEFAULT_STATE;
    // 销量排序状态：0默认，1升序，2降序
    private int mStateSale = SALE_DEFAULT_STATE;
    // 筛选状态：0未筛选，1已筛选
    private int mStateFilter = FILTER_UNCHECKED_STATE;

    private ImageView mAdImageView;
    private CordovaWebView mWebView;
    private LinearLayout mWebViewLinearLayout;
    /**
     * Latched true by the first window focus and never reset; until then the floating bar stays
     * hidden, because the header heights it compares may not be measured yet.
     */
    private boolean mIsWindowfocusFinish;

    // CP
    private CpPage mCpPage = null;

    // 品牌ID
    private String mBrandId = "";
    // 品牌名
    private String mBrandName = "";
    // 频道页ID
    private String mOriginId = "5";
    // 广告区ID
    private String mAdId = "";
    // 小分区ID
    private String mFrameId = "";
    /**
     * Replaced by the "brand_rank" argument whenever arguments arrive, even when that key is
     * absent.
     */
    private String mBrandRank = "1";
    //频道ID
    private String mModuleId = null;
    //广告位ID
    private String mAdPlaceId = null;

    private AlwaysMarqueeTextView mPmsTv;
    private AlwaysMarqueeTextView mPmsTvHead;
    /**
     * JSON sort spec built by initSortParams and sent with each list request; null or empty asks
     * for no sort.
     */
    private String mSort;
    private View mSortHeaderLineView;
    private boolean mShareEnable = false;
    /**
     * When true, the next brand detail reply only updates the header and icons and skips the list
     * refresh; that reply clears it again.
     */
    private boolean mIsOnlyRefreshDetail;
    /**
     * True in sort mode; it picks which detail request runs and keeps the preheat row out of the
     * list.
     */
    private boolean mIsBySort;
    /**
     * Category labels from the filter popup; blank or the label "全部" is turned into null before a
     * request by refreshAllClick and the confirm handler.
     */
    private String mCatName3;

    /**
     * Set by refreshAllClick so that the next successful list load scrolls back to the top; every
     * successful load clears it.
     */
    private boolean mCilckLoadFlag;
    /**
     * Copied from the brand detail; it adds the preheat row, hides the floating cart and switches
     * the bottom button to favouriting the brand.
     */
    private boolean mIsPreheat;

    // frame参数，非0时用作广告位、小分区和排名
    private int mFrame;

    /**
     * Layout holding the recycler, the floating sort bar, the floating cart, the go-top button and
     * the bottom coupon bar.
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_productlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for FavProductEvent delivery to onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // 设置分页数量
        setPageSize(PAGE_SIZE);
        // The decoration is added once here, so item spacing does not pile up on each refresh.
        addItemDecoration(new ProductListItemDecoration(getActivity()));
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mCpPage = new CpPage(Cp.page.COMMODITY_PAGE);

        // 悬浮排序栏
        mSortAllLayout = rootView.findViewById(R.id.sort_layout_all);
        // INVISIBLE rather than GONE keeps the bar measured, and onScrolled and requestListData
        // read its height before it is ever shown.
        mSortAllLayout.setVisibility(View.INVISIBLE);

        mPmsTv = (AlwaysMarqueeTextView) rootView.findViewById(R.id.product_marguee_tv);
        mPmsTv.setVisibility(View.GONE);

        //悬浮排序按钮
        mSortPriceLayout = (RelativeLayout) rootView.findViewById(R.id.club_sort_price);
        mSortSaleLayout = (RelativeLayout) rootView.findViewById(R.id.club_sort_sale_num);
        mSortFilterLayout = (RelativeLayout) rootView.findViewById(R.id.club_sort_filter);

        mSortPriceTv = (TextView) rootView.findViewById(R.id.text_sort_price);
        mSortSaleTv = (TextView) rootView.findViewById(R.id.text_sort_discount);
        mSortFilterTv = (TextView) rootView.findViewById(R.id.text_products_filter);

        mBtnGoTop = (GoTopButtonAlpha) mRootView.findViewById(R.id.productlist_btn_gotop);
        mFloatCart = (FloatCart) rootView.findViewById(R.id.float_cart);
        mBottomCouponView = (ProductListBottomFavView) mRootView.findViewById(R.id.productlist_bottomfav);
        mBottomCouponView.setButtonOnClickListener(this);
        // The red-packet popup is created once per view and reused by every reqeustAddRedPacket
        // success.
        mRedPackgetWindow = new RedPackgetPopuWindow(getActivity());
    }



    /**
     * The header's sort buttons are assigned in getHeadView, called from getAdapter, so the
     * adapter must be built before this runs or the three header calls will throw.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mSortPriceLayout.setOnClickListener(this);
        mSortSaleLayout.setOnClickListener(this);
        mSortFilterLayout.setOnClickListener(this);

        mSortPriceLayoutHead.setOnClickListener(this);
        mSortSaleLayoutHead.setOnClickListener(this);
        mSortFilterLayoutHead.setOnClickListener(this);

        mBtnGoTop.setOnClickListener(this);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // 创建Adapter
        mAdapter = new ProductListAdapterNew(getActivity());
        // 设置统计数据
        mAdapter.setStatisticsData("6", "");
        //加入头view
        View headView = getHeadView();
        mAdapter.addHeaderView(headView);
        return mAdapter;
    }

    /**
     * The header starts with its ad image, marquee and divider hidden; requestBrandDetail shows
     * the ones the brand detail fills.
     */
    public View getHeadView() {

        // Inflated without a parent, so its layout params are left to the adapter that hosts it as
        // a header row.
        mSortAllLayoutHead = LayoutInflater.from(getActivity()).inflate(R.layout.product_header_layout, null);

        mSortPriceLayoutHead = (RelativeLayout) mSortAllLayoutHead.findViewById(R.id.club_sort_price_header);
        mSortSaleLayoutHead = (RelativeLayout) mSortAllLayoutHead.findViewById(R.id.club_sort_sale_num_header);
        mSortFilterLayoutHead = (RelativeLayout) mSortAllLayoutHead.findViewById(R.id.club_sort_filter_header);

        mSortPriceTvHead = (TextView) mSortAllLayoutHead.findViewById(R.id.text_sort_price_header);
        mSortSaleTvHead = (TextView) mSortAllLayoutHead.findViewById(R.id.text_sort_discount_header);
        mSortFilterTvHead = (TextView) mSortAllLayoutHead.findViewById(R.id.text_products_filter_header);
        mAdImageView = (ImageView) mSortAllLayoutHead.findViewById(R.id.product_header_ad_image);
        mAdImageView.setVisibility(View.GONE);
        mWebViewLinearLayout = (LinearLayout) mSortAllLayoutHead.findViewById(R.id.webview_layout);
        mPmsTvHead = (AlwaysMarqueeTextView) mSortAllLayoutHead.findViewById(R.id.product_header_marguee_tv);
        mPmsTvHead.setVisibility(View.GONE);

        mSortHeaderLineView = mSortAllLayoutHead.findViewById(R.id.product_header_line);
        mSortHeaderLineView.setVisibility(View.GONE);
        return mSortAllLayoutHead;
    }

    /**
     * Two columns: goods rows, view type 2, take one cell, and every other row (header, preheat
     * row, footer) takes the full width. For example, header at position 0, goods at 1 and 2 side
     * by side, goods at 3 and 4 on the next line.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 商品项占1格
                // 其他项（头部、预热、footerView）占满两格
                return mAdapter.getItemViewType(position) == 2 ?
                        1 : mAdapter.isFooterPostion(position) ? 2 : 2;
            }
        });
        return manager;
    }

    @Override
    public void requestListData() {
        // 列表数据
        ProductListCreator.getProductListController().getProductList(mIsBySort, mBrandId, mPage, PAGE_SIZE, mSort, null, mCatName3, mMinPrice, mMaxPrice, new VipAPICallback() {
            // Runs on each page; a failure anywhere in the body, such as a cast of unexpected
            // data, is reported as a failed request with code 0, and the progress indicator is
            // hidden on both paths.
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try{
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
                    //预热产品添加预热页面
                    if(!mIsBySort){
                        // The preheat row, type 9, is added only on the first page of a refresh,
                        // so it stays at the top and is never repeated by later pages.
                        if(mIsPreheat && isRefresh() && mScheduleModel!=null){
                            BaseAdapterModel preheatModel = new BaseAdapterModel();
                            preheatModel.setData(mScheduleModel);
                            preheatModel.setType(9);
                            baseAdapterModelList.add(preheatModel);
                        }
                    }
                    //列表item
                    if (data != null) {
                        // A null or empty page adds no goods rows; on the first page it can leave
                        // only the preheat row.
                        List<FlashSaleGoodsInfo> result = (List<FlashSaleGoodsInfo>) data;
                        if (!result.isEmpty()) {
                            for (FlashSaleGoodsInfo info : result) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(2);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }
                    }
                    // Hands the models to the base class before any scrolling, so the recycler
                    // already holds the new rows.
                    onRequestSuccess(baseAdapterModelList);
                    if (isRefresh() && mCilckLoadFlag) {
                        if (mSortAllLayout.getVisibility() == View.VISIBLE) {
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                            // GridLayoutManager extends LinearLayoutManager, so the cast holds.
                            // The offset is the floating bar height less the header height less 2
                            // px; for example 60 − 300 − 2 = −242 puts the header top 242 px above
                            // the list top after the sort, lining its own sort bar up with the
                            // floating bar.
                            mLayoutManager.scrollToPositionWithOffset(0, mSortAllLayout.getMeasuredHeight() - mSortAllLayoutHead.getMeasuredHeight() - 2);
                            Log.i("lch", mSortAllLayout.getMeasuredHeight() + "   " + mSortAllLayoutHead.getMeasuredHeight());
                        } else {
                            getRecyclerView().smoothScrollToPosition(0);
                        }
                    }
                    // Cleared after every successful load, so page loads and pull-to-refresh never
                    // scroll the list.
                    mCilckLoadFlag = false;

                    // The footer gets room for the bottom bar only when the brand has a red packet
                    // or is not yet favourited.
                    if (mScheduleModel != null && (mScheduleModel.getRedPacketInfo() != null || mScheduleModel.isBrandStoreFavorite() == false)) {
                        updateFootView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed(0, null);
                }
                SDKSupport.hideProgress(getActivity());
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Only the status code reaches the base class.
                onRequestFailed(status.getCode(), null);
                SDKSupport.hideProgress(getActivity());
            }
        });
    }

    /**
     * Default empty view with the goods icon and tip.
     */
    @Override
    public View initEmptyView() {
        // 空数据时显示默认View
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_goods, R.string.empty_tip_goods);
        return emptyView;
    }

    @Override
    public int initEmptyViewResId() {
        return 0;
    }

    /**
     * The empty view is shown only when no category (blank or "全部") and no price bound is set, so
     * an empty filtered result keeps the list area without it.
     */
    @Override
    public void showEmptyViewCustom() {
        if (!StringUtils.isBlank(mCatName3) && !mCatName3.equals("全部")) {
            return;
        }

        if (TextUtils.isEmpty(mMinPrice) && TextUtils.isEmpty(mMaxPrice)) {
            super.showEmptyViewCustom();
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Reads the fragment arguments and starts the first detail and list requests; the scroll
        // listener is attached right after.
        setData(getArguments());
        setOnScrollListener();
    }

    /**
     * Reuses this fragment for new arguments: resetData clears the previous brand's query fields
     * and filter popup before setData reads the new bundle.
     */
    public void onNewIntent(Bundle bundle) {
        resetData();
        setData(bundle);
    }

    /**
     * Dropping the popup and filter view makes the next filter open build them for the new brand
     * id and mode; the sort-button states and their icons are not touched here.
     */
    public void resetData() {
        mBrandId = "";
        mBrandName = "";
        mSort = "";
        mIsBySort = false;
        mCatName3 = "";
        mMinPrice = null;
        mMaxPrice = null;
        mIsOnlyRefreshDetail = false;
        mPopupWindow = null;
        mFilterView = null;
    }


    /**
     * In brand mode the list refresh is left to the brand detail callbacks; in sort mode the
     * category detail and the list are requested together.
     */
    public void setData(Bundle bundle) {
        initBundleData(bundle);
        initShare();

        // 获取分类信息

        if (!mIsBySort) {
            requestBrandDetail();
        } else {
            requestSortDetail();
            refreshAll();
        }
        // Updated on every new bundle, as well as on each cart broadcast.
        mFloatCart.updateFloatCart();
    }


    @Override
    protected String[] provideBroadcastActions() {
        // Cart refreshes, red-packet additions and login success are the only broadcasts handled
        // below.
        return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH, CartActionConstants.ADD_REDPACKGET,SessionActionConstants.SESSION_LOGIN_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            mFloatCart.updateFloatCart();
        } else if (CartActionConstants.ADD_REDPACKGET.equals(action)) {
            String brandId = intent.getStringExtra(BRAND_ID);
            // Only a red packet for the brand on screen reloads the detail, and only the detail:
            // the list stays as it is.
            if (StringUtils.isNotBlank(brandId) && brandId.equals(mBrandId)) {
                mIsOnlyRefreshDetail = true;
                requestBrandDetail();
            }
        } else if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)) {
            // A login can change favourite and red-packet state, so the detail is fetched again
            // without reloading the list.
            mIsOnlyRefreshDetail = true;
            requestBrandDetail();
        }

    }

    public View getCartTimeView() {
        return mFloatCart.getCartView();
    }

    /**
     * 初始化传递过来的数据
     */
    private void initBundleData(Bundle bundle) {
        // A null bundle leaves every field as it was.
        if (bundle != null) {
            String bid = bundle.getString("brand_id");
            if (!TextUtils.isEmpty(bid)) {
                mBrandId = bid;
            }
            String brandname = bundle.getString("brand_name");
            if (!TextUtils.isEmpty(brandname)) {
                mBrandName = brandname;
                mSDKTitleBar.setTitle(mBrandName);
            }

            // A class id replaces any brand id and switches to sort mode; its class name, if
            // present, wins as title.
            String cid = bundle.getString("classid");
            if (!TextUtils.isEmpty(cid)) {
                mBrandId = cid;
                mIsBySort = true;
                brandname = bundle.getString("className");
                if (!TextUtils.isEmpty(brandname)) {
                    mBrandName = brandname;
                    mSDKTitleBar.setTitle(mBrandName);
                }
            }
            if (mIsBySort) {
                // Sort mode has no favourite icon, so the sub-right slot is cleared.
                mSDKTitleBar.setSubRight(0, 0, 0);
            }
            // Bundle.getString gives null for an absent key, so these fields lose their earlier
            // values, including the "5" and "1" defaults, when the key is missing.
            mOriginId = bundle.getString("origin_id");
            mAdId = bundle.getString("ad_id");
            mFrameId = bundle.getString("frame_id");
            mBrandRank = bundle.getString("brand_rank");
            mModuleId = bundle.getString("module_id");
            mAdPlaceId = bundle.getString("ad_place_id");
            mFrame = bundle.getInt("frame", 0);
            // With an ad id and a blank origin or origin "2", both origin and module come from the
            // ad zone lookup; a blank lookup result leaves the module from the arguments.
            if (mAdId != null && (StringUtils.isBlank(mOriginId) || mOriginId.equals("2"))) {
                mOriginId = AdZoneConfig.getOriginIdFromZoneId(mAdId);
                if (StringUtils.isNotBlank(mOriginId)) {
                    mModuleId = AdZoneConfig.getModuleId(mAdId, mOriginId);
                }
            }
            //frame非0时，广告位、小分区和排名都用frame
            if (mFrame != 0) {
                // For example frame 7 makes the ad place, frame id and brand rank all "7".
                mAdPlaceId = String.valueOf(mFrame);
                mFrameId = String.valueOf(mFrame);
                mBrandRank = String.valueOf(mFrame);
            }
        }
    }

    /**
     * 获取品牌分类信息
     */
    private void requestSortDetail() {
        // Only the category name is used, and only for the title; failures are ignored.
        ProductListCreator.getProductListController().getSortDetailInfo(mBrandId, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                mCategoryModel = (CategoryModel) data;
                // A null reply or an empty name leaves the title from the arguments.
                if (mCategoryModel != null && !TextUtils.isEmpty(mCategoryModel.name)) {
                    mBrandName = mCategoryModel.name;
                    mSDKTitleBar.setTitle(mBrandName);
                }

            }
        });
    }

    /**
     * 请求品牌头数据
     */
    private void requestBrandDetail() {
        // The progress shown here is hidden by the list load after a full refresh, or below when
        // only the detail was requested.
        SDKSupport.showProgress(getActivity());
        ProductListCreator.getProductListController().getBarndDetailInfo(mBrandId,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        //品牌头 banner 下的个人抢购和活动信息
                        if (data != null) {
                            // A null reply skips every header update but still reaches the refresh
                            // step below.
                            mScheduleModel = (ScheduleModel) data;
                            mIsPreheat = mScheduleModel.isPreheat();
                            if (mAdapter != null) {
                                // The adapter may not exist yet; this relies on it being built
                                // before the reply arrives for the flag to reach it.
                                mAdapter.setIsPreheat(mIsPreheat);
                            }
                            if (mIsPreheat) {
                                // Hidden in preheat mode; nothing here shows the floating cart
                                // again.
                                mFloatCart.setVisibility(View.INVISIBLE);
                            }
                            mBrandName = mScheduleModel.getName();
                            if (!TextUtils.isEmpty(mBrandName)) {
                                mSDKTitleBar.setTitle(mBrandName);
                            }
                            updateSubRightStatus();
                            mBottomCouponView.updateLayout(mScheduleModel, true, false);
                            // A brand description is loaded into a web view; only without one is
                            // the head image shown.
                            if (!TextUtils.isEmpty(mScheduleModel.getBrandDesc())) {
                                if (mWebViewLinearLayout != null) {
                                    // The web view is created and wired once and reused; later
                                    // replies only load a new page into it.
                                    if (mWebView == null) {
                                        mWebView = new CordovaWebView(getActivity());
                                        initWebView();
                                        mWebViewLinearLayout.addView(mWebView);
                                    }
                                    initHtmlWebView(mScheduleModel.getBrandDesc());

                                }
                            } else {
                                if (mScheduleModel.getBrandHeadImg() != null && !TextUtils.isEmpty(mScheduleModel.getBrandHeadImg())) {
                                    mSortHeaderLineView.setVisibility(View.VISIBLE);
                                    mAdImageView.setVisibility(View.VISIBLE);
                                    // Passes the head image through ImageUrlUtil with argument 1
                                    // before loading, with a placeholder while it loads.
                                    String url = ImageUrlUtil.getImageUrl(mScheduleModel.getBrandHeadImg(), 1);
                                    GlideUtils.loadNetImage(getActivity(), url, R.drawable.bg_default_720x318, mAdImageView);
                                }
                            }

                            if (mScheduleModel.getPmsList() != null && !mScheduleModel.getPmsList().isEmpty()) {
                                // Each message is followed by three spaces, so ["A","B"] becomes
                                // "A   B   " on both marquees.
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < mScheduleModel.getPmsList().size(); i++) {
                                    builder.append(mScheduleModel.getPmsList().get(i).msg);
                                    builder.append("   ");
                                }
                                mPmsTvHead.setVisibility(View.VISIBLE);
                                mPmsTvHead.setText(builder.toString());
                                mPmsTv.setVisibility(View.VISIBLE);
                                mPmsTv.setText(builder.toString());
                            }
                            // The loop stops at the first label equal to FLASH_SALE_LABEL; earlier
                            // mismatches set false only to be overwritten. A null label list keeps
                            // the earlier value.
                            if (mScheduleModel.labelList != null) {
                                for (ScheduleModel.LabelList list : mScheduleModel.labelList) {
                                    if (FLASH_SALE_LABEL.equals(list.labelName)) {
                                        mShareEnable = true;
                                        break;
                                    } else {
                                        mShareEnable = false;
                                    }
                                }
                            }
                        }
                        // A full refresh also re-applies the share icon now that mShareEnable is
                        // known.
                        if (!mIsOnlyRefreshDetail) {
                            refreshAll();
                            initShare();
                        }
                        // Without a list load nothing else hides the progress, so it is hidden
                        // here.
                        if (mIsOnlyRefreshDetail) {
                            SDKSupport.hideProgress(getActivity());
                        }
                        mIsOnlyRefreshDetail = false;
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        // On failure the list is still loaded and the share icon turned off;
                        // mIsOnlyRefreshDetail is not cleared on this path.
                        mShareEnable = false;
                        refreshAll();
                        initShare();
                    }
                });
    }

    /**
     * The page stays hidden until onPageFinished shows it; an empty value loads nothing.
     */
    private void initHtmlWebView(String htmlUrl) {
        if (!TextUtils.isEmpty(htmlUrl)) {
            String url = SupportAdvertUtils.wrapWapUrl(getActivity(),
                    htmlUrl, null, null);
            mWebView.loadUrl(url);
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Every script call is answered with null and the page title is ignored; the one added
     * behaviour is showing the view when a page finishes.
     */
    public void initWebView() {
        RouterWebChromeClient.RouterCallBack mCallBack = new RouterWebChromeClient.RouterCallBack() {

            @Override
            public BaseJsResponse<?> jsCall(WebView webView, String protocoName, String protocolPath, JsCallMessage msg) {
                return null;
            }
        };
        mWebView.setWebChromeClient(new RouterWebChromeClient(mWebView, mCallBack, getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }
        });

        mWebView.setWebViewClient(new RouterWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                mWebView.setVisibility(View.VISIBLE);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
    }

    /**
     * Sets the left compound drawable and the text colour of one sort label.
     */
    public void setDrawable(TextView textView, int iconId, int colorId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconId), null, null, null);
        textView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 回到顶部、商品排序和筛选点击处理
     */
    @Override
    public void onClick(View v) {
        // Go-top works even while loading; the sort and filter buttons are ignored until the
        // current load ends.
        if (v == mBtnGoTop) {
            clickToTop();
        } else {
            //正在加载时，不让继续加载
            if (isLoading()) {
                return;
            }
            if (v == mSortPriceLayout || v == mSortPriceLayoutHead) {
                // Choosing a price sort resets the sales sort on both bars, so at most one of the
                // two is active after a click.
                dealPrice();
                mStateSale = SALE_DEFAULT_STATE;
                setDrawable(mSortSaleTv, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                setDrawable(mSortSaleTvHead, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                initSortParams();
                mBtnGoTop.hide();
                refreshAllClick();
            } else if (v == mSortSaleLayout || v == mSortSaleLayoutHead) {
                dealSale();
                mStatePrice_ = PRICE_DEFAULT_STATE;
                setDrawable(mSortPriceTv, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                setDrawable(mSortPriceTvHead, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                initSortParams();
                mBtnGoTop.hide();
                refreshAllClick();
            } else if (v == mSortFilterLayout || v == mSortFilterLayoutHead) {
                openFilterPopuWindow();
                // When the loaded rows already reach mShowNoMoreSize, the load-more state is
                // marked finished.
                if (mDataSource != null && mDataSource.size() >= mShowNoMoreSize) {
                    getPtrFrameLayout().loadMoreFinish();
                }
                CpEvent.trig(Cp.event.SELECT);
            }
        }
    }

    /**
     * A sales sort wins over a price sort. The result is a JSON string, and null means no sort is
     * sent. For example, mStatePrice_ = 2 with mStateSale = 0 gives {"jalsaliaPrice":"desc"}.
     */
    private void initSortParams() {
        // For example, mStateSale = SALE_DESC_STATE gives {"sale":"desc"} even if the price state
        // is ascending.
        if (mStateSale == SALE_DEFAULT_STATE) {
            if (mStatePrice_ == PRICE_ASC_STATE) {
                mSort = "{" + "\"vipshopPrice\":\"asc\"" + "}";
            } else if (mStatePrice_ == PRICE_DESC_STATE) {
                mSort = "{" + "\"vipshopPrice\":\"desc\"" + "}";
            } else {
                mSort = null;
            }
        } else if (mStateSale == SALE_ASC_STATE) {
            mSort = "{" + "\"sale\":\"asc\"" + "}";
        } else if (mStateSale == SALE_DESC_STATE) {
            mSort = "{" + "\"sale\":\"desc\"" + "}";
        } else {
            mSort = null;
        }
    }

    /**
     * Cycles default, ascending, descending, default, updating both bars and logging a sequence
     * event with id 1 and the new state as type 1, 2 or 0.
     */
    private void dealPrice() {
        switch (mStatePrice_) {
            case PRICE_DEFAULT_STATE:
                mStatePrice_ = PRICE_ASC_STATE;
                setDrawable(mSortPriceTv, R.drawable.ic_updown_asc, R.color.sdk_color_main);
                setDrawable(mSortPriceTvHead, R.drawable.ic_updown_asc, R.color.sdk_color_main);
                CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"1\",\"sequence_type\":\"1\"}");
                break;
            case PRICE_ASC_STATE:
                mStatePrice_ = PRICE_DESC_STATE;
                setDrawable(mSortPriceTv, R.drawable.ic_updown_desc, R.color.sdk_color_main);
                setDrawable(mSortPriceTvHead, R.drawable.ic_updown_desc, R.color.sdk_color_main);
                CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"1\",\"sequence_type\":\"2\"}");
                break;
            case PRICE_DESC_STATE:
                mStatePrice_ = PRICE_DEFAULT_STATE;
                setDrawable(mSortPriceTv, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                setDrawable(mSortPriceTvHead, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"1\",\"sequence_type\":\"0\"}");
                break;
        }
    }

    /**
     * Sales start with descending: default, descending, ascending, default, logged with id 2 and
     * type 2, 1 or 0.
     */
    private void dealSale() {
        switch (mStateSale) {
            case SALE_DEFAULT_STATE:
                mStateSale = SALE_DESC_STATE;
                setDrawable(mSortSaleTv, R.drawable.ic_updown_desc, R.color.sdk_color_main);
                setDrawable(mSortSaleTvHead, R.drawable.ic_updown_desc, R.color.sdk_color_main);
                CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"2\",\"sequence_type\":\"2\"}");
                break;
            case SALE_ASC_STATE:
                mStateSale = SALE_DEFAULT_STATE;
                setDrawable(mSortSaleTv, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                setDrawable(mSortSaleTvHead, R.drawable.ic_updown_default, R.color.txt_tag_normal_title_color);
                CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"2\",\"sequence_type\":\"0\"}");
                break;
            case SALE_DESC_STATE:
                mStateSale = SALE_ASC_STATE;
                setDrawable(mSortSaleTv, R.drawable.ic_updown_asc, R.color.sdk_color_main);
                setDrawable(mSortSaleTvHead, R.drawable.ic_updown_asc, R.color.sdk_color_main);
                CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"2\",\"sequence_type\":\"1\"}");
                break;
        }
    }

    /**
     * Only repaints the filter icons from mStateFilter; the state itself is set by the filter
     * confirm handler.
     */
    private void dealFilter() {
        switch (mStateFilter) {
            case FILTER_UNCHECKED_STATE:
                setDrawable(mSortFilterTv, R.drawable.ic_filter_default, R.color.txt_tag_normal_title_color);
                setDrawable(mSortFilterTvHead, R.drawable.ic_filter_default, R.color.txt_tag_normal_title_color);
                break;
            case FILTER_CHECKED_STATE:
                setDrawable(mSortFilterTv, R.drawable.ic_filter_focus, R.color.sdk_color_main);
                setDrawable(mSortFilterTvHead, R.drawable.ic_filter_focus, R.color.sdk_color_main);
                break;
        }
    }


    /**
     * 设置RecyclerView的滚动事件
     */
    public void setOnScrollListener() {
        // The listener belongs to the base class's refresh layout, which passes the recycler's
        // scroll events on.
        getPtrFrameLayout().setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = getPtrFrameLayout().getLastVisibleItemPosition();
                    // Go-top is shown once the last visible position is 10 or more when scrolling
                    // stops; the header row counts as position 0.
                    if (lastPosition >= 10) {
                        if (mBtnGoTop != null) {
                            mBtnGoTop.show();
                        }
                    } else {
                        if (mBtnGoTop != null) {
                            mBtnGoTop.hide();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = getPtrFrameLayout().getFirstVisibleItemPosition(getPtrFrameLayout().getRecyclerView());

                boolean canShow = false;
                if (!mIsWindowfocusFinish) {
                    canShow = false;
                } else {
                    // Example: header 300 px, floating bar 60 px, margin 240. Header top −250
                    // gives −10, so the bar shows; top −100 gives 140, and with the first row
                    // still visible the bar stays hidden.
                    int mHeaderTop = mSortAllLayoutHead.getTop();
                    //获取距离顶部距离（负值）

                    //悬浮的高度
                    int mTabHeight = mSortAllLayout.getMeasuredHeight();

                    //头部整体高度
                    int mHeaderHeight = mSortAllLayoutHead.getMeasuredHeight();

                    //头部除去悬浮栏的高度
                    int margin = mHeaderHeight - mTabHeight;
                    //是否可以显示悬浮layout。
                    canShow = !((margin + mHeaderTop >= 0) && position <= 0);
                }

                // Visibility changes only on a transition, so scrolling does not re-set it on
                // every frame.
                if (canShow && mIsShowFloatSortView == false) {
                    mIsShowFloatSortView = true;
                    mSortAllLayout.setVisibility(View.VISIBLE);
                } else if (canShow == false && mIsShowFloatSortView == true) {
                    mIsShowFloatSortView = false;
                    mSortAllLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 置顶操作
     */
    public void clickToTop() {
        // 置顶
        scrollToTop();
        // 400ms后隐藏回到顶部按钮
        BaseApplication.getHandler().postDelayed(new Runnable() {

            // Hides go-top 400 ms after the scroll starts, ignoring a cleared button field.
            @Override
            public void run() {
                if (mBtnGoTop != null) {
                    mBtnGoTop.hide();
                }
            }
        }, 400);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // Closes the host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // The share icon may be drawn with mShareEnable false; the click then does nothing.
        if (mShareEnable) {
            onShare();
        }
    }

    @Override
    public void onSubRightClicked() {
        super.onSubRightClicked();
        // Login runs first; then a brand that allows favouriting toggles by its current state.
        Session.startNormalLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                if (Session.isLogin() && mScheduleModel != null && mScheduleModel.isCanFavorite()) {
                    if (mScheduleModel.isBrandStoreFavorite()) {
                        requestCancelBrandFav();
                    } else {
                        requestAddBrandFav();
                    }
                }
            }
        });
    }

    /**
     * 取消品牌收藏
     */
    private void requestCancelBrandFav() {
        // A brand without a store number is never unfavourited here.
        if (!TextUtils.isEmpty(mScheduleModel.getBrandStoreSn())) {
            CartSupport.showProgress(getContext());
            FavoriteControl.getInstance().requestFavBrandCancle(mScheduleModel.getBrandStoreSn(), new VipAPICallback() {

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    CartSupport.hideProgress(getContext());
                    ToastUtils.showToast(status.getMessage());
                }

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    CartSupport.hideProgress(getContext());
                    ToastUtils.showToast(getString(R.string.product_list_cancel_fav_success));
                    // The flag stays set until the next brand detail response or a new bundle clears it.
                    mIsOnlyRefreshDetail = true;
                    mScheduleModel.setBrandStoreFavorite(false);
                    updateSubRightStatus();
                    mBottomCouponView.updateLayout(mScheduleModel, false, false);
                }
            });
        }
    }

    /**
     * 更新品牌收藏图标
     */
    private void updateSubRightStatus() {
        // A brand that cannot be favourited gets an empty sub-right slot; otherwise a filled or
        // hollow icon by state.
        if (mScheduleModel.isCanFavorite() == true) {
            if (mScheduleModel.isBrandStoreFavorite()) {
                mSDKTitleBar.setSubRight(0, R.drawable.icon_brand_fav_p, 1);
            } else {
                mSDKTitleBar.setSubRight(0, R.drawable.icon_brand_fav_n, 1);
            }
        } else {
            mSDKTitleBar.setSubRight(0, 0, 0);
        }
    }

    /**
     * 领取红包提示框
     */
    public void showRedpackgetDialog(String tips) {
        // The OK button only closes the dialog.
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(tips);
        dialog.rightBtn(R.string.product_list_dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).build().show();
    }

    /**
     * 请求收藏品牌
     */
    private void requestAddBrandFav() {
        // Sends store number, name and brand id; the reply carries separate favourite and
        // red-packet bind results.
        CartSupport.showProgress(getContext());
        FavoriteControl.getInstance().requestFavBrandAdd(mScheduleModel.getBrandStoreSn(), mScheduleModel.getName(), mBrandId, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CartSupport.hideProgress(getContext());
                if (data != null) {
                    FavCouponResult favCoupon = (FavCouponResult) data;
                    // Code 17555 from the red-packet bind makes only the favourite result count:
                    // code 200 marks it favourited, and a preheat brand also drops the bottom bar.
                    if (favCoupon.redPacketBindResult.code == 17555) {
                        ToastUtils.showToast(favCoupon.favBrandResult.msg);
                        if (favCoupon.favBrandResult.code == 200) {
                            mScheduleModel.setBrandStoreFavorite(true);
                            mBottomCouponView.updateLayout(mScheduleModel, false, false);
                            //预热品牌，关注品牌立即隐藏
                            if (mIsPreheat) {
                                hideBottomView();
                            }
                        } else {
                            mScheduleModel.setBrandStoreFavorite(false);
                        }
                        updateSubRightStatus();
                    } else {
                        // Otherwise favourite codes 200 and 17017 both count as favourited; the
                        // red-packet code then picks the rest.
                        if (favCoupon.favBrandResult.code == 200 || favCoupon.favBrandResult.code == 17017) {
                            mScheduleModel.setBrandStoreFavorite(true);
                        } else {
                            mScheduleModel.setBrandStoreFavorite(false);
                        }
                        updateSubRightStatus();
                        // Code 17026 marks the packet bound, shows the favourite message and
                        // redraws the bar with its third argument true before hiding it.
                        if (favCoupon.redPacketBindResult.code == 17026) {
                            mScheduleModel.setBindRedPacketStatus(true);
                            ToastUtils.showToast(favCoupon.favBrandResult.msg);
                            mBottomCouponView.updateLayout(mScheduleModel, false, true);
                            hideBottomView();
                        } else if (favCoupon.redPacketBindResult.code == 200) {
                            mScheduleModel.setBindRedPacketStatus(true);
                            showRedpackgetDialog(favCoupon.redPacketBindResult.bindRedPackTips);
                            mBottomCouponView.updateLayout(mScheduleModel, false, false);
                            hideBottomView();
                        } else {
                            mScheduleModel.setBindRedPacketStatus(false);
                            mBottomCouponView.updateLayout(mScheduleModel, false, false);
                            ToastUtils.showToast(favCoupon.redPacketBindResult.msg);
                        }
                    }

                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                CartSupport.hideProgress(getContext());
                ToastUtils.showToast(status.getMessage());
            }

        });
    }

    /**
     * 只添加红包接口
     */
    private void reqeustAddRedPacket() {
        // Binds the brand's red packet without favouriting; success shows the packet list in a
        // popup and hides the bottom bar.
        CartSupport.showProgress(getContext());
        FavoriteControl.getInstance().requestAddRedPacket(mScheduleModel.getName(), mBrandId, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CartSupport.hideProgress(getContext());
                if (data != null) {
                    RedPacketResultInfo resultInfo = (RedPacketResultInfo) data;
                    mRedPackgetWindow.show(mRootView, true, resultInfo.myRedPacketList, resultInfo.brandName);
                    mScheduleModel.setBindRedPacketStatus(true);
                    mBottomCouponView.updateLayout(mScheduleModel, false, false);
                    hideBottomView();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                CartSupport.hideProgress(getContext());
                // A failure marks the packet unbound and redraws the bar, leaving it on screen.
                mScheduleModel.setBindRedPacketStatus(false);
                mBottomCouponView.updateLayout(mScheduleModel, false, false);
                ToastUtils.showToast(status.getMessage());
            }

        });
    }

    // 分享
    protected void onShare() {
        // Nothing happens before a brand detail has arrived.
        if (mScheduleModel != null) {
            String shareImagePath = mScheduleModel.getBrandImage();
            String agio = mScheduleModel.getAgio();

            // A blank or whitespace-only discount falls back to the fixed text, so the share text
            // always has a "b" value.
            String params = "a=" + mScheduleModel.getName() + "&b=";
            if (agio == null || agio.trim().isEmpty()) {
                params += "4折";
            } else {
                params += agio;
            }

            String shareWebPageUrl = "http://w.shop.example/product?brandId=" + mScheduleModel.getBid() + "&warehouse=" + AppConfig.WAREHOUSE_KEY;
            PelneRiaShareUtil.startShare(getActivity(), "56418fe06043e", params, shareImagePath,shareWebPageUrl, ShareAgentController.CP_TYPE_SHARE_BRAND, null);
        }
    }

    /**
     * Builds the same share text, image and link as onShare; without a brand detail only the scene
     * id is set.
     */
    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.shareSceneId = "5a13970dc538b";
        if (mScheduleModel != null) {
            String shareImagePath = mScheduleModel.getBrandImage();
            String agio = mScheduleModel.getAgio();

            String params = "a=" + mScheduleModel.getName() + "&b=";
            if (agio == null || agio.trim().isEmpty()) {
                params += "4折";
            } else {
                params += agio;
            }

            String shareWebPageUrl = "http://w.shop.example/product?brandId=" + mScheduleModel.getBid() + "&warehouse=" + AppConfig.WAREHOUSE_KEY;
            shareModel.imageUrl = shareImagePath;
            shareModel.shareWebPageUrl = shareWebPageUrl;
            shareModel.params = params;
        }
        return shareModel;
    }

    /**
     * 设置分享的入口
     */
    private void initShare() {
        // Drawn from mShareEnable as it is now, so it is called again after each brand detail
        // reply.
        if (mShareEnable) {
            mSDKTitleBar.setRight(0, R.drawable.product_details_share_icon, 1);
        } else {
            mSDKTitleBar.setRight(0, 0, 1);
        }
    }

    /**
     * Window alpha from 0 to 1 for the whole activity; the filter popup uses 0.5 while open and 1
     * on dismiss.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 筛选窗口高级筛选
     */
    private void openFilterPopuWindow() {
        // The popup and its filter view are built once per bundle, using the mode and brand id at first open.
        // Later opens reuse them and only refresh the grid. The width is the screen width less 40
        // dp. A background drawable is set so touches outside dismiss it.
        if (mPopupWindow == null) {
            mFilterView = new ProductFilterView(getActivity(), mIsBySort, mBrandId);
            mPopupWindow = new PopupWindow(mFilterView, AndroidUtils.getDisplayWidth() - Utils.dip2px(getActivity(), 40), ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setAnimationStyle(R.style.SlideLeftAnimationStyle);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Whichever way the popup closes, the activity is brought back to full alpha.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });

            mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, AndroidUtils.getDisplayWidth(), 0);

            mFilterView.setFilterClickListener(new ProductFilterView.FilterClickListener() {

                /**点击取消后**/
                @Override
                public void onClickCancel() {
                    mPopupWindow.dismiss();
                }

                /**点击确定后**/
                @Override
                public void onClickConfirm(String labelNames, String minPrice, String maxPrice) {
                    // The filter view keeps the raw labels, while the query field is normalized
                    // below.
                    mPopupWindow.dismiss();
                    mCatName3 = labelNames;
                    mFilterView.setCatName3(mCatName3);
                    // No category (blank or "全部") and no price bound clears the filter; a price
                    // bound alone or any category marks it checked.
                    if (StringUtils.isBlank(mCatName3) || mCatName3.equals("全部")) {
                        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                            mCatName3 = null;
                            mStateFilter = FILTER_UNCHECKED_STATE;
                        } else {
                            mStateFilter = FILTER_CHECKED_STATE;
                        }
                    } else {
                        mStateFilter = FILTER_CHECKED_STATE;
                    }
                    mMinPrice = minPrice;
                    mMaxPrice = maxPrice;

                    // 刷新标签
                    dealFilter();
                    // Runs the same refresh path as a sort click, so filters and the current sort
                    // are sent together.
                    initSortParams();
                    mBtnGoTop.hide();
                    refreshAllClick();
                }
            });

        } else {
            if (mFilterView != null) {
                // A reopened popup keeps its earlier choices and only refreshes its grid.
                mFilterView.refreshGridSort();
            }
            mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, AndroidUtils.getDisplayWidth(), 0);
        }

        // 延迟200ms调暗背景 (only if the popup is still open)
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dims only if the popup is still showing 200 ms later, so a quick dismiss does
                // not leave the window dim.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    backgroundAlpha(0.5f);
                }
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 进入品牌详情页
        if (mCpPage != null) {
            // Runs on every start, so returning to the page logs a fresh page entry with the brand
            // id.
            CpPage.property(mCpPage, "{\"brand_id\":\"" + mBrandId + "\"}");
            StringBuilder stringBuilder = new StringBuilder();
            // Built by string concatenation, so a null field is written as the text null, for
            // example "origin_id":"null".
            stringBuilder.append("{\"origin_id\":\"" + mOriginId + "\",");
            stringBuilder.append("\"ad_id\":\"" + mAdId + "\",");
            stringBuilder.append("\"frame_id\":\"" + mFrameId + "\",");
            stringBuilder.append("\"module_id\": \"" + mModuleId + "\", ");
            stringBuilder.append("\"ad_place_id\": \"" + mAdPlaceId + "\", ");
            stringBuilder.append("\"brand_rank\":\"" + mBrandRank + "\"}");
            CpPage.setOrigin(stringBuilder.toString(), mCpPage);
            CpPage.enter(mCpPage);
        }
    }

    @Override
    public void refreshAll() {
        // Shows progress and starts the base class's refresh; requestListData's callbacks hide the
        // progress again.
        SDKSupport.showProgress(getActivity());
        onRefreshBegin(null);
    }

    public void refreshAllClick() {
        // Marks the refresh as user-driven so the list scrolls back to the top once the data
        // arrives.
        mCilckLoadFlag = true;
        // Blank and "全部" both end as null, which the list request takes as no category filter.
        if (!StringUtils.isBlank(mCatName3) && mCatName3.equals("全部")) {
            mCatName3 = null;
        } else if (StringUtils.isBlank(mCatName3)) {
            mCatName3 = null;
        }
        refreshAll();
    }


    /**
     * Only the first gain of focus counts; later focus changes leave the flag true.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mIsWindowfocusFinish == false) {
            mIsWindowfocusFinish = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop after destruction.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FavProductEvent mEvent) {
        String mGid = mEvent.getGid();
        if (!TextUtils.isEmpty(mGid)) {
            // Stops at the first row whose goods id matches, updates its favourite flag and
            // redraws the whole list; rows without goods are skipped.
            for (BaseAdapterModel baseAdapterModel : mDataSource) {
                if (baseAdapterModel != null && baseAdapterModel.getData() != null && baseAdapterModel.getData() instanceof FlashSaleGoodsInfo) {
                    FlashSaleGoodsInfo info = (FlashSaleGoodsInfo) baseAdapterModel.getData();
                    if (info.getGoods() != null && mGid.equals(info.getGoods().gid)) {
                        info.getGoods().favorite = mEvent.getFavorite();
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onBottonClick() {
        // In preheat mode the button favourites the brand after login; otherwise it binds the red
        // packet for a logged-in user.
        if (mIsPreheat) {
            Session.startNormalLogin(getActivity(), new SessionCallback() {
                @Override
                public void callback(UserEntity user) {
                    if (Session.isLogin() && mScheduleModel != null) {
                        requestAddBrandFav();
                    }
                }
            });
        } else {
            if (Session.isLogin()) {
                reqeustAddRedPacket();
            } else {
                // For a logged-out user the callback does nothing, so the packet is not requested
                // after login.
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity user) {

                    }
                });

            }
        }

    }

    private void hideBottomView() {
        // An already hidden bar is left alone, so repeated calls do not queue another animation.
        if (mBottomCouponView.getVisibility() != View.GONE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the bar slides down by its own height over 500 ms; a further
                    // 500 ms later it is hidden and the footer margin is reset.
                    ViewPropertyAnimator viewPropertyAnimator = ViewPropertyAnimator.animate(mBottomCouponView).translationY(mBottomCouponView.getMeasuredHeight()).setDuration(500);
                    viewPropertyAnimator.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBottomCouponView.setVisibility(View.GONE);
                            updateFootView();
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            }, 500);
        }
    }

    /**
     * Adds bottom margin to the footer so the last rows stay clear of the bottom bar while it
     * shows.
     */
    private void updateFootView() {
        View footView = mAdapter.getFooterView();
        if (footView != null) {
            View view = footView.findViewById(R.id.footer_content);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int bottomMeasureHeight = mBottomCouponView.getMeasuredHeight();
                if (mBottomCouponView.getVisibility() == View.VISIBLE) {
                    // Added only while below the bar's height: margin 0 and height 120 gives 120,
                    // and a second call leaves it at 120.
                    if (layoutParams.bottomMargin < bottomMeasureHeight) {
                        layoutParams.bottomMargin += mBottomCouponView.getMeasuredHeight();
                    }

                } else {
                    // Once the bar is hidden, the footer margin goes back to 0.
                    layoutParams.bottomMargin = 0;
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

}
