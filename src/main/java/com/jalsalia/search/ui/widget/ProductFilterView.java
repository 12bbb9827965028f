/*
 * Shows a grid of third-level category names fetched for a search keyword, lets the user pick one,
 * and reports cancel or confirm through FilterClickListener. Construction inflates the layout,
 * wires the cancel, confirm and retry buttons, and starts a fetch. The success callback refills
 * mThridCartSizeList with a leading "全部" entry and then lays out one TextView cell per entry. The
 * chosen name lives in mSelectFilterName, which is seeded from catName3 when cells are built and
 * replaced on each tap, and is what confirm hands to the listener.
 */
package com.jalsalia.search.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.search.R;
import com.jalsalia.search.custom.SearchCreator;
import com.britenix.lafaso.search.model.entity.ThridCartSizeModel;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterView extends RelativeLayout {

	private GridLayout mSortGridLayout;
	private List<ThridCartSizeModel> mThridCartSizeList = new ArrayList<ThridCartSizeModel>();

	/**
	 * Label of the catch-all entry that each successful fetch puts first in the list, and the
	 * starting value of both the preselected and the confirmed name.
	 */
	public final String mLabelDefaultName = "全部";

	// 已选产品名
	private String catName3 = mLabelDefaultName;
	/**
	 * Starts as the catch-all label, so confirming before any tap or match returns that label.
	 */
	private String mSelectFilterName = mLabelDefaultName;
	private FilterClickListener mClickListener;

	private View loadingView;
	private View errorView;

	private String keyword;

	/**
	 * Only this constructor stores a keyword before init runs, so its first request carries that
	 * keyword, while the other constructors start the request with keyword still null.
	 */
	public ProductFilterView(Context context, String keyword) {
		super(context);
		this.keyword = keyword;
		init();
	}

	public ProductFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProductFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.activity_productfilter, this);
		mSortGridLayout = (GridLayout) findViewById(R.id.productfilter_sort_grid);
		loadingView = findViewById(R.id.productfilter_loading_layout);
		errorView = findViewById(R.id.error_refresh);

		TextView mCanelTextView = (TextView) findViewById(R.id.productfilter_canel_textview);
		mCanelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClickCancel();
				}
			}
		});

		Button mConfirmButton = (Button) findViewById(R.id.productfilter_confirm_button);
		mConfirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					// Passes the name of the selected cell, either the one preselected through
					// catName3 or the last tapped one.
					mClickListener.onClickConfirm(mSelectFilterName);
				}
			}
		});
		errorView.setVisibility(View.GONE);
		ImageView errorIcon = (ImageView) findViewById(R.id.error_icon);
		errorIcon.setImageResource(R.drawable.ic_error_refresh);
		TextView errorText = (TextView) findViewById(R.id.error_tips_show);
		errorText.setText(getContext().getString(R.string.error_tips));
		TextView erorRetry = (TextView) findViewById(R.id.error_retry_view);
		erorRetry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getFilterData(loadingView, errorView);
			}
		});
		// The list starts empty, so construction always begins a fetch.
		if (mThridCartSizeList.isEmpty()) {
			getFilterData(loadingView, errorView);
		}
	}

	public void setCatName3(String catName3) {
		this.catName3 = catName3;
	}

	public void setFilterClickListener(FilterClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	private void addChildViewToGridSort() {
		mSortGridLayout.removeAllViews();
		// Cells share the display width less 90dp, three per row: on a 1080px display at density 3
		// this is 1080 - 270 = 810px, so each cell is 270px wide before margins.
		int sortTvWidth = AndroidUtils.getDisplayWidth() - Utils.dip2px(getContext(), 90);
		for (int i = 0; i < mThridCartSizeList.size(); i++) {
			final TextView tv = new TextView(getContext());
			tv.setBackgroundResource(R.drawable.btn_product_filter_textview_selector);
			String thirdCartName = mThridCartSizeList.get(i).getThirdCatName();
			tv.setText(thirdCartName);
			tv.setTextColor(Color.BLACK);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTag(thirdCartName);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			// The cell is added before its layout params are read, because the grid supplies its
			// own GridLayout.LayoutParams when the child is added.
			mSortGridLayout.addView(tv);
			// The cell whose name equals catName3 starts selected and becomes the confirm value;
			// with the default catName3 that is the leading catch-all cell.
			if (catName3.equals(thirdCartName)) {
				tv.setSelected(true);
				mSelectFilterName = thirdCartName;
			}
			GridLayout.LayoutParams lp = (GridLayout.LayoutParams) tv.getLayoutParams();
			int margin = this.getResources().getDimensionPixelOffset(R.dimen.filter_view_padding);
			lp.setMargins(margin, margin, margin, margin);
			lp.width = sortTvWidth / 3;
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the cell that is already selected does nothing, so exactly one cell
					// stays selected after any tap.
					if (!v.isSelected()) {
						removeGridSort();
						v.setSelected(true);
						((TextView) v).setTextColor(getResources().getColor(R.color.sdk_color_main));
						if (v.getTag() != null) {
							mSelectFilterName = (String) v.getTag();
						}
					}
				}
			});
		}
	}

	private void removeGridSort() {
		int childCount = mSortGridLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child is cast to TextView, which holds because only addChildViewToGridSort
			// adds children to this grid.
			TextView child = (TextView) mSortGridLayout.getChildAt(i);
			child.setSelected(false);
			child.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Rebuilds the cells from the list already loaded, without a request, so a changed catName3 is
	 * picked up.
	 */
	public void refreshGridSort() {
		removeGridSort();
		addChildViewToGridSort();
	};

	public void refreshGridSortData(String keyword) {
		this.keyword = keyword;
		// Both views come from findViewById in init, so the null branch covers a layout without
		// them and only redraws the current list.
		if (loadingView == null || errorView == null) {
			refreshGridSort();
		} else {
			getFilterData(loadingView, errorView);
		}
		
	}

	private void getFilterData(final View loadingView, final View errorView) {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		SearchCreator.getSearchManager().getThridCartSizeList(keyword,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						// The catch-all entry is added again on each success, so it always heads
						// the list.
						mThridCartSizeList.clear();
						ThridCartSizeModel model = new ThridCartSizeModel();
						model.setThirdCatName(mLabelDefaultName);
						mThridCartSizeList.add(model);
						if (data != null) {
							@SuppressWarnings("unchecked")
							List<ThridCartSizeModel> datas = (List<ThridCartSizeModel>) data;
							if (!datas.isEmpty()) {
								mThridCartSizeList.addAll(datas);
								// Cells are rebuilt only when the response holds at least one
								// entry; a null or empty response leaves the grid as it was.
								addChildViewToGridSort();
							}
						}
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						errorView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 类目过滤监听器
	 * 
	 */
	public interface FilterClickListener {
		/**
		 * Called when the cancel text is tapped.
		 */
		public void onClickCancel();

		/**
		 * Receives the selected cell's name, or the catch-all label if nothing else was chosen.
		 */
		public void onClickConfirm(String filterName);

	}
}
