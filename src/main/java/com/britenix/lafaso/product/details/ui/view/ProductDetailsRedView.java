/*
 * Shows a brand red-packet offer on the product page and lets a logged-in user claim it. It fills
 * BaseLinearLayout's hooks with its layout id, view lookups and click listener. setData then
 * decides visibility from the product's brand info and stores the details that requestGetRed later
 * reads. A click claims at once when logged in; otherwise it starts login and posts a RedViewEvent
 * once login succeeds. A successful claim disables the button, shows a popup with the returned
 * packets and broadcasts the brand id locally. A failure shows the server message in a dialog and
 * leaves the button enabled.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.favorite.control.FavoriteControl;
import com.britenix.lafaso.favorite.entity.RedPacketResultInfo;
import com.britenix.lafaso.product.details.eventBus.RedViewEvent;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.ui.widget.RedPackgetPopuWindow;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;

import de.greenrobot.event.EventBus;

public class ProductDetailsRedView extends BaseLinearLayout implements View.OnClickListener {

	public ProductDetailsRedView(Context context) {
		super(context);
	}

	public ProductDetailsRedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductDetailsRedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.produc_details_red_view;
	}

	@Override
	protected void initView(Context context) {
		mRedCountTv = (TextView)findViewById(R.id.red_count);
		mRedDetialTv = (TextView)findViewById(R.id.red_detial);
		mBtnRed = (Button)findViewById(R.id.btn_red);
	}

	@Override
	protected void initListener() {
		mBtnRed.setOnClickListener(this);
	}

	@Override
	protected void initData(Context context) {
	}
	
	@Override
	public void onClick(View v) {
		if (v == mBtnRed) {
			// Logged-in users claim at once; everyone else goes through login first.
			if (Session.isLogin()) {

				requestGetRed();

			} else {
				Session.startNormalLogin(mContext, new SessionCallback() {
					@Override
					public void callback(UserEntity userEntity) {
						// The login callback checks the session again and, rather than claiming
						// here, posts a RedViewEvent for a subscriber to handle the follow-up.
						if (Session.isLogin()) {
							EventBus.getDefault().post(new RedViewEvent());
						}
					}
				});
			}
		}
	}
	
	private Button mBtnRed;
	private TextView mRedCountTv;
	private TextView mRedDetialTv;
    /**
     * Set by setData and read by requestGetRed; a claim attempted before setData returns without
     * doing anything.
     */
    public ProductDetailsInfo mProductDetailsInfo;
    
    public void setData(ProductDetailsInfo detailsInfo){
    	mProductDetailsInfo = detailsInfo;
        CouponItemCustom couponItem = getRedData(mProductDetailsInfo);
        // The offer appears only when isCanGetRedView passes and redPacketInfo is present;
        // otherwise the whole view is GONE.
        if(couponItem != null && isCanGetRedView(mProductDetailsInfo)){
        	setVisibility(View.VISIBLE);
        	// The amount gets a ¥ prefix after NumberUtils.formatDouble2Scale formats couponFav.
        	mRedCountTv.setText("¥"+ NumberUtils.formatDouble2Scale(couponItem.couponFav));
        	mRedDetialTv.setText(couponItem.couponFavDesc);
        }else{
        	setVisibility(View.GONE);
        }
    }
    
    public boolean isCanGetRedView(ProductDetailsInfo detailsInfo){
        // All checks must pass: non-null details and brand info, bindRedPacketStatus false and
        // hasRedPacket() true.
        if(detailsInfo != null && detailsInfo.brandInfo != null && !detailsInfo.brandInfo.bindRedPacketStatus&& detailsInfo.brandInfo.hasRedPacket()){
            return true;
        }
        return false;
    }
    
    public CouponItemCustom getRedData(ProductDetailsInfo detailsInfo){
        if(detailsInfo != null && detailsInfo.brandInfo != null){
            return  detailsInfo.brandInfo.redPacketInfo;
        }
        return null;
    }
	
    /**
     * 请求领取红包
     */
    public void requestGetRed() {
        // Returns silently when product or brand info is missing, with no progress or feedback
        // shown.
        if(mProductDetailsInfo == null || mProductDetailsInfo.brandInfo == null || TextUtils.isEmpty(String.valueOf(mProductDetailsInfo.brandInfo.bid)))
            return;
        String brandName = "";
        if (mProductDetailsInfo.goods != null) {
            brandName = mProductDetailsInfo.goods.brandStoreName;
            // A missing store name, whether empty or the literal string "null", becomes an empty
            // name for both the request and the popup.
            if(TextUtils.isEmpty(brandName) || "null".equalsIgnoreCase(brandName)){
                brandName = "";
            }
        }
        final String str_brandName = brandName;
        final String brandId = String.valueOf(mProductDetailsInfo.brandInfo.bid);
        // The progress indicator shown here is hidden in both the success and the failure
        // callbacks.
        CartSupport.showProgress(mContext);
        FavoriteControl.getInstance().requestAddRedPacket(str_brandName,brandId , new VipAPICallback() {

            @Override
            public void onSuccess(Object rs) {
                super.onSuccess(rs);
                CartSupport.hideProgress(mContext);
                // The button is marked as claimed on any success, even when the result is null and
                // no popup or broadcast follows.
                if (mBtnRed != null) {
                    mBtnRed.setEnabled(false);
                    mBtnRed.setText(R.string.product_list_getcoupon_alreadly);
                }
                if (rs != null) {
                    RedPacketResultInfo resultInfo = (RedPacketResultInfo) rs;
                    RedPackgetPopuWindow redPackgetPopuWindow = new RedPackgetPopuWindow(ProductDetailsRedView.this.getContext());
                    // The popup is anchored to the root view and gets the claimed packet list plus
                    // the brand name used in the request.
                    redPackgetPopuWindow.show(ProductDetailsRedView.this.getRootView(), true, resultInfo.myRedPacketList,str_brandName);

                    // Local receivers learn which brand was claimed through the brand_id extra of
                    // this broadcast.
                    Intent intent = new Intent(CartActionConstants.ADD_REDPACKGET);
                    intent.putExtra("brand_id", brandId);
                    LocalBroadcasts.sendLocalBroadcast(intent);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                CartSupport.hideProgress(mContext);
                // Passing false keeps the button enabled after the user dismisses the error, so
                // the claim can be tried again.
                showSuccessDialog(error.getMessage(), false);
            }
        });

    }
    
    /**
     * 显示提示对话框
     */
    public void showSuccessDialog(String msg){
        // This public form marks the button as claimed once OK is tapped.
        showSuccessDialog(msg, true);
    }

    private void showSuccessDialog(String msg, final boolean markClaimed){
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(mContext);
        customDialogBuilder.text(msg);
        customDialogBuilder.rightBtn(R.string.product_list_dialog_ok,
                new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                                // The button change waits for the OK tap and is skipped when
                                // mBtnRed is null; the dialog is dismissed either way.
                                if(markClaimed && mBtnRed != null){
                                        mBtnRed.setEnabled(false);
                                        mBtnRed.setText(R.string.product_list_getcoupon_alreadly);
                                }
                                dialog.dismiss();
                        }
                }).build().show();
    }
    
    

}
