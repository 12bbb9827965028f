/*
 * Binds a list of FavoriteProductBean to favorite-product rows. Each row shows the name, the sale
 * price and a struck-through line price, up to two promotion icons, a timed special-price badge, a
 * one-key add-to-cart control and, in modify mode, a delete icon. The list is held by reference,
 * so deletions also change the caller's list. A delete sends the request on an AbstractAsyncWorker
 * thread. The outcome is posted back to the activity's basicHandler, which removes the row,
 * refreshes the list and tells the fragment to update its empty state. The badge and the line
 * price use servTimeMillis, so setServTime should be called before rows are drawn.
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
import android.widget.Toast;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.taskengine.AbstractAsyncWorker;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.commons.utils.ProductListUtil;
import com.britenix.lafaso.R;

import java.util.List;

/**
 * 我的收藏 商品列表 adapter
 */
public class MyFavoriteAdapter  extends BaseAdapter { 
    /**
     * editStatus starts at 0, which matches neither constant. getView changes the delete icon only
     * after setEditStatus picks one of them.
     */
    public static final int EDIT_STATUS_DONE=-2;
    public static final int EDIT_STATUS_MODIFY=-1;
    private int editStatus;
	LayoutInflater inflater; 
	private List<FavoriteProductBean> favoriteProductBeans; 
	private BasicActivity mBasicActivity;
	/**
	 * Server time in milliseconds that is compared with each bean's priceChgEndTime. At the
	 * default 0, any positive end time counts as still running.
	 */
	private long servTimeMillis = 0;
	private LFStretchableListView lfListView;
	private MyFavoriteFrament mMyFavoriteFrament;
	
	public MyFavoriteAdapter(BasicActivity basicActivity,List<FavoriteProductBean> favoriteProductBeans,LFStretchableListView lfListView,MyFavoriteFrament myFavoriteFrament) { 
		inflater = LayoutInflater.from(basicActivity); 
		this.favoriteProductBeans = favoriteProductBeans;
		this.mBasicActivity = basicActivity; 
		this.lfListView=lfListView; 
		this.mMyFavoriteFrament = myFavoriteFrament;
	}
	
	public int getEditStatus() {
		return editStatus;
	}
    
    public void setEditStatus(int editStatus) {
		this.editStatus = editStatus;
	}
	
	/**
	 * 设置服务器时间 
	 * @param nowServTime
	 */
	public void setServTime(long nowServTime) { 
		this.servTimeMillis = nowServTime;
	} 
	
	@Override 

	public int getCount() { 
		return favoriteProductBeans.size(); 
	} 

	@Override 
	public Object getItem(int position) { 
		// Returns the position index, not the bean.
		return position;
	} 

	@Override 
	public long getItemId(int position) { 
		return position; 
	} 
	

	@Override 
	public View getView(final int position, View convertView, ViewGroup convert) { 
	     final FavoriteProductBean bean = favoriteProductBeans.get(position);
		ViewHolder holder;
		View view =convertView; 
		// Views are inflated and looked up only for new rows. Recycled rows reuse the ViewHolder
		// stored in the tag.
		if(convertView==null){
			view= inflater.inflate(R.layout.myfavorite_list_item, null); 
			holder = new ViewHolder(); 	
			holder.shop_name =(TextView) view.findViewById(R.id.shop_name);
			holder.lafaso_price=(TextView) view.findViewById(R.id.lafaso_price);
			holder.market_price=(TextView) view.findViewById(R.id.faverateitem_marketprice);
			holder.market_price_text = (TextView) view.findViewById(R.id.faverateitem_marketprice_text);
			holder.btntype=(TextView) view.findViewById(R.id.plist_item_image_btntype);
			holder.btntype2=(TextView) view.findViewById(R.id.plist_item_image_btntype2);
			holder.onekeyShopcar = (ImageView)view.findViewById(R.id.onekeytoshopcar);
			holder.onekeytoshopcar_area = (LinearLayout) view.findViewById(R.id.onekeytoshopcar_area);
			holder.shop_data = (TextView) view.findViewById(R.id.shop_data);
			holder.shop_pic = (ImageView) view.findViewById(R.id.shop_pic);
			holder.delete_button = (ImageView) view.findViewById(R.id.delete_icon);
			
			holder.mbstatus	= (ImageView) view.findViewById(R.id.myfavorite_item_mbstatus);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.shop_name.setText(bean.name);//商品名称
		holder.shop_data.setVisibility(View.GONE);//收藏的时间
		// Resets the image to the placeholder before the asynchronous load, so a recycled row
		// never shows the previous product's picture.
		holder.shop_pic.setImageResource(R.drawable.list_bg);
		if(TextUtils.isEmpty(bean.skuNum)){
			holder.onekeyShopcar.setVisibility(View.GONE);
			// The listener is cleared so that a recycled row does not keep an earlier bean's
			// add-to-cart action.
			holder.onekeytoshopcar_area.setOnClickListener(null);
		}else{
			holder.onekeyShopcar.setVisibility(View.VISIBLE);
			
		    holder.onekeytoshopcar_area.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					((MyFavoriteActivity)mBasicActivity).key_value("MyFavoriteFrament", String.valueOf(bean.productId));
				    OneKeyToShopCarManager.getInstance().onekeyToShop(mBasicActivity,new OneKeyShopCarItem(bean.productId,bean.skuid,bean.skuNum,bean.name, bean.salePrice,bean.imageSmall, bean.specPrice));			
				}
			});
		}
		 String promotionType = bean.promotiontype2;
	        //辅助标签
	        if((promotionType!=null)&&(!"".equalsIgnoreCase(promotionType))){
	        	String typeStr[] = promotionType.split(",");
	        	// Only happens for strings made only of commas. For example "," splits to an empty
	        	// array, so both icons are hidden.
	        	if(typeStr.length<1){

	        		holder.btntype.setVisibility(View.INVISIBLE);
	        		holder.btntype2.setVisibility(View.INVISIBLE);
	        	}else{
	        		try {
		        		if(typeStr.length==1){
		        			holder.btntype.setVisibility(View.VISIBLE);
		        			holder.btntype2.setVisibility(View.INVISIBLE);
		        			ProductListUtil.setTypeIcon(mBasicActivity,typeStr[0],holder.btntype);
		        			
		        		} else if(typeStr.length>1){
		        			// With "a,a" one icon is drawn because the two types are the same.
		        			// With "a,b" both icons are drawn. Any third entry is ignored.
		        			if(typeStr[0].equals(typeStr[1])){
		        				holder.btntype.setVisibility(View.VISIBLE);
			        			holder.btntype2.setVisibility(View.INVISIBLE);
			        			ProductListUtil.setTypeIcon(mBasicActivity,typeStr[0],holder.btntype);
		        			}else{
		        				holder.btntype.setVisibility(View.VISIBLE);
			        			holder.btntype2.setVisibility(View.VISIBLE);
			        			ProductListUtil.setTypeIcon(mBasicActivity,typeStr[0],holder.btntype);
			        			ProductListUtil.setTypeIcon(mBasicActivity,typeStr[1],holder.btntype2);
		        			}
		        		}
	            }catch (Exception e) {
	                e.printStackTrace();
	            }
	        	}
	        }else{

	        	holder.btntype.setVisibility(View.INVISIBLE);
	        	holder.btntype2.setVisibility(View.INVISIBLE);
	        }
		//售价
		String priceformat = mBasicActivity.getString(R.string.price_format);
		String lafasoPrice = String.format(priceformat, bean.salePrice);
		holder.lafaso_price.setText(lafasoPrice);
		
		//美白的标识
		if(bean.specPrice){
			// For example, with an end time of 5000 and a server time of 3000 the difference is
			// 2000, so the badge shows. With equal times it is hidden.
			if((bean.priceChgEndTime-servTimeMillis)>0){
				holder.mbstatus.setVisibility(View.VISIBLE);
			}else{
				holder.mbstatus.setVisibility(View.GONE);
			}
		}else{
			holder.mbstatus.setVisibility(View.GONE);
		}
		
		//市场价
		holder.market_price_text.setVisibility(View.GONE);
		// The bean needs the server time before getLinePrice reads it.
		bean.setServTimeMillis(servTimeMillis);
		holder.market_price.setText(ProductListUtil.getLinePrice(bean));
		// setFlags replaces the paint's flags with exactly strike-through plus anti-aliasing.
		holder.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		LoadImageUtils.attachImage(holder.shop_pic, bean.imageSmall, false, false, false);
		
		if(editStatus==EDIT_STATUS_MODIFY){
			holder.delete_button.setVisibility(View.VISIBLE);
			// The position is captured when the row is bound. Rebinding attaches a new listener
			// with the current position.
			holder.delete_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFavoriteShop(position);
				}
			});
		}
		if(editStatus==EDIT_STATUS_DONE){
			holder.delete_button.setVisibility(View.GONE);
		}
		
		return view; 
	} 
	
	/**
	 * 修改-彻底删除收藏商品
	 * @param position
	 */
	private void deleteFavoriteShop(final int position){
		lfListView.setCompleteOver(false);
		mBasicActivity.showProgress();
		new AbstractAsyncWorker() {

			@Override
			protected void doInBackground() {
				MyFavoriteRequest myFavoriteRequest = new MyFavoriteRequest(LFProperty.PELNERIA_FAVORITEDEL);
				// The favorite id is read from the shared list on the worker thread, using the
				// index captured at click time.
				myFavoriteRequest.favoriteid = favoriteProductBeans.get(position).id;
				MyFavoriteOperateResponse operateBean = DataServer.getData(myFavoriteRequest, MyFavoriteOperateResponse.class);
				if (operateBean != null) {
					operateBean.position = position;
				}
				
				// Success needs a non-null response with code 0, msg equal to "success", and a
				// non-empty list. A null response from DataServer falls to the failure branch.
				if (operateBean != null && (operateBean.code == 0) && ("success".equals(operateBean.msg))
						&& favoriteProductBeans != null && favoriteProductBeans.size()>0){
					// List changes and toasts must happen on the main thread, so they are posted
					// to the activity's handler instead of being done here.
					mBasicActivity.basicHandler.post(new Runnable() {
						@Override
						public void run() {
							// Removing the item at the click-time index and then calling
							// notifyDataSetChanged keeps getCount in step with the list.
							favoriteProductBeans.remove(position);
							notifyDataSetChanged();
							mMyFavoriteFrament.showOrHideNoProduct();
							Toast.makeText(mBasicActivity, R.string.delete_success, Toast.LENGTH_SHORT).show();
							mBasicActivity.dismissProgress();
						}
					});
				}else{
					mBasicActivity.basicHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mBasicActivity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
							// The progress indicator is dismissed on both paths, so a failed
							// delete never leaves it showing.
							mBasicActivity.dismissProgress();
						}
					});
				}
			}

			@Override
			protected void doneInBackground() {
				
			}
		}.execute();
	}
}
