/*
 * Builds a filter panel with two tappable grids, one of third-category entries (the sort list) and
 * one of brands, plus a min/max price pair and cancel, reset and confirm buttons. init() inflates
 * the layout and starts both network loads. Each load fills its model list, marks the models that
 * match the selection handed in through setCheckCartSizeList or setCheckSnList, and draws its
 * grid. Taps toggle a model's checked flag and edit a pending list (mTempCheckSortList,
 * mTempCheckBrandList), which confirm passes to the FilterClickListener and reset empties. The
 * setters only mark models, so a grid shows a new selection once it is redrawn via refreshGridSort
 * or refrshGridBrand, or when a load finishes.
 */
package com.britenix.lafaso.search.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.model.entity.BrandResultModel;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.search.model.entity.ThridCartSizeModel;
import com.britenix.lafaso.search.ui.activity.BrandSearchActivity;
import com.britenix.lafaso.utils.PinyinUtils;
import com.britenix.lafaso.utils.SortUtils;
import com.britenix.lafaso.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterView extends RelativeLayout {
	private FilterClickListener mClickListener;// 点击的监听事件
	private View mSortView;// 量贩的view
	private View mBrandView;// 品牌的view
	private GridLayout mBrandGridLayout;// 品牌的gridlayout
	private GridLayout mSortGridLayout;// 量贩的gridlayout
	private EditText mMinPriceET;
	private EditText mMaxPriceET;

	/**
	 * 品牌Sn的集合
	 */
	private ArrayList<SearchBrandModel> mCheckSnList;

	/**
	 * 量贩集合
	 */
	private List<ThridCartSizeModel> mThridCartSizeList = new ArrayList<ThridCartSizeModel>();

	/**
	 * 品牌的集合
	 */
	private List<SearchBrandModel> mBrandList = new ArrayList<SearchBrandModel>();

	/**
	 * Selection handed in by setCheckCartSizeList. checkSort replaces it with a new empty list
	 * when it is null or empty, and clearAllData empties it in place, which also empties the
	 * caller's list when the same object was passed.
	 */
	private List<ThridCartSizeModel> mCheckCartSizeList;
	/**
	 * Each flag blocks a second request of its kind while one is running; each callback resets its
	 * flag on both success and failure.
	 */
	private boolean mIsLoadingSort;
	private boolean mIsLoadingBrand;
	private String mKeyword;
	/**
	 * Pending selections edited by grid taps. Confirm copies the brand list into mCheckSnList and
	 * hands the sort list itself to the listener, while cancel changes neither.
	 */
	private ArrayList<ThridCartSizeModel> mTempCheckSortList = new ArrayList<ThridCartSizeModel>();
	private ArrayList<SearchBrandModel> mTempCheckBrandList = new ArrayList<SearchBrandModel>();

	public SearchFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SearchFilterView(Context context, String keyword) {
		super(context);
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(mKeyword)
				&& !keyword.equals(mKeyword)) {// 上次和这次搜索输入不一致，清除原有结果
			clearAllData();
		}
		// Set before init() so the two requests started there carry this keyword; the
		// attribute-set constructors leave it null at that point.
		mKeyword = keyword;
		init();
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.search_filter, this);
		mBrandView = findViewById(R.id.productfilter_spec_layout);
		mSortView = findViewById(R.id.productfilter_sort_layout);
		mSortGridLayout = (GridLayout) findViewById(R.id.productfilter_sort_grid);
		mBrandGridLayout = (GridLayout) findViewById(R.id.productfilter_spec_grid);
		TextView tvCancel = (TextView) findViewById(R.id.productfilter_canel_textview);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClickCancel();
				}
			}
		});

		Button confirmButton = (Button) findViewById(R.id.productfilter_confirm_button);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commits the pending brand taps before the listener check, so mCheckSnList is
				// updated even when no listener is set.
				mCheckSnList.clear();
				mCheckSnList.addAll(mTempCheckBrandList);
				if (mClickListener != null) {
					String minPrice = mMinPriceET.getText().toString();
					String maxPrice = mMaxPriceET.getText().toString();
					// The order is only checked when both fields hold text; with one field blank,
					// both strings go out as typed. Example: min "200" and max "50" swap the
					// fields, so the listener gets "50" and "200".
					if (!TextUtils.isEmpty(minPrice)
							&& !TextUtils.isEmpty(maxPrice)) {
						double max = Double.parseDouble(maxPrice);
						double min = Double.parseDouble(minPrice);
						if (min > max) {// 最低价格大于最高价格，交换价格
							mMinPriceET.setText(maxPrice);
							mMaxPriceET.setText(minPrice);
							// Re-read from the fields so the values passed on match what the user
							// now sees.
							minPrice = mMinPriceET.getText().toString();
							maxPrice = mMaxPriceET.getText().toString();
						}
					}
					// The sort list passed is the view's own pending list object, so later taps or
					// a reset change that same list.
					mClickListener.onClickConfirm(mTempCheckSortList,
							mCheckSnList, minPrice, maxPrice);
				}
			}
		});

		Button resetButton = (Button) findViewById(R.id.productfilter_reset_button);
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});
		mMinPriceET = (EditText) findViewById(R.id.searchfilter_minprice_et);
		mMaxPriceET = (EditText) findViewById(R.id.searchfilter_maxprice_et);
		// A new instance's lists always start empty, so construction starts both loads here; their
		// results arrive later through the callbacks.
		if (mThridCartSizeList.isEmpty()) {
			getFilterData();
		}
		if (mBrandList.isEmpty()) {
			searchBrand();
		}
	}

	/**
	 * Keeps the caller's list by reference and marks matching brand models at once; if brands are
	 * not loaded yet, the searchBrand success path runs checkBrand again against this list.
	 */
	public void setCheckSnList(ArrayList<SearchBrandModel> checkSnList) {
		mCheckSnList = checkSnList;
		checkBrand();
	}

	/**
	 * Same as setCheckSnList; a sort load that finishes later reapplies this selection through
	 * checkSort.
	 */
	public void setCheckCartSizeList(List<ThridCartSizeModel> checkCartSizeList) {
		this.mCheckCartSizeList = checkCartSizeList;
		checkSort();
	}

	public void setFilterClickListener(FilterClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	/**
	 * 设置量贩到gridviewlayout中
	 */
	private void addChildViewToGridSort() {
		// The grid is rebuilt from scratch on each call, so redraws after reset or a refresh do
		// not stack duplicate cells.
		mSortGridLayout.removeAllViews();
		int width = AndroidUtils.getDisplayWidth();
		// Each cell gets a third of the display width minus Utils.dip2px(90f). Example: a 1080px
		// display where that call yields 270 gives 810 / 3 = 270px per cell.
		int sortTvWidth = width - Utils.dip2px(getContext(), 90f);// 减掉padding
		for (int i = 0; i < mThridCartSizeList.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setBackgroundResource(R.drawable.btn_product_filter_textview_selector);
			ThridCartSizeModel cartSizeModel = mThridCartSizeList.get(i);
			String thirdCartName = (cartSizeModel).getThirdCatName();
			tv.setText(thirdCartName);
			tv.setTextColor(getContext().getResources().getColor(R.color.a2));
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTag(cartSizeModel);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			mSortGridLayout.addView(tv);

			// The selected state drives the background selector and is what the click handler
			// reads to choose the toggle direction, so it must mirror the model's checked flag
			// here.
			if (cartSizeModel.isChecked()) {
				tv.setSelected(true);
				tv.setTextColor(getResources().getColor(
						R.color.sdk_color_main));
			} else {
				tv.setSelected(false);
			}
			// The cast only works after addView, because GridLayout supplies its own LayoutParams
			// for a child added without any. Changing the fields afterwards takes effect on the
			// pending layout pass.
			GridLayout.LayoutParams lp = (GridLayout.LayoutParams) tv.getLayoutParams();
			// 设置margin值
			int margin = getResources().getDimensionPixelOffset(
					R.dimen.filter_view_padding);
			lp.setMargins(margin, margin, margin, margin);
			lp.width = sortTvWidth / 3;

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ThridCartSizeModel clickedModel = (ThridCartSizeModel) v
							.getTag();
					// Toggles by the view's selected state, keeping the model flag and the pending
					// list in step; contains() keeps a model from being listed twice.
					if (!v.isSelected()) {
						v.setSelected(true);
						clickedModel.setChecked(true);
						((TextView) v).setTextColor(getResources().getColor(
								R.color.sdk_color_main));
						if (v.getTag() != null) {
							if (!mTempCheckSortList.contains(clickedModel)) {// 如果点击的对象不在list里
								mTempCheckSortList.add(clickedModel);
							}
						}
					} else {
						v.setSelected(false);
						clickedModel.setChecked(false);
						((TextView) v).setTextColor(getContext().getResources()
								.getColor(R.color.a2));
						if (v.getTag() != null) {
							if (mTempCheckSortList.contains(clickedModel)) {// 如果点击的对象在list里，接着移除
								mTempCheckSortList.remove(clickedModel);
							}
						}
					}
				}
			});
		}

	}

	/**
	 * 检查量贩选中状态
	 */
	private void checkSort() {
		// Rebuilds the pending list from the passed selection and marks loaded models whose
		// getThirdCatName equals a selected one. Matching is by name, so the pending list holds
		// the caller's objects while the flags go on the loaded ones, and unmatched models keep
		// whatever flag they had.
		mTempCheckSortList.clear();
		if (mCheckCartSizeList == null || mCheckCartSizeList.isEmpty()) {// 如果其他搜索页面传回来的参数为空，则将所有的量贩状态设为未选中
			mCheckCartSizeList = new ArrayList<ThridCartSizeModel>();
			for (ThridCartSizeModel model : mThridCartSizeList) {
				model.setChecked(false);
			}
		} else {
			mTempCheckSortList.addAll(mCheckCartSizeList);
			for (ThridCartSizeModel checkModel : mCheckCartSizeList) {
				for (ThridCartSizeModel model : mThridCartSizeList) {
					// Stops at the first name match, so with duplicate names only the first loaded
					// model is marked.
					if (checkModel.getThirdCatName().equals(
							model.getThirdCatName())) {
						model.setChecked(true);
						break;
					}
				}
			}
		}
	}

	/**
	 * 检查品牌选中状态
	 */
	private void checkBrand() {
		// Same scheme as checkSort, but matching by getSn.
		mTempCheckBrandList.clear();
		if (mCheckSnList == null || mCheckSnList.isEmpty()) {// 如果其他搜索页面传回来的参数为空，则将所有的品牌状态设为未选中
			mCheckSnList = new ArrayList<SearchBrandModel>();
			for (SearchBrandModel model : mBrandList) {
				model.setChecked(false);
			}
		} else {
			mTempCheckBrandList.addAll(mCheckSnList);
			for (SearchBrandModel searchBrandModel : mCheckSnList) {
				for (SearchBrandModel brandModel : mBrandList) {
					// With duplicate sn values only the first loaded brand is marked.
					if (searchBrandModel.getSn().equals(brandModel.getSn())) {
						brandModel.setChecked(true);
						break;
					}
				}
			}
		}
	}

	/**
	 * Draws the brand grid from loaded data, or starts a load whose success path draws it.
	 */
	public void refrshGridBrand() {
		if (!mBrandList.isEmpty()) {
			addChildViewToGridBrand();
		} else {
			searchBrand();
		}
	}

	public void refreshGridSort() {
		if (!mThridCartSizeList.isEmpty()) {
			addChildViewToGridSort();
		} else {
			getFilterData();
		}
	}

	/**
	 * 获取量贩的数据
	 */
	private void getFilterData() {
		// A call made while a request is in flight is dropped, not queued.
		if (!mIsLoadingSort) {
			mIsLoadingSort = true;
			SearchCreator.getSearchManager().getThridCartSizeList(mKeyword,
					new VipAPICallback() {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							// Cleared before the empty check, so a null or empty reply leaves the
							// list empty and the sort section's visibility unchanged.
							mThridCartSizeList.clear();
							if (data != null) {
								List<ThridCartSizeModel> datas = (List<ThridCartSizeModel>) data;
								if (!datas.isEmpty()) {
									mThridCartSizeList.addAll(datas);
									// checkSort runs before drawing so the cells start with the
									// right selected state.
									checkSort();
									addChildViewToGridSort();
									mSortView.setVisibility(View.VISIBLE);
								}
							}
							mIsLoadingSort = false;
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							super.onFailed(status);
							mIsLoadingSort = false;
						}
					});
		}
	}

	private void searchBrand() {
		if (!mIsLoadingBrand) {
			mIsLoadingBrand = true;
			SearchCreator.getSearchController().getBrandListByKey(mKeyword,
					new VipAPICallback() {
						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							if (data != null) {
								BrandResultModel brandResult = (BrandResultModel) data;
								List<SearchBrandModel> brandStores = brandResult.brandStores;
								// An empty reply ends here and, unlike a non-empty one, leaves the
								// brand section's visibility unchanged.
								if (brandStores == null
										|| brandStores.size() == 0) {
									mIsLoadingBrand = false;
									return;
								}
								List<SearchBrandModel> brandsAll = new ArrayList<SearchBrandModel>();
								List<SearchBrandModel> brandsNor = new ArrayList<SearchBrandModel>();// 首字母为字母的品牌
								List<SearchBrandModel> brandsSpe = new ArrayList<SearchBrandModel>();// 首字母为特殊字符的品牌
								for (SearchBrandModel brand : brandStores) {
									// Brands with an empty name are dropped and never shown.
									if (!TextUtils.isEmpty(brand
											.getBrandStoreName())) {// 如果名字不为空
										String firstSpell = PinyinUtils
												.cn2FirstSpell(brand
														.getBrandStoreName());// 拼音首字母显示
										// A first character that is a letter files the brand in
										// brandsNor; anything else, including an empty spell
										// result, files it under "#" in brandsSpe.
										if (Utils.notNull(firstSpell)
												&& Utils.notNull(firstSpell
														.charAt(0))
												&& StringHelper
														.isLetter(firstSpell
																.charAt(0))) {// 如果首字母为字母
											brand.setFirstSpell(firstSpell);
											brandsNor.add(brand);
										} else {
											brand.setFirstSpell("#");
											brandsSpe.add(brand);
										}
									}
								}

								// Letter brands are ordered by their spell and placed first,
								// followed by the "#" group ordered through getCName.
								SortUtils.sortByString(brandsNor,
										"getFirstSpell", null, null, null);
								SortUtils.sortByString(brandsSpe, "getCName",
										null, null, null);
								brandsAll.addAll(brandsNor);
								brandsAll.addAll(brandsSpe);
								if (brandsAll.size() > 0) {
									// Appends without clearing; both callers start this load only
									// while mBrandList is empty.
									mBrandList.addAll(brandsAll);
									checkBrand();
									addChildViewToGridBrand();
								}
								// Shown even when every brand was dropped for an empty name, in
								// which case the grid stays empty.
								mBrandView.setVisibility(View.VISIBLE);
							}
							mIsLoadingBrand = false;
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							super.onFailed(status);
							mIsLoadingBrand = false;
						}
					});
		}
	}

	/**
	 * 添加品牌子view到gridlayout
	 */
	private void addChildViewToGridBrand() {
		mBrandGridLayout.removeAllViews();
		int width = AndroidUtils.getDisplayWidth();
		int sortTvWidth = width - Utils.dip2px(getContext(), 90f);// 减掉padding
		int size;
		// The grid holds at most six cells. More than six brands show the first five plus a "more"
		// cell, while six or fewer show all of them. Example: 7 brands give 5 + more; 6 brands
		// give 6 cells and no "more" cell.
		if (mBrandList.size() > 6) {
			size = 5;
		} else {
			size = mBrandList.size();
		}
		for (int i = 0; i < size; i++) {
			TextView tv = new TextView(getContext());
			tv.setBackgroundResource(R.drawable.btn_product_filter_textview_selector);
			SearchBrandModel searchBrandModel = mBrandList.get(i);
			String cnName = searchBrandModel.getBrandStoreName();
			tv.setText(cnName);
			tv.setTextColor(getContext().getResources().getColor(R.color.a2));
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTag(searchBrandModel);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);

			mBrandGridLayout.addView(tv);
			if (searchBrandModel.isChecked()) {
				tv.setSelected(true);
				tv.setTextColor(getResources().getColor(
						R.color.sdk_color_main));
			} else {
				tv.setSelected(false);
			}
			GridLayout.LayoutParams lp = (GridLayout.LayoutParams) tv.getLayoutParams();
			// 设置margin值
			int margin = getResources().getDimensionPixelOffset(
					R.dimen.filter_view_padding);
			lp.setMargins(margin, margin, margin, margin);
			lp.width = sortTvWidth / 3;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchBrandModel brandModel = (SearchBrandModel) v
							.getTag();
					if (!v.isSelected()) {
						v.setSelected(true);
						brandModel.setChecked(true);
						((TextView) v).setTextColor(getResources().getColor(
								R.color.sdk_color_main));
						if (v.getTag() != null) {
							if (!mTempCheckBrandList.contains(brandModel)) {
								mTempCheckBrandList.add(brandModel);
							}
						}
					} else {
						v.setSelected(false);
						brandModel.setChecked(false);
						((TextView) v).setTextColor(getContext().getResources()
								.getColor(R.color.a2));
						if (v.getTag() != null) {
							if (mTempCheckBrandList.contains(brandModel)) {
								mTempCheckBrandList.remove(brandModel);
							}
						}
					}
				}
			});
		}

		if (mBrandList.size() <= 6) {
			return;
		}
		TextView tv = new TextView(getContext());
		tv.setText(getContext().getString(R.string.search_brand_more));
		tv.setTextColor(getContext().getResources().getColor(R.color.a3));
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER);
		mBrandGridLayout.addView(tv);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						BrandSearchActivity.class);
				// The "more" cell hands the keyword and the pending brand selection to
				// BrandSearchActivity, with fromfilter set to true.
				intent.putExtra("keyword", mKeyword);
				intent.putParcelableArrayListExtra("check_brand_list",
						mTempCheckBrandList);
				intent.putExtra("fromfilter", true);
				getContext().startActivity(intent);
			}
		});

		GridLayout.LayoutParams lp = (GridLayout.LayoutParams) tv.getLayoutParams();
		// 设置margin值
		int margin = getResources().getDimensionPixelOffset(
				R.dimen.filter_view_padding);
		lp.setMargins(margin, margin, margin, margin);
		lp.width = sortTvWidth / 3;

	}

	/**
	 * Only unchecks the models; it neither redraws the grid nor touches the pending or committed
	 * lists.
	 */
	public void cleanBrand() {
		for (SearchBrandModel model : mBrandList) {
			model.setChecked(false);
		}
	}

	/**
	 * 重置全部数据
	 */
	public void clearAllData() {
		// Clears the loaded data and the selection lists in place. Since those may be the caller's
		// own list objects, the caller sees them emptied. No grid is redrawn here.
		mBrandList.clear();
		mThridCartSizeList.clear();
		if(mCheckSnList != null)
			mCheckSnList.clear();
		if(mCheckCartSizeList != null)
			mCheckCartSizeList.clear();
	}

	/**
	 * 重置点击事件
	 */
	public void reset() {
		// Clears the price text, the pending selections and every model flag, then redraws
		// whichever grids have data. mCheckSnList keeps its entries until the next confirm
		// overwrites it with the now-empty pending list.
		mMaxPriceET.setText("");
		mMinPriceET.setText("");
		mTempCheckSortList.clear();
		mTempCheckBrandList.clear();
		cleanBrand();
		for (ThridCartSizeModel model : mThridCartSizeList) {
			model.setChecked(false);
		}
		if (!mThridCartSizeList.isEmpty()) {
			addChildViewToGridSort();
		}
		if (!mBrandList.isEmpty()) {
			addChildViewToGridBrand();
		}
	}

	/**
	 * Receives cancel and confirm from the panel; on confirm, minPrice and maxPrice are raw field
	 * text and may be empty strings.
	 */
	public interface FilterClickListener {
		public void onClickCancel();

		public void onClickConfirm(List<ThridCartSizeModel> sortList,
								   ArrayList<SearchBrandModel> brandList, String minPrice,
								   String maxPrice);
	}

}
