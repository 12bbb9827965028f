/*
 * Shows a message with a single confirm button and tells the host activity, which must implement
 * VAlertDialogCallback, when it is pressed. The message set before showing is kept across
 * recreation through the instance state, the AlertDialog is built once and cached, and the
 * fragment is made non-cancelable so back presses and outside taps do not close it.
 */
package com.jalsalia.vchat.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.callback.VAlertDialogCallback;

import java.lang.ref.WeakReference;

/**
 * 只提示一条消息，一个按钮的对话框
 *
 */
public class VAlertDialog extends DialogFragment {
	
	private String message;
	private AlertDialog	alertDialog;
	private TextView confirm;
	private TextView msg;
	private VAlertDialogListener vAlertDialogListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState!=null){
			this.message=savedInstanceState.getString("msg");
		}
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("msg", message);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built once per instance; setMessage after the first build does not update the shown
		// text, and a null message leaves the layout's text.
		if (alertDialog==null) {
			View root = LayoutInflater.from(getActivity()).inflate(R.layout.chat_dialog_alert, null); 
			confirm=(TextView) root.findViewById(R.id.dialog_confrim_btn);
			msg=(TextView) root.findViewById(R.id.dialog_msg);
			if(message!=null){
				msg.setText(message);
			}
			vAlertDialogListener = new VAlertDialogListener(this);
			confirm.setOnClickListener(vAlertDialogListener);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
			builder.setView(root);
			alertDialog=builder.create();
			setCancelable(false);
		}
		return alertDialog;
	}

	public void setMessage(String message) {
		this.message=message;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 *  按钮点击事件监听
	 */
	static class VAlertDialogListener implements View.OnClickListener{
		private WeakReference<VAlertDialog> vAlertDialogWeakReference;
		public VAlertDialogListener(VAlertDialog dialog) {
			super();
			this.vAlertDialogWeakReference=new WeakReference<VAlertDialog>(dialog);
		}
		@Override
		public void onClick(View v) {
			// If the fragment has already been collected the tap is ignored; otherwise both the
			// dialog and the fragment are dismissed before onConfirm runs.
			VAlertDialog ad=vAlertDialogWeakReference.get();
			if(ad!=null){
				ad.alertDialog.dismiss();
				ad.dismiss();
				VAlertDialogCallback callback=(VAlertDialogCallback)ad.getActivity();
				callback.onConfirm();
			}
		}
	}
}
