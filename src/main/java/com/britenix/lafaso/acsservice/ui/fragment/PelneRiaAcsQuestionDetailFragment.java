/*
 * Extends the SDK question-detail screen with a collapsible contact panel. initView finds the
 * title, toggle icon, three contact rows, their recommendation marks and the divider. initData
 * marks the recommended contact from serviceStyle and then collapses the panel once. Tapping the
 * title flips the panel through toggleItems. The online row opens the chat screen with the
 * question attached, and the feedback row goes through login first.
 */
package com.britenix.lafaso.acsservice.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.synerel.sdk.acs.ui.fragment.AcsQuestionDetailFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vchat.app.ChatSwitcherActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.ui.activity.FeedBackActivity;

/**
 * 售后问题详情的Fragment
 *
 */
public class PelneRiaAcsQuestionDetailFragment extends AcsQuestionDetailFragment implements View.OnClickListener {

    // 标题
    protected RelativeLayout mTitleLayout;
    //基础经验向下展开图标
    protected ImageView mToggleStatusImageView;
    // 在线客服
    protected RelativeLayout mOnlineRelativeLayout;
    // 留言反馈
    protected RelativeLayout mSuggestRelativeLayout;
    // 电话客服
    protected RelativeLayout mCallRelativeLayout;
    //底部分割线
    protected View mBottomDivider;
    //在线客服推荐
    protected View mOnlineRecText;
    //留言反馈
    protected View mSuggestRecText;
    //联系电话
    protected View mCallRecText;
    //基础经验是否处于展开状态
    protected boolean mIsItemToggle;

    @Override
    protected void initView(View rootView) {
        // The base views are set up first. mContact_Layout, used in showItems, is an inherited
        // field.
        super.initView(rootView);
        // 暂时用于存储联系信息是否显示，初始化为false。
        mIsItemToggle = false;
        // 标题
        mTitleLayout = (RelativeLayout) rootView.findViewById(R.id.acs_question_title_container);
        // 展开图标
        mToggleStatusImageView = (ImageView) rootView.findViewById(R.id.acs_question_toggle_image_view);
        // 在线客服
        mOnlineRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.acs_question_contact_online_container);
        // 留言反馈
        mSuggestRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.acs_question_contact_suggest_container);
        // 电话客服
        mCallRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.acs_question_contact_byphone_container);
        //底部分割线
        mBottomDivider = rootView.findViewById(R.id.pelneria_acs_contact_bottom_divider);
        //在线客服推荐
        mOnlineRecText = rootView.findViewById(R.id.acs_question_contact_online_rec_v);
        //留言反馈
        mSuggestRecText = rootView.findViewById(R.id.acs_question_contact_suggest_rec_v);
        //联系电话
        mCallRecText = rootView.findViewById(R.id.acs_question_contact_byphone_rec_v);
    }
    /**
     * serviceStyle picks which row gets its recommendation mark: "0" feedback, "1" online, "2"
     * phone. A matching value leaves the other two marks as the layout set them, while any other
     * value hides all three. A null serviceStyle throws NullPointerException at the string switch.
     */
    protected void initRecommendView()
    {
        switch (mQuestionInfo.serviceStyle)
        {
            case "0":
                mSuggestRecText.setVisibility(View.VISIBLE);
                break;
            case "1":
                mOnlineRecText.setVisibility(View.VISIBLE);
                break;
            case "2":
                mCallRecText.setVisibility(View.VISIBLE);
                break;
            default:
                mOnlineRecText.setVisibility(View.INVISIBLE);
                mSuggestRecText.setVisibility(View.INVISIBLE);
                mCallRecText.setVisibility(View.INVISIBLE);
                break;

        }
    }
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // The first toggleItems call collapses the panel. mIsItemToggle is false, so the down icon
        // is shown, the rows are hidden and the flag becomes true.
        initRecommendView();
        //切换联系信息的显示或隐藏
        toggleItems();
    }

    @Override
    protected void initListener() {
        // Only the title, online and feedback rows get this listener; the phone row gets none
        // here.
        super.initListener();

        // 1.标题
        mTitleLayout.setOnClickListener(this);
        // 2.在线客服
        mOnlineRelativeLayout.setOnClickListener(this);
        // 3.留言反馈
        mSuggestRelativeLayout.setOnClickListener(this);

    }

    // ------------------------------ OnClickListener部分------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 1.标题
            case R.id.acs_question_title_container:
                // 点击标题是实现功能
                toggleItems();
                break;
            // 2.在线客服
            case R.id.acs_question_contact_online_container:
                // When the user is logged in, their id, name and token are added. A guest still
                // opens the chat with the service name, question id, question content and FLAG
                // "16".
                Intent intent = new Intent(getActivity(), ChatSwitcherActivity.class);
                if (Session.isLogin()) { //登录
                    intent.putExtra("LOGINACCOUNTNUM", Session.getUserEntity().getUserId());
                    intent.putExtra("LOGINACCOUNTNAME", Session.getUserEntity().getUserName());
                    intent.putExtra("USERTOKEN", Session.getUserEntity().getUserToken());
                }
                // 在线客服默认显示名称设置为"在线客服"。
                intent.putExtra("CSNAME", "在线客服");
                // 问题的qsId。
                intent.putExtra("ACSQSID", mQuestionInfo.id);
                // "问题介绍内容"
                intent.putExtra("ACSCONTENT", mQuestionInfo.content);
                // 标识"标识客服发起接入的方式"
                intent.putExtra("FLAG", "16");
                startActivity(intent);
                break;
            // 3.留言反馈
            case R.id.acs_question_contact_suggest_container:
                // The callback checks the session again, so the feedback screen opens only if the
                // user is logged in when the callback runs.
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    // ------------------------------- 业务方法以及回调方法 -------------------------------

    @Override
    protected void onContactByPhoneClicked() {
        // The event is recorded before dialing, so every tap is counted whether or not the call
        // starts.
        CpEvent.trig(Cp.event.SERVICE_EVENT);
        String phoneNumber = getString(R.string.acs_question_detail_contact_byphone_no);
        // 直接呼叫相应的电话号码
        try {
            // If dialing fails, the number is shown instead so it can be dialed by hand.
            AndroidUtils.callPhone(getActivity(), phoneNumber);
        } catch (Exception e) {
            Toast.makeText(getActivity(), phoneNumber, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 点击标题，则提问内容item展开或者隐藏。
     */
    private void toggleItems() {
        // 设置展开与隐藏的图标
        mToggleStatusImageView.setImageResource(mIsItemToggle ? R.drawable.sdk_checkout_consignee_arrow_up : R.drawable.sdk_checkout_consignee_arrow_down);
        // Starting from the first call, flag false shows the down arrow, hides the rows and flips
        // to true. The next title tap shows the up arrow, expands the rows and flips back to
        // false. The flag therefore means the next call will expand.
        if (mIsItemToggle) {
            // 展开Item
            showItems();
        } else {
            // 隐藏Item
            hideItems();
        }
        mIsItemToggle = !mIsItemToggle;
    }

    /**
     * 隐藏Items内容.
     */
    protected void hideItems() {
        // 隐藏Items内容
        mOnlineRelativeLayout.setVisibility(View.GONE);
        mSuggestRelativeLayout.setVisibility(View.GONE);
        // Hiding also removes the divider, which showItems turns on only when a contact option
        // exists.
        mCallRelativeLayout.setVisibility(View.GONE);
        mBottomDivider.setVisibility(View.GONE);
    }

    /**
     * 展开Items内容。
     */
    protected void showItems() {

        // If the question offers no contact service, the whole contact container is hidden. The
        // rows and divider keep the hidden state that the previous hideItems call set.
        if (!mQuestionInfo.showContactService()) { // 联系服务都未展示,则联系客服栏不展示
            mContact_Layout.setVisibility(View.GONE);
        } else { // 展开后的内容
            // 设置联系客服容器可见
            mContact_Layout.setVisibility(View.VISIBLE);
            //设置底部分割线
            mBottomDivider.setVisibility(View.VISIBLE);
            // 4.在线客服是否显示
            if (mQuestionInfo.showZx()) {
                mOnlineRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mOnlineRelativeLayout.setVisibility(View.GONE);
            }
            // 5.留言反馈是否显示
            if (mQuestionInfo.showLy()) {
                mSuggestRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mSuggestRelativeLayout.setVisibility(View.GONE);
            }
            // 6.电话客服是否显示
            if (mQuestionInfo.showDh()) {
                mCallRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mCallRelativeLayout.setVisibility(View.GONE);
            }
        }
    }
}
