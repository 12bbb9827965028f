/*
 * Hosts the question-detail screen. startMe packs the question into the intent, and initView
 * creates the detail fragment through AcsServiceFragmentCreator and hands it those intent extras
 * as arguments, where the fragment reads the question back.
 */
package com.synerel.sdk.acs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 服务中心的问题详情
 * 
 */
public class AcsQuestionDetailActivity extends BaseActivity {

	public static void startMe(Context context, AcsQuestionInfo question) {
		// FLAG_ACTIVITY_NEW_TASK lets startMe be called with a non-activity Context, such as the
		// application context.
		context.startActivity(
				new Intent(context, AcsQuestionDetailActivity.class)
				.putExtra(IAcsServiceFlow.EXTRA_QUESTION, question)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_acs_question_detail;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// On recreation the fragment manager restores the fragment that was added earlier, so
		// adding another one here would stack a second copy in the container.
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment = AcsServiceFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ACS_QUESTION_DETAIL);
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
		.add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
	}
	
	@Override
	protected void initListener() {
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
}
