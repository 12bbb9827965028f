/*
 * Shows a screen with two entry modes, where tapping either text view starts one of two shake
 * activities. The content view is built in initContentView, both views send their clicks to this
 * activity, and customOnClick picks the target class by view id.
 */
package com.pelneria.mobile.shake;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.britenix.lafaso.R;

public class ShakeModeActivity extends BasicActivity {

	private TextView mTextView1;
	private TextView mTextView2;
	
	@Override
	public void handleCreate() {
		// Hides the right-hand element of the title bar.
		setTitleRightVisibility(View.GONE);
	}

	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.shakemode, null, false);
		
		mTextView1 = (TextView)contentView.findViewById(R.id.mode_1);
		mTextView2 = (TextView)contentView.findViewById(R.id.mode_2);
		
		mTextView1.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()){
		 case R.id.mode_1:
			 intent.setClass(this, ShakeActivity.class);
			 break;
		 case R.id.mode_2:
			 intent.setClass(this, ShakeActivity1.class);
			 break;
		}
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
