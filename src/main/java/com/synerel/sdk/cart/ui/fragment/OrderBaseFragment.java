/*
 * Base for order-list screens: subclasses supply the adapter and title, and this class binds the
 * list, the empty-state panel and the title bar from the order_base layout. initView looks up the
 * views, swaps in an optional custom empty view and registers OrderReceiver for the orders-refresh
 * broadcast. initData then fetches the shared order controller, attaches the adapter and picks
 * either the list or the empty panel. Each later refresh broadcast repeats that choice through
 * refreshLayout, and onDestroy unregisters the receiver.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class OrderBaseFragment extends BaseFragment {

    /**
     * 空订单布局.
     */
    protected ViewGroup no_order_rl;
    protected ImageView no_order_iv;
    protected TextView no_order_tips;

    protected ListView order_base_lv;
    protected SDKTitleBar sdk_titlebar;
    protected OrderBaseAdapter adapter;
    protected OrderController orderController;
    /**
     * Created with the fragment, so the same instance is registered in initView and unregistered
     * in onDestroy; unregistering needs that identical object.
     */
    protected OrderReceiver receiver = new OrderReceiver();

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_base;
    }

    @Override
    protected void initView(View view) {
        sdk_titlebar = (SDKTitleBar) view.findViewById(R.id.sdk_titlebar);

        order_base_lv = (ListView) view.findViewById(R.id.order_base_lv);
        no_order_rl = (ViewGroup) view.findViewById(R.id.no_order_rl);
        no_order_iv = (ImageView) view.findViewById(R.id.no_order_iv);
        no_order_tips = (TextView) view.findViewById(R.id.no_order_tips);

        // A view returned by a subclass replaces everything inside no_order_rl, including the
        // default image and tips, whose fields then point at detached views; null keeps the
        // layout's own empty panel.
        View emptyView = initEmptyView();
        if (emptyView != null) {
            no_order_rl.removeAllViews();
            no_order_rl.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        register();
    }

    public View initEmptyView() {
        return null;
    }

    private void register() {
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        orderController = OrderCreator.getOrderController();
        // Without an attached activity no adapter is made, so adapter stays null and isDataEmpty
        // shows the empty panel.
        if (getActivity() != null) {
            adapter = createAdapter();
            order_base_lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        isDataEmpty();
    }

    protected abstract OrderBaseAdapter createAdapter();

    public abstract String getTitle();

    /**
     * Returns true when the adapter has at least one row, showing the list and hiding the empty
     * panel; a null adapter or zero rows shows the empty panel and returns false.
     */
    protected boolean isDataEmpty() {
        boolean has = false;
        if (adapter != null && adapter.getCount() > 0) {
            order_base_lv.setVisibility(View.VISIBLE);
            no_order_rl.setVisibility(View.GONE);
            has = true;
        }
        else {
            order_base_lv.setVisibility(View.GONE);
            no_order_rl.setVisibility(View.VISIBLE);
        }
        return has;
    }

    public class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
                refreshLayout();
            }
            // Runs for every action this receiver gets, so progress shown while orders load, as
            // OrderUnPaidFragment does, is hidden once the broadcast arrives.
            if (getActivity() != null) {
                CartSupport.hideProgress(getActivity());
            }
        }
    }

    public int getDataCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void refreshLayout() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isDataEmpty();
    }

    /**
     * The statistics page name is the configured prefix followed by pagename.
     */
    protected void enterCpPage(String pagename) {
        CpPage page = new CpPage(CpConfig.page_prefix + pagename);
        CpPage.enter(page);
    }
}
