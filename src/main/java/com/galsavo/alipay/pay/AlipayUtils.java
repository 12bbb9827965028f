/*
 * Starts an Alipay SDK payment from an order bean and reports the outcome to a listener. startPay
 * builds a quoted key=value order string, RSA-signs it through SignUtils, URL-encodes the
 * signature, appends it with the sign type, and runs PayTask.pay on a new thread. The raw result
 * goes to mAlipayHandler, which parses its status, shows a prompt for known failure codes, and
 * calls the listener. The static mContext is replaced on every getInstance call and is the
 * activity used by the SDK and by toasts, so getInstance must come before startPay or check.
 */
package com.galsavo.alipay.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.UPPayUtils;
import com.galsavo.alipay.bean.AlipayBean;
import com.galsavo.alipay.bean.Result;
import com.galsavo.alipay.config.AlipayContants;
import com.galsavo.alipay.utils.SignUtils;
import com.britenix.lafaso.R;

import java.net.URLEncoder;

public class AlipayUtils {
	
	public static final String TAG = "alipay";
	
	public static final int REQUEST_CODE_ALIPAY = 513;
	
	private static AlipayUtils instance;
	
	/**
	 * Each getInstance call overwrites this, so PayTask and toasts use the activity passed last,
	 * not the one given to startPay.
	 */
	private static Activity mContext;	//弹出Toast提醒。
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * These codes are compared against Result.resultStatus in disposePayResult, and only
	 * PAY_SUCCESS counts as paid.
	 */
	private static final String PAY_SUCCESS = "9000";	//订单支付成功
	private static final String PAY_DOING = "8000";		//正在处理中
	private static final String PAY_FAIL = "4000";		//订单支付失败
	private static final String PAY_CANCEL = "6001";	//用户中途取消
	private static final String PAY_NETWORK_ERROR = "6002";	//网络连接出错
	
	private AlipayUtils(Activity con) {
	}

	public static synchronized AlipayUtils getInstance(Activity con) {
		mContext = con;
		if (null == instance) {
			instance = new AlipayUtils(con);

			initParameter();
		}
		return instance;
	}
	
	public interface AliPayResultlistener {
		public void onResp(boolean isPaySuccess);
	}
	
	/**
	 * The pay handler and the startPay error path share this one listener for every payment made
	 * through the singleton.
	 */
	public AliPayResultlistener mAliPayResultlistener = null;
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 */
	public void startPay(Activity context, AlipayBean paymentLogBean, AliPayResultlistener listener) {
		// The old listener is kept when null is passed, so a later payment reports to the previous
		// caller.
		if (listener != null) {
			mAliPayResultlistener = listener;
		}
		// This covers only building, signing and encoding the order and starting the thread; a
		// failure there shows a toast and reports false at once.
		try {
	        String orderInfo = getOrderInfo(paymentLogBean);
	        
	        String sign = URLEncoder.encode(sign(orderInfo), "UTF-8");
	        // The signature covers the order string only, so the result reads
	        // orderInfo&sign="<encoded>"&sign_type="RSA".
	        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
	        LFLog.error("orderInfo = " + payInfo);
	        Runnable payRunnable = new Runnable() {
	    		
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(mContext);
					// PayTask.pay blocks until the SDK returns, which is why it runs off the
					// calling thread; the result is handed to the handler instead of being handled
					// here.
					String result = alipay.pay(payInfo);
					
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mAlipayHandler.sendMessage(msg);
				}
			};

			// 在子线程中调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
			showToast(context.getString(R.string.payment_pay_server_fail), false);
			if (mAliPayResultlistener != null) {
				mAliPayResultlistener.onResp(false);
			}
		}
		
	}
	
	/**
	 * Runs the SDK account check on a background thread; the handler only logs the answer.
	 */
	public void check() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(mContext);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();
				
				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mAlipayHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

	/**
	 * Values go in as they are, between double quotes and in a fixed order; for trade number A1
	 * the third field reads &out_trade_no="A1".
	 */
	private static String getOrderInfo(AlipayBean payBean) {
			String strOrderInfo = "partner=" + "\"" + AlipayContants.PARTNER_ID + "\"";

			strOrderInfo += "&seller_id=" + "\"" + AlipayContants.SELLER + "\"";

			strOrderInfo += "&out_trade_no=" + "\"" + payBean.getTradeNo() + "\"";

			strOrderInfo += "&subject=" + "\"" + payBean.getSubject() + "\"";

			strOrderInfo += "&body=" + "\"" + payBean.getBody() + "\"";

			strOrderInfo += "&total_fee=" + "\"" + payBean.getTotalFee() + "\"";

			strOrderInfo += "&notify_url=" + "\"" + payBean.getNotifyUrl() + "\"";

			// 接口名称， 固定值
			strOrderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			strOrderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			strOrderInfo += "&_input_charset=\"utf-8\"";

			// 设置未付款交易的超时时间：30分钟
			strOrderInfo += "&it_b_pay=\"30m\"";

			return strOrderInfo;
	}

	/**
	 * Returns an empty string, without querying the SDK, when con is not an Activity.
	 */
	public String getSDKVersion(Context con) {
		String version = "";
		if (con instanceof Activity) {
			PayTask payTask = new PayTask((Activity) con);
			version = payTask.getVersion();
			LFLog.log(TAG, "alipay SDK version:" + version);
		}
		return version;
	}

	private static String sign(String content) {
		return SignUtils.sign(content, AlipayContants.RSA_PRIVATE);
	}

	private static String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * The no-argument Handler constructor binds this to the Looper of the thread that first called
	 * getInstance, and results are delivered there.
	 */
	private Handler mAlipayHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				boolean isPaySuccess = disposePayResult(mContext, resultStatus);
				//同步状态
				if (mAliPayResultlistener != null) {
					mAliPayResultlistener.onResp(isPaySuccess);
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				LFLog.log(TAG, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * 解析支付结果<br>
	 * 
	 * @param payResult 支付宝返回状态
	 * @return 是否支付成功
	 */
	public static boolean disposePayResult(Context context, String payResult) {
		// context must be a BasicActivity, since the analytics call casts it first. 9000 returns
		// true; 8000, 4000, 6001 and 6002 each show a prompt and return false; null or any other
		// code returns false with no prompt.
		boolean res = false;
		
		MALLBI.getInstance((BasicActivity) context).event_zhifubaozhuangtai(payResult);

		if (null != payResult) {
			if (payResult.equals(PAY_SUCCESS)) {
				res = true;
			} else if (payResult.equals(PAY_DOING)) {
				UPPayUtils.showResultDialog(context, R.string.pay_prompt_doing);
			} else if (payResult.equals(PAY_FAIL)) {	
				UPPayUtils.showResultDialog(context, R.string.pay_prompt_fail);
			} else if (payResult.equals(PAY_CANCEL)) {
				UPPayUtils.showResultDialog(context, R.string.pay_prompt_cancel);
			} else if (payResult.equals(PAY_NETWORK_ERROR)) {
				UPPayUtils.showResultDialog(context, R.string.pay_prompt_network_error);
			}
		}
		return res;
	}
	
	private static void initParameter() {
		
	}
	
	/**
	 * 显示提示信息
	 * @param showMsg 要显示的信息
	 * @param isLong 是否显示长时间提示
	 */
	private void showToast(String showMsg, boolean isLong) {
		showToast(mContext, showMsg, isLong);
	}
	
	private void showToast(Context con, String showMsg, boolean isLong)  {
		Toast.makeText(con, showMsg, isLong  ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
