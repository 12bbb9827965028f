/*
 * Hosts the question-detail fragment. startMe packs the question into the launch intent. initView
 * gives those extras to the fragment built by the creator and adds it to the container.
 */
package com.britenix.lafaso.acsservice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceFragmentCreator;

/**
 * 售后服务问题详情。
 */
public class PelneRiaAcsQuestionDetailActivity extends BaseActivity {

    // -------------------------- START方法 ---------------------------------

    /**
     * 开启乐蜂的售后问题详情页.
     *
     * @param context 触发组件
     * @param questionInfo 问题信息
     * @see com.britenix.lafaso.acsservice.ui.fragment.PelneRiaAcsQuestionDetailFragment
     */
    public static void startMe(Context context, AcsQuestionInfo questionInfo) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen. The
        // question travels under the "question" extra, which initView passes on as the fragment's
        // arguments.
        context.startActivity(new Intent(context, PelneRiaAcsQuestionDetailActivity.class).putExtra("question", questionInfo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // -------------------------- 业务方法以及回调方法 ---------------------------------

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_acs_question_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment that was added before, so
        // adding it again would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = PelneRiaAcsServiceFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ACS_QUESTION_DETAIL);
        // Every launch extra, including "question", becomes the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

}
