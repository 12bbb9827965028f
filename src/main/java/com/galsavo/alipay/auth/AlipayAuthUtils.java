/*
 * Starts Alipay login authorization through the Alipay SDK and keeps the caller's result handler
 * where the callback screen can read it. Each getInstance call stores the given Activity in a
 * static field, but only the first call builds the shared instance. startAuth records the handler,
 * then passes the app id, product id, redirect URI and partner id to AlipaySDK.auth with the
 * stored Activity. The handler stays on the shared instance until the next startAuth replaces it.
 */
package com.galsavo.alipay.auth;

import android.app.Activity;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AlipaySDK;
import com.galsavo.alipay.bean.AuthResult;
import com.galsavo.alipay.config.AlipayContants;

public class AlipayAuthUtils {
	
		private static final String PRODUCT_ID = "WAP_FAST_LOGIN";
		
		private static final String 	REDIRECT_URI = "authresult://com.android.auth.pelneria.callback:80";

		/**
		 * Overwritten by every getInstance call, so startAuth launches from whichever Activity
		 * called getInstance last, not necessarily the one that called startAuth.
		 */
		private static Activity mContext;
		
		  private static final String APPID = AlipayContants.APPID;

		    private static final String PID = AlipayContants.PARTNER_ID;

		    public static final String TAG = "alipay_auth"; 

		    private static AlipayAuthUtils instance;
		    
		    public AlipayAuthEventHandler mResultEventHandler = null;
		    
		    public interface AlipayAuthEventHandler {
		        public void onResp(AuthResult authResult);
		    }
		    
		    private AlipayAuthUtils(Activity con) {
		    }

		    /**
		     * Synchronized so that two threads cannot both see a null instance and build two
		     * copies.
		     */
		    public synchronized static AlipayAuthUtils getInstance(Activity con) {
		    	mContext = con;
		        if (instance == null) {
		            instance = new AlipayAuthUtils(con);
		    		initParameter();
		        }
		        return instance;
		    }

		    private static void initParameter() { 
		    }
		    
		    
		    /**
		     * 函数功能：调用支付宝登录授权
		     * 
		     */
		    public void startAuth(AlipayAuthEventHandler handler) {
		    	// Stored before the SDK call so that AuthCallbackActivity finds it when the
		    	// redirect arrives.
		    	mResultEventHandler = handler;
		    	
		        // 获取授权信息的请求
		    	APAuthInfo authInfo = new APAuthInfo(APPID, PRODUCT_ID, REDIRECT_URI, PID);

		        AlipaySDK.auth(mContext, authInfo);
		    }
		    

}
