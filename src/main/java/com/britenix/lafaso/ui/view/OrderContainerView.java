/*
 * Shows an order panel with entry rows and count badges, and routes each tap to an order page.
 * onClick sends the unpaid row to OrderUitls; every other row first goes through
 * Session.startNormalLogin and opens its page only if a session exists when the callback fires.
 * The badges are redrawn by setupOrderTip from the counts held by Order and the order controller.
 * refreshOrderStatus redraws from those stored counts, while requestAndRefreshOrderStatus first
 * asks the controller to fetch them.
 */
package com.britenix.lafaso.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.control.PelneRiaOrderFlow;
import com.britenix.lafaso.order.control.PelneRiaOrderController;
import com.britenix.lafaso.order.control.OrderUitls;

public class OrderContainerView extends BaseLinearLayout implements View.OnClickListener {
    /**
     * Badge views, assigned in initView; they stay null until then, so the refresh methods must
     * not run before initView.
     */
    TextView mPrePayTipView;
    TextView mPreRecTipView;
    TextView mCanBackTipView;

    TextView mUnCommentTipView;

    public OrderContainerView(Context context) {
        super(context);
    }

    public OrderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hive_order_panel_layout;
    }

    @Override
    protected void initView(Context context) {
        // The view itself is the single click listener for all five rows, and onClick tells them
        // apart by view id.
        findViewById(R.id.myhive_myorder_view).setOnClickListener(this);
        findViewById(R.id.order_panel_unpaid).setOnClickListener(this);
        findViewById(R.id.order_panel_unreceive).setOnClickListener(this);
        findViewById(R.id.order_panel_uncomment).setOnClickListener(this);
        findViewById(R.id.order_panel_canback).setOnClickListener(this);


        mPrePayTipView = (TextView) findViewById(R.id.order_panel_pre_pay_tip);
        mPreRecTipView = (TextView) findViewById(R.id.order_panel_pre_receive_tip);
        mUnCommentTipView=(TextView)findViewById(R.id.order_panel_uncomment_tip);
        mCanBackTipView=(TextView)findViewById(R.id.order_panel_canback_tip);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The unpaid row is the only one not wrapped in a login call here; OrderUitls receives the
        // context and opens the unpaid list.
        if (i == R.id.order_panel_unpaid) {
            OrderUitls.refrshAndEnterOrderUnPaidList(mContext);
        } else if (i == R.id.order_panel_unreceive) {
            // The login flow may end without a session, so the callback checks Session.isLogin
            // again before opening the page and does nothing otherwise.
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity userInfo) {
                    if (Session.isLogin()) {
                        Order.showUnReceiveOrder(mContext);
                    }
                }
            });
        } else if (i == R.id.order_panel_uncomment) {
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity userInfo) {
                    if (Session.isLogin()) {
                        ((PelneRiaOrderFlow)OrderCreator.getOrderFlow()).enterOrderUnCommentPage(mContext);
                    }
                }
            });
        } else if (i == R.id.order_panel_canback) {
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity userInfo) {
                    if (Session.isLogin()) {
                        ((PelneRiaOrderFlow)OrderCreator.getOrderFlow()).enterOrderCanBackPage(mContext);
                    }
                }
            });
        } else if (i == R.id.myhive_myorder_view) {
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity userInfo) {
                    if (Session.isLogin()) {
                        Order.showOrderAll(OrderContainerView.this.mContext);
                    }
                }
            });
        }
    }

    /**
     * Makes no request: when logged in it redraws the badges from whatever counts are already
     * stored, and when logged out it hides them.
     */
    public void refreshOrderStatus() {
        if (!Session.isLogin()) {
            mPrePayTipView.setVisibility(GONE);
            mPreRecTipView.setVisibility(GONE);
            mUnCommentTipView.setVisibility(GONE);
        } else {
            setupOrderTip();
        }
    }

    public void requestAndRefreshOrderStatus() {
        if (!Session.isLogin()) {
            mPrePayTipView.setVisibility(GONE);
            mPreRecTipView.setVisibility(GONE);
            mUnCommentTipView.setVisibility(GONE);
        } else {
            ((PelneRiaOrderController) OrderCreator.getOrderController()).getOrderCount(new VipAPICallback() {

                @Override
                public void onSuccess(Object result) {
                    setupOrderTip();
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    // On failure the badges are still redrawn from the stored counts, so they stay
                    // consistent with them, and the error message is shown as a toast.
                    setupOrderTip();
                    ToastUtils.showToast(exception.getMessage());

                }
            });
        }
    }

    /**
     * The same rule applies to each of the three counts: above zero shows the badge with the
     * number, zero or less hides it. Visibility is only changed when it differs from the current
     * state.
     */
    private void setupOrderTip() {
        int unpayCount = Order.getUnPaidNumber();
        if (unpayCount > 0) {
            if (mPrePayTipView.getVisibility() != VISIBLE) {
                mPrePayTipView.setVisibility(VISIBLE);
            }
            // Badge text is capped at 99, so a count of 42 shows "42" and a count of 150 shows
            // "99".
            if (unpayCount <= 99)
                mPrePayTipView.setText(String.valueOf(unpayCount));
            else
                mPrePayTipView.setText("99");

        } else {
            if (mPrePayTipView.getVisibility() == VISIBLE) {
                mPrePayTipView.setVisibility(GONE);
            }
        }

        int unreceivedCount = Order.getUnReceiverNumber();
        if (unreceivedCount > 0) {
            if (mPreRecTipView.getVisibility() != VISIBLE) {
                mPreRecTipView.setVisibility(VISIBLE);
            }
            if (unreceivedCount <= 99)
                mPreRecTipView.setText(String.valueOf(unreceivedCount));
            else
                mPreRecTipView.setText("99");
        } else {
            if (mPreRecTipView.getVisibility() == VISIBLE) {
                mPreRecTipView.setVisibility(GONE);
            }
        }

        // The uncomment count comes from the order controller, cast to PelneRiaOrderController,
        // rather than from Order like the other two.
        int uncommentCount=((PelneRiaOrderController) OrderCreator.getOrderController()).getUnCommentNumber();
        if (uncommentCount>0) {
            if (mUnCommentTipView.getVisibility() != VISIBLE) {
                mUnCommentTipView.setVisibility(VISIBLE);
            }
            if (uncommentCount <= 99)
                mUnCommentTipView.setText(String.valueOf(uncommentCount));
            else
                mUnCommentTipView.setText("99");
        } else {
            if (mUnCommentTipView.getVisibility() == VISIBLE) {
                mUnCommentTipView.setVisibility(GONE);
            }

        }
    }

}
