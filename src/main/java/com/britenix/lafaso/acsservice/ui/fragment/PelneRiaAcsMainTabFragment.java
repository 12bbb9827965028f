/*
 * Shows one tab: the sub-categories of a single question category. initData requests the full
 * category list from the controller, picks the entry at position and fills an adapter-backed
 * ListView with its sub-levels. The tab manager sets position when it creates the fragment.
 * Tapping a sub-category links it back to its parent category and opens the question list through
 * the SDK flow.
 */
package com.britenix.lafaso.acsservice.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.adapter.PelneRiaAcsMainTabAdapter;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceCreator;

import java.util.List;

/**
 * 问题的fragment。
 *
 */
public class PelneRiaAcsMainTabFragment extends BaseFragment {

    // ------------------------------成员变量------------------------------------

    // 当前问题分类数据
    protected AcsQuestionCateInfo mQuestionCate;

    // 根据问题分类listView
    protected ListView mQuestionTabListView;

    // 列表数据
    protected PelneRiaAcsMainTabAdapter mAdapter;
    /**
     * Index into the category list that the request returns. It defaults to 0 and is set by
     * PelneRiaAcsMainTabFragmentManager when the fragment is created.
     */
    protected int position = 0;
    // --------------------------------------------------------------------

    public void setPosition(int position) {
        // This must be set before the category request returns, because the success handler reads
        // it to pick the category.
        this.position = position;
    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_acs_main_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // 初始化变量
        mQuestionTabListView = (ListView)rootView.findViewById(R.id.acs_question_tab_list_view);
    }

    @Override
    protected void initListener() {
        mQuestionTabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is the adapter index, which is used to fetch the tapped
                // sub-category.
                onSubCateItemClicked(parent, view, position, id);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The adapter starts empty and is filled only when the category request succeeds.
        mAdapter = new PelneRiaAcsMainTabAdapter(getActivity(), R.layout.acs_list_child);
        // 设置适配器
        mQuestionTabListView.setAdapter(mAdapter);

        // 获得全部问题数据
        requestQuestionCates();
    }

    @Override
    public void onLeftClicked() {
        if (fragmentActivity != null) {
            fragmentActivity.onBackPressed();
        }
    }


    // -------------------------- 业务方法以及回调方法-----------------------------------

    /**
     * 请求问题类型信息列表.
     */
    protected void requestQuestionCates() {
        // Each tab fragment makes its own request for the whole category list and uses only one
        // entry of it.
        PelneRiaAcsServiceCreator.getPelneRiaAcsServiceController().requestAcsQuestionCates(getActivity(), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        onRequestQuestionCatesSuccess(data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        onRequestQuestionCatesFailed(getActivity(), error);
                    }
                });
    }

    protected void onRequestQuestionCatesSuccess(Object data) {

        @SuppressWarnings("unchecked")
        List<AcsQuestionCateInfo> questionCateInfoList = (List<AcsQuestionCateInfo>) data;
        // The list is hidden when the result is null or empty, when the entry at position is null,
        // or when that entry has no sub-levels. For example, position 1 with categories [A, B]
        // shows B's sub-levels. The cast passes a null through unchanged, so the data == null test
        // still applies.
        if (data == null || questionCateInfoList.isEmpty() || questionCateInfoList.get(position) == null ||
                questionCateInfoList.get(position).subLevel == null || questionCateInfoList.get(position).subLevel.isEmpty()) {
            // mQuestionCate stays unset on this path, so there are no sub-category rows to click.
            mQuestionTabListView.setVisibility(View.GONE);
            return;
        }
        // 主问题分类信息
        mQuestionCate = questionCateInfoList.get(position);
        // 填充数据
        mAdapter.addAll(mQuestionCate.subLevel);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Failure changes nothing on screen, and the list keeps whatever it showed before.
     */
    protected void onRequestQuestionCatesFailed(Context context, VipAPIStatus error) {

    }

    /**
     * item点击事件.
     *
     * @param parent
     *            此ListView。
     * @param view
     *            点击的View。
     * @param position
     *            在适配器中的位置。
     * @param id
     *            数据中ID。
     */
    protected void onSubCateItemClicked(AdapterView<?> parent, View view, int position, long id) {
        AcsQuestionSubCateInfo subCateInfo = mAdapter.getItem(position);
        // The parent category is stored on the sub-category before the flow opens the question
        // list, so the object passed on carries its parent.
        subCateInfo.parentCate = mQuestionCate;

        // 启动询问问题界面
        AcsServiceCreator.getAcsServiceFlow().enterAcsQuestionList(view.getContext(), subCateInfo);
    }
}
