/*
 * Shows a two-column grid of products for one promotion or supplier, loaded page by page from the
 * product-list controller with the current activity id, price level, brand ids, sale type, sort
 * string, category and price range. Taps on the price, sales, filter and "buy over amount" header
 * items change those fields and then reload the list through refreshAllClick and refreshAll. The
 * filter panel is a popup built on first use; its confirm callback writes the category and price
 * range back into the fields. Bundle data seeds the state through setData, which onNewIntent also
 * calls after resetData clears it. Cart broadcasts update the floating cart and the bottom bar,
 * and after each load the list footer reserves room for that bar.
 */
package com.britenix.lafaso.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.ShippingFeeTipInfo;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.custom.CartControllerCustom;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.custom.ProductListCreator;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.search.ui.widget.FloatCart;
import com.britenix.lafaso.search.ui.widget.GoTopButtonAlpha;
import com.britenix.lafaso.ui.activity.ISortState;
import com.britenix.lafaso.ui.widget.ProductFilterView;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;
import com.britenix.lafaso.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveProductListFragment extends BaseRecyclerViewFramentPelneria
		implements View.OnClickListener, ISortState {
	/**
	 * Passed both to setPageSize in initConfig and to each list request, so the base class's
	 * paging and the server page size stay equal.
	 */
	public static final int PAGE_SIZE = 20;

	private RelativeLayout mSortPriceLayoutHead; // 索引栏价格布局
	private RelativeLayout mSortSaleLayoutHead; // 索引栏销量布局
	private RelativeLayout mSortPmsLayoutHead; // 索引栏买满多少布局
	private RelativeLayout mSortFilterLayoutHead; // 索引栏筛选布局

	private TextView mSortPriceTvHead; // 索引栏价格
	private TextView mSortSaleTvHead; // 索引栏销量
	private TextView mSortPmsTvHead; // 索引栏买满多少
	private TextView mSortFilterTvHead; // 索引栏筛选

	private GoTopButtonAlpha mBtnGoTop;
	private ProductListAdapterNew mAdapter;

	/** 排序，按价格，销量才有，筛选只有条件才排序 */
	private int mStatePrice_ = PRICE_DEFAULT_STATE; // 价格 0默认，1升序，2降序
	private int mStateSale = SALE_DEFAULT_STATE; // 销量 0默认，1升序，2降序
	private int mStateFilter = FILTER_UNCHECKED_STATE; // 是否筛选 0否，1是

	private String mSort; // 排序参数
	private String mCatName3; // 筛选的分类
	private String mMinPrice; // 最小价格
	private String mMaxPrice; // 最大价格

	private View mPmsBottomView; // 底部
	private View mPmsLineView; // 买满多少分割线
	private View mPmsPriceView; // 价格
	// 索引栏“买满多少”的几个价格，布局中最多显示3个
	private TextView mPmsPrice1; // 买满多少的第1个价格
	private TextView mPmsPrice2; // 买满多少的第2个价格
	private TextView mPmsPrice3; // 买满多少的第3个价格

	// 底部，购物车合计、凑单提示（gone）
	private TextView mPmsTotalTitle; // 底部，合计
	private TextView mPmsTotalPrice; // 底部，价格
	private TextView mPmsTotalDes; // 底部，凑单提示

	// 筛选排序界面
	private ProductFilterView mFilterView;

	// 弹窗相关
	private PopupWindow mPopupWindow;

	/**
	 * Starts at 0 and is reset to 0 by resetData; only the three price buttons set it, to 1, 2 or
	 * 3. It is sent unchanged as a request parameter.
	 */
	private int mLevel; // 买满多少，价格的选中的级数
	private String mPmsType; // 特卖类型
	private String mActiveId; // 活动id
	private String mBrandIds; // 品牌id
	/**
	 * Read from the bundle key "pms_type". Value 1 shows the activity price and title in the
	 * bottom bar. Value 2 shows the supplier shipping tip and, when there is no activity id,
	 * forces the sale type to "4". Any other value hides the bottom bar.
	 */
	private int mEnterType; // 从哪进去的，从顶部tag进去还是从带买满多少文案的进去
	/**
	 * Looked up from the cart controller by activity id and may be null, so every use checks for
	 * null first.
	 */
	private ActiveInfo mActiveInfo; // 活动信息
	private String mSupplierId; // 供应商id

	protected FloatCart mFloatCart;

	@Override
	protected int provideLayoutResId() {
		return R.layout.active_productlist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initConfig() {
		super.initConfig();
		// Must run in initConfig, before the first request, so the base class pages in steps of
		// 20.
		setPageSize(PAGE_SIZE);
		addItemDecoration(new ProductListItemDecoration(getActivity()));
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mBtnGoTop = (GoTopButtonAlpha) mRootView
				.findViewById(R.id.productlist_btn_gotop);
		mFloatCart = (FloatCart) rootView.findViewById(R.id.float_cart);

		mPmsTotalPrice = (TextView) rootView
				.findViewById(R.id.pms_total_price_tv); // 底部价格
		mPmsTotalDes = (TextView) rootView
				.findViewById(R.id.pms_total_desprition); // 底部描述
		mPmsTotalTitle = (TextView) rootView
				.findViewById(R.id.pms_total_title_tv); // 底部标题

		mPmsBottomView = rootView.findViewById(R.id.pms_bottom_view);

		// 索引栏-价格
		mSortPriceLayoutHead = (RelativeLayout) rootView
				.findViewById(R.id.club_sort_price);
		// 索引栏-销量
		mSortSaleLayoutHead = (RelativeLayout) rootView
				.findViewById(R.id.club_sort_sale_num);
		// 索引栏-筛选
		mSortFilterLayoutHead = (RelativeLayout) rootView
				.findViewById(R.id.club_sort_filter);
		// 索引栏-买满多少
		mSortPmsLayoutHead = (RelativeLayout) rootView
				.findViewById(R.id.club_sort_pms);

		mSortPriceTvHead = (TextView) rootView
				.findViewById(R.id.text_sort_price); // 价格
		mSortSaleTvHead = (TextView) rootView
				.findViewById(R.id.text_sort_discount); // 销量
		mSortFilterTvHead = (TextView) rootView
				.findViewById(R.id.text_products_filter); // 筛选
		mSortPmsTvHead = (TextView) rootView
				.findViewById(R.id.text_products_pms); // 买满多少

		mPmsPriceView = rootView.findViewById(R.id.sort_pms_layout); // 价格界面

		// 买满多少的分割线
		mPmsLineView = rootView.findViewById(R.id.line_products_pms);

		// 买满多少的价格
		mPmsPrice1 = (TextView) rootView.findViewById(R.id.sort_pms_tv_price1);
		mPmsPrice2 = (TextView) rootView.findViewById(R.id.sort_pms_tv_price2);
		mPmsPrice3 = (TextView) rootView.findViewById(R.id.sort_pms_tv_price3);

	}

	@Override
	protected void initListener() {
		super.initListener();
		// 索引栏点击事件
		mSortPriceLayoutHead.setOnClickListener(this); // 价格排序
		mSortSaleLayoutHead.setOnClickListener(this); // 销量排序
		mSortFilterLayoutHead.setOnClickListener(this); // 筛选排序
		mSortPmsLayoutHead.setOnClickListener(this); // 买满多少
		// 点击价格
		mPmsPrice1.setOnClickListener(this);
		mPmsPrice2.setOnClickListener(this);
		mPmsPrice3.setOnClickListener(this);
		// 回到最前面
		mBtnGoTop.setOnClickListener(this);
	}

	@Override
	public CommonRecyclerViewAdapter getAdapter() {
		// The span lookup and updateFootViewParams both read mAdapter, so they rely on this method
		// having run first.
		mAdapter = new ProductListAdapterNew(getActivity());
		mAdapter.setStatisticsData("6", "");
		// 有头文件
		mAdapter.setIsHasHeadViewShowEmpty(true);
		return mAdapter;
	}

	public View getCartTimeView() {
		return mFloatCart.getCartView();
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		// Example: an item of view type 2, a product, spans 1 of 2 columns, which puts two
		// products in each row. Any other type spans both columns. The footer check returns the
		// same 2 as the default.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int spancount = 2;
				int itemViewType = mAdapter.getItemViewType(position);
				if (itemViewType == 2) { // 商品项占一列
					spancount = 1;
				} else if (mAdapter.isFooterPostion(position)) { // footerview
					spancount = 2;
				}
				return spancount;
			}
		});
		return layoutManager;
	}

	@Override
	public void requestListData() {
		// mPage is kept by the base class. mSort, mCatName3 and the price bounds may be null,
		// which means that condition is not applied.
		ProductListCreator.getProductListController().getActiveProductList(mActiveId, mLevel,
				mBrandIds, mPmsType, mPage, PAGE_SIZE,
				mSort, null, mCatName3, mMinPrice, mMaxPrice,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						requestDataSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						super.onFailed(error);
						// On either outcome the progress dialog opened by refreshAll is hidden.
						onRequestFailed(error.getCode(), null);
						SDKSupport.hideProgress(getActivity());
					}
				});
	}

	/**
	 * Wraps each returned item as adapter type 2, the type the span lookup treats as a
	 * single-column product. A null result or an empty list still calls onRequestSuccess with an
	 * empty list. A result that cannot be read as a list of goods is caught and reported as a
	 * failure with code 0.
	 */
	private void requestDataSuccess(Object result) {
		try {
			// 转成对应的ModelAdapter
			List<BaseAdapterModel> models = new ArrayList<BaseAdapterModel>();
			if (result != null) {
				List<FlashSaleGoodsInfo> list = (List<FlashSaleGoodsInfo>) result;
				if (!list.isEmpty()) {
					for (FlashSaleGoodsInfo info : list) {
						BaseAdapterModel adapterModel = new BaseAdapterModel();
						adapterModel
								.setType(2);
						adapterModel.setData(info);
						models.add(adapterModel);
					}
				}
			}
			onRequestSuccess(models);
			// Runs after the list update so the footer exists before its margin is adjusted.
			updateFootViewParams();
		} catch (Exception e) {
			e.printStackTrace();
			onRequestFailed(0, null);
		}
		SDKSupport.hideProgress(getActivity());
	}

	@Override
	public View initEmptyView() {
		EmptyView emptyView = new EmptyView(getActivity());
		emptyView.setTextData(R.drawable.empty_icon_goods, R.string.empty_tip_goods);
		return emptyView;
	}

	@Override
	public int initEmptyViewResId() {
		return 0;
	}

	@Override
	public void showEmptyViewCustom() {
		// The empty view appears only when no filter is set: the category is blank or "全部" and
		// both price bounds are empty. With a filter active, an empty result leaves the empty view
		// unshown.
		if ((StringUtils.isBlank(mCatName3) || mCatName3.equals("全部"))
				&& TextUtils.isEmpty(mMinPrice) && TextUtils.isEmpty(mMaxPrice)) {
			super.showEmptyViewCustom();
		}
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// Seeds the state from the fragment arguments and attaches the scroll listener that shows
		// or hides the go-top button.
		setData(getArguments());
		setOnScrollListener();
	}

	public void onNewIntent(Bundle bundle) {
		// The clear comes first so values missing from the new bundle do not carry over from the
		// previous page. Nulling the popup and filter view makes the next filter tap build them
		// for the new activity.
		resetData();
		setData(bundle);
	}

	public void resetData() {
		mActiveId = "";
		mBrandIds = "";
		mLevel = 0;
		mEnterType = 0;
		mPmsType = "";
		mActiveInfo = null;
		mSupplierId = "";
		mSort = "";
		mCatName3 = "";
		mMinPrice = null;
		mMaxPrice = null;
		mPopupWindow = null;
		mFilterView = null;
	}

	public void setData(Bundle bundle) {
		// 初始化参数
		initBundleData(bundle);
		// Order matters: initBundleData fills the fields that updateBottomView and the list
		// request read.
		updateBottomView();
		// 刷新全部
		refreshAll();
		// 刷新浮层
		mFloatCart.updateFloatCart();
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[] { CartActionConstants.CART_REFRESH,
				CartActionConstants.CART_TIMER_REFRESH, };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent data) {
		// Both cart actions trigger the same update, so the bottom bar shows the current cart
		// price, title or tip.
		if (CartActionConstants.CART_REFRESH.equals(action)
				|| CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
			mFloatCart.updateFloatCart();
			updateBottomView();
		}
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void initBundleData(Bundle bundle) {
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent, so a missing type gives the string
			// "0" here, unless the steps below replace it.
			mPmsType = String.valueOf(bundle.getInt("type_id")); // 特卖类型
			mActiveId = bundle.getString("active_id");
			mBrandIds = bundle.getString("brand_ids");
			mEnterType = bundle.getInt("pms_type");
			mSupplierId = bundle.getString("supplier_id");

			// Example: if an activity id is present and the cart controller knows that activity,
			// its activeType replaces type_id. With no activity id and enter type 2, the type
			// becomes "4".
			if (StringUtils.isNotBlank(mActiveId)) {
				mActiveInfo = ((CartControllerCustom) CartCreator
						.getCartController()).getActivieInfo(mActiveId);
				if (mActiveInfo != null)
					mPmsType = mActiveInfo.activeType; // 使用活动的特卖类型
			} else {
				if (mEnterType == 2) {
					mPmsType = "4";
				}
			}
		}
	}

	private void updatePmsPriceValue() {
		// For level 0, or any value other than 1 to 3, the header shows the first title and the
		// price colors are left unchanged.
		String price = getString(R.string.pms_product_list_price_title1);
		if (mLevel == 1) {
			price = getString(R.string.pms_product_list_price_title1);
			setTextViewColor(mPmsPrice1, R.color.sdk_color_main);
			setTextViewColor(mPmsPrice2, R.color.a4);
			setTextViewColor(mPmsPrice3, R.color.a4);
		} else if (mLevel == 2) {
			price = getString(R.string.pms_product_list_price_title2);
			setTextViewColor(mPmsPrice1, R.color.a4);
			setTextViewColor(mPmsPrice2, R.color.sdk_color_main);
			setTextViewColor(mPmsPrice3, R.color.a4);
		} else if (mLevel == 3) {
			price = getString(R.string.pms_product_list_price_title3);
			setTextViewColor(mPmsPrice1, R.color.a4);
			setTextViewColor(mPmsPrice2, R.color.a4);
			setTextViewColor(mPmsPrice3, R.color.sdk_color_main);
		}
		mSortPmsTvHead.setText(price);
	}

	/**
	 * 设置左侧图标及字体颜色
	 */
	public void setDrawable(TextView textView, int resId, int colorId) {
		// Puts the drawable on the left, sized to its intrinsic bounds. A colorId of 0 leaves the
		// text color as it is, as the "buy over amount" arrow toggle needs.
		textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null,
				null, null);
		if (colorId != 0)
			textView.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * 设置字体颜色
	 */
	private void setTextViewColor(TextView view, int resId) {
		view.setTextColor(getResources().getColor(resId));
	}

	/**
	 * 索引栏及回到顶部的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Go-top works at any time. Every other tap is ignored while isLoading() is true, so a new
		// sort or filter cannot start a request during a running one.
		if (v == mBtnGoTop) { // 回到最前面
			clickToTop();

		} else if (!isLoading()) {
			if (v == mSortPriceLayoutHead) { // 价格
				// Advances the price cycle, then resets the sale state and its icon so only one
				// sort is active. The sort string is rebuilt from both states before reloading.
				dealPrice();
				mStateSale = SALE_DEFAULT_STATE;
				setDrawable(mSortSaleTvHead, R.drawable.ic_updown_default,
						R.color.txt_tag_normal_title_color);

				initSortParams();
				mBtnGoTop.hide();
				refreshAllClick();

			} else if (v == mSortSaleLayoutHead) { // 销量
				// Mirror of the price branch: the sale state advances and the price state and icon
				// return to default.
				dealSale();
				mStatePrice_ = PRICE_DEFAULT_STATE;
				setDrawable(mSortPriceTvHead, R.drawable.ic_updown_default,
						R.color.txt_tag_normal_title_color);

				initSortParams();
				mBtnGoTop.hide();
				refreshAllClick();

			} else if (v == mSortFilterLayoutHead) { // 筛选器
				openFilterPopuWindow();
				// Opening the filter does not reload. If the loaded item count has reached
				// mShowNoMoreSize, load-more is marked finished.
				if (mDataSource != null && mDataSource.size() >= mShowNoMoreSize) {
					getPtrFrameLayout().loadMoreFinish();
				}
				CpEvent.trig(Cp.event.SELECT);

			} else if (v == mSortPmsLayoutHead) { // 买满多少
				dealPmsPrice();

			} else if (v == mPmsPrice1) { // 买满多少，价格1
				// Each price button sets its level, updates the header text and the highlight
				// colors, and reloads the list with the new level.
				mLevel = 1;
				updatePmsPriceValue();
				refreshAllClick();

			} else if (v == mPmsPrice2) { // 买满多少，价格2
				mLevel = 2;
				updatePmsPriceValue();
				refreshAllClick();

			} else if (v == mPmsPrice3) { // 买满多少，价格3
				mLevel = 3;
				updatePmsPriceValue();
				refreshAllClick();

			}
		}

	}

	/**
	 * 根据价格、销量的排序状态生成排序参数
	 */
	private void initSortParams() {
		// Sale order wins over price order. Clicking either header resets the other to 0, so
		// normally only one is set. Example: price state 2 and sale state 0 give
		// {"jalsaliaPrice":"desc"}; both 0 give null, meaning no sort.
		if (mStateSale == SALE_DEFAULT_STATE) {
			if (mStatePrice_ == PRICE_ASC_STATE) {
				mSort = "{\"vipshopPrice\":\"asc\"}";
			} else if (mStatePrice_ == PRICE_DESC_STATE) {
				mSort = "{\"vipshopPrice\":\"desc\"}";
			} else {
				mSort = null;
			}
		} else if (mStateSale == SALE_ASC_STATE) {
			mSort = "{\"sale\":\"asc\"}";
		} else if (mStateSale == SALE_DESC_STATE) {
			mSort = "{\"sale\":\"desc\"}";
		} else {
			// Any sale state outside the three known values also yields no sort.
			mSort = null;
		}
	}

	/**
	 * 选择了“价格排序”，则筛选还是上次的选择结果
	 */
	@SuppressWarnings("incomplete-switch")
	private void dealPrice() {
		// The cycle runs default, then ascending, then descending, then default again. Each step
		// sends SEQUENCE_EVENT with sequence_id "1" and a sequence_type for the new state: "1"
		// ascending, "2" descending, "0" default. Example: two taps from default end on descending
		// and send type "2".
		switch (mStatePrice_) {
		case PRICE_DEFAULT_STATE: // 默认，升序
			mStatePrice_ = PRICE_ASC_STATE;
			setDrawable(mSortPriceTvHead, R.drawable.ic_updown_asc, R.color.sdk_color_main);
			CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"1\",\"sequence_type\":\"1\"}");

			break;

		case PRICE_ASC_STATE: // 升序
			mStatePrice_ = PRICE_DESC_STATE;
			setDrawable(mSortPriceTvHead, R.drawable.ic_updown_desc, R.color.sdk_color_main);
			CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"1\",\"sequence_type\":\"2\"}");

			break;

		case PRICE_DESC_STATE: // 降序
			mStatePrice_ = PRICE_DEFAULT_STATE;
			setDrawable(mSortPriceTvHead, R.drawable.ic_updown_default,
					R.color.txt_tag_normal_title_color);
			CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"1\",\"sequence_type\":\"0\"}");

			break;
		}
	}

	/**
	 * 选择了“销量排序”，则筛选还是上次的选择结果
	 */
	@SuppressWarnings("incomplete-switch")
	private void dealSale() {
		// Unlike price, the sale cycle starts with descending: default, then descending, then
		// ascending, then default. It sends sequence_id "2" with the matching sequence_type.
		switch (mStateSale) {
		case SALE_DEFAULT_STATE: // 不排序，降序
			mStateSale = SALE_DESC_STATE;
			setDrawable(mSortSaleTvHead, R.drawable.ic_updown_desc, R.color.sdk_color_main);
			CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"2\",\"sequence_type\":\"2\"}");

			break;

		case SALE_ASC_STATE: // 升序，不排序
			mStateSale = SALE_DEFAULT_STATE;
			setDrawable(mSortSaleTvHead, R.drawable.ic_updown_default,
					R.color.txt_tag_normal_title_color);
			CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"2\",\"sequence_type\":\"0\"}");

			break;

		case SALE_DESC_STATE: // 降序，升序
			mStateSale = SALE_ASC_STATE;
			setDrawable(mSortSaleTvHead, R.drawable.ic_updown_asc, R.color.sdk_color_main);
			CpEvent.trig(Cp.event.SEQUENCE_EVENT, "{\"sequence_id\":\"2\",\"sequence_type\":\"1\"}");

			break;
		}
	}

	/**
	 * 筛选大分类颜色改变，即有筛选项和没有筛选项时的不同
	 */
	@SuppressWarnings("incomplete-switch")
	private void dealFilter() {
		// Changes only the filter icon and text color. It is called after a filter confirm has set
		// mStateFilter.
		switch (mStateFilter) {
		case FILTER_UNCHECKED_STATE:
			setDrawable(mSortFilterTvHead, R.drawable.ic_filter_default,
					R.color.txt_tag_normal_title_color);
			break;

		case FILTER_CHECKED_STATE:
			setDrawable(mSortFilterTvHead, R.drawable.ic_filter_focus, R.color.sdk_color_main);
			break;
		}

	}

	/**
	 * 处理买满多少索引栏点击事件，展开或收起下方的价格
	 */
	private void dealPmsPrice() {
		// The toggle follows the current visibility of the price row. The divider line is hidden
		// while the row is open and shown again when it closes.
		if (mPmsPriceView.getVisibility() == View.VISIBLE) { // 收起
			setDrawable(mSortPmsTvHead, R.drawable.sdk_checkout_consignee_arrow_down, 0);
			mPmsLineView.setVisibility(View.VISIBLE);
			mPmsPriceView.setVisibility(View.GONE);
		} else { // 展开
			setDrawable(mSortPmsTvHead, R.drawable.sdk_checkout_consignee_arrow_up, 0);
			mPmsLineView.setVisibility(View.GONE);
			mPmsPriceView.setVisibility(View.VISIBLE);
		}
	}

	public void setOnScrollListener() {
		getPtrFrameLayout().setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					// When scrolling stops, the button shows if the last visible adapter position
					// is 10 or more, and hides otherwise.
					if (getPtrFrameLayout().getLastVisibleItemPosition() >= 10) {
						if (mBtnGoTop != null) {
							mBtnGoTop.show();
						}
					} else {
						if (mBtnGoTop != null) {
							mBtnGoTop.hide();
						}
					}
					break;
				}
			}
		});

	}

	/**
	 * 点击回到顶部
	 */
	public void clickToTop() {
		scrollToTop();
		Handler handler = BaseApplication.getHandler();
		// The button is hidden 400 ms after the scroll starts, not at once. Other paths only hide
		// it when the list next becomes idle below position 10.
		handler.postDelayed(new Runnable() {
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
		getActivity().finish();
	}

	/**
	 * Changes the alpha of the whole activity window. The popup uses 0.5 to dim the page behind it
	 * and its dismiss listener restores 1.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // (0.0-1.0)
		getActivity().getWindow().setAttributes(lp);
	}

	private void openFilterPopuWindow() {
		// The popup is built once and reused. A filter view exists only when there is an activity
		// id or the enter type is 2. Otherwise the method returns before showing anything or
		// posting the dim.
		if (mPopupWindow == null) {
			if (StringUtils.isNotBlank(mActiveId)) {
				// 传递变量进去
				mFilterView = new ProductFilterView(getActivity(), mActiveId, mBrandIds);
			} else {
				if (mEnterType == 2) {
					// 传递变量进去
					mFilterView = new ProductFilterView(getActivity(), mPmsType);
				}
			}

			if (mFilterView == null) {
				return;
			}

			// Width is the display width minus 40dp and height fills the parent. It is placed at x
			// equal to the display width with the slide-left animation style.
			mPopupWindow = new PopupWindow(mFilterView, AndroidUtils.getDisplayWidth()
					- Utils.dip2px(getActivity(), 40), ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setAnimationStyle(R.style.SlideLeftAnimationStyle);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A non-null background drawable is what lets outside touches dismiss a PopupWindow on
			// older Android versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
			mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, AndroidUtils.getDisplayWidth(), 0);

			mFilterView.setFilterClickListener(new ProductFilterView.FilterClickListener() {
				@Override
				public void onClickCancel() {
					mPopupWindow.dismiss();
				}

				@Override
				public void onClickConfirm(String priceName, String minPrice, String maxPrice) {
					mPopupWindow.dismiss();

					// The first callback argument is stored as the category, even though its name
					// refers to price.
					mCatName3 = priceName; // 筛选的分类
					// 如果选择了全部，则置空
					mFilterView.setCatName3(mCatName3);
					if (StringUtils.isBlank(mCatName3) || mCatName3.equals("全部")) {
						mCatName3 = null;
						mStateFilter = FILTER_UNCHECKED_STATE;
					} else {
						mStateFilter = FILTER_CHECKED_STATE;
					}

					mMinPrice = minPrice; // 区间下限
					mMaxPrice = maxPrice; // 区间上限

					dealFilter(); // 筛选图标状态
					// Rebuilt from the current price and sale states, so confirming a filter keeps
					// the sort already chosen.
					initSortParams(); // 排序参数
					mBtnGoTop.hide();
					refreshAllClick();
				}
			});

		} else {
			if (mFilterView != null) {
				mFilterView.refreshGridSort();
			}
			// Reopening refreshes the filter view's grid state and shows the same popup instance
			// at the same position.
			mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, AndroidUtils.getDisplayWidth(), 0);
		}
		// The window dims to half alpha 200 ms after showing, if the popup is still open.
		// onDismiss is the only place it is set back to 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					backgroundAlpha(0.5f);
				}
			}
		}, 200);
	}

	@Override
	public void refreshAll() {
		// The progress dialog is hidden again in requestDataSuccess or in the request's onFailed.
		SDKSupport.showProgress(getActivity());
		onRefreshBegin(null);
	}

	/**
	 * Turns a blank category or "全部" into null so the request leaves the category out.
	 */
	public void refreshAllClick() {
		// 选择了全部则置空
		if (StringUtils.isBlank(mCatName3)
				|| mCatName3.equals("全部")) {
			mCatName3 = null;
		}
		// 刷新全部
		refreshAll();
	}

	/**
	 * 底部条更新，包括总价，凑单提示
	 */
	private void updateBottomView() {
		// The bar is made visible first and only the last branch hides it. For enter type 2 with a
		// blank supplier id or no tip text, the bar stays visible with its current text.
		mPmsBottomView.setVisibility(View.VISIBLE);
		if (mEnterType == 2 && StringUtils.isNotBlank(mSupplierId)) {
			ShippingFeeTipInfo info = ((CartControllerCustom) CartCreator
					.getCartController()).getShippingFeeTipInfo(mSupplierId);
			// When a tip exists it replaces the total, and the title and price views are hidden.
			if (info != null && StringUtils.isNotBlank(info.activeTips)) {
				mPmsTotalDes.setText(info.activeTips);
				mPmsTotalTitle.setVisibility(View.GONE);
				mPmsTotalPrice.setVisibility(View.GONE);
			}
		} else if (mEnterType == 1) {
			if (StringUtils.isNotBlank(mActiveId)) {
				// The activity info is fetched again on every call, so a cart broadcast brings in
				// the latest price and title.
				mActiveInfo = ((CartControllerCustom) CartCreator.getCartController())
						.getActivieInfo(mActiveId);
				if (mActiveInfo != null) {
					if (StringUtils.isNotBlank(mActiveInfo.activePrice)) {
						mPmsTotalPrice.setText(mActiveInfo.activePrice);
					}

					if (StringUtils.isNotBlank(mActiveInfo.displayTitle)) {
						mPmsTotalDes.setText(mActiveInfo.displayTitle);
					}
				}
			}
		} else {
			// 不显示底部购物栏
			mPmsBottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新footer的底部间距，为底部条留出空间
	 */
	private void updateFootViewParams() {
		// Example: with a margin of 0 and a measured bar height of 50, the margin becomes 50. On
		// later loads 50 is not less than 50, so it stays. A hidden bar resets the margin to 0,
		// and an unmeasured bar of height 0 changes nothing.
		View footView = mAdapter.getFooterView();
		if (footView != null) {
			View view = footView.findViewById(R.id.footer_content);
			if (view != null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				int bottomViewH = mPmsBottomView.getMeasuredHeight();
				if (mPmsBottomView.getVisibility() == View.VISIBLE) {
					if (layoutParams.bottomMargin < bottomViewH) {
						layoutParams.bottomMargin += mPmsBottomView.getMeasuredHeight();
					}
				} else {
					layoutParams.bottomMargin = 0;
				}
				view.setLayoutParams(layoutParams);
			}
		}

	}

}
