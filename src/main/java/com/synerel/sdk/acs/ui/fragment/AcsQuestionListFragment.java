/*
 * Lists the questions of one sub-category and opens the detail screen for a tapped one. initData
 * reads the AcsQuestionSubCateInfo from the arguments, sets the title bar from its name, installs
 * the adapter from AcsServiceAdapterCreator and then requests the list. The adapter must exist
 * before the request, because both the success path and the test path write into it. When
 * AcsService.DEBUG is set, canned data replaces the network call.
 */
package com.synerel.sdk.acs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.acs.ui.adapter.AcsQuestionListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.AcsServiceAdapterCreator;
import com.synerel.sdk.custom.AcsServiceSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心的问题列表
 * 
 */
public class AcsQuestionListFragment extends BaseFragment {
	
	protected ListView mQuesList_LV;
	
	protected AcsQuestionSubCateInfo mAcsQuestionSubCateInfo;
	
	protected AcsQuestionListAdapter mAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_acs_question_list;
	}

	@Override
	protected void initView(View v) {
		mQuesList_LV = (ListView) v.findViewById(R.id.acs_question_list_lv);
	}
	
	@Override
	protected void initListener() {
		mQuesList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
	}

	@Override
	protected void initData(View v, Bundle savedInstanceState) {
		checkSubCateInfo();
		initTitleBySubCateInfo();
		// The cast assumes the creator returns an AcsQuestionListAdapter for this type; the result
		// handlers and onListItemClick rely on that class's setData and getItem.
		mAdapter = (AcsQuestionListAdapter) AcsServiceAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ACS_QUESTION_LIST);
		mQuesList_LV.setAdapter(mAdapter);
		requestQuestionList();
	}

	protected void checkSubCateInfo() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			finish();
		} else {
			mAcsQuestionSubCateInfo = (AcsQuestionSubCateInfo) bundle.getSerializable(IAcsServiceFlow.EXTRA_SUB_CATE);
			if (mAcsQuestionSubCateInfo == null) {
				finish();
			}
		}
	}
	
	protected void initTitleBySubCateInfo() {
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setTitle(mAcsQuestionSubCateInfo.content);
		}
	}
	
	protected void requestQuestionList() {
		if (AcsService.DEBUG) {
			initTest();
		} else {
			final Context context = getActivity();
			// The progress indicator is shown against the activity captured here, and both
			// callback branches hide it with that same context before handling the result. Each
			// request therefore shows and hides it once.
			AcsServiceSupport.showProgress(context);
			AcsServiceCreator.getAcsServiceController()
					.requestAcsQuestionList(context, mAcsQuestionSubCateInfo.id, new VipAPICallback() {
						
						@Override
						public void onSuccess(Object data) {
							AcsServiceSupport.hideProgress(context);
							onRequestQuestionListSuccess(context, data);
						}
						
						@Override
						public void onFailed(VipAPIStatus error) {
							AcsServiceSupport.hideProgress(context);
							onRequestQuestionListFailed(context, error);
						}
					});
		}
	}
	
	protected void onRequestQuestionListSuccess(Context context, Object data) {
		// The untyped success data is cast to List<AcsQuestionInfo>, which matches the result
		// class the manager passes for this endpoint; notifyDataSetChanged then redraws the rows.
		mAdapter.setData((List<AcsQuestionInfo>) data);
		mAdapter.notifyDataSetChanged();
	}
	
	protected void onRequestQuestionListFailed(Context context, VipAPIStatus error) {
		// Only the status message is shown; the list keeps whatever the adapter already held.
		AcsServiceSupport.showError(context, error.getMessage());
	}
	
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter directly, which holds as long as the ListView has no header
		// views.
		AcsQuestionInfo question = mAdapter.getItem(position);
		AcsServiceCreator.getAcsServiceFlow().enterAcsQuestionDetail(view.getContext(), question);
	}

	@Override
	public void onLeftClicked() {
		finish();
	}
	
	public void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// For Test
	////////////////////////////////////////////////////////////////////////////////
	private void initTest() {
		List<AcsQuestionInfo> questions = new ArrayList<AcsQuestionInfo>();
		// Builds five identical entries with dhFlag "1", so each detail screen opened from them
		// shows the phone contact row.
		for (int i = 0; i < 5; i++) {
			AcsQuestionInfo question = new AcsQuestionInfo();
			question.content = "中国挖掘机哪家强？";
			question.answer = "中国山东找蓝翔！\n蓝翔技校我最强！\n吃的饭产的翔！";
			question.dhFlag = "1";
			questions.add(question);
		}
		mAdapter.setData(questions);
		mAdapter.notifyDataSetChanged();
	}

}
