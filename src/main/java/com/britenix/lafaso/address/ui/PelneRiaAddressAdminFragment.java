/*
 * Shows the user's saved shipping addresses in a list and lets them add a new one, up to
 * CartConfig.maxAddressCount. Setup gets the address controller and an SDK-built list adapter,
 * draws whatever the adapter already holds, and then asks the controller for the list. An
 * ADDRESS_LIST_REFRESH broadcast redraws the screen from the adapter. The bottom add button, the
 * empty view's button and the title bar's right button all go through clickAddNew, which opens the
 * add page or shows a limit dialog. The error view's retry button sends the request again.
 */
package com.britenix.lafaso.address.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.ui.view.ErrorView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;

public class PelneRiaAddressAdminFragment extends BaseFragment {

    protected ListView mListView;
    private ErrorView mFailView;
    private EmptyView mEmptyView;
    private View mBtnAddNew;
    private ImageView mAddIv;
    private TextView mAddTv;

    protected AddressController mAddressController;
    protected AddressListAdapter mAddressListAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.address_list_layout;
    }

    @Override
    protected void initView(View v) {
        mListView = (ListView) v.findViewById(R.id.list_view);
        mFailView = (ErrorView) v.findViewById(R.id.error_view);
        mEmptyView = (EmptyView) v.findViewById(R.id.empty_view);

        mBtnAddNew = v.findViewById(R.id.btn_add_new);
        mAddIv = (ImageView) v.findViewById(R.id.address_list_add_iv);
        mAddTv = (TextView) v.findViewById(R.id.address_list_add_tv);
    }

    @Override
    protected void initListener() {
        // Retry only sends the request again; the error view stays visible until a later request
        // succeeds.
        mFailView.setBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddressList();
            }
        });
        // The empty view's icon, texts and button are set up once here, so updateDataToUI only
        // needs to toggle its visibility.
        mEmptyView.setTextData(R.drawable.empty_icon_address, R.string.empty_tip_address, R.string.empty_tip_address_summary);
        mEmptyView.setBtnLeftDrawable(R.drawable.empty_btn_add);
        mEmptyView.setBtn(R.string.empty_add_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAddNew();
            }
        });
        mBtnAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAddNew();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_admin_title);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] { AddressActionConstants.ADDRESS_LIST_REFRESH };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            // Passing false lets an empty adapter show the empty view, because a refresh means the
            // list result is now known.
            updateDataToUI(false);
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "address_manage";
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        mAddressController = AddressCreator.getAddressController();

        // The cast relies on the SDK factory returning an AddressListAdapter for this adapter
        // type; any other type makes the cast throw ClassCastException.
        mAddressListAdapter = (AddressListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ADDRESS_LIST);
        mListView.setAdapter(mAddressListAdapter);

        // Drawing with init=true before the request starts keeps the empty view hidden while the
        // list is still loading.
        updateDataToUI(true);
        requestAddressList();
    }

    /**
     * Sets visibility for three states: empty on first draw (nothing but the list shown), empty
     * after a refresh (empty view shown), and non-empty (list plus add button, which is disabled
     * at the limit).
     */
    protected void updateDataToUI(boolean init) {
        mAddressListAdapter.notifyDataSetChanged();
        if (mAddressListAdapter.isEmpty()) {
            if (init) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            mListView.setVisibility(View.VISIBLE);
            // The bottom add button is hidden while the list is empty; the empty view's own button
            // takes its place.
            mBtnAddNew.setVisibility(View.GONE);

        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mBtnAddNew.setVisibility(View.VISIBLE);

            // For example, if maxAddressCount were 5 and the adapter held 5 rows, 5 >= 5 would
            // grey out the button, hide the plus icon and show the cannot-add text.
            if (mAddressListAdapter.getCount() >= CartConfig.maxAddressCount) {
                mBtnAddNew.setEnabled(false);
                mBtnAddNew.setBackgroundColor(getResources().getColor(R.color.a4));
                mAddIv.setVisibility(View.GONE);
                mAddTv.setText(getString(R.string.dialog_cannot_add_address));
            } else {
                mBtnAddNew.setEnabled(true);
                mBtnAddNew.setBackgroundColor(getResources().getColor(R.color.address_addnew_bg));
                mAddIv.setVisibility(View.VISIBLE);
                mAddTv.setText(getString(R.string.empty_add_address));
            }
        }
    }

    private void clickAddNew() {
        // The count check is skipped when the adapter is null, so the add page opens.
        if (mAddressListAdapter != null && mAddressListAdapter.getCount() >= CartConfig.maxAddressCount) {
            showCannoAddDialog();
        } else {
            enterAddAddress();
        }
    }

    private void showCannoAddDialog() {
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(R.string.dialog_cannot_add_address);
        dialog.rightBtn(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * The progress indicator is shown before the call, and each callback hides it on the same
     * captured context.
     */
    protected void requestAddressList() {
        CartSupport.showProgress(getActivity());
        final Context context = getActivity();
        mAddressController.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // Success only hides the progress and the error view; the list is redrawn through
                // onReceiveBroadcast, not here.
                mFailView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
                mFailView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLeftClicked() {
        // getActivity() is null once the fragment is detached, so the check avoids a
        // NullPointerException when nothing is left to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onRightClicked() {
        clickAddNew();
    }

    /**
     * 进入添加地址，子类可重写该方法以定制新的页面
     */
    protected void enterAddAddress() {
        // This static flag is read by PelneRiaUpdateAddressFragment, so it must be set before the
        // add page opens. Nothing here resets it.
        AppConfig.isFromCenter = true;
        mAddressController.addAddress(getActivity(), null);
    }

}
