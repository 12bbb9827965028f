/*
 * Drives the payment flow from a chosen payment id. payHandle sends either a UnionPay request or,
 * through payAmountHandle, a SaveMoneyRequest whose SaveMoneyResponse arrives on the caller's
 * Handler. payCall takes such a response and starts Alipay or Weixin payment according to the pay
 * type of its first order. Results flow back through the given listeners and handler messages, and
 * paySuccessAlertDialog shows the closing notice.
 */
package com.pelneria.mobile.commons.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.bankunion.BankUnionPayRequest;
import com.pelneria.mobile.commons.pay.bankunion.BankUnionPayResponse;
import com.pelneria.mobile.commons.utils.Tools;
import com.galsavo.alipay.bean.AlipayBean;
import com.galsavo.alipay.pay.AlipayUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.britenix.lafaso.R;
import com.britenix.lafaso.wxapi.pay.WeixinPayBean;
import com.britenix.lafaso.wxapi.utils.WeixinPayUtils;

public class PayHelper {
	
	public static final String TAG = "PayHelper" ;
	
	public static final long CLICK_DELAY_TIME = 2000 ;
	
	public static final int MSG_WHAT_PAYBTN_CLICK_ENABLE = 0x11101 ;
	public static final int MSG_WHAT_PAYBTN_CLICK_DISABLE = 0x11102 ;
	/**
	 * Accepts only 84, 85 and 89; payHandle also handles 62, which this check rejects.
	 */
	public static boolean isSupportPay(int NumberValue){
		if( NumberValue == 84 || NumberValue == 85  || NumberValue == 89 ){
			return true ;
		}
		return false ;
	}
	
	/**
	 * The id is compared as a decimal string, e.g. "85" takes the UnionPay branch. An id that
	 * matches no branch sends nothing.
	 */
	public static void payHandle(String paymentId,String orderId,String orderAmount,Handler basicHandler){
		if(paymentId.equals(Integer.toString(84) )){
			payAmountHandle(84, orderId, LFAccountManager.getUserId() , basicHandler);
		}else if( paymentId.equals(Integer.toString(85) ) ){
			BankUnionPayRequest bupreq = new BankUnionPayRequest(LFProperty.LF_BANKUNIONPAY_URL);
			// An empty user name is sent as a single space.
			bupreq.userName = LFAccountManager.getUserName().isEmpty() ? " " : LFAccountManager.getUserName();
			bupreq.userId = LFAccountManager.getUserId();
			bupreq.userSign = LFAccountManager.getUserSign();
			bupreq.orderNumber = orderId ;
			bupreq.orderAmount = Tools.formatMoney(orderAmount);
			DataServer.asyncGetData(bupreq, BankUnionPayResponse.class, basicHandler);
		}else if(paymentId.equals( Integer.toString(62) )){
			payAmountHandle(62, orderId, LFAccountManager.getUserId() , basicHandler);
		}else if(paymentId.equals(Integer.toString(89) )){
			payAmountHandle(89, orderId, LFAccountManager.getUserId() , basicHandler);
		}
	}
    /**
     * 保存金额并跳转支付
     * @param paytype 支付类型
     * @param orderId 订单Id
     * @param userid 用户编号
     */
    public static void payAmountHandle(int paytype,String orderId,String userid,Handler basicHandler){
    	// Sends the chosen pay type for the order to the server; the SaveMoneyResponse reaches
    	// basicHandler asynchronously, and payCall is what starts payment from such a response.
    	SaveMoneyRequest saveMoneyReq=new SaveMoneyRequest(LFProperty.LF_SAVEMONEY_URL);
    	saveMoneyReq.orderId = orderId;
    	saveMoneyReq.payType = paytype + "" ;
    	saveMoneyReq.userId =userid ;
    	DataServer.asyncGetData(saveMoneyReq, SaveMoneyResponse.class, basicHandler);
    }
    
    public static void payCall(final Activity activity , SaveMoneyResponse response , String subject , String body , 
    		final Handler basicHandler , WXPayListener wxListner , AlipayUtils.AliPayResultlistener alipayListener){
    	// data must hold at least one order. This read sits before the try, so an empty or null
    	// list throws out of payCall, while later errors are only printed.
    	SaveMoneyResponse.SavedMoneyOrder orderinfo = response.data.get(0);
		try
		{
			if( Integer.toString(84).equals(orderinfo.payType) ){//支付宝在线支付
				AlipayBean order = new AlipayBean();
				order.setTradeNo(orderinfo.seqOrderId);
				order.setSubject(subject);
				order.setBody(body);
				// getRealPay turns the stored cents into yuan, e.g. "1250" becomes "12.5".
				order.setTotalFee(response.getRealPay());                      //实际要付的钱数
				LFLog.log("kai", "支付宝在线支付，满减后金额:"+ response.getRealPay());
			    order.setNotifyUrl("http://pay.shop.example/pay_order/iphone/notify_url/minimal_notify_url_rsa.jsp");

			    AlipayUtils.getInstance(activity).startPay(activity, order , alipayListener);
			}else if(Integer.toString(85).equals(orderinfo.payType)){//银联
				
			}else if(Integer.toString(89).equals(orderinfo.payType)){//微信支付
				// Sends 32512 before Weixin payment starts. 32513 follows when Weixin answers or
				// when beforeWxCall runs, so the handler can see both codes.
				basicHandler.sendEmptyMessage(32512);
				final WXPayListener listener = wxListner ;
				WeixinPayUtils.PayEventHandler payEventHandler = new WeixinPayUtils.PayEventHandler() {
					@Override
					public void onResp(BaseResp resp) {
						basicHandler.sendEmptyMessage(32513);
						LFLog.log("WXpay", "SubmitOrderActivity.onResp");
						if(resp != null){
			       			    // paySuccessfull fires only when disposePayResult reports success
			       			    // and a listener was given. A null resp sends 32513 and nothing
			       			    // else.
			       			    boolean res = WeixinPayUtils.getInstance(activity).disposePayResult(activity , resp.errCode);
			       			    if(res && listener != null){
			       			    		listener.paySuccessfull();
			       			    }
			       			}
					}
					@Override
					public void onReq(BaseReq req) {
					}
					@Override
					public void beforeWxCall(Object obj) {
						basicHandler.sendEmptyMessage(32513);
					}
				};
				// The Weixin amount is the yuan value from getRealPay passed through
				// Tools.formatMoney.
				WeixinPayUtils.getInstance(activity).startPay(new WeixinPayBean(orderinfo.seqOrderId , subject , Tools.formatMoney(response.getRealPay())),
						payEventHandler);
				
			}
		} catch (Exception e){
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Callback for a completed Weixin payment, invoked from payCall's response handler.
     */
    public interface WXPayListener{
    	public void paySuccessfull();
    }
    
    public static void paySuccessAlertDialog(Activity activity , 
    		DialogInterface.OnClickListener clickListener , DialogInterface.OnKeyListener onKeyListener){
    	// Shows a prompt with the pay-success text and one OK button, wiring the caller's click
    	// and key listeners.
    	LFAlertDialog.Builder builder = new LFAlertDialog.Builder(activity);
		builder.setTitle(R.string.prompt);  
		builder.setMessage(activity.getString(R.string.pay_success_info));
        builder.setPositiveButton(R.string.ok, clickListener);  
        builder.setOnKeyListener(onKeyListener) ;
        builder.show();
    }
}
