/*
 * Lists the goods of an order that can be returned; ticking a row asks for a return reason, and
 * the chosen reasons are later gathered for submission. transferData converts a ReturnGoodsList
 * into ReturnGoodsListData rows, and bindView draws each row and sets its checkbox from whether a
 * reason is set. Checking a box, directly or through a row click, opens a popup whose shared
 * ReturnReasonAdapter writes the picked reason (or null on cancel) into that row and refreshes the
 * list. Unchecking clears the reason. getReturnGoodsList turns every row that has a reason into
 * JSON.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.AbsResLayoutAdapter;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货商品列表的Adapter
 */
public class PelneRiaReturnGoodsListAdapter extends AbsResLayoutAdapter<PelneRiaReturnGoodsListAdapter.ReturnGoodsListData, PelneRiaReturnGoodsListAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Key under which each checkbox carries its row data. View.setTag(int, Object) rejects keys
     * whose top byte is below 2, and this key's top byte is 0xFF.
     */
    private final int TAG_DATA = 0xFFFF0001;
    private final int TAG_REASON = 0xFFFF0002;

    /**
     * Format templates read once from resources and filled per row with String.format.
     */
    private final String order_productlist_product_name;
    private final String order_productlist_product_brand;
    private final String return_goodslist_item_reason;
    private final String cart_money;

    public PelneRiaReturnGoodsListAdapter(Context context) {
        super(context);
        order_productlist_product_name = getContext().getString(R.string.order_productlist_product_name);
        order_productlist_product_brand = getContext().getString(R.string.order_productlist_product_brand);
        return_goodslist_item_reason = getContext().getString(R.string.return_goodslist_item_reason);
        cart_money = getContext().getString(R.string.cart_money);
    }

    /**
     * Replaces the adapter's rows with the converted list through setData.
     */
    public void transferData(ReturnGoodsList returnGoodsList) {
        setData(DataTransfer.transfer(returnGoodsList));
    }

    /**
     * Builds the submission payload from rows that have a reason, in list order; rows without one
     * are skipped. For three rows where only the second has a reason, the list holds one entry
     * built from that row's size, num and reasonId. When no row has a reason, the result is an
     * empty string rather than a JSON array.
     */
    public String getReturnGoodsList() {
        List<ReturnGoodsListData> returnGoodsListDataList = getDataList();
        List<ReturnGoodsSubmitData> returnGoodsSubmitDataList = null;
        int count = returnGoodsListDataList.size();
        for (int i = 0; i < count; i++) {
            ReturnGoodsListData returnGoodsListData = returnGoodsListDataList.get(i);
            if (returnGoodsListData.reason == null)
                continue;
            // The list is created lazily and sized to the row count, so a list that is still null
            // means nothing was selected.
            if (returnGoodsSubmitDataList == null)
                returnGoodsSubmitDataList = new ArrayList<>(count);
            returnGoodsSubmitDataList.add(new ReturnGoodsSubmitData(returnGoodsListData.productSizeInfo.size,
                    returnGoodsListData.productSizeInfo.num, returnGoodsListData.reason.reasonId));
        }

        return returnGoodsSubmitDataList == null ? "" : JsonUtils.parseObj2Json(returnGoodsSubmitDataList);
    }

    private ReturnReasonAdapter returnReasonAdapter;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggling the box fires onCheckedChanged, so row clicks and box clicks take the same
        // path.
        ViewHolder holder = getViewHolder(view);
        holder.returnSelect.toggle();//直接触发onCheckedChanged(safe)
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the row attached to this box in bindView.
        ReturnGoodsListData data = (ReturnGoodsListData) buttonView.getTag(TAG_DATA);
        if (isChecked) {
            // The box stays checked while the popup is open. The reason is set only when an item
            // is picked, and the refresh that follows lets bindView set the box again.
            showPopupSelectWindow(data);
        } else {
            // Clearing the reason drops the row from getReturnGoodsList, and the refresh hides its
            // reason text.
            data.reason = null;
            notifyDataSetChanged();
        }
    }

    private void showPopupSelectWindow(ReturnGoodsListData data) {
        // One ReturnReasonAdapter is created on first use and reused for every row. It is pointed
        // at this row before the popup is shown.
        checkPopupSelectWindow();
        returnReasonAdapter.setCurReturnGoodsListData(data);
        CartSupport.showSelect(getContext(), getContext().getString(R.string.return_reason_title),  returnReasonAdapter,
                returnReasonAdapter, returnReasonAdapter);
    }

    private void checkPopupSelectWindow() {
        if (returnReasonAdapter == null)
            returnReasonAdapter = new ReturnReasonAdapter(getContext());
    }

    @Override
    protected ViewHolder newHolder(int position, View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    protected void bindView(ViewHolder holder, ReturnGoodsListData data, int position, View view) {

        holder.productBrandStoreName.setText(data.productSizeInfo.productInfo.brandStoreName);
        holder.name.setText(String.format(order_productlist_product_name, data.productSizeInfo.productInfo.name));
        holder.size.setText(data.productSizeInfo.productInfo.sizeName);

        holder.num.setText(data.productSizeInfo.num);
        holder.price.setText(String.format(cart_money, data.productSizeInfo.productInfo.jalsaliaPrice));
        // The box carries its current row because views are recycled, so onCheckedChanged updates
        // the right data.
        holder.returnSelect.setTag(TAG_DATA, data);
        String url = data.productSizeInfo.productInfo.image;
        GlideUtils.loadNetImage((FragmentActivity) getContext(), url, R.drawable.bg_default_213x269, holder.img);
        ReturnGoodsList.ReturnReason reason = data.reason;
        // The checkbox follows reason, with null meaning unchecked. So cancelling the popup, which
        // nulls the reason, leaves the box unchecked after the refresh.
        if (reason == null) {
            holder.reason.setText("");
            checkIgnore(holder.returnSelect, false);
            holder.reason.setVisibility(View.GONE);
        } else {
            holder.reason.setText(String.format(return_goodslist_item_reason, reason.reasonInfo));
            checkIgnore(holder.returnSelect, true);
            holder.reason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the checked state with the listener detached, so binding does not re-enter
     * onCheckedChanged and open the popup or clear the reason.
     */
    private void checkIgnore(CompoundButton checkBox, boolean isChecked) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Looks up the row's views once, so later binds reuse them instead of searching the layout
     * again.
     */
    class ViewHolder {
        public TextView productBrandStoreName;
        public TextView name;
        public TextView price;
        public TextView size;
        public TextView num;
        public TextView reason;
        public CheckBox returnSelect;

        public ImageView img;

        ViewHolder(View convertView) {
            productBrandStoreName = (TextView) convertView.findViewById(R.id.product_brand_store_name);
            name = (TextView) convertView.findViewById(R.id.name);
            price = (TextView) convertView.findViewById(R.id.account_pre_price);

            size = (TextView) convertView.findViewById(R.id.order_product_size_tv);

            num = (TextView) convertView.findViewById(R.id.order_product_num_tv);

            reason = (TextView) convertView.findViewById(R.id.reason);

            returnSelect = (CheckBox) convertView.findViewById(R.id.returnSelect);

            img = (ImageView) convertView.findViewById(R.id.img);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_return_goodslist_item;
    }

    /**
     * One row. A null reason means the item is not selected for return; reasonList holds the
     * choices offered in the popup.
     */
    public static class ReturnGoodsListData {
        public SizeInfo productSizeInfo;
        public ReturnGoodsList.ReturnReason reason;
        public List<ReturnGoodsList.ReturnReason> reasonList;
    }

    private class ReturnReasonAdapter extends DefPopupSelectWindowAdapter<ReturnGoodsList.ReturnReason> implements AdapterView.OnItemClickListener, DialogInterface.OnCancelListener {
        /**
         * The row the popup is currently choosing for, or null when no choice is pending.
         */
        ReturnGoodsListData mCurData;

        public ReturnReasonAdapter(Context context) {
            super(context);
        }

        public void setCurReturnGoodsListData(ReturnGoodsListData data) {
            mCurData = data;
            // Loads this row's own reasons into the popup list.
            setData(mCurData.reasonList);
        }

        @Override
        protected CharSequence getName(ReturnGoodsList.ReturnReason data, int position, View view) {
            return data.reasonInfo;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignored when no row is pending, for example after a reason has already been chosen.
            if (mCurData != null) {
                ReturnGoodsList.ReturnReason reason = getItem(position);
                setResultReason(reason);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancel writes null, so the row ends up unchecked after the refresh.
            setResultReason(null);
        }

        private void setResultReason(ReturnGoodsList.ReturnReason reason) {
            if (mCurData != null) {
                mCurData.reason = reason;
                PelneRiaReturnGoodsListAdapter.this.notifyDataSetChanged();
                // Cleared after one result, so a later cancel or click cannot overwrite the reason
                // just picked.
                mCurData = null;
            }
        }
    }

    /**
     * One submitted entry, holding the SizeInfo size as goodsSizeId, its num and the reason's
     * reasonId. getReturnGoodsList serializes these with JsonUtils.parseObj2Json.
     */
    private class ReturnGoodsSubmitData {
        public String goodsSizeId;
        public String goodsNum;
        public String reasonId;

        public ReturnGoodsSubmitData(String goodsSizeId, String goodsNum, String reasonId) {
            this.goodsSizeId = goodsSizeId;
            this.goodsNum = goodsNum;
            this.reasonId = reasonId;
        }
    }
}
