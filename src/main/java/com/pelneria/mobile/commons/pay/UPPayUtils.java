/*
 * Singleton wrapper around the UnionPay plugin. startPay launches its PayActivity with the order
 * info, and disposePayResult maps the returned result string to success, to a fail or cancel
 * dialog, or to nothing. The dialog helpers build an LFAlertDialog from resource ids.
 */
package com.pelneria.mobile.commons.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.britenix.lafaso.R;

public class UPPayUtils {
	private static final String TAG_MODE = "00";
	
	private static final String TAG_SPID = null;

	private static final String TAG_SYS_PROVIDER = null;

	public static final int TAG_PAY_REQUEST_CODE = 10;

	public static final String TAG_PAY_RESULT = "pay_result";

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_FAIL = "fail";
	private static final String TAG_CANCEL = "cancel";

	private static UPPayUtils instance = null ;

	private UPPayUtils(){

	}

	public static synchronized UPPayUtils getInstance(){
		if(instance == null){
			instance = new UPPayUtils();
		}
		return instance ;
	}

	/**
	 * Provider and sp id are passed as null and the mode as TAG_MODE, so orderInfo is the only
	 * per-call value.
	 */
	public void startPay(Activity activity , String orderInfo){
		// 需要context及tn参数，其余参数可依照情况进行传递
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, TAG_SYS_PROVIDER, TAG_SPID, orderInfo, TAG_MODE);
	}
	public boolean disposePayResult(Context context , String payResult){
		boolean res = false ;
		// Logs the raw result first, even when it is null. context must be a BasicActivity, or the
		// cast throws.
		MALLBI.getInstance((BasicActivity) context).event_yinlianshoujizhifuzhuangtai(payResult);
		// Returns true only for "success". Null or any unknown string returns false and shows no
		// dialog.
		if (payResult != null) {
			if (payResult.equals(TAG_SUCCESS)) {
				res = true ;
			} else if (payResult.equals(TAG_FAIL)) {
				showResultDialog(context , R.string.pay_prompt_fail);
			} else if (payResult.equals(TAG_CANCEL)) {
				showResultDialog(context , R.string.pay_prompt_cancel);
			}
		}
		return res ;
	}


	public static void showResultDialog(final Context context , int title , int msg ,
			int okButton ,final DialogInterface.OnClickListener clickedOk ,int cancelButton , DialogInterface.OnClickListener clickedCancel){

		// Each resource id above 0 is applied, so passing 0 leaves out that title, message or
		// button.
		LFAlertDialog.Builder builder = new LFAlertDialog.Builder(context);
		if(title > 0)
			builder.setTitle(title);
		if(msg > 0)
			builder.setMessage(msg);
		if(okButton > 0)
			builder.setPositiveButton(okButton, clickedOk);
		if(cancelButton > 0)
			builder.setNegativeButton(cancelButton, clickedCancel);

		builder.show() ;
	}

	public static void showResultDialog(final Context context , int msg){
		 // Shorthand for a dialog titled prompt with the given message and one OK button whose
		 // listener is null.
		 showResultDialog(context , R.string.prompt , msg , R.string.ok , null , 0 , null);
	}
}
