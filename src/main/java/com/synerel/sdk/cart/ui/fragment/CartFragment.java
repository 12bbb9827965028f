/*
 * Shows the cart: a goods list with an adapter from CartAdapterCreator, an empty-cart view, a
 * price panel and a checkout button. The cart data lives in the CartController taken from
 * CartCreator. The fragment asks the controller to load the cart, then redraws from its state, and
 * redraws again on every CART_REFRESH broadcast. Checkout first asks the controller to extend the
 * cart time; only on success does it enter the checkout flow. On failure it shows the error and
 * reloads the cart.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.britenix.lafaso.R;

/**
 * 购物车页：商品列表、合计、去结算；购物车为空时显示空状态。购物车变化（CART_REFRESH）时
 * 按 CartController 的数据重画。
 */
public class CartFragment extends BaseFragment implements VipAPICallback.NetWorkErrorHandler, View.OnClickListener {

    /**
     * Taken from CartCreator in initView. It serves loading, checkout and redrawing; this fragment
     * only reads isCartEmpty from it.
     */
    protected CartController cartController;

    /**
     * Starts true and is cleared on the first onCartRefreshed, even if the fragment is no longer
     * attached by then.
     */
    protected boolean isFirstCreated = true;

    protected ListView mGoods_LV;
    protected CartGoodsListAdapter mGoodsAdapter;
    protected View mCartEmpty_RL;
    protected View mPriceInfo_Layout;
    protected TextView mPriceTotal_TV;
    protected TextView mPriceSaved_TV;
    protected View mCheckout_BT;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_cart;
    }

    @Override
    protected void initView(View rootView) {
        cartController = CartCreator.getCartController();
        mGoods_LV = (ListView) rootView.findViewById(R.id.cart_goods_lv);
        mCartEmpty_RL = rootView.findViewById(R.id.cart_empty_rl);
        mPriceInfo_Layout = rootView.findViewById(R.id.cart_price_info_layout);
        mPriceTotal_TV = (TextView) rootView.findViewById(R.id.cart_price_total_tv);
        mPriceSaved_TV = (TextView) rootView.findViewById(R.id.cart_price_saved_tv);
        mCheckout_BT = rootView.findViewById(R.id.cart_checkout_btn);
        // The adapter type decides which list adapter the creator builds. It is set on the list
        // once; after that it is only told to redraw.
        mGoodsAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CART_GOODS_LIST);
        mGoods_LV.setAdapter(mGoodsAdapter);
    }

    @Override
    protected void initListener() {
        // its own listener: a subclass's onClick for its own views doesn't take the checkout tap
        mCheckout_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCheckout();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        loadCartGoodsList();
    }

    /**
     * Same checkout path as the button's own listener, for callers that send clicks on the
     * checkout button id to this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cart_checkout_btn) {
            submitCheckout();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{CartActionConstants.CART_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            onCartRefreshed();
        }
    }

    /**
     * This handler is given to the callbacks built with this in loadCartGoodsList and
     * extendCartTime. It answers false for every error.
     */
    @Override
    public boolean handleNetWorkError() {
        return false;
    }

    /**
     * Public way to reload the cart from the server. It is also used after a failed time extension
     * so the page matches the server's cart.
     */
    public void refresh() {
        loadCartGoodsList();
    }

    protected void loadCartGoodsList() {
        // The context is captured once so both callbacks hide the same progress indicator. When
        // detached, getActivity gives null and showLoadingView does nothing.
        final Context context = getActivity();
        showLoadingView(context, true);
        cartController.requestCartProducts(context, new VipAPICallback(this) {
            @Override
            public void onSuccess(Object data) {
                showLoadingView(context, false);
                onLoadCartGoodsListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showLoadingView(context, false);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    /**
     * The response data is not read; the redraw takes everything from the controller and the
     * adapter.
     */
    protected void onLoadCartGoodsListSuccess(Context context, Object data) {
        onCartRefreshed();
    }

    protected void loadCartHistoryGoodsList() {
        // Built without a network error handler and with no onFailed here. The redraw runs only
        // while the fragment is still attached.
        cartController.getCartHistory(getActivity(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (isAdded() && getActivity() != null) {
                    mGoodsAdapter.notifyDataSetChanged();
                    updateGoodsListToUI();
                }
            }
        });
    }

    protected void onCartRefreshed() {
        isFirstCreated = false;
        // Callbacks or broadcasts can arrive after the fragment left its activity; the views are
        // not touched then.
        if (!isAdded() || getActivity() == null) return;
        mGoodsAdapter.notifyDataSetChanged();
        updateGoodsListToUI();
    }

    /**
     * The empty view and the price panel follow the controller's isCartEmpty, while the list
     * follows the adapter's own count. E.g. isCartEmpty false with 3 adapter rows shows the list
     * and prices and hides the empty view.
     */
    protected void updateGoodsListToUI() {
        boolean empty = cartController.isCartEmpty();
        mCartEmpty_RL.setVisibility(empty ? View.VISIBLE : View.GONE);
        mGoods_LV.setVisibility(mGoodsAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mPriceInfo_Layout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    protected void showLoadingView(Context context, boolean show) {
        if (context == null) return;
        if (show) {
            CartSupport.showProgress(context);
        } else {
            CartSupport.hideProgress(context);
        }
    }

    /** 去结算：先延长购物车时间，成功后进入结算 */
    protected void submitCheckout() {
        // Checkout always starts with the time extension; entering checkout happens in its success
        // callback.
        extendCartTime();
    }

    protected void extendCartTime() {
        final Context context = getActivity();
        showLoadingView(context, true);
        cartController.extendCartTime(context, new VipAPICallback(this) {
            @Override
            public void onSuccess(Object data) {
                showLoadingView(context, false);
                CheckoutCreator.getCheckoutFlow().enterCheckout(context);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showLoadingView(context, false);
                CartSupport.showError(context, status.getMessage());
                // Reloads after the failure so the page reflects what the server now holds.
                refresh();
            }
        });
    }

    protected void cpPageCart() {
        String cartId = Cart.getCartId();
        CpPage page = new CpPage(CpConfig.page_prefix + "cart");
        // The property is JSON built by string concatenation, and a null or empty cart id is sent
        // as "-99". E.g. cart id "c1" gives {"cart_id":"c1"}.
        CpPage.property(page, "{\"cart_id\":\"" + (TextUtils.isEmpty(cartId) ? "-99" : cartId) + "\"}");
        CpPage.enter(page);
    }
}
