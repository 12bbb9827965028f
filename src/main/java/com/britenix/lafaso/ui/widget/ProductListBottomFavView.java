/*
 * Shows a bottom bar on a product list that offers either a brand-favorite prompt or a coupon (red
 * packet), chosen from a ScheduleModel. The base layout's hooks supply the layout resource, bind
 * the child views and attach the listeners. updateLayout then sets the texts, visibility and
 * button state from the model. Button taps are passed to a registered ButtonOnClickListener.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.utils.StringUtils;

public class ProductListBottomFavView extends BaseLinearLayout implements View.OnClickListener{
	private TextView mCouponCountTv,mCouponDescTv;
	private Button mFavCouponBtn;
	private ImageView  mBrandLogoIv;
	private ButtonOnClickListener mButtonOnClickListener;
	public ProductListBottomFavView(Context context) {
		super(context);
	}
	
	public ProductListBottomFavView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductListBottomFavView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.productlist_bottom_fav;
	}

	@Override
	protected void initView(Context context) {
		mCouponCountTv=(TextView) findViewById(R.id.product_list_coupon_count_tv);
		mCouponDescTv=(TextView) findViewById(R.id.product_list_coupon_desc_tv);
		mFavCouponBtn=(Button) findViewById(R.id.product_list_fav_button);
		mBrandLogoIv=(ImageView) findViewById(R.id.product_list_brand_iv);
	}
	
	@Override
	protected void initListener() {
		mFavCouponBtn.setOnClickListener(this);
		// Registering the bar as its own click listener makes the whole bar clickable, so taps on
		// it don't reach views beneath. onClick then ignores those taps.
		setOnClickListener(this);
	}
	
	@Override
	protected void initData(Context context) {
		invalidate();
	}
	
	public void setButtonOnClickListener(ButtonOnClickListener buttonOnClickListener){
		mButtonOnClickListener=buttonOnClickListener;
	}
	
	/**
	 * The callback fires only for taps on the favorite/coupon button, never for taps elsewhere on
	 * the bar.
	 */
	public interface ButtonOnClickListener{
		public void onBottonClick();
	}

	@Override
	public void onClick(View v) {
		// Taps reach the callback only when they come from the button and a listener has been set;
		// any other tap does nothing.
		if(v==mFavCouponBtn){
			if(mButtonOnClickListener != null){
				mButtonOnClickListener.onBottonClick();
			}
		}
	}
	
	/**
	 * scheduleModel must be non-null. Only an isInit call makes the bar VISIBLE, so a bar hidden
	 * earlier stays hidden on later updates. On the first display, states that are already done
	 * (brand favorited, packet bound) hide the bar instead of showing a disabled button.
	 * isHasCoupon only changes the label in the preheat, bound and favorited case.
	 */
	public void updateLayout(ScheduleModel scheduleModel,boolean isInit,boolean isHasCoupon){
		if(isInit)
			setVisibility(VISIBLE);
		String couponPrice = null;
		String couponFavDesc = null;
		if(scheduleModel.isPreheat()){//预热
			if(scheduleModel.getRedPacketInfo() == null){//预热当前品牌不包含红包
				if(scheduleModel.isCanFavorite()){//预热可收藏
					// On the first display an already-favorited brand hides the bar. On later
					// calls the bar stays, with a disabled button showing the cancel-favorite
					// label.
					if(scheduleModel.isBrandStoreFavorite()){
						if(isInit){
							setVisibility(GONE);
						}else{
							mFavCouponBtn.setEnabled(false);
							mFavCouponBtn.setText(mContext.getString(R.string.product_list_cancel_fav));
						}
					}else{
						// When the brand is not yet favorited, the button is enabled with the
						// favorite label. The coupon amount is swapped for the brand logo and
						// name.
						mFavCouponBtn.setText(getContext().getString(R.string.product_list_fav));
						mFavCouponBtn.setEnabled(true);
						mCouponCountTv.setVisibility(GONE);
						mBrandLogoIv.setVisibility(VISIBLE);
						mCouponDescTv.setText(scheduleModel.getName());
						GlideUtils.loadCircleImage((FragmentActivity) mContext, scheduleModel.getBrandStoreLogo(), R.drawable.icon_brand_image_default, mBrandLogoIv);
					}
				}else{//预热不允许收藏
					setVisibility(GONE);
				}
			}else{//预热当前品牌存在红包
			     // The packet is already bound, so the outcome depends on whether the brand store
			     // is also favorited.
			     if(scheduleModel.isBindRedPacketStatus()){
			    	 if(scheduleModel.isBrandStoreFavorite()){
			    		 if(isInit){
			    			 setVisibility(GONE);
			    		 }else{
			    			 mFavCouponBtn.setEnabled(false);
			    			 if(isHasCoupon){
								 mFavCouponBtn.setText(mContext.getString(R.string.product_list_cancel_fav));
							 }else{
								 mFavCouponBtn.setText(mContext.getString(R.string.product_list_getcoupon_alreadly));
							 }
			    		 }
			    	 }else{
			    		 mFavCouponBtn.setText(getContext().getString(R.string.product_list_fav));
						 mFavCouponBtn.setEnabled(true);
						 mCouponCountTv.setVisibility(GONE);
						 mCouponDescTv.setText(scheduleModel.getName());
						 GlideUtils.loadCircleImage((FragmentActivity) mContext, scheduleModel.getBrandStoreLogo(), R.drawable.icon_brand_image_default, mBrandLogoIv);
			    	 }
					 
			     }else{
			    	 // A blank description or price leaves the text from an earlier call on screen
			    	 // instead of clearing it.
			    	 if(scheduleModel.getRedPacketInfo() != null){
						 couponPrice = scheduleModel.getRedPacketInfo().couponFav;
						 couponFavDesc = scheduleModel.getRedPacketInfo().couponFavDesc;
			    	 }
					 if (StringUtils.isNotBlank(couponFavDesc)) {
						 mCouponDescTv.setText(couponFavDesc);
					 }
					 if(StringUtils.isNotBlank(couponPrice))
						 mCouponCountTv.setText("¥" + NumberUtils.formatDouble2Scale(couponPrice));
					// Both labels keep the button enabled. A user who has already favorited the
					// brand is only offered the coupon; otherwise the label offers favoriting and
					// the coupon together.
					if(scheduleModel.isBrandStoreFavorite()){
						mFavCouponBtn.setText(getContext().getString(R.string.product_list_getcoupon));
						mFavCouponBtn.setEnabled(true);
					}else{
						mFavCouponBtn.setText(getContext().getString(R.string.product_list_fav_getcoupon));
						mFavCouponBtn.setEnabled(true);
					}
			     }
			}
		}else{//非预热
			// Outside preheat, a brand with no red packet hides the bar whether or not this is the
			// first display.
			if(scheduleModel.getRedPacketInfo() == null){//非预热品牌不包含红包
				setVisibility(GONE);
			}else{
					// 在非预热品牌存在红包的情况下
				 if(scheduleModel.isBindRedPacketStatus()){
					 	// A packet that is already bound hides the bar on the first display. Later
					 	// calls instead show a disabled "already received" button.
					 	if(isInit){
					 		setVisibility(GONE);
					 	}else{
					 		mFavCouponBtn.setEnabled(false);
					 		mFavCouponBtn.setText(mContext.getString(R.string.product_list_getcoupon_alreadly));
					 	}
				 }else{
					 // 显示红包信息，红包已领完时禁用按钮
					 if(scheduleModel.getRedPacketInfo() != null){
						 couponPrice = scheduleModel.getRedPacketInfo().couponFav;
						 couponFavDesc = scheduleModel.getRedPacketInfo().couponFavDesc;
			    	 }
					 if (StringUtils.isNotBlank(couponFavDesc)) {
						 mCouponDescTv.setText(couponFavDesc);
					 }
					 if(StringUtils.isNotBlank(couponPrice))
						 mCouponCountTv.setText("¥" + NumberUtils.formatDouble2Scale(couponPrice));
					 // When hasRedPacket is false, the coupon details still show but the button is
					 // disabled with the sold-out label.
					 if (!scheduleModel.hasRedPacket()) {
						mFavCouponBtn.setText(getContext().getString(R.string.product_details_sell_out));
						mFavCouponBtn.setEnabled(false);
					 } else {
						mFavCouponBtn.setText(getContext().getString(R.string.product_list_getcoupon));
						mFavCouponBtn.setEnabled(true);
					 }
				 }
			 }
		}
	}
	
}
