/*
 * Chooses the list adapter the SDK uses for each adapter type. createAdapter forwards to
 * createDefaultAdapter, which returns app-specific adapters for ten types: cart goods, order
 * products, order lists, returns, addresses, checkout addresses, wallet details and logistics.
 * Every other type is left to the SDK's CartAdapterCreator. Each call constructs a new adapter
 * bound to the given context.
 */
package com.britenix.lafaso.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.britenix.lafaso.address.adapter.PelneRiaAddressListAdapter;
import com.britenix.lafaso.chectout.adapter.PelneRiaCheckoutAddressListAdapter;
import com.britenix.lafaso.order.adapter.PelneRiaOrderAllListAdapter;
import com.britenix.lafaso.order.adapter.PelneRiaOrderUnPaidListAdapter;
import com.britenix.lafaso.order.adapter.PelneRiaOrderUnReceiveListAdapter;
import com.britenix.lafaso.order.adapter.PelneRiaReturnGoodsListAdapter;
import com.britenix.lafaso.order.adapter.OrderProductAdapterCustom;
import com.britenix.lafaso.wallet.adapter.PelneriaWalletDetailAdapter;

public class CartAdapterCreatorCustom extends CartAdapterCreator {
    @Override
    public <T> T createAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
        // The cast to T is unchecked. The caller's declared type must match the adapter its type
        // maps to, or a ClassCastException appears where the result is assigned, not here.
        return (T) createDefaultAdapter(context, type);
    }

    @Override
    public BaseAdapter createDefaultAdapter(Context context,
            ISDKAdapterCreator.SDKAdapterType type) {
        BaseAdapter adapter = null;
        switch (type) {
        case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
            adapter = new CartGoodsListAdapterCustom(context);
            break;
        case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
            adapter = new OrderProductAdapterCustom(context);
            break;
        case SDK_ADAPTER_TYPE_RETURN_GOODS_LIST:
            adapter = new PelneRiaReturnGoodsListAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
            adapter = new PelneRiaOrderAllListAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
            adapter = new PelneRiaOrderUnPaidListAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
            adapter = new PelneRiaOrderUnReceiveListAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_ADDRESS_LIST:
            adapter = new PelneRiaAddressListAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
            adapter = new PelneRiaCheckoutAddressListAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_WALLET_DETAIL:
            adapter = new PelneriaWalletDetailAdapter(context);
            break;
        case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
            adapter = new LogisticsListAdapaterCustom(context);
            break;
        // Unlisted types get whatever the parent creator returns for them, so a case added above
        // overrides only that type.
        default:
            adapter = super.createDefaultAdapter(context, type);
            break;
        }
        return adapter;
    }
}
