/*
 * Adapter that turns a list of typed rows into list item views: the type stored in each row picks
 * product (0), title (1), schedule (2) or schedule-title (4) binding, and getItem hands back the
 * row's payload rather than the wrapper. Product rows get the ad size and statistics ids held by
 * the adapter, plus a shared add-to-cart listener. When a row reports a successful add, the
 * adapter flies an animation toward the cart view of the hosting activity and, once it ends,
 * refreshes the cart count. Ad size and statistics ids are read at bind time, so they should be
 * set before rows are drawn.
 */
package com.britenix.lafaso.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.cart.CartCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.ListViewDataTypeModel;
import com.britenix.lafaso.model.entity.ListViewItemType;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.ui.activity.MainActivityBat;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.view.SpecialBrandsItemView;
import com.britenix.lafaso.ui.widget.ProductListItemView;
import com.britenix.lafaso.ui.widget.cartanimation.FloatCartAnimationListener;
import com.britenix.lafaso.ui.widget.cartanimation.FloatCartAnimationPerformer;

import java.util.List;

public class ProductListAdapter extends BaseAdapter implements ListViewItemType, FloatCartAnimationListener
{
	/**
	 * Passed to every product row when it is bound, so a new value only reaches rows bound after
	 * the change.
	 */
	private int adSize;
	private int scheduleSize;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ListViewDataTypeModel> mDatas;
	/**
	 * True from the start of a cart animation until onAnimationFinish; while set, further
	 * add-to-cart events start no animation.
	 */
	private boolean mIsAnimationing = false;

	// 统计数据
	private String mOriginId;
	private String mModuleId;

	public ProductListAdapter(Context context, List<ListViewDataTypeModel> data)
	{
		mContext = context;
		mDatas = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An empty list or a position at or past the end gives null instead of throwing.
		if (mDatas != null && mDatas.size() > 0 && position < mDatas.size())
		{
			return mDatas.get(position).getData();
		}

		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// -------- item type -----------------------------

	@Override
	public int getViewTypeCount()
	{
		return 5;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Android requires this to stay below getViewTypeCount, so stored types must lie in 0..4;
		// recycled views are only handed back for the same type.
		return mDatas.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		int type = getItemViewType(position);

		switch (type)
		{
		case 0:
			view = getProductContentView(position, convertView, parent);
			break;
		case 1:
			view = getTitleView(position, convertView, parent);
			break;
		case 2:
			view = getScheduleView(position, convertView, parent);
			break;
		case 4:
			view = getSecheduleTitleView(position, convertView, parent);
			break;
		default:
			break;
		}

		return view;
	}

	public void setAdSize(int adSize)
	{
		this.adSize = adSize;
	}

	public void setScheduleSize(int scheduleSize)
	{
		this.scheduleSize = scheduleSize;
	}

	/**
	 * The two instanceof checks run in order, so a ProductListActivity host wins; any other host
	 * leaves cartView null and nothing animates. The later cast needs mContext to be an Activity.
	 */
	private void startFloatCartAnimation(View btn, String addSize)
	{
		View cartView = null;
		if (mContext instanceof MainActivityBat)
		{
			cartView = ((MainActivityBat)mContext).getBottomBarCart();
		}
		if (mContext instanceof ProductListActivity)
		{
			cartView = ((ProductListActivity)mContext).getFloatCart();
		}
		if (!mIsAnimationing && cartView != null)
		{
			mIsAnimationing = true;
			FloatCartAnimationPerformer.startAnimation((Activity)mContext, btn, cartView, addSize, this);
		}
	}

	@Override
	public void onAnimationFinish()
	{
		// Cleared before refreshing so the next successful add can animate again.
		mIsAnimationing = false;
		// 刷新购物车的数量
		CartCreator.getCartController().addCartFinishRefresh();
	}

	/**
	 * A recycled view is cast straight to SpecialBrandsItemView, which holds because views are
	 * recycled per type; a payload that is not a ScheduleModel leaves the view showing its old
	 * content.
	 */
	private View getScheduleView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			SpecialBrandsItemView itemView = new SpecialBrandsItemView(mContext);
			convertView = itemView;
		}
		Object data = getItem(position);
		if (data != null)
		{
			if (data instanceof ScheduleModel)
			{
				ScheduleModel info = (ScheduleModel)data;
				if (info != null)
				{
					SpecialBrandsItemView itemView = (SpecialBrandsItemView)convertView;
					itemView.setData(info, position);
				}
			}
		}
		return convertView;
	}

	/**
	 * Binding order is ad size, statistics ids, content, then listener; a null payload skips all
	 * of it, so a recycled view keeps its previous product.
	 */
	private View getProductContentView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			ProductListItemView productListItemView = new ProductListItemView(mContext);
			convertView = productListItemView;
		}

		FlashSaleGoodsInfo info = null;
		if (mDatas.get(position).getData() == null)
		{
			info = null;
		}
		else
		{
			info = (FlashSaleGoodsInfo)mDatas.get(position).getData();
		}
		if (info != null)
		{
			ProductListItemView itemView = (ProductListItemView)convertView;
			itemView.setAdSize(adSize);
			itemView.setStatisticsData(mOriginId, mModuleId);
			itemView.setProductContent(info, position);
			itemView.setAddToCartListener(addToCartListener);
		}

		return convertView;
	}

	/**
	 * A new view gets a holder that stores itself as the view's tag, and a recycled view gets it
	 * back from that tag; the payload must be a String or the cast throws.
	 */
	private View getTitleView(int position, View convertView, ViewGroup parent)
	{
		ItemTitleHolder itemTitleHodler = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.title_item_layout, parent, false);
			itemTitleHodler = new ItemTitleHolder(convertView);
		}
		else
		{
			itemTitleHodler = (ItemTitleHolder)convertView.getTag();
		}

		String title = (String)mDatas.get(position).getData();
		itemTitleHodler.getTxt_title().setText(title);
		return convertView;
	}

	/**
	 * Caches the title TextView so it is looked up once per inflated view; the constructor
	 * attaches the holder as the view's tag and finds the TextView at once.
	 */
	public class ItemTitleHolder
	{
		private View v;
		private TextView txt_title;

		public ItemTitleHolder(View convertView)
		{
			v = convertView;
			v.setTag(this);
			getTxt_title();
		}

		public TextView getTxt_title()
		{
			if (txt_title == null)
			{
				txt_title = (TextView)v.findViewById(R.id.txt_title);
			}

			return txt_title;
		}

	}

	/**
	 * Same holder pattern as getTitleView, but inflates the schedule-title layout for type 4 rows.
	 */
	private View getSecheduleTitleView(int position,
		View convertView,
		ViewGroup parent)
	{
		ItemTitleHolder itemTitleHodler = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.sechdule_title_item_layout, parent, false);
			itemTitleHodler = new ItemTitleHolder(convertView);
		}
		else
		{
			itemTitleHodler = (ItemTitleHolder)convertView.getTag();
		}

		String title = (String)mDatas.get(position).getData();
		itemTitleHodler.getTxt_title().setText(title);
		return convertView;
	}

	public void setStatisticsData(String originId, String moduleId)
	{
		mOriginId = originId;
		mModuleId = moduleId;
	}

	/**
	 * One listener shared by all product rows, routing each successful add into the cart
	 * animation.
	 */
	private IAddToCartListener addToCartListener = new IAddToCartListener()
	{

		@Override
		public void addCartSuccess(View v, String addSize)
		{
			startFloatCartAnimation(v, addSize);
		}
	};

}
