/*
 * Cart screen fragment built on the SDK CartFragment, backed by an XListView with pull-to-refresh
 * and load-more turned off. loadCartGoodsList sets mIsLoading while the request runs, and on
 * onFailed it swaps the list for an ErrorView whose button goes back through refresh().
 * updateGoodsListToUI redraws the empty state, the price totals and the list from cartController's
 * cached data; it runs on later resumes and after onCartRefreshed. Shared HaiTaoUtils state is
 * touched on resume and before checkout.
 */
package com.britenix.lafaso.cart.ui.fragment;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.velrara.sdk.uilib.ui.view.ErrorView;
import com.jalsalia.bugly.TencentBuglyUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.widget.XListView;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;

public class CartFragmentCustom extends CartFragment implements XListView.IXListViewListener,View.OnClickListener{
    /**
     * True until the first onResume, which only clears it; every later resume redraws the list
     * from cached data.
     */
    boolean mIsFirstLoad = true;
    /**
     * True while a cart request is running; onHiddenChanged checks it so it does not start a
     * second refresh.
     */
    boolean mIsLoading = false;
    
    ErrorView mErrorView;

    public XListView getGoodsListView() {
        return (XListView) mGoods_LV;
    }
    
    @Override
    protected void initView(View rootView) {
    	super.initView(rootView);
        mErrorView = (ErrorView) rootView.findViewById(R.id.error_view);
        mErrorView.setBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                refresh();
            }
        });
    }
    
    @Override
    protected void initListener() {
    	super.initListener();

    	getGoodsListView().setPullRefreshEnable(false);//关闭下拉刷新
    	getGoodsListView().setPullLoadEnable(false);//关闭加载更多
    	// The listener is still registered, so onRefresh and onLoadMore stay wired even though
    	// both gestures are disabled.
    	getGoodsListView().setXListViewListener(this);
    }

    public void addFooterView() {
    	View mFooterView = getActivity().getLayoutInflater().inflate(R.layout.cart_listview_foot, null);
    	getGoodsListView().addFooterView(mFooterView);
	}
    
    @Override
    public void onResume() {
        super.onResume();

        if (mIsFirstLoad) {
            mIsFirstLoad = false;
        } else {
            // 刷新界面
            updateGoodsListToUI();
        }

        // 如果在优惠券设置了使用，在这里需要清除
        if (HaiTaoUtils.getInstance().isUseCoupon()) {
            HaiTaoUtils.getInstance().setIsUseCoupon(false);
            VipPMSCreator.getVipPMSController().cancelUse(getActivity());
        }
        
    }

    @Override
    protected void loadCartGoodsList() {
    	// Set before the request and cleared in all three callbacks, so a failed or offline load
    	// does not leave onHiddenChanged unable to refresh.
    	mIsLoading = true;
        final Context context = getActivity();
        showLoadingView(context, true);
        CartCreator.getCartController().requestCartProducts(context, new VipAPICallback(this) {
            @Override
            public void onSuccess(Object data) {
            	refreshFinish();
                showLoadingView(context, false);
                onLoadCartGoodsListSuccess(context, data);
                mIsLoading = false;
            }

            @Override
            public void onNetWorkError(VipAPIStatus error) {
                super.onNetWorkError(error);
                mIsLoading = false;
            }
            
			@Override
			public void onFailed(VipAPIStatus status) {
				loadCartGoodsListFailed(status);
				mIsLoading = false;
			}

        });
    }
    
	public void loadCartGoodsListFailed(VipAPIStatus status) {
		showLoadingView(getActivity(), false);
		mErrorView.setVisibility(View.VISIBLE);
		mGoods_LV.setVisibility(View.GONE);
		mPriceInfo_Layout.setVisibility(View.GONE);
		mCartEmpty_RL.setVisibility(View.GONE);
		refreshFinish();
	}

	public void refreshFinish() {
		getGoodsListView().stopRefresh();
	}

	@Override
	public void onRefresh() {
		// 刷新数据
		refresh();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void updateGoodsListToUI() {
	    // Returns early once the fragment is detached, because getString and the view updates
	    // below need an attached activity.
	    if (getActivity() == null || !isAdded()) return;
	    mErrorView.setVisibility(View.GONE);
	    
	    // Later checks override earlier ones: the price layout's final visibility follows
	    // cartDetail, and the empty layout and list follow the adapter. For example, an empty cart
	    // with a non-null cartDetail and an empty adapter shows the empty layout with the price
	    // layout still visible.
	    if (cartController.isCartEmpty()) {
	    	mCartEmpty_RL.setVisibility(View.VISIBLE);
	    	mPriceInfo_Layout.setVisibility(View.GONE);
	        cartController.clearPassCode();
	    } else {
	    	mCartEmpty_RL.setVisibility(View.GONE);
	    	mPriceInfo_Layout.setVisibility(View.VISIBLE);
	    }

	    final CartDetail cartDetail = cartController.getCartDetail();
	    if (cartDetail == null) {
	    	mPriceInfo_Layout.setVisibility(View.GONE);
	    	mPriceTotal_TV.setText(null);
	    	mPriceSaved_TV.setText(null);
	    } else {
	    	mPriceInfo_Layout.setVisibility(View.VISIBLE);
	    	// payTotal goes through NumberUtils.formatDouble2Scale, while savingGoodsTotal is
	    	// passed as-is into the same cart_money string.
	    	mPriceTotal_TV.setText(getString(R.string.cart_money, NumberUtils.formatDouble2Scale(cartDetail.amounts.payTotal)));
	    	mPriceSaved_TV.setText(getString(R.string.cart_money, cartDetail.savingGoodsTotal));
	    }
	    if (mGoodsAdapter.isEmpty()) {
	    	mCartEmpty_RL.setVisibility(View.VISIBLE);
	    	mGoods_LV.setVisibility(View.GONE);
	    } else {
	    	mCartEmpty_RL.setVisibility(View.GONE);
	    	mGoods_LV.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			try {
				cpPageCart();
				// Skips the refresh while a load is already running, so showing the fragment
				// mid-load does not issue a duplicate request.
				if(!mIsLoading){
					onRefresh();
					}
			}catch (Exception e) {
				// Exceptions here are printed and reported to Bugly instead of escaping from the
				// visibility change.
				e.printStackTrace();
				TencentBuglyUtil.postException(e);
			}
		}
	}
	
	@Override
	protected void onCartRefreshed() {
		if(isFirstCreated) isFirstCreated = false;
		// 加载成功后，重新设置购物车可用商品数量
		PelneRiaCouponController.resetCartCanUseNum();
        // Runs before the attached check, so the coupon reset and history loading happen even
        // after the fragment has left its activity.
        loadCartHistoryGoodsList();
		if (!isAdded() || getActivity() == null) return;
        mGoodsAdapter.notifyDataSetChanged();
        updateGoodsListToUI();
	}

	@Override
	protected void submitCheckout() {
		// The shared HaiTaoUtils singleton is cleared before extendCartTime runs.
		HaiTaoUtils.getInstance().clear();
		extendCartTime();
	}
}
