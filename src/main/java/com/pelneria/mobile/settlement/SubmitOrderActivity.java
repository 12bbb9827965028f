/*
 * Shows the screen after an order is submitted, fills the order number, amount, delivery time and
 * tips from intent extras, and runs online payment for the order. When PayHelper supports the
 * payment id, handleCreate posts a message that calls payNow after one second, and the main button
 * calls payNow too; payNow passes the order to PayHelper along with basicHandler. Responses that
 * reach inflateContentViews either start UnionPay or go to payForSave. Results come back through
 * onActivityResult or pay listeners, and any success goes through showPayResult to the order list.
 * Back navigation goes through myfinish, which branches on paymentId.
 */
package com.pelneria.mobile.settlement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.PayHelper;
import com.pelneria.mobile.commons.pay.SaveMoneyResponse;
import com.pelneria.mobile.commons.pay.UPPayUtils;
import com.pelneria.mobile.commons.pay.bankunion.BankUnionPayResponse;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.mylefeng.MyPelneRiaActivity;
import com.pelneria.mobile.orderform.OrderFormDetailActivity;
import com.pelneria.mobile.orderform.OrderFormListActivity;
import com.galsavo.alipay.pay.AlipayUtils;
import com.britenix.lafaso.R;

import java.math.BigDecimal;

public class SubmitOrderActivity extends BasicActivity{
	/**
	 * Intent extra key for the hours left to pay; handleCreate falls back to 24 when the extra is
	 * missing or blank.
	 */
	public static final String KEY_MAX_REMAIN_PAYTIME = "maxRemainPayTimeByH";
	private final String DEFAULT_MAX_REMIN_PAYTIME = "24";
	
	/**
	 * The "what" value of the delayed auto-pay message; payNow removes it so the timer and a
	 * manual tap don't both start payment.
	 */
	private static final int MSG_WHAT_PAY = 50001;
    private static boolean registerReceiver = true;

	private TextView do_next = null;
	private TextView point_Order_Warn = null;
	private TextView order_number = null;
	private TextView pay_money = null;
	private TextView send_data = null;
	private TextView lookOrder = null;
	private TextView check1 = null;
	private TextView check2 = null;
	private String paymentName = "";
	/**
	 * Read from the "paymentId" extra, or -100 when absent; the value 1 switches the screen to the
	 * continue-to-buy layout and sends back navigation to MyPelneRiaActivity.
	 */
	private	int paymentId;
	private boolean isPay = false;
	/**
	 * Time in milliseconds of the last accepted payNow call; because it starts at 0, the first
	 * call always gets through.
	 */
	private long tempTime = 0;//防连点临时时间
	@Override
	protected void customOnClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void inflateContentViews(Object response) {
		super.inflateContentViews(response);
		// Only a BankUnionPayResponse with code 0, at least one data entry and a non-empty first
		// transaction number starts UnionPay; any other response of this type is ignored.
		if (response instanceof BankUnionPayResponse) {
			BankUnionPayResponse unionPayBean = (BankUnionPayResponse) response;
			if (unionPayBean.code == 0) {
				if (unionPayBean.data != null && unionPayBean.data.size() >= 1) {
					if (!unionPayBean.data.get(0).transactionNumber.isEmpty()) {
						UPPayUtils.getInstance().startPay(this,unionPayBean.data.get(0).transactionNumber);
					}
				}
			}
		} else if (response instanceof SaveMoneyResponse) {
			payForSave((SaveMoneyResponse) response);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so leaving this screen always goes through myfinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myfinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are matched by request code: 513 is handled as an Alipay resultStatus and 10 as
		// a UnionPay pay_result; a null Intent or a false result from either handler shows
		// nothing.
		if(513 == requestCode){//支付宝
			if (data != null) {
				String resultStatus = data.getStringExtra("resultStatus");
				boolean res = AlipayUtils.disposePayResult(this,resultStatus);
				if(res){
					showPayResult();
				}
			}
		}else if(10 == requestCode){
			if (data != null) {
				String payResult =data.getStringExtra("pay_result");
				boolean res = UPPayUtils.getInstance().disposePayResult(this,payResult);
				if(res){
					showPayResult();
				}
			}
		}
	}
	
	/**
	 * Tapping OK and releasing the back key both open the order list and close this screen; the
	 * key listener returns false, so the dialog still receives the key.
	 */
	private void showPayResult() {
		PayHelper.paySuccessAlertDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(SubmitOrderActivity.this,OrderFormListActivity.class);
				startActivity(intent);
				finish();
			}
		}, new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					Intent intent = new Intent(SubmitOrderActivity.this,OrderFormListActivity.class);
					startActivity(intent);
					finish();
				}
				return false;
			}
		});
	}

	private void gotoOrderActivity() {
		Intent intent = new Intent(this, OrderFormListActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void myfinish() {
		// A paymentId other than 1 goes straight to the order list when isPay is set, or asks for
		// confirmation first; cancel only closes the dialog and stays on this screen.
		if (paymentId != 1) {
			if (isPay) {
				Intent intent = new Intent(this, OrderFormListActivity.class);
				intent.putExtra("checkintenttype", "查看全部订单");
				startActivity(intent);
				finish();
			} else {
				mLfAlertDialog = new LFAlertDialog.Builder(this)
				.setTitle(R.string.prompt)
				.setMessage(R.string.pay_nopay_info)
				.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						gotoOrderActivity();
					}
				}).setNegativeButton(R.string.cancel, null).create();
				mLfAlertDialog.show();
			}
		} else {
			gotoMyPelneRiaActivity();
		}

	}
	
	@Override
	public void handleCreate() {
		setTitleContent(R.string.commit_order);
		do_next = (TextView) findViewById(R.id.do_next);
		lookOrder = (TextView) findViewById(R.id.look_order);
		order_number = (TextView) findViewById(R.id.order_number);	
		order_number.setText(getIntent().getStringExtra("order_id"));
		pay_money = (TextView) findViewById(R.id.pay_money);
		// The amount is shown rounded to two places, e.g. "99.5" becomes "￥99.50".
		pay_money.setText("￥"+two_decimal_places(getIntent().getStringExtra("total_price")));		
		send_data = (TextView) findViewById(R.id.send_data);
		send_data.setText(getIntent().getStringExtra("send_time"));
		check1 = (TextView) findViewById(R.id.check1);
		check2 = (TextView) findViewById(R.id.check2);
		check1.setText(getIntent().getStringExtra("payMethodTips"));
		check2.setText(getIntent().getStringExtra("successTips"));
		
		point_Order_Warn = (TextView) findViewById(R.id.point_Order_Warn);
		String maxRemainPayTime = getIntent().getStringExtra(SubmitOrderActivity.KEY_MAX_REMAIN_PAYTIME);
		if(maxRemainPayTime == null||maxRemainPayTime.trim().length() ==0){
			maxRemainPayTime = DEFAULT_MAX_REMIN_PAYTIME;
		}
		String autoCancelTip = getString(R.string.submit_order_warn, maxRemainPayTime);
		// Colors the hour value inside the formatted tip starting at index 2; with the default
		// "24" the span runs from 2 to 4, and the size passed is the view's text size plus 3.
		int startIndex = 2;
		int endIndex = startIndex + maxRemainPayTime.length();
		//设置字体颜色
		Tools.setColorForStirngId(point_Order_Warn, getResources().getColor(R.color.color_ff3300), autoCancelTip, startIndex, endIndex, (int) point_Order_Warn.getTextSize() + 3);
		paymentId = getIntent().getIntExtra("paymentId", -100);
		paymentName = getIntent().getStringExtra("paymentName");
		// With paymentId 1 the main button reads continue-to-buy, and the look-order link and the
		// auto-cancel warning are hidden.
		if (1 == paymentId) {
			do_next.setText(getString(R.string.continue_to_buy));
			lookOrder.setVisibility(View.GONE);
			point_Order_Warn.setVisibility(View.GONE);
			lookOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MALLBI.getInstance(SubmitOrderActivity.this)		//提交订单成功后查看订单统计
							.event_tijiaodingdanchenggongchakandingdan(SubmitOrderActivity.this.getIntent().getStringExtra("order_id"));
					Intent intent = new Intent();
					intent.setClass(SubmitOrderActivity.this, OrderFormDetailActivity.class);
					intent.putExtra("orderid", SubmitOrderActivity.this.getIntent().getStringExtra("order_id"));
					intent.putExtra("form", "SubmitOrderActivity");
					intent.putExtra("isPos", SubmitOrderActivity.this.getIntent().getStringExtra("isPos"));
					startActivity(intent);
					SubmitOrderActivity.this.finish();

				}
			});
		} else{
			//取支付方式名称来显示
			paymentName = getIntent().getStringExtra("paymentName");
			do_next.setText(paymentName);
		}
		// The main button pays when PayHelper supports the payment id; otherwise it logs a BI
		// event and opens MallActivity without finishing this screen.
		do_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果支持在线支付，则进入支付，否则跳到首页。
				if(PayHelper.isSupportPay(paymentId)){   //判断支付的方式
					payNow();
				}else{
					MALLBI.getInstance(SubmitOrderActivity.this)		//点击继续购物统计
					.event_tijiaodingdanhoudianjijixugouwu();
					Intent tohomePage =  new Intent(SubmitOrderActivity.this,MallActivity.class);
					startActivity(tohomePage);
				}
			}
		});
		
		//支持在线支付时，1秒后自动发起支付
		if(PayHelper.isSupportPay(paymentId)){
			// handleMessage checks support again before it calls payNow.
			basicHandler.sendEmptyMessageDelayed(MSG_WHAT_PAY,1*1000);
		}
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.submit_order, null, false);
		hasBottomMenu = false; 
        return contentView;
	}
	
	private void payNow(){
		//防止连点创建两个对话框
		if((System.currentTimeMillis()-tempTime)>2000){
			tempTime = System.currentTimeMillis();
		}else{
			return;
		}
		try {
			//取消自动发起支付的消息
			basicHandler.removeMessages(MSG_WHAT_PAY);
			String orderId = getIntent().getStringExtra("order_id");
			// The amount sent to PayHelper comes from the "orderAmount" extra, not from the
			// "total_price" extra shown on screen.
			String orderAmount = getIntent().getStringExtra("orderAmount");
			//调用支付方式的封装类
			PayHelper.payHandle(Integer.toString(paymentId), orderId, orderAmount, basicHandler);
		} catch (Exception e) {
			LFLog.error(e.getMessage());
		}
	}
	
	public void payForSave(SaveMoneyResponse response) {
		// Only a msg equal to "success" continues; any other value, null included, is passed to
		// showErrorDialog.
		if("success".equals(response.msg)){
			try {
				String subject = getIntent().getStringExtra("subject");
				String body = getIntent().getStringExtra("body");
				//限制subject长度
				if(subject.length()>64){ 
					subject = subject.substring(0,63);
				}
				
				// Success from either the WXPayListener or the Alipay listener ends in
				// showPayResult; an Alipay result of false does nothing here.
				PayHelper.payCall(this, response, subject, body, basicHandler, new PayHelper.WXPayListener() {
					@Override
					public void paySuccessfull() {
						//回调通知支付成功
						showPayResult();
					 }
					}, new AlipayUtils.AliPayResultlistener() {
						@Override
						public void onResp(boolean isPaySuccess) {
							if(isPaySuccess){
								SubmitOrderActivity.this.showPayResult();
							}
						}
					});
			} catch (Exception e) {
				LFLog.error(e.getMessage());
			}
		}else{
			showErrorDialog(response.msg);
		}
	}
	
	private void gotoMyPelneRiaActivity() {
		startActivity(new Intent(this, MyPelneRiaActivity.class));
		finish();
	}

	@Override
	protected void onClickTitleLeft(View v) {
		myfinish();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_WHAT_PAY:
			// Auto-pay runs payNow only if the payment id still supports online pay, and payNow's
			// 2-second guard applies here as well.
			if(PayHelper.isSupportPay(paymentId)){
				payNow();
			}
			break;
		// These "what" values enable or disable the pay button through setPayBtnClickable, which
		// does nothing while do_next is still null.
		case 69889:
			setPayBtnClickable(true);
			break;
		case 69890:
			setPayBtnClickable(false);
			break;
		default:
			break;
		}
	}
	private String two_decimal_places(String i) {
		// Input that isn't a decimal is returned unchanged; decimals are rounded half up to two
		// places, e.g. "12.345" gives "12.35".
		return StringUtil.isDecimal(i) ? String.valueOf(new BigDecimal(i).setScale(2, BigDecimal.ROUND_HALF_UP)) : i;
	}
	
	private void setPayBtnClickable(boolean clickable){
		if(do_next!=null){
			do_next.setEnabled(clickable);
		}
	}
}
