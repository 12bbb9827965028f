/*
 * Feeds a product details list with rows of four kinds: one product info row, title rows,
 * recommendation rows and hand-picked flash sale rows. The update methods pull data from the
 * controller returned by ProductDetailsCreator and pass it, with mDataSource, to
 * ProductDetailsAdapterDataTransfer. That helper edits the list in place, and then the adapter
 * calls notifyDataSetChanged. updateProductInfoData clears the list down to the info row, while
 * the other two updates only append, so the info update has to run first for its row to lead.
 * getView picks a builder by the row's mType and binds the listeners stored through the two
 * setters.
 */
package com.britenix.lafaso.product.details.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.product.details.control.ProductDetailsController;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.product.details.interfaces.IProductOffSellListener;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsViewInfo;
import com.britenix.lafaso.product.details.model.entity.ProductInfo;
import com.britenix.lafaso.product.details.model.entity.ProductRecommendInfo;
import com.britenix.lafaso.product.details.ui.view.ProductDetailsInfoView;
import com.britenix.lafaso.product.details.utils.ProductDetailsAdapterDataTransfer;
import com.britenix.lafaso.ui.widget.ProductListItemView;

import java.util.ArrayList;

public class ProductDetailsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Row type codes kept in ProductDetailsViewInfo.mType; they stay dense from 0 so each is below
	 * TYPE_MAX_COUNT, as the list's per-type view recycling requires.
	 */
	public static final int TYPE_INFO = 0;
	public static final int TYPE_RECOMMEND_TITLE = 1;
	public final static int TYPE_RECOMMEND_LIST = 2;
	public final static int TYPE_HAND_PICK_LIST = 3;
	/**
	 * Four types in total (0 to 3); a type added after TYPE_HAND_PICK_LIST needs this sum moved
	 * onto it.
	 */
	public final static int TYPE_MAX_COUNT = TYPE_HAND_PICK_LIST + 1;
	/**
	 * Shared with the data transfer helper, which mutates it directly; it is assigned only in the
	 * constructor, so getCount and getView always read the same instance.
	 */
	private ArrayList<ProductDetailsViewInfo> mDataSource;
	private IAddToCartListener mAddToCartListener;
	private ProductDetailsAdapterDataTransfer mDataTransfer;
	private IProductOffSellListener mOffSellListener;

	public ProductDetailsAdapter(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mDataTransfer = new ProductDetailsAdapterDataTransfer();
		mDataSource = new ArrayList<ProductDetailsViewInfo>();
	}

	/**
	 * Not cached in a field; each update asks ProductDetailsCreator again.
	 */
	public ProductDetailsController getController() {
		return ProductDetailsCreator.getProductDetailsController();
	}

	@Override
	public int getCount() {
		return mDataSource == null ? 0 : mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's payload, not its ProductDetailsViewInfo wrapper; an empty list or a
		// position at or past the end gives null.
		return mDataSource != null && mDataSource.size() > 0
				&& position < mDataSource.size() ? mDataSource.get(position).mData
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// No bounds check here: the list only asks for positions below getCount.
		return mDataSource.get(position).mType;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public void updateProductInfoData() {
		ProductDetailsInfo productDetailsInfo = getController()
				.getProductDetailsInfo();
		mDataTransfer.setProductInfoItemView(mDataSource, productDetailsInfo);
		notifyDataSetChanged();
	}

	public void updateHandPickListData() {
		ProductDetailsInfo productDetailsInfo = getController()
				.getProductDetailsInfo();
		// Without a product gid the hand-pick step cannot leave out the product being shown, so
		// the list is left as it is and no refresh is sent.
		if (productDetailsInfo == null || productDetailsInfo.goods == null) {
			return;
		}
		ProductInfo productInfo = productDetailsInfo.goods;
		if (TextUtils.isEmpty(productInfo.gid)) {
			return;
		}
		ArrayList<FlashSaleGoodsInfo> productHandPickList = getController()
				.getProductHandPickList();
		mDataTransfer.setHandPickListItemView(mDataSource, productHandPickList,
				productInfo.gid);
		notifyDataSetChanged();
	}

	public void updateRecommendListData() {
		ArrayList<ProductRecommendInfo> productDetailsInfo = getController()
				.getProductRecommendList();
		// Appends a title and one row per non-null recommendation; a null or empty list adds
		// nothing, though the adapter is still notified.
		mDataTransfer.setRecommendInfoItemView(mDataSource,
				productDetailsInfo);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View resultView = null;
		// The list recycles views per type, so a non-null convertView was built by the same init
		// method for an earlier row of this type, which is what lets the casts in the init methods
		// hold.
		switch (viewType) {
		case TYPE_INFO:
			resultView = initProductInfo(position, convertView, parent);
			break;
		case TYPE_RECOMMEND_TITLE:
			resultView = initRecommendTitleView(position, convertView, parent);
			break;
		case TYPE_RECOMMEND_LIST:
			resultView = initRecommendListView(position, convertView, parent);
			break;
		case TYPE_HAND_PICK_LIST:
            resultView = initHankPickListView(position, convertView, parent);
			break;
		default:
			break;
		}
		return resultView;
	}

	private View initProductInfo(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = new ProductDetailsInfoView(mContext);
		}
		// Binding runs on every call, not only on creation, so a recycled info view shows the
		// refreshed product details.
		Object productDetailsInfo = getItem(position);
		if (productDetailsInfo != null
				&& productDetailsInfo instanceof ProductDetailsInfo) {
			ProductDetailsInfoView productView = (ProductDetailsInfoView) convertView;
			productView.setProductOffSellListener(mOffSellListener);
			productView
					.setData((ProductDetailsInfo) productDetailsInfo);
		}

		return convertView;
	}

	private View initRecommendTitleView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Title rows carry no data, so a recycled title view is returned without rebinding;
			// hand-pick headings share this type and this layout.
			convertView = inflater.inflate(R.layout.product_recommend_title, null);
		}
		return convertView;
	}

	private View initRecommendListView(int position, View convertView,
			ViewGroup parent) {
		return convertView;
	}

	private View initHankPickListView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			ProductListItemView productItemView = new ProductListItemView(
					mContext);
			convertView = productItemView;
		}
		// Binds on every call, handing the item view its position along with the add-to-cart
		// listener held by the adapter.
		Object flashSaleGoodsInfo = getItem(position);
		if (flashSaleGoodsInfo != null
				&& flashSaleGoodsInfo instanceof FlashSaleGoodsInfo) {
			FlashSaleGoodsInfo info = (FlashSaleGoodsInfo) flashSaleGoodsInfo;
			if (info != null) {
				ProductListItemView itemView = (ProductListItemView) convertView;
				itemView.setProductContent(info, position);
				itemView.setAddToCartListener(mAddToCartListener);
			}
		}
		return convertView;
	}

	/**
	 * Reaches only rows bound after this call, since the listener is attached inside getView.
	 */
	public void setAddToCartListener(IAddToCartListener addToCartListener) {
		mAddToCartListener = addToCartListener;
	}

	public void setProductOffSellListener(
			IProductOffSellListener productOffSellListener) {
		mOffSellListener = productOffSellListener;
	}
}
