/*
 * Binds a mixed list of sale entries to two-column grid cells: tip rows, product cards, blank
 * padding cells and one load-more footer, picked by the runtime class of each SaleProduct.
 * changeData replaces the list, pads an odd count with one blank cell and appends the shared
 * footer entry; getView then sends each position to refreshTipItem, refreshProductItem or the
 * inline footer and blank handling. Product cards use the server time from setServTime and the
 * list type given to the constructor to format each countdown. The one-key cart button hands the
 * product to OneKeyToShopCarManager through CusOnclickListener, while setShowFooterView and
 * setOnePage switch the footer between hidden, loading and finished states.
 */
package com.pelneria.mobile.sale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.LFAnimationUtils;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.pelneria.mobile.commons.utils.TimeUtils;
import com.pelneria.mobile.sale.bean.EmptySaleProduct;
import com.pelneria.mobile.sale.bean.FooterSaleProduct;
import com.pelneria.mobile.sale.bean.SaleProduct;
import com.pelneria.mobile.sale.bean.SingleSaleProductTipInfo;
import com.britenix.lafaso.R;

import java.util.List;

/**
 * 
 * 单品特卖 Adapter
 */
public class SingleProductSaleAdapter extends BaseAdapter{

	/**
	 * List kind from the TYPE_ constants; refreshProductItem uses it to choose the countdown
	 * format, or to hide the countdown row for TYPE_BRAND. Any other value leaves the row visible
	 * without setting its text.
	 */
	private int type;
	Context context;
	List<SaleProduct> saleProducts;
	public static final int TYPE_DANPIN = 1;
	public static final int TYPE_FENGQIANG = 2;
	public static final int TYPE_BRAND = 3;
	
	/**
	 * Number of grid columns; insertFooterView pads the list to a multiple of it so the footer
	 * starts on a row of its own.
	 */
	private final int COLUMN_COUNT = 2;
	
	/**
	 * The list is held by reference, not copied, so a caller that keeps adding to it and then
	 * calls notifyDataSetChanged sees the changes without going through changeData.
	 */
	public SingleProductSaleAdapter(Context context, List<SaleProduct> l,int type)
	{
		this.context = context;
		this.saleProducts = l;
		this.type = type;
	}

	/**
	 * Server clock in milliseconds; countdowns subtract it from each product's end time, so they
	 * follow server time rather than the device clock. It stays 0 until set.
	 */
	public long servTimeMillis = 0;
	public void setServTime(long servermillis) {
		servTimeMillis = servermillis;
	}
	
	/**
	 * When true the footer shows its finished content instead of the loading animation. Only a
	 * change to true redraws at once; setting false waits for the next refresh.
	 */
	private boolean isShowFooterView = false;
	public void setShowFooterView(boolean isShow) {
		isShowFooterView = isShow;
		if (isShowFooterView) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * When true the footer view is hidden entirely. As with setShowFooterView, only setting true
	 * redraws at once.
	 */
	private boolean mOnePage = false;
	public void setOnePage(boolean isShow) {
		mOnePage = isShow;
		if (mOnePage) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * footerWidth is taken only while the stored width is not positive, so the first positive
	 * value sticks; e.g. calls passing 0, then 720, then 540 leave it at 720.
	 */
	public void changeData(List<SaleProduct> l, int footerWidth)
	{
		this.saleProducts = l;
		if (this.footerWidth <= 0) {
			this.footerWidth = footerWidth;
		}
		
		insertFooterView();
		
		notifyDataSetChanged();
	}

	private FooterSaleProduct footerSaleProduct = null;
	private int footerWidth = 0;
	/**
	 * The same footer instance is created once and appended on every call, and padding is worked
	 * out after CListUtil.filter has been applied.
	 */
	private void insertFooterView() {
		this.saleProducts = CListUtil.filter(this.saleProducts);
		
		// LOAD MORE时的填充 EmptySale
		int remainCount = CListUtil.getSize(this.saleProducts) % COLUMN_COUNT;
		// With two columns the remainder is 0 or 1: e.g. 5 products give 5 % 2 = 1, one
		// EmptySaleProduct makes 6 cells, and the footer becomes the seventh entry at index 6.
		if (remainCount > 0) {
			for (int i = 0; i < remainCount; i++) {
				this.saleProducts.add(new EmptySaleProduct());
			}
		}
		
		if (footerSaleProduct == null) {
			footerSaleProduct = new FooterSaleProduct();
		}
		this.saleProducts.add(footerSaleProduct);
	}
	
	
	
	/**
	 * Counts every stored entry, including any padding cells and footer placed there by
	 * changeData.
	 */
	@Override
	public int getCount() {
		return saleProducts.size();
	}

	@Override
	public Object getItem(int postion) {
		return saleProducts.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A convertView is reused only when it carries a ViewHolder tag; footer views are inflated
	 * fresh in the footer branch and never get a tag, so when one is recycled for another position
	 * the item layout is inflated again instead of using a null tag.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		if(convertView==null||convertView.getTag()==null)
		{
			mViewHolder = new ViewHolder();
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			convertView = mLayoutInflater.inflate(R.layout.singleproductitem, null);
			mViewHolder.itemRootView = convertView.findViewById(R.id.singleproduct_root);
			mViewHolder.itemTipView = convertView.findViewById(R.id.singleproduct_tip);
			mViewHolder.overtime = (TextView)convertView.findViewById(R.id.overtime);
			mViewHolder.productname = (TextView)convertView.findViewById(R.id.productname);
			mViewHolder.marketprice = (TextView)convertView.findViewById(R.id.marketprice);
			mViewHolder.saleprice =  (TextView)convertView.findViewById(R.id.saleprice);
			mViewHolder.discount =  (TextView)convertView.findViewById(R.id.discount);
			mViewHolder.wapprice =  (TextView)convertView.findViewById(R.id.wapprice);
			mViewHolder.saleempty = (TextView)convertView.findViewById(R.id.saleempty);
			mViewHolder.productimage = (ImageView)convertView.findViewById(R.id.productimage);
			mViewHolder.issalemobile = (ImageView)convertView.findViewById(R.id.issalemobile);
			mViewHolder.onekeyshopcar = (ImageButton)convertView.findViewById(R.id.onekeyshopcar);
			mViewHolder.tipIconIV = (ImageView)convertView.findViewById(R.id.singleproduct_tip_icon);
			mViewHolder.tipInfoTV = (TextView)convertView.findViewById(R.id.singleproduct_tip_info);
			mViewHolder.remainTimeLayout = convertView.findViewById(R.id.overtag);
			mViewHolder.separatorView = convertView.findViewById(R.id.singleproduct_tip_separator);
			mViewHolder.salezhe = (TextView)convertView.findViewById(R.id.salezhe);
			mViewHolder.zhanwei = (ImageView)convertView.findViewById(R.id.zhanwei);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The entry's runtime class decides the branch; any SaleProduct that is not a tip, footer
		// or padding entry is drawn as a product card.
		final SaleProduct p = saleProducts.get(position);
		
		if (p instanceof SingleSaleProductTipInfo) {
			SingleSaleProductTipInfo tipInfo = (SingleSaleProductTipInfo)p;
			refreshTipItem(mViewHolder, tipInfo);
		} else if (p instanceof FooterSaleProduct) {
			// The holder's views are hidden, but convertView is then replaced by a newly inflated
			// footer layout, which is returned before the sizing step below.
			mViewHolder.itemRootView.setVisibility(View.GONE);
			mViewHolder.itemTipView.setVisibility(View.GONE);
			
			// GridView Footer
			AbsListView.LayoutParams pl = new AbsListView.LayoutParams(footerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A new footer view is inflated on every bind of the footer position; its width comes
			// from footerWidth, which is 0 until changeData passes a positive value.
			convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
			ImageView mLoadingImage = (ImageView) convertView.findViewById(R.id.xlistview_footer_loadingimage);
			AnimationDrawable loadingAnimation = (AnimationDrawable) mLoadingImage.getDrawable();
			
			// setOnePage(true) hides the footer outright; otherwise isShowFooterView picks the
			// finished panel on a transparent background or the running loading panel, and these
			// states are applied only when the loading image has a drawable.
			if (mOnePage) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				
				if (loadingAnimation != null) {
					if (isShowFooterView) {
						LFAnimationUtils.animationOnOff(mLoadingImage, loadingAnimation, false);
						convertView.findViewById(R.id.xlistview_footer_over_content).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.xlistview_footer_over_content).setBackgroundColor(Color.TRANSPARENT);
						convertView.findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
					} else {
						LFAnimationUtils.animationOnOff(mLoadingImage, loadingAnimation, true);
						convertView.findViewById(R.id.xlistview_footer_over_content).setVisibility(View.GONE);
						convertView.findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
					}
				}
			}
			convertView.setLayoutParams(pl);
			return convertView;
		} else if (p instanceof EmptySaleProduct){
			// Padding cells use INVISIBLE rather than GONE so the blank cell still takes up the
			// item's space in its row.
			mViewHolder.itemRootView.setVisibility(View.INVISIBLE);
			mViewHolder.itemTipView.setVisibility(View.GONE);
		}  else { //商品展示
			refreshProductItem(mViewHolder, p);
		}
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mViewHolder.productimage.getLayoutParams();
		//商品展示，按照GridView两列的宽度比例来设置外层容器的高和宽
		int convertViewWidth = convertView.getWidth();
		
		// getWidth is 0 for a view not yet laid out, so the square sizing only affects recycled
		// views measured earlier; e.g. a 360 px cell gives a 330 x 330 px image and a 15 px right
		// margin on the countdown. The image params are reapplied only when the result is
		// positive.
		if (convertViewWidth > 0) {
			int everyWidth = convertViewWidth - 30;
			
			LinearLayout.LayoutParams overtimeLp = (LinearLayout.LayoutParams)mViewHolder.overtime.getLayoutParams();
			overtimeLp.rightMargin = 15;
			mViewHolder.overtime.setLayoutParams(overtimeLp);
			lp.width = everyWidth;  
			lp.height = everyWidth;
			
			if (everyWidth > 0) {
				mViewHolder.productimage.setLayoutParams(lp);
			}
		}
		return convertView;
	}
	
	/**
	 * 刷新TIP条目
	 * 
	 * @param mViewHolder
	 * @param tipInfo
	 */
	private void refreshTipItem(final ViewHolder mViewHolder, SingleSaleProductTipInfo tipInfo) {
		// Tip rows hide the product card and show the tip bar inside the same cell layout.
		mViewHolder.itemRootView.setVisibility(View.GONE);
		mViewHolder.itemTipView.setVisibility(View.VISIBLE);
		mViewHolder.tipInfoTV.setSelected(true);
		// Remaining-time tips keep the remaining-time icon and an INVISIBLE separator that still
		// takes space; plain info tips switch to the info icon and drop the separator with GONE.
		int icon = R.drawable.productitem_tip_reamintime;
		int separatorVisible = View.INVISIBLE;
		if (!tipInfo.isShowRemainTime()) {
			icon = R.drawable.productitem_tip_info;
			separatorVisible = View.GONE;
		}
		
		mViewHolder.separatorView.setVisibility(separatorVisible);
		mViewHolder.tipIconIV.setBackgroundResource(icon);
		mViewHolder.tipInfoTV.setText(StringUtil.filterString(tipInfo.getTipInfo()));
	}
	
	/**
	 * 刷新商品条目
	 * 
	 * @param mViewHolder
	 * @param p
	 */
	private void refreshProductItem(final ViewHolder mViewHolder, SaleProduct p) {
		SaleProduct product = p; 
		
		// Both root and tip visibility are reset on every bind because the holder may come from a
		// tip or padding cell.
		mViewHolder.itemRootView.setVisibility(View.VISIBLE);
		mViewHolder.itemTipView.setVisibility(View.GONE);
		
		int remainTimeVisibility = View.VISIBLE;
		// The countdown base is the special-price end time when specPrice is set, otherwise
		// enddate parsed as a long, which throws NumberFormatException if enddate is null or not
		// numeric; both are measured against servTimeMillis, and TYPE_FENGQIANG formats the same
		// difference with outOverTime_Hour.
		if(type == TYPE_DANPIN){
			mViewHolder.overtime.setText(product.specPrice ? 
					TimeUtils.outOverTime(product.priceChgEndTime-servTimeMillis)
					: 
						TimeUtils.outOverTime(Long.valueOf(product.enddate).longValue()-servTimeMillis));
		}
		else if(type == TYPE_FENGQIANG){
			mViewHolder.overtime.setText(product.specPrice ? 
					TimeUtils.outOverTime_Hour(product.priceChgEndTime-servTimeMillis)
					: 
						TimeUtils.outOverTime_Hour(Long.valueOf(product.enddate).longValue()-servTimeMillis));
		} else if (type == TYPE_BRAND) {
			remainTimeVisibility = View.GONE;
		}
		mViewHolder.remainTimeLayout.setVisibility(remainTimeVisibility);
		
		mViewHolder.productname.setText(product.shortName);
		// OR-ing the strike-through flag keeps the paint's other flags and has no further effect
		// when repeated on a recycled view.
		mViewHolder.marketprice.getPaint().setFlags(mViewHolder.marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
		mViewHolder.saleprice.setText(product.salePrice);
		
		//如果折扣达到10折，则不显示市场价等信息
		if(Float.parseFloat(product.discount) >= 10)
		{
			// The discount text is parsed with Float.parseFloat, which throws on null or
			// non-numeric values; e.g. "10" lands here and shows R.string.yikoujia, while "8.5"
			// shows the struck market price, the discount and the discount label.
			mViewHolder.marketprice.setVisibility(View.INVISIBLE);
			mViewHolder.discount.setVisibility(View.GONE);
			mViewHolder.salezhe.setText(context.getString(R.string.yikoujia));
		}
		else
		{
			mViewHolder.marketprice.setText(context.getString(R.string.marketprice,ProductListUtil.getLinePrice(product)));
			mViewHolder.marketprice.setVisibility(View.VISIBLE);
			mViewHolder.discount.setText(product.discount);
			mViewHolder.discount.setVisibility(View.VISIBLE);
			mViewHolder.salezhe.setVisibility(View.VISIBLE);
			mViewHolder.salezhe.setText(context.getString(R.string.discount_label));
		}
		
		LoadImageUtils.attachImage(mViewHolder.productimage, product.imgUrl_3,false, false,false);
		
			//修改右上角专享价的图标及展现方式
		if(product.specPrice)//是专享价
		{
			// With specPrice the badge shows and zhanwei stays INVISIBLE so it still reserves its
			// space; otherwise both are GONE.
			mViewHolder.issalemobile.setVisibility(View.VISIBLE);
			mViewHolder.zhanwei.setVisibility(View.INVISIBLE);
		}else
		{
			//占位值
			mViewHolder.zhanwei.setVisibility(View.GONE);
			mViewHolder.issalemobile.setVisibility(View.GONE);
		}

		
		mViewHolder.wapprice.setVisibility(View.GONE);
		
		// Only stock values "0" and "1" change the sold-out label.
		if("0".equals(product.stock))
		{
			mViewHolder.saleempty.setVisibility(View.VISIBLE);
			mViewHolder.saleempty.setText(R.string.non_shopping);
		}else if("1".equals(product.stock))
		{
			mViewHolder.saleempty.setVisibility(View.GONE);
		}
		
		//一键进购物车
		mViewHolder.onekeyshopcar.setOnClickListener(new CusOnclickListener(product));
		
		// The cart button is hidden when out of stock, when skuNum is empty, or when the countdown
		// text equals "已结束"; that last test reads the text set at the top of this method, so the
		// countdown step must stay before it.
		if("0".equals(product.stock) || TextUtils.isEmpty(product.skuNum) || "已结束".equals(mViewHolder.overtime.getText().toString())){
			mViewHolder.onekeyshopcar.setVisibility(View.INVISIBLE);
		}else{
			mViewHolder.onekeyshopcar.setVisibility(View.VISIBLE);
		}
	}
	
	//一键进购物车相应
	class CusOnclickListener implements View.OnClickListener{

		/**
		 * Product captured when the cell is bound; a new listener is set on each bind, so a
		 * recycled cell's button acts on the product it currently shows.
		 */
		SaleProduct product;

		CusOnclickListener(SaleProduct p){
		   this.product = p;
		}
		
		@Override
		public void onClick(View v) {
			// Copies the product's ids, sku fields, name, sale price, image and specPrice flag
			// into the cart item; the adapter's context is cast to BasicActivity, so the adapter
			// must be built with one or the click throws ClassCastException.
			OneKeyShopCarItem cItem = new OneKeyShopCarItem(String.valueOf(product.productId), product.skuid, product.skuNum, product.name, product.salePrice, product.imgUrl_3,product.specPrice);
			OneKeyToShopCarManager.getInstance().onekeyToShop((BasicActivity)context, cItem);
		}		
	}
	
	/**
	 * Caches a cell's child views so getView looks them up once per inflated item layout; the
	 * holder is stored as the view's tag.
	 */
	class ViewHolder {
		View itemRootView = null;
		View itemTipView = null;
		ImageView tipIconIV = null;
		TextView tipInfoTV = null;
		
		TextView overtime; //离结束时间
		TextView productname;  //产品名称
		TextView marketprice;  //产品市场价
		TextView saleprice;  //特价
		TextView discount;  //折扣
		TextView wapprice;//站内价
		TextView saleempty;//已抢光，
		ImageView productimage;  //产品图片
		ImageView issalemobile; //是否专享
		ImageButton onekeyshopcar; // 一键进购物车
		
		View remainTimeLayout = null;
		View separatorView = null;
		
		TextView salezhe;
		ImageView zhanwei;
		
	}
}
