/*
 * Entry screen of the service centre. It needs no argument, so startMe sends a bare intent and
 * initView adds the main fragment from AcsServiceFragmentCreator without setting any arguments.
 */
package com.synerel.sdk.acs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 服务中心的入口

 */
public class AcsServiceMainActivity extends BaseActivity {

	public static void startMe(Context context) {
		// NEW_TASK allows this screen to be launched from a non-activity Context.
		context.startActivity(new Intent(context, AcsServiceMainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_acs_main;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Only the first creation adds the fragment; a restored activity already has it in the
		// container under the tag "content".
		if (savedInstanceState != null) {
			return;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container,
				AcsServiceFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ACS_MAIN), "content").commit();
	}
	
	@Override
	protected void initListener() {
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
}
