/*
 * Binds purchased-product beans to list rows using the view-holder pattern. setData replaces the
 * rows and addData appends to them; each ignores null or empty input and then refreshes the list.
 * Each row shows the name, comment count, sale price, a struck-through line price and a promotion
 * badge. It also has a one-tap add-to-cart control, which is active only when the bean has a
 * skuNum. The context must be a MyBuyHistory, because the cart click casts it to that type.
 */
package com.pelneria.mobile.mylefeng;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class MyBuyHistoryAdapter extends BaseAdapter {

    private ArrayList<MyBuyHistoryBean> historys;

    private LayoutInflater inflater;

    private BasicActivity mContext;
    
    /**
     * A single holder field shared by all calls; getView reassigns it before each use, so it is
     * valid only within one call.
     */
    private ViewHolder holder;

    public MyBuyHistoryAdapter(BasicActivity context) {
	mContext = context;
	inflater = LayoutInflater.from(context);
	historys = new ArrayList<MyBuyHistoryBean>();
    }

    /**
     * Appends to the current rows; null or empty input changes nothing and triggers no refresh.
     */
    public void addData(ArrayList<MyBuyHistoryBean> bean){
	if (bean == null || bean.size() == 0) {
	    return;
	}
	historys.addAll(bean);
	notifyDataSetChanged();	
    }
    
    /**
     * Replaces the rows, except that null or empty input is ignored and the old rows stay.
     */
    public void setData(ArrayList<MyBuyHistoryBean> bean) {
	if (bean == null || bean.size() == 0) {
	    return;
	}
	historys.clear();
	historys.addAll(bean);
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return historys.size();
    }

    @Override
    public Object getItem(int position) {
	return historys.get(position);
    }

    @Override
    public long getItemId(int position) {
	// The position doubles as the id, so ids follow list order, not products.
	return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {

	// Rows are inflated once and then recycled; the holder kept in the view tag avoids repeated
	// findViewById calls.
	if (view == null) {
	    view = inflater.inflate(R.layout.mybuyhistory_list_item, null);

		holder = new ViewHolder();
		holder.ph_name = (TextView) view.findViewById(R.id.ph_name);
		holder.ph_lfprice = (TextView) view.findViewById(R.id.ph_lafaso_price);
		holder.ph_marketprice = (TextView) view.findViewById(R.id.ph_shop_price);
		holder.ph_marketprice_text = (TextView) view.findViewById(R.id.ph_shop_price_text);
		holder.ph_comments = (TextView) view.findViewById(R.id.ph_comments);
		holder.ph_img = (ImageView) view.findViewById(R.id.ph_thumbnail);
		holder.ph_onekeyshopcar = (ImageView) view.findViewById(R.id.onekeyshopcar);
		holder.onekeytoshopcar_area = (LinearLayout)view.findViewById(R.id.onekeytoshopcar_area);
		holder.mbstatus = (ImageView) view.findViewById(R.id.mybuyhistory_item_mbstatus);
		view.setTag(holder);
	} else {
		holder = (ViewHolder) view.getTag();
	}
	
	final MyBuyHistoryBean bean = historys.get(position);
	if (null == bean){
	    view = null;
	    return view;
	}
	    
	// Recycled rows keep the previous row's listener, so it is cleared when this row has no
	// skuNum.
	if(TextUtils.isEmpty(bean.skuNum)){
	    holder.ph_onekeyshopcar.setVisibility(View.GONE);
	    holder.onekeytoshopcar_area.setOnClickListener(null);
	}else {
	    holder.ph_onekeyshopcar.setVisibility(View.VISIBLE);
	    holder.onekeytoshopcar_area.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    ((MyBuyHistory)mContext).key_value("MyBuyFragment", String.valueOf(bean.productId));
		    // Builds a cart item from this row's product, SKU, name, price, image and promotion
		    // flag, then hands it to the shared cart manager.
		    OneKeyShopCarItem item = new OneKeyShopCarItem(
				    String.valueOf(bean.productId), 
				    String.valueOf(bean.skuId), 
				    bean.skuNum,
				    bean.productName, 
				    bean.salePrice, 
				    bean.imgUrl,
				    bean.specPrice);
		   
		    OneKeyToShopCarManager.getInstance().onekeyToShop(mContext,item);
		    
		}
	    });
	}
	    
	
	holder.ph_name.setText(bean.name);  

	String commentsformat = mContext.getResources().getString(
		R.string.comment_format);

	// The comment_format string is filled with the comment_count string.
	holder.ph_comments.setText(String.format(commentsformat,
		bean.comment_count));

	// 乐蜂价
	holder.ph_lfprice.setText("￥" + Tools.moneyFormat(Double.parseDouble(bean.salePrice)));
	// 市场价
	holder.ph_marketprice_text.setVisibility(View.GONE);
	// setFlags replaces every paint flag, so the line price is set to struck-through and
	// anti-aliased on each bind. Both prices must be numeric strings, or parseDouble throws.
	holder.ph_marketprice.getPaint().setFlags(
		Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	holder.ph_marketprice.setText("￥" + Tools.moneyFormat(Double.parseDouble(ProductListUtil.getLinePrice(bean))));
	
	// The badge shows only while a special price is still running. For example, an end time of
	// 1,000,500 ms minus a server time of 1,000,000 ms gives 500, which is greater than 0, so the
	// badge is visible; a result of zero or less hides it.
	if (bean.specPrice) {
	    // 有优惠
	    if ((bean.priceChgEndTime - bean.servTimeMillis) > 0) {
			holder.mbstatus.setVisibility(View.VISIBLE);
	    } else {
		holder.mbstatus.setVisibility(View.GONE);
	    }
	} else {
		holder.mbstatus.setVisibility(View.GONE);
	}

	LoadImageUtils.attachImage(holder.ph_img,
		bean.imgUrl, false, false, false);

	return view;
    }

	private class ViewHolder{
		private TextView ph_name;
		private TextView ph_lfprice;
		private TextView ph_marketprice;
		private TextView ph_marketprice_text;
		private TextView ph_comments;
		private ImageView ph_img;
		private ImageView ph_onekeyshopcar;
		private LinearLayout onekeytoshopcar_area;
		private ImageView mbstatus;
	}
}
