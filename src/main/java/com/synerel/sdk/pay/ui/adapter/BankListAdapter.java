/*
 * List adapter that shows one bank name per row from its own copy of a bank list.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表（信用卡或储蓄卡）的适配器，每行显示银行名
 */
public class BankListAdapter extends BaseAdapter {

    protected Context mContext;

    protected List<BankListCacheBean.Bank> mData = new ArrayList<BankListCacheBean.Bank>();

    public BankListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given list into mData, so later changes to the caller's list are not shown until
     * setData runs again; passing null just empties the list.
     */
    public void setData(List<BankListCacheBean.Bank> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BankListCacheBean.Bank getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift whenever the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a reused row just gets its text set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bankcard_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.bank_name_tv);
        name.setText(getItem(position).bankName);
        return convertView;
    }
}
