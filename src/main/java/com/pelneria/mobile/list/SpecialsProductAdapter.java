/*
 * Shows specials products in rows of one layout, and reuses each row's child views through a
 * holder kept in the view's tag. Each bind sets the image, the name, the formatted market price
 * and the raw sale price, and gives both the add-to-cart area and its button a new click listener.
 * A click builds an add-to-cart URL and request, sends it through DataServer to the activity's
 * handler, and records tracking data for the product.
 */
package com.pelneria.mobile.list;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.list.SpecialProductResponse.SpecialProduct;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class SpecialsProductAdapter extends BaseAdapter {
	private ArrayList<SpecialProduct> specialProducts;
	private BasicActivity context;
	class ViewHolder {
		ImageView productImg;
		TextView productName;
		TextView productMarketPrice;
		TextView productSalePrice;
		View productAddToCartArea;
		ImageView productAddToCartButton;
	}
	
	public SpecialsProductAdapter(BasicActivity context, ArrayList<SpecialProduct> specialProducts) {
		this.context = context;
		this.specialProducts = specialProducts;
	}

	@Override
	public int getCount() {
		return specialProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return specialProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.specials_product_listview_item, null, false);
			holder = new ViewHolder();
			holder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			// The strike-through is set only here, at inflation; the paint belongs to the view, so
			// it survives recycling.
			holder.productMarketPrice = (TextView) convertView.findViewById(R.id.product_market_price);
			//加划线的
			holder.productMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.productSalePrice  = (TextView) convertView.findViewById(R.id.product_sale_price);
			
			holder.productAddToCartArea = convertView.findViewById(R.id.product_add_to_cart);
			holder.productAddToCartButton = (ImageView) convertView.findViewById(R.id.product_add_to_cart_button);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SpecialProduct specialProduct = specialProducts.get(position);
		LoadImageUtils.attachImage(holder.productImg, specialProduct.imageUrl);
		holder.productName.setText(specialProduct.productName);
		// Only the market price goes through the price_format resource; salesPrice is shown as
		// received.
		holder.productMarketPrice.setText(String.format(context.getResources().getString(R.string.price_format), specialProduct.marketPrice));
		holder.productSalePrice.setText(specialProduct.salesPrice);
		
		
		// The area and the button each get their own listener for the same product. Both are
		// replaced on every bind, so a recycled row never adds the product it showed before.
		holder.productAddToCartArea.setOnClickListener(new ListViewButtonOnClickListener(specialProduct));
		holder.productAddToCartButton.setOnClickListener(new ListViewButtonOnClickListener(specialProduct));
		
		return convertView;
	}
	
	/**
	 * The add-to-cart request is built when the row is clicked. Session,
	 * user and location values are the ones current at click time.
	 */
	class ListViewButtonOnClickListener implements View.OnClickListener{
		/**
		 * Set again on each click by buildAddToCartRequest before it is sent.
		 */
		AddToCartRequest  addToCartRequest;
		private SpecialProduct specialProduct;
		
		public ListViewButtonOnClickListener(SpecialProduct specialProduct){
			this.specialProduct = specialProduct;
		}

		private void buildAddToCartRequest() {
			// The query string carries isAddPrice, the user from Tools.getUser, item type 0, the
			// SKU, quantity 1, the session id and the product id.
			StringBuilder addURL = new StringBuilder(LFProperty.ADD_TO_CART);
			addURL.append("?").append("isadd=").append(specialProduct.isAddPrice).append("&cinfo=").append(Tools.getUser()).append("&itemtype=").append("0")
			.append("&skuid=").append(specialProduct.skuid)
			.append("&quantity=").append("1")
			.append("&sessionid=").append(LFAccountManager.getSessionId())
			.append("&pid=").append(specialProduct.productid);
			
			addToCartRequest = new AddToCartRequest(addURL.toString());
			
			// 添加城市
			addToCartRequest.gps = LFAccountManager.getGpsAddress();
			addToCartRequest.area = LFAccountManager.getUserLocal();

			// A missing or empty user id becomes "0", as in ProductRequest.
			if (LFAccountManager.getUserId() == null
					|| "".equals(LFAccountManager.getUserId()))
				addToCartRequest.uid = "0";
			else
				addToCartRequest.uid = LFAccountManager.getUserId();

			addToCartRequest.usign=LFAccountManager.getUserSign();
		}

		@Override
		public void onClick(View v) {
			// Every click builds and sends a fresh request, so each click is a separate add.
			buildAddToCartRequest();
			// The reply is parsed as AddToCartResponse and delivered to the activity's
			// basicHandler.
			DataServer.asyncGetData(addToCartRequest, AddToCartResponse.class, context.basicHandler);
			
			//BI
			context.key_value(SpecialsProductListActivity.class.getName(), specialProduct.productid); //商品
			
			// The tracking events use price in whole cents, rounded. For
			// example, "12.50" gives 1250, and the product part reads "productid:1:1250:" followed
			// by the path. price must parse as a float.
			BIPathDBManager.getInstance().insert(
					new BIPathBean(specialProduct.productid, context.mBiPath, null, null));
			//大BI
			MALLBI.getInstance(context).event_jiangtehuishangpinjiarugouwuche(
					String.valueOf(Math.round(Float.valueOf(specialProduct.price)*100)),
					specialProduct.productid+":1:"+Math.round(Float.valueOf(specialProduct.price)*100)+":"+BIPathUtil.beBIPath(context.mBiPath, null, null),
					specialProduct.skuid+":1:"+Math.round(Float.valueOf(specialProduct.price)*100)+":"+BIPathUtil.beBIPath(context.mBiPath, null, null)+";");
		}
	}
}
