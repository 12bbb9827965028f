/*
 * Base row adapter for wallet records: a subclass fills mContentData in transferData and fills the
 * row text in setData. Each notifyDataSetChanged first calls transferData, so a refresh reloads
 * the list before the views rebind. getView finds the four text views of the new or reused row and
 * stores them in shared fields just before setData runs.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.model.entity.WalletListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 钱包明细列表：每行类型、金额、对象和时间，行的内容由子类的 setData 填写
 */
public abstract class WalletDetailAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until transferData adds rows.
     */
    protected List<WalletListItem> mContentData = new ArrayList<WalletListItem>();
    /**
     * Pattern for the addTime text; Date takes milliseconds while addTime holds seconds, so
     * multiply by 1000 first.
     */
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * These four fields point at the current row only while its setData call runs; the next
     * getView overwrites them.
     */
    protected TextView walletType;
    protected TextView walletMoney;
    protected TextView wallletTarget;
    protected TextView walletTime;

    public WalletDetailAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public WalletListItem getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void transferData();

    @Override
    public void notifyDataSetChanged() {
        // The reload must come before super, or the list would redraw with stale data.
        transferData();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wallet_detail_item, parent, false);
        }
        walletType = (TextView) convertView.findViewById(R.id.wallet_detail_type);
        walletMoney = (TextView) convertView.findViewById(R.id.wallet_detail_money);
        wallletTarget = (TextView) convertView.findViewById(R.id.wallet_detail_target);
        walletTime = (TextView) convertView.findViewById(R.id.wallet_detail_time);
        setData(position, convertView, parent);
        return convertView;
    }

    protected abstract void setData(int position, View convertView, ViewGroup parent);
}
