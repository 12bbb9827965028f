/*
 * Shows one question, its answer and contact options that depend on the question's flags. initData
 * first reads the AcsQuestionInfo from the arguments and closes the host activity when it is
 * absent; it then fills the title, the answer and the contact area through the views looked up in
 * initView. Tapping the phone row dials AcsServiceConfig.servicePhone.
 */
package com.synerel.sdk.acs.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.control.IAcsServiceFlow;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.custom.AcsServiceConfig;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 问题详情
 * 
 */
public class AcsQuestionDetailFragment extends BaseFragment {
	
	protected View mQuestionInfo_Layout;
	protected TextView mQuestionTitle_TV;
	protected TextView mQuestionAnswer_TV;
	protected View mContact_Layout;
	protected View mContactByPhone_Layout;
	protected View mContactByPhoneRec_Layout;
	protected TextView mPhoneNumber_TV;
	
	protected AcsQuestionInfo mQuestionInfo;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_acs_question_detail;
	}

	@Override
	protected void initView(View v) {
		mQuestionInfo_Layout = v.findViewById(R.id.acs_question_info_layout);
		// The title and answer views are searched inside the info layout rather than the whole
		// root, so those ids must sit under acs_question_info_layout.
		mQuestionTitle_TV = (TextView) mQuestionInfo_Layout.findViewById(R.id.acs_question_title_tv);
		mQuestionAnswer_TV = (TextView) mQuestionInfo_Layout.findViewById(R.id.acs_question_answer_tv);
		mContact_Layout = v.findViewById(R.id.acs_question_contact_layout);
		mContactByPhone_Layout = mContact_Layout.findViewById(R.id.acs_question_contact_byphone_container);
		mContactByPhoneRec_Layout = mContactByPhone_Layout.findViewById(R.id.acs_question_contact_byphone_rec_v);
		mPhoneNumber_TV = (TextView) mContactByPhone_Layout.findViewById(R.id.acs_question_contact_phone_tv);
	}
	
	@Override
	protected void initListener() {
		mContactByPhone_Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onContactByPhoneClicked();
			}
		});
	}

	@Override
	protected void initData(View v, Bundle savedInstanceState) {
		checkQuestionInfo();
		// checkQuestionInfo may have called finish without setting a question; returning here
		// keeps the fill step from dereferencing null.
		if (mQuestionInfo == null) {
			return;
		}
		initUIByQuestionInfo();
	}

	protected void checkQuestionInfo() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			finish();
		} else {
			mQuestionInfo = (AcsQuestionInfo) bundle.getSerializable(IAcsServiceFlow.EXTRA_QUESTION);
			if (mQuestionInfo == null) {
				finish();
			}
		}
	}

	protected void initUIByQuestionInfo() {
		mQuestionTitle_TV.setText(mQuestionTitle_TV.getResources().getString(
				R.string.acs_question_title_format, mQuestionInfo.content));
		mQuestionAnswer_TV.setText(mQuestionInfo.answer);
		initContactUI();
	}
	
	protected void initContactUI() {
		// For example, dhFlag "1" with lyFlag and zxFlag "0" makes showContactService true, so the
		// contact area shows with the phone row. If none of the three flags is "1", the whole area
		// is hidden.
		if (!mQuestionInfo.showContactService()) {
			mContact_Layout.setVisibility(View.GONE);
		} else {
			mContact_Layout.setVisibility(View.VISIBLE);
			mPhoneNumber_TV.setText(AcsServiceConfig.servicePhone);
			
			setVisiblityByState(mContactByPhone_Layout, mContactByPhoneRec_Layout,
					mQuestionInfo.showDh(), mQuestionInfo.isDhRecommend());
			if (mQuestionInfo.showLy() && mQuestionInfo.isLyRecommend()) {
				
			}
			if (mQuestionInfo.showZx() && mQuestionInfo.isZxRecommend()) {
				
			}
		}
	}
	
	/**
	 * show decides whether the row is visible; rec only toggles the marker while the row is
	 * visible. When the row is GONE, the marker is left as it was.
	 */
	protected void setVisiblityByState(View v, View recV, boolean show, boolean rec) {
		if (show) {
			v.setVisibility(View.VISIBLE);
			if (rec) {
				recV.setVisibility(View.VISIBLE);
			} else {
				recV.setVisibility(View.GONE);
			}
		} else {
			v.setVisibility(View.GONE);
		}
	}
	
	protected void onContactByPhoneClicked() {
		String phoneNumber = AcsServiceConfig.servicePhone;
		AndroidUtils.callPhone(getActivity(), phoneNumber);
	}


	@Override
	public void onLeftClicked() {
		finish();
	}
	
	public void finish() {
		// getActivity returns null once the fragment is detached; this guard turns a late call
		// into a no-op.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

}
