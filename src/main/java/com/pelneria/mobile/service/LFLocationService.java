/*
 * Runs a one-shot location lookup. onCreate builds the location client, and onStart configures it,
 * registers a listener and starts requests. The service stops itself as soon as a usable network
 * fix arrives, or after a fixed timeout. Each network fix stores its coordinates in preferences
 * and the province, or a failure text, in the account manager. onDestroy stops the client, so
 * every stop path also ends the location updates.
 */
package com.pelneria.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.britenix.lafaso.R;

public class LFLocationService extends Service {
	LocationClient mclient;
    /**
     * Ten seconds (10 × 1000 ms), used both as the SDK request timeout and as the delay before the
     * handler forces the service to stop.
     */
    public static final int LONGESTTIME4GETLOCATION = 1000*10;
    private final static int STOPLOCATIONSERVICE = 100020;
    /**
     * Delivers the delayed stop message posted in onStart; any other message code is ignored.
     */
    Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
    		case STOPLOCATIONSERVICE:
    			stopSelf();
    			break;
    		}
    		
    	};
    };
    
 
    @Override
    public IBinder onBind(Intent arg0) {
            return null;
    }
     
    @Override
    public void onCreate() {
    	mclient = new LocationClient(this);
    }
     
    @Override
    public void onStart(Intent intent, int startid) {
    	LocationClient locationClient = mclient;
    	LocationClientOption option = new LocationClientOption();
    	option.setOpenGps(true);// 打开gps
    	option.setCoorType("bd09ll");
    	option.setPriority(LocationClientOption.NetWorkFirst);
    	option.setProdName("PelneriaMall");
    	option.setScanSpan(5*1000);// 5秒输出一次gps
    	option.setTimeOut(LONGESTTIME4GETLOCATION);
    	option.setPoiExtraInfo(true);
    	option.setAddrType("all");
    	locationClient.setLocOption(option);
    	locationClient.registerLocationListener(new BDLocationListener() {
    		@Override
    		public void onReceivePoi(BDLocation arg0) {
    			// Only network-based fixes are used; any other type leaves the service running
    			// until a later fix or the timeout.
    			if (arg0.getLocType() == BDLocation.TypeNetWorkLocation) {
    				String provicestr = arg0.getProvince();
    				if ( provicestr != null && !"".equals(provicestr) ) {
    					LFLog.log("onreceivePoi is " + provicestr);
    					LFAccountManager.setGpsAddress(provicestr);
    					stopSelf();
    				}
    			} 
    		}
    		@Override
    		public void onReceiveLocation(BDLocation arg0) {
    			if (arg0.getLocType() == BDLocation.TypeNetWorkLocation) {
    				String provicestr = arg0.getProvince();
    				// Coordinates are saved before the province check, so they are stored even
    				// when the province is empty.
    				PreferUtils.putString("Longitude", String.valueOf(arg0.getLongitude()));
    				PreferUtils.putString("Latitude", String.valueOf(arg0.getLatitude()));
    				if (provicestr != null && !"".equals(provicestr)){
    					LFLog.log("onReceiveLocation is " + provicestr);
    					LFAccountManager.setGpsAddress(provicestr);
    					stopSelf();
    				}else {
    					LFAccountManager.setGpsAddress(getString(R.string.gpsfail));
    					stopSelf();
    				}
    			}
    		}
    	});
    	locationClient.start();
    	locationClient.requestLocation();
    	locationClient.requestPoi();
    	// Fallback stop: if no network fix has stopped the service within 10 s, this message does.
    	mHandler.sendEmptyMessageDelayed(STOPLOCATIONSERVICE, LONGESTTIME4GETLOCATION);
     
    }
     
    @Override
    public void onDestroy() {

        if ( mclient != null ){
        	mclient.stop();
        	mclient = null;
        }
        
        super.onDestroy();
    }
}
