/*
 * Shows the loading layout in an untitled dialog with a transparent window background that back
 * presses and outside taps cannot close; the caller must dismiss it.
 */
package com.jalsalia.vchat.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalsalia.vchat.R;

/**
 * 缓冲对话框
 *
 */
public class LoadingDialog extends DialogFragment{

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The title feature is removed here, before the fragment sets the returned view as the
		// dialog's content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View rootView = inflater.inflate(R.layout.chat_dialog_loading, container);
		setCancelable(false);
		return rootView;
	}

}
