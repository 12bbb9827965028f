/*
 * Renders settlement products as list rows showing name, sale price rounded to two decimals,
 * quantity and product id. A divider line is shown under every row except the last. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.pelneria.mobile.settlement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.britenix.lafaso.R;

import java.math.BigDecimal;
import java.util.List;

class SettementProductAdapter extends ArrayAdapter<SettementProductBean> {
	/**
	 * Both fields hold the row bound by the latest getView call and are overwritten on each call.
	 */
	private ViewHolder holder = null;
	SettementProductBean product = null;

	class ViewHolder {
		TextView tvBuyCount = null;
		TextView tvProductName = null;
		TextView tvLafasoPrice = null;
		TextView tvProductId = null;
		View Line = null;
	}

	/**
	 * The same list given to the ArrayAdapter superclass; getView indexes it directly.
	 */
	List<SettementProductBean> productList;

	public SettementProductAdapter(Context context, List<SettementProductBean> productList) {
		super(context, R.layout.settle_list_item, productList);
		this.productList = productList;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		product = productList.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.settle_list_item, parent, false);

			holder = new ViewHolder();
			holder.tvBuyCount = (TextView) convertView.findViewById(R.id.product_count_text);
			holder.tvProductName = (TextView) convertView.findViewById(R.id.product_name);
			holder.tvLafasoPrice = (TextView) convertView.findViewById(R.id.lafaso_price);
			holder.tvProductId = (TextView) convertView.findViewById(R.id.lafaso_productid);
			holder.Line = convertView.findViewById(R.id.imageViewLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LFLog.log("product = " + product);
		holder.tvProductName.setText(product.productName);
		holder.tvLafasoPrice.setText(two_decimal_places(product.salePrice) + "");
		// quantity is a String, so setText shows it as text instead of treating it as a resource
		// id.
		holder.tvBuyCount.setText(product.quantity);
		holder.tvProductId.setText(product.productId);
		// Set in both branches because a recycled last-row view may be reused higher up.
		if (position == productList.size() - 1) {
			holder.Line.setVisibility(View.GONE);
		} else {
			holder.Line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * If StringUtil.isDecimal accepts the text, it is rounded half-up to two places, e.g. "12.345"
	 * gives "12.35" and "3.5" gives "3.50"; any other text is shown as is.
	 */
	private String two_decimal_places(String strprice){
		if(StringUtil.isDecimal(strprice)){
			BigDecimal bd = new BigDecimal(strprice);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP); 
			return bd.toString();
		}else{
			return strprice;
		}
	}
}
