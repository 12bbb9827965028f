/*
 * Invite-code entry screen. The activity hosts InviteFragment and shares one
 * PreCreateLivePresenter with it, passing the presenter in through setPresenter. The fragment
 * sends the typed code to validateCode when the user taps OK or presses the keyboard's done, go or
 * Enter. The presenter answers through onEnterCreateLive, which closes the activity. Both the back
 * key and the title bar's left button go through the fragment's quitCheck, which asks for
 * confirmation only when a code has been typed.
 */
package com.synerel.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.live.presenters.PreCreateLivePresenter;
import com.synerel.live.presenters.viewinterface.PreCreateLiveView;
import com.synerel.live.utils.LiveCommonUtil;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

/**
 * 输入邀请码界面
 */
public class InviteCodeActivity extends BaseActivity implements PreCreateLiveView {
    private InviteFragment fragment;
    private PreCreateLivePresenter mPresenter;

    public static void startMe(Context context) {
        // With no caller context the application context is used; since it is not an Activity, it
        // gets FLAG_ACTIVITY_NEW_TASK below.
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        context.startActivity(new Intent(context, InviteCodeActivity.class).
                addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.actvity_pre_create_live;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new PreCreateLivePresenter(this, this);
        fragment = new InviteFragment();
        // The presenter is set before the fragment is attached, so its click handlers already have
        // it once the view exists.
        fragment.setPresenter(mPresenter);
        // commitAllowingStateLoss commits even after the activity state has been saved, accepting
        // that this transaction may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLeftClicked() {
        quitCheck();
    }

    @Override
    public void onBackPressed() {
        quitCheck();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onEnterCreateLive() {
        finish();
    }

    private void quitCheck() {
        if (fragment != null) {
            fragment.quitCheck();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard tied to the focused view before the window goes away.
        LiveCommonUtil.hideKeyboard(getCurrentFocus());
        super.finish();
    }


    /***
     * 输入邀请码fragment
     */
    public static class InviteFragment extends Fragment implements View.OnClickListener {
        private PreCreateLivePresenter mPresenter;
        private EditText mCodeEditText;

        @Override
        public void onClick(View v) {
            onValidate();
        }

        private void onValidate() {
            // The code is passed exactly as typed, untrimmed, although quitCheck trims it before
            // testing whether it is empty.
            mPresenter.validateCode(mCodeEditText.getText().toString());
        }

        public void setPresenter(PreCreateLivePresenter presenter) {
            mPresenter = presenter;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_invite, container, false);
            view.findViewById(R.id.invite_ok).setOnClickListener(this);
            mCodeEditText = (EditText) view.findViewById(R.id.invite_edit);
            mCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Handles the done and go actions and, when a key event is supplied, the Enter
                    // key; returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_GO
                            || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        onValidate();
                        return true;
                    }
                    return false;
                }
            });
            return view;
        }

        public void quitCheck() {
            // Before the view exists, or when there is no text, nothing would be lost, so the
            // activity closes without asking.
            if (mCodeEditText == null || mCodeEditText.getText() == null) {
                getActivity().finish();
                return;
            }
            String code = mCodeEditText.getText().toString().trim();
            // A code made only of whitespace counts as empty.
            if (TextUtils.isEmpty(code)) {
                getActivity().finish();
            } else {
                // Asks before leaving. The left button only dismisses the dialog, the right one
                // dismisses it and closes the activity, and tapping outside or pressing back
                // cancels it.
                CustomDialogBuilder builder = new CustomDialogBuilder(getContext())
                        .text("已填写直播邀请码，确定放弃吗?")
                        .leftBtn("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .rightBtn("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                builder.setCancelable(true);
                Dialog dialog = builder.build();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }
}
