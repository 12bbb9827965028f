/*
 * Address list for the address management page, backed directly by the address module's address
 * list. Each getView reuses or inflates a row, looks up its views, then binds one AddressInfo. The
 * edit and delete views carry that address as a tag, so their click handlers read it back rather
 * than depending on position. Edit opens the module's modify flow; delete shows progress, calls
 * the module, and then refreshes the list or shows the error.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;

/**
 * 地址管理页的地址列表：行就是地址模块缓存的地址列表（默认地址在首位），每行可编辑、删除。
 * 删除键上以 TAG_DATA 挂着本行的地址。
 */
public class AddressListAdapter extends ArrayAdapter<AddressInfo> {

    /**
     * Key under which each row's AddressInfo is stored on its edit and delete views; onEditClicked
     * and onDelClicked read it back with the same key.
     */
    protected static final int TAG_DATA = -16777215;

    protected Context mContext;
    /**
     * These view fields are overwritten on every getView, so after binding they point at the most
     * recently bound row only; the click handlers therefore rely on the view tag, not on these
     * fields.
     */
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected View mDefault_V;
    protected View mEdit_V;
    protected View mDel_V;

    public AddressListAdapter(Context context) {
        // The adapter wraps the list object the address manager returns instead of a copy of it,
        // so changes the module makes to that list show up on the next notifyDataSetChanged.
        super(context, 0, AddressCreator.getAddressManager().getAddressList());
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the right layout, since this adapter uses only one row type;
        // only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_adapter_address_list, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View itemView) {
        mName_TV = ViewHolderUtil.<TextView> get(itemView, R.id.address_item_name_tv);
        mMobile_TV = ViewHolderUtil.<TextView> get(itemView, R.id.address_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.<TextView> get(itemView, R.id.address_item_address_tv);
        mDefault_V = ViewHolderUtil.<View> get(itemView, R.id.address_item_default_tv);
        mEdit_V = ViewHolderUtil.<View> get(itemView, R.id.address_item_edit_tv);
        mDel_V = ViewHolderUtil.<View> get(itemView, R.id.address_item_del_tv);
    }

    protected void initData(int position, View itemView) {
        AddressInfo data = getItem(position);
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());
        // The default marker is hidden with GONE rather than INVISIBLE, so a recycled row that was
        // the default does not keep its space or its mark.
        mDefault_V.setVisibility(data.isDefault ? View.VISIBLE : View.GONE);
        mEdit_V.setTag(TAG_DATA, data);
        mEdit_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClicked(v);
            }
        });
        mDel_V.setTag(TAG_DATA, data);
        mDel_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelClicked(v);
            }
        });
    }

    protected void onEditClicked(View v) {
        // No callback is passed, so this adapter does not react to the outcome of an edit.
        AddressCreator.getAddressController().modifyAddress(mContext, (AddressInfo) v.getTag(TAG_DATA), null);
    }

    protected void onDelClicked(View v) {
        // Progress is shown before the request and hidden on both the success and the failure
        // path, so it never stays on screen after a reply.
        CartSupport.showProgress(mContext);
        AddressCreator.getAddressController().requestDeleteAddress(mContext,
                ((AddressInfo) v.getTag(TAG_DATA)).addressId, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CartSupport.hideProgress(mContext);
                        onDeleteAddressSuccess(mContext, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        CartSupport.hideProgress(mContext);
                        onDeleteAddressFailed(mContext, status);
                    }
                });
    }

    /** 地址模块已从缓存里去掉这条，列表随之刷新 */
    protected void onDeleteAddressSuccess(Context context, Object data) {
        notifyDataSetChanged();
    }

    protected void onDeleteAddressFailed(Context context, VipAPIStatus status) {
        // Failure leaves the list untouched and only shows the status message.
        CartSupport.showError(context, status.getMessage());
    }
}
