/*
 * Adds state views to the SDK question-list screen. After the base handles a result, the list is
 * shown, or an empty prompt appears when no questions came back. A failure shows an error view
 * whose tap repeats the request.
 */
package com.britenix.lafaso.acsservice.ui.fragment;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.ui.fragment.AcsQuestionListFragment;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;

import java.util.List;

public class PelneRiaAcsQuestionListFragment extends AcsQuestionListFragment {
    /** 刷新帮助. */
    protected VaryViewHelper viewHelper;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        viewHelper = new VaryViewHelper(rootView);
    }
    @Override
    protected void onRequestQuestionListSuccess(Context context, Object data) {
        super.onRequestQuestionListSuccess(context, data);
        // The base handler runs first. A null list and an empty list both count as no questions.
        if (data == null || ((List<AcsQuestionInfo>) data).isEmpty()) { // 无数据
            // 使用统一提示方法
            viewHelper.showEmptyView(null, null);
        } else { // 有数据
            viewHelper.showDataView();
        }
    }

    @Override
    protected void onRequestQuestionListFailed(Context context, VipAPIStatus error) {
        // 使用统一提示方法
        viewHelper.showErrorView(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reissues the inherited list request.
                requestQuestionList();
            }
        });
    }
}
