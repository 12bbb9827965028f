/*
 * Hosts the question list for one sub-category. startMe stores the sub-category under
 * EXTRA_SUB_CATE, and initView passes the whole extras bundle to the list fragment obtained from
 * AcsServiceFragmentCreator, which reads the sub-category back.
 */
package com.synerel.sdk.acs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 服务中心的问题列表

 */
public class AcsQuestionListActivity extends BaseActivity {

	public static void startMe(Context context, AcsQuestionSubCateInfo subCate) {
		// NEW_TASK lets callers start this screen from any Context, not only from an activity.
		context.startActivity(
				new Intent(context, AcsQuestionListActivity.class)
				.putExtra(IAcsServiceFlow.EXTRA_SUB_CATE, subCate)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_acs_question_list;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Skipped when state is restored, because the fragment added on the first creation comes
		// back with the activity; adding it again would duplicate it.
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment = AcsServiceFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ACS_QUESTION_LIST);
		// Copying all the extras means the fragment sees exactly the keys that startMe wrote.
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
