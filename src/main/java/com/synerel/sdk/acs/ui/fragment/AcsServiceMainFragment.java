/*
 * Shows the customer-service question categories as a row of labels and lists the sub-categories
 * of the selected one. initData needs the views bound in initView: it installs the adapter, then
 * loads categories. In debug mode it builds local sample data; otherwise it fetches them through
 * the service controller while a progress indicator is shown. On success, updateQuestionCates
 * rebuilds the label row and selects the first category. Selecting a category sets
 * mCurrentCateInfo, highlights its label and loads its subLevel into the adapter. Tapping a
 * sub-category records mCurrentCateInfo as its parent and enters the question-list flow.
 */
package com.synerel.sdk.acs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.R;
import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.acs.ui.adapter.AcsMainListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.AcsServiceAdapterCreator;
import com.synerel.sdk.custom.AcsServiceSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AcsServiceMainFragment extends BaseFragment {

	/**
	 * Taken from the content view's context in initView; createQuestionCate uses it, so labels can
	 * only be built after initView has run.
	 */
	protected LayoutInflater mInflater;
	/**
	 * Holds one label view per category, and each label's tag is its AcsQuestionCateInfo.
	 */
	protected LinearLayout mCate_LLT;
	protected ListView mSubCateList_LV;
	
	/**
	 * Last list passed to onRequestQuestionCatesSuccess; it may be null or empty.
	 */
	protected List<AcsQuestionCateInfo> mQuestionCateList;
	/**
	 * Category whose sub-categories the adapter shows, or null when there is no category to
	 * select.
	 */
	protected AcsQuestionCateInfo mCurrentCateInfo;
	protected AcsMainListAdapter mAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_acs_main;
	}

	@Override
	protected void initView(View contentView) {
		mInflater = LayoutInflater.from(contentView.getContext());
		mCate_LLT = (LinearLayout) contentView.findViewById(R.id.acs_cate_llt);
		mSubCateList_LV = (ListView) contentView.findViewById(R.id.acs_question_cate_lv);
	}

	@Override
	protected void initListener() {
		mSubCateList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSubCateItemClicked(parent, view, position, id);
			}
		});
	}

	@Override
	protected void initData(View contentView, Bundle savedInstanceState) {
		// The factory result is cast, so it must return an AcsMainListAdapter for this type. It is
		// set before the request so the selection code finds an adapter when data arrives.
		mAdapter = (AcsMainListAdapter) AcsServiceAdapterCreator.getInstance()
				.createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ACS_MAIN_LIST);
		mSubCateList_LV.setAdapter(mAdapter);
		
		requestQuestionCates();
	}
	
	protected void requestQuestionCates() {
		// In debug mode the sample data goes through the normal success path, with no progress
		// indicator and no remote call.
		if (AcsService.DEBUG) {
			initTest();
			return;
		}

		final Context context = getActivity();
		// Both callbacks hide this progress indicator before handling the result.
		AcsServiceSupport.showProgress(context);

		AcsServiceCreator.getAcsServiceController().requestAcsQuestionCates(context, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						AcsServiceSupport.hideProgress(context);
						onRequestQuestionCatesSuccess(context, data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						AcsServiceSupport.hideProgress(context);
						onRequestQuestionCatesFailed(context, status);
					}
				});
		
	}

	protected void onRequestQuestionCatesSuccess(Context context, Object data) {
		// The cast is unchecked, so the success data must be a List of AcsQuestionCateInfo or
		// null.
		mQuestionCateList = (List<AcsQuestionCateInfo>) data;
		updateQuestionCates();
	}

	protected void onRequestQuestionCatesFailed(Context context, VipAPIStatus status) {
		AcsServiceSupport.showError(context, status.getMessage());
	}
	
	protected void updateQuestionCates() {
		// Existing labels are cleared first, so a repeated load does not add a second set.
		mCate_LLT.removeAllViews();

		// Stays null for a null or empty list, and selecting null then empties the adapter.
		AcsQuestionCateInfo cateInfo = null;
		if (mQuestionCateList != null && !mQuestionCateList.isEmpty()) {
			for (int i = 0; i < mQuestionCateList.size(); i++) {
				mCate_LLT.addView(createQuestionCate(mQuestionCateList.get(i)));
			}

			cateInfo = mQuestionCateList.get(0);
		}

		// 选择第一个
		onQuestionCateSelected(cateInfo);
	}
	
	protected View createQuestionCate(final AcsQuestionCateInfo cateInfo) {
		// Inflated with attachToRoot false, so it gets the container's layout params and the
		// caller adds it.
		View view = mInflater.inflate(R.layout.acs_cate_label, mCate_LLT, false);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onQuestionCateSelected(cateInfo);
			}
		});
		// updateSelectedQuestionCateView matches this tag against the chosen category to decide
		// which label is highlighted.
		view.setTag(cateInfo);

		TextView labelTV = (TextView) view.findViewById(R.id.acs_cate_label_tv);
		labelTV.setText(cateInfo.content);

		return view;
	}
	
	protected void updateSelectedQuestionCateView(AcsQuestionCateInfo cateInfo) {
		for (int i = 0; i < mCate_LLT.getChildCount(); i++) {
			View view = mCate_LLT.getChildAt(i);
			// Each label is set selected only when its tag equals the chosen category, and every
			// other label is cleared.
			view.setSelected(ObjectUtils.equals(cateInfo, view.getTag()));
		}
	}
	
	protected void onQuestionCateSelected(AcsQuestionCateInfo cateInfo) {
		mCurrentCateInfo = cateInfo;
		updateSelectedQuestionCateView(mCurrentCateInfo);
		
		if (mCurrentCateInfo == null) {
			mAdapter.setData(null);
		} else {
			mAdapter.setData(mCurrentCateInfo.subLevel);
		}
		// Invalidation tells the ListView the previous data set is gone, which fits a switch to
		// another category's list.
		mAdapter.notifyDataSetInvalidated();
	}
	
	protected void onSubCateItemClicked(AdapterView<?> parent, View view, int position, long id) {
		AcsQuestionSubCateInfo subCateInfo = mAdapter.getItem(position);
		// The clicked item is changed in place to point at the current category before the
		// question-list screen opens.
		subCateInfo.parentCate = mCurrentCateInfo;
		AcsServiceCreator.getAcsServiceFlow().enterAcsQuestionList(view.getContext(), subCateInfo);
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	public void finish() {
		// getActivity returns null once the fragment is detached, and in that case nothing
		// happens.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
	
	private void initTest() {
		List<AcsQuestionCateInfo> cateList = new ArrayList<AcsQuestionCateInfo>();
		
		for (int i = 0; i < 3; i++) {
			AcsQuestionCateInfo info = new AcsQuestionCateInfo();
			info.id = String.valueOf(i + 1);
			info.content = "问题类型" + (i + 1);
			
			List<AcsQuestionSubCateInfo> subCateList = new ArrayList<AcsQuestionSubCateInfo>();
			info.subLevel = subCateList;
			
			// The bound alternates with i: i=0 gives 8+(-1)=7 items, i=1 gives 8+1=9 items, and
			// i=2 gives 7 items.
			for (int j = 0; j < 8 + Math.pow(-1, i + 1); j++) {
				AcsQuestionSubCateInfo subCateInfo = new AcsQuestionSubCateInfo();
				subCateInfo.content = info.content + " - 问题" + (j + 1);
				subCateInfo.pid = info.id;
				subCateInfo.id = String.valueOf(j + 1);
				subCateList.add(subCateInfo);
			}
			
			cateList.add(info);
		}
		
		onRequestQuestionCatesSuccess(getActivity(), cateList);
	}
}
