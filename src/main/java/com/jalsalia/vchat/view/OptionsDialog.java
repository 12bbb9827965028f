/*
 * Shows a list of string options, with an optional title, and reports the tapped position plus a
 * caller-chosen flag to the host activity, which must implement OptionsCallback. Callers pass the
 * options and flag through initData, and optionally a title, before showing; all three survive
 * recreation through the instance state. onCreateDialog builds the list once and caches the
 * AlertDialog, and a listener holding the fragment weakly dismisses it on a tap.
 */
package com.jalsalia.vchat.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.adapter.OptionsAdapter;
import com.jalsalia.vchat.callback.OptionsCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选项对话框
 *
 */
public class OptionsDialog extends DialogFragment {

	private OptionsClickListener optionsClickListener;
	private ArrayList<String> datas;
	private AlertDialog alertDialog;
	private ListView lv;
	/**
	 * Echoed back unchanged with each selection.
	 */
	private int flag;
	private String titleText;
	private TextView title;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Restored before super.onCreate; datas comes back null if it was never set before the
		// state was saved.
		if(savedInstanceState!=null){
			this.datas=savedInstanceState.getStringArrayList("datas");
			this.flag=savedInstanceState.getInt("flag");
			this.titleText=savedInstanceState.getString("titleText");
		}
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("datas", datas);
		outState.putInt("flag", flag);
		// A null title is not stored, so after recreation titleText stays null and the title view
		// is not made visible.
		if(titleText!=null) outState.putString("titleText", titleText);
		super.onSaveInstanceState(outState);
	}
	
	public OptionsDialog() {
		super();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (alertDialog==null) {
			View root = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.chat_dialog_options, null); 
			lv=(ListView) root.findViewById(R.id.dialog_options_lv);
			title=(TextView) root.findViewById(R.id.dialog_title);
			OptionsAdapter adapter = new OptionsAdapter(getActivity().getApplicationContext(), datas);
			lv.setAdapter(adapter);
			// The listener copies flag now, so initData called after the first build does not
			// change the flag reported on selection.
			optionsClickListener = new OptionsClickListener(this, flag);
			lv.setOnItemClickListener(optionsClickListener);
			if(titleText!=null){ title.setText(titleText);title.setVisibility(View.VISIBLE);}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
			builder.setView(root).setCancelable(false);
			setCancelable(false);
			alertDialog=builder.create();

		}
		return alertDialog;
	}
	/**
	 * 初始化
	 * @param datas
	 * @param flag
	 */
	public void initData(ArrayList<String> datas,int flag) {
		// Call before showing; onCreateDialog reads both values when it builds the list.
		this.datas = datas;
		this.flag=flag;
	}
	/**
	 * 获取flag
	 * @return
	 */
	public int getFlag() {
		return flag;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 获取标题文字
	 * @return
	 */
	public String getTitleText() {
		return titleText;
	}
	/**
	 * 设置标题文字
	 * @param titleText
	 */
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}


	/**
	 * 点击事件监听
	 *
	 */
	static class OptionsClickListener implements AdapterView.OnItemClickListener {

		private WeakReference<OptionsDialog> optionsDialogWeakReference;
		private int flag;

		public OptionsClickListener(OptionsDialog optionsDialog,int flag) {
			super();
			optionsDialogWeakReference=new WeakReference<OptionsDialog>(optionsDialog);
			this.flag=flag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OptionsDialog od=optionsDialogWeakReference.get();
			if(od!=null){
				od.alertDialog.dismiss();
				od.dismiss();
				// position is the tapped row's index in datas; the cast throws ClassCastException
				// if the host does not implement OptionsCallback.
				OptionsCallback callback=(OptionsCallback)od.getActivity();
				callback.onOptionSelected(position,flag);
			}
		}
	}

}
