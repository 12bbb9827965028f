/*
 * Shows a two-button confirmation dialog and reports the choice to its host activity, which must
 * implement ConfirmDialogCallback. Callers set the message and optional button labels before
 * showing; these are saved in the instance state and restored in onCreate. onCreateDialog builds
 * the view once and caches the AlertDialog, and a listener holding the fragment weakly dismisses
 * it and calls onConfirm or onCancel.
 */
package com.jalsalia.vchat.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.callback.ConfirmDialogCallback;

import java.lang.ref.WeakReference;

/**
 * 通用提示对话框
 *
 */
public class ConfirmDialog extends DialogFragment {

	private ConfirmDialogClickListener clickListener;
	private CharSequence message;
	private AlertDialog     alertDialog;
	private TextView confirm;
	private TextView cancel;
	private TextView msg;
	private String positiveMsg;
	private String negativeMsg;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// State is restored before super.onCreate; the keys must match those written in
		// onSaveInstanceState.
		if(savedInstanceState!=null){
			this.message=savedInstanceState.getCharSequence("msg");
			this.positiveMsg=savedInstanceState.getString("pm");
			this.negativeMsg=savedInstanceState.getString("nm");
		}
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putCharSequence("msg", message);
		outState.putString("pm", positiveMsg);
		outState.putString("nm", negativeMsg);
		super.onSaveInstanceState(outState);
	}
	/**
	 * 设置警告信息
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		this.message=message;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built only once per fragment instance, so setMessage or the label setters called after
		// the first build do not change the shown text.
		if (alertDialog==null) {
			View root = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.chat_dialog_confirm, null); 
			confirm=(TextView) root.findViewById(R.id.dialog_confrim_btn);
			cancel=(TextView) root.findViewById(R.id.dialog_cancle_btn);
			msg=(TextView) root.findViewById(R.id.dialog_msg);
			// A null message or an empty label leaves the text from the layout in place.
			if(message!=null) msg.setText(message);
			if(!TextUtils.isEmpty(positiveMsg)) confirm.setText(positiveMsg);
			if(!TextUtils.isEmpty(negativeMsg)) cancel.setText(negativeMsg);
			clickListener = new ConfirmDialogClickListener(this);
			confirm.setOnClickListener(clickListener);
			cancel.setOnClickListener(clickListener);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
			builder.setView(root).setCancelable(false);
			alertDialog=builder.create();
		}
		return alertDialog;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 设置确定按钮显示信息
	 * @param msg
	 */
	public void setPositiveMsg(String msg){
		this.positiveMsg=msg;
	}
	/**
	 * 设置取消按钮显示信息
	 * @param msg
	 */
	public void setNegativeMsg(String msg){
		this.negativeMsg=msg;
	}
	/**
	 * 按钮点击事件监听
	 *
	 */
	static class ConfirmDialogClickListener implements View.OnClickListener{
		private WeakReference<ConfirmDialog> confirmDialogWeakReference;
		public ConfirmDialogClickListener(ConfirmDialog dialog) {
			super();
			this.confirmDialogWeakReference=new WeakReference<ConfirmDialog>(dialog);
		}
		@Override
		public void onClick(View v) {
			// The listener holds the fragment weakly; if it has been collected, the click is
			// ignored.
			ConfirmDialog cd=confirmDialogWeakReference.get();
			if(cd!=null){
				cd.alertDialog.dismiss();
				cd.dismiss();
				// Any click not on the confirm button, here the cancel button, is reported as
				// onCancel; the cast throws ClassCastException if the host does not implement
				// ConfirmDialogCallback.
				if(v.getId()==R.id.dialog_confrim_btn){
					ConfirmDialogCallback callback=(ConfirmDialogCallback)cd.getActivity();
					callback.onConfirm();
				}else{
					ConfirmDialogCallback callback=(ConfirmDialogCallback)cd.getActivity();
					callback.onCancel();
				}
			}
		}
	}
}
