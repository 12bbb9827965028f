/*
 * Singleton that adds an item to the cart for a BasicActivity. It fills the activity's count and
 * price, then acts on skuNum in one of three ways: it shows a toast, sends an add-to-cart request
 * through DataServer, or posts the item back to the activity's basicHandler so the screen can
 * handle the size or colour choice. Every outcome reaches the activity as a handler message.
 */
package com.pelneria.mobile.commons.onekeytopay;

import android.os.Message;
import android.text.TextUtils;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.html5.AddToCartDetailResponse;
import com.pelneria.mobile.list.AddToCartRequest;
import com.pelneria.mobile.list.AddToCartResponse;

/**
 * 一键购物车管理类
 * @see： 单例
 */
public class OneKeyToShopCarManager {
	
	public static final int LISTONEDDSHOPCAR = 0;/*海报的一键加入购物车*/
	public static final int DETAILADDSHOPCAR = 1;/*详情的选择属性加入购物车*/
	public static final int DETAILONEADDSHOPCAR = 2;/*详情的一键加入购物车*/

	/**
	 * Message codes posted with the item as obj when skuNum is "1". The first is used for list
	 * items, the second for any other from value.
	 */
	public static final int STARTANIMATIONANDPOSTURL = 30000;
	public static final int STARTDETAILPOPWINDOW = 30001;
	
	private static OneKeyToShopCarManager instance = null;
	
	private OneKeyToShopCarManager(){}
	
	public static synchronized OneKeyToShopCarManager getInstance(){
		if(instance == null){
			instance = new OneKeyToShopCarManager();
		}
		return instance;
	}
	
	/**
	 * Holds only the latest request, and each single-sku call replaces it.
	 */
	AddToCartRequest addToCartRequest;
	public void onekeyToShop(BasicActivity mContext,OneKeyShopCarItem item) {
		if(mContext != null){
			mContext.initShopPopupWindow();
		}
		if(item == null)
			return;
		
		// A non-numeric quantity, including null, falls back to "1".
		mContext.mCount = StringUtil.isNumeric(item.quantity)?item.quantity:"1";
		
		double price = 0;
		if(StringUtil.isDecimal(item.price)){
			// Scales the price by 100 and rounds it to an int, e.g. "12.5" gives 1250. A
			// non-decimal price gives "0".
			price = Double.valueOf(item.price) * 100;
		}
		mContext.mPrice = new StringBuilder().append((int)Math.round(price)).toString();
		/**
		 * 加入购物车标志位为0
		 */
		if("0".equals(item.skuNum)){
			// With skuNum "0" and no sku id, a toast asks for colour and size; with an id, the
			// request is sent at once. Any skuNum other than "0" or "1" stops after count and
			// price are set.
			if(TextUtils.isEmpty(item.sku_id)){
				//没有相应的颜色和尺寸, 提示选择
				Message msg = new Message();
				msg.what = AbstractActivity.SHOWTOASTMESSAGE;
				msg.obj = "请选择相应颜色和尺寸";
				mContext.basicHandler.sendMessage(msg);
			}else{
				//只有一个尺寸和颜色, 直接请求加入购物车
				mContext.key_value( mContext.getClass().getName() , item.productId );
				StringBuilder addURL = new StringBuilder(LFProperty.ADD_TO_CART);
				addURL.append("?").append("isadd=").append("0");
				addURL.append("&cinfo=").append(Tools.getUser());
				addURL.append("&itemtype=").append("0");
				addURL.append("&skuid=").append(item.sku_id);
				// Only an empty quantity becomes "1" here, while mCount above also rewrites
				// non-numeric values, so the two can differ, e.g. for "abc".
				addURL.append("&quantity=").append(TextUtils.isEmpty(item.quantity)?"1" : item.quantity);
				addURL.append("&sessionid=").append(LFAccountManager.getSessionId());
				addURL.append("&pid=").append(item.productId);
				addURL.append("&isMobileSale=").append(item.isMobileSale);
				addToCartRequest = new AddToCartRequest(addURL.toString());
				addToCartRequest.gps = LFAccountManager.getGpsAddress();
				addToCartRequest.area = LFAccountManager.getUserLocal();
				// Without a user id, the request carries uid "0".
				if(LFAccountManager.getUserId() == null || "".equals(LFAccountManager.getUserId()))
				{
					addToCartRequest.uid = "0" ;
				}else
				{
					addToCartRequest.uid = LFAccountManager.getUserId();
				}
				addToCartRequest.usign = LFAccountManager.getUserSign();
				
				mContext.isLoadProgressDialog = true;
				// Only DETAILADDSHOPCAR parses the reply as AddToCartDetailResponse. Other from
				// values use AddToCartResponse, and in every case the result goes to basicHandler.
				if(DETAILADDSHOPCAR == item.from){
					DataServer.asyncGetData(addToCartRequest, AddToCartDetailResponse.class, mContext.basicHandler);
				}else{
					DataServer.asyncGetData(addToCartRequest, AddToCartResponse.class, mContext.basicHandler);
				}
				}
		}else if("1".equals(item.skuNum)){
			//多个尺寸或颜色
			if(item.from==LISTONEDDSHOPCAR){
				Message msg = new Message();
				msg.what = STARTANIMATIONANDPOSTURL;
				msg.obj = item;
				mContext.basicHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = STARTDETAILPOPWINDOW;
				msg.obj = item;
				mContext.basicHandler.sendMessage(msg);
			}
		}
	}


}
