/*
 * Shows the settlement page's products, one row per product with its image and, when the quantity
 * is above one, a quantity badge. Data arrives through changeData, which passes the list through
 * CListUtil.filter and then notifies. The notify override also has the owning StlOrderItemView
 * refresh its right arrow. Each row is an inner OrderItemView stored as its view's tag so recycled
 * views can be rebound. Each row also reports its laid-out width to the owning view until a width
 * has been recorded.
 */
package com.pelneria.mobile.settlement;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class StlOrderListAdapter extends BaseAdapter {

	private ArrayList<SettementProductBean> productList = null;

	private SettlementActivity parent = null;

	private DisplayImageOptions iconOptions = null;

	private StlOrderItemView parentView = null;

	public StlOrderListAdapter(SettlementActivity parent, StlOrderItemView parentView) {
		this.parent = parent;
		this.parentView = parentView;
		// parentView is assigned first because this call reaches notifyDataSetChanged, which uses
		// parentView.
		changeData(null);
	}

	public void changeData(ArrayList<SettementProductBean> productList) {
		this.productList = (ArrayList<SettementProductBean>) CListUtil.filter(productList);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every data change, including the one from the constructor, refreshes the owner's right
		// arrow after the adapter's observers are notified.
		parentView.refreshListViewRightArrow();
	}

	public DisplayImageOptions getIconOptions() {
		// Built on first use and then shared by all rows; the same placeholder drawable is shown
		// while loading, for an empty URI and on failure.
		if (iconOptions == null) {
			Drawable iconDrawable = parent.getResources().getDrawable(R.drawable.img_saleproduct_background);
			iconOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(iconDrawable)
					.showImageForEmptyUri(iconDrawable)
					.showImageOnFail(iconDrawable)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer())
					.build();
		}
		return iconOptions;
	}

	@Override
	public int getCount() {
		return CListUtil.getSize(productList);
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new OrderItemView().getRootView();
		}
		// A recycled view whose tag is not an OrderItemView is returned without being rebound.
		if (convertView.getTag() instanceof OrderItemView) {
			OrderItemView itemView = (OrderItemView) convertView.getTag();
			itemView.refresh(productList.get(position), position);
		}
		return convertView;
	}

	class OrderItemView {
		private View rootView = null;
		private ImageView iconIv = null;
		private TextView countTv = null;
		private SettementProductBean item = null;
		/**
		 * Stays -1 until the first refresh; the layout listener treats -1 like 0, so a row that is
		 * not yet bound can also report its width.
		 */
		private int position = -1;
		private View rightPaddingView = null;

		public OrderItemView() {
			rootView = LayoutInflater.from(parent).inflate(R.layout.stl_orderitem, null);
			iconIv = (ImageView) rootView.findViewById(R.id.stlorderitem_icon);
			countTv = (TextView) rootView.findViewById(R.id.stlorderitem_count);
			rightPaddingView = rootView.findViewById(R.id.stlorderitem_padding);
			rootView.setTag(this);
			// Record the width of the first item once it has been laid out
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							// A width is taken only from a row at position 0 or not yet bound,
							// only while the owner still holds -1, and only once it is positive; a
							// zero width before layout keeps the listener waiting for the next
							// pass, and it removes itself after reporting.
							if (position <= 0) {
								if (parentView.getListViewItemWidth() == -1) {
									int width = rootView.getWidth();
									if (width > 0) {
										parentView.setListViewItemWidth(width);
										rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									}
								}
							}
						}
					});
		}

		protected void refresh(SettementProductBean item, int position) {
			if (item != null) {
				this.position = position;
				this.item = item;
				ViewHelper.showImage(StringUtil.filterString(item.imageUrl), iconIv, getIconOptions());

				// A missing or non-numeric quantity leaves count at 0, so the badge is hidden just
				// as for a quantity of 1.
				int count = 0;
				try {
					count = Integer.parseInt(item.quantity);
				} catch (Exception e) {
				}
				if (count > 1) {
					countTv.setText(count + "");
					countTv.setVisibility(View.VISIBLE);
				} else {
					countTv.setVisibility(View.GONE);
				}
				// With several products the last row hides its padding view (GONE) and earlier
				// rows keep its space (INVISIBLE); for example, with 3 products positions 0 and 1
				// keep the space and position 2 drops it, while a single product keeps the space.
				if (getCount() > 1) {
					if (position == getCount() - 1) {
						rightPaddingView.setVisibility(View.GONE);
					} else {
						rightPaddingView.setVisibility(View.INVISIBLE);
					}
				} else {
					rightPaddingView.setVisibility(View.INVISIBLE);
				}
			}
		}

		protected View getRootView() {
			return rootView;
		}

	}

}
