/*
 * Shows the shipping details and tracking timeline for the order the order controller currently
 * holds. initView binds the header text views and the timeline list. initData reads the current
 * order and asks the logistics controller for its logistics by order serial number. On success the
 * callback hands the same order and the returned Logistics to setData, which fills the header and
 * the list; on failure the status message is shown as an error. setData relies on the views from
 * initView already being bound.
 */
package com.synerel.sdk.logistics.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

/**
 * 
 * 物流 
 */
public class LogisticsActivity extends BaseActivity{
    
    LogisticsListAdapater adapter;
    
    LogisticsController controller;
    
    TextView orderSn_TV, orderAddTime_TV, orderLogisticsSn_TV, orderLogisticsPhone_TV, orderLogisticsWeb_TV;
    
    ListView orderLogistics_LV;

    protected TextView orderDeliveryTime_TV;
    
    /**
     * Kept in a field so the asynchronous success callback passes this same order to setData; it
     * stays null when there is no current order.
     */
    Order order = null;
    
    @Override
    protected int provideLayoutResId() {
        return R.layout.order_logistics_list;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
        orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);
        orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);

        orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);
        orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);
        orderLogisticsPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
        orderLogisticsWeb_TV = (TextView) findViewById(R.id.order_logistics_web_tv);
        
    }


    @Override
    protected String getStatisticsPageName() {
        return "order_detail_freight";
    }

    @Override
    protected void initListener() {
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        controller = LogisticsCreator.getLogisticsController();
        order = OrderCreator.getOrderController().getCurrentOrder();
        // Without a current order there is no serial number to request with, so only a warning is
        // logged and no request is made.
        if(order==null){
            VSLog.warn("order is null");
            return ;
        }
        controller.requestLogistics(this, order.orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to Logistics, so any other type from the controller
                // would throw a ClassCastException here.
                setData(order,(Logistics)data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.showError(LogisticsActivity.this, status.getMessage());
            }
        });
        
    }
        
    public void setData(Order order, Logistics data) {
        orderSn_TV.setText(order.orderSn);
        try {
            // addTime holds seconds as a string and formatDate is given milliseconds, so
            // "1500000000" becomes 1500000000000; a null or non-numeric value is caught and leaves
            // the view's text unchanged.
            orderAddTime_TV.setText(Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // userAddress is read outside the try block, so it must be non-null here.
        orderDeliveryTime_TV.setText(order.userAddress.transportDay);
        
        // The timeline is handed to the adapter only when the adapter is first created; later
        // calls just notify, so they redraw the list the adapter already holds rather than
        // installing data.timeline.
        if (adapter == null) {
            // The creator must return a LogisticsListAdapater for this adapter type, or the cast
            // fails.
            adapter = (LogisticsListAdapater) CartAdapterCreator.getInstance().createAdapter(
            		LogisticsActivity.this,
                    ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_LOGISTICS_LIST);
            
            adapter.setList(data.timeline);
            orderLogistics_LV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    
    @Override
    public void onLeftClicked() {
        finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    
}
