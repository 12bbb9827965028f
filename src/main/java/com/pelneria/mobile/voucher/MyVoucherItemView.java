/*
 * Binds one voucher row layout to an IMyVoucherItem and handles its expand toggle. The adapter
 * creates one per recycled view and keeps it in the root view's tag. refreshItem then fills name,
 * number, dates, rule and status badges, and shows the bottom rule area only when this row's
 * position matches the adapter's expanded position. A click on the top row or the arrow flips that
 * position and asks the adapter to redraw, so at most one row is open.
 */
package com.pelneria.mobile.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class MyVoucherItemView implements View.OnClickListener {
    private Context context;
    private View rootView = null;

    private TextView voucherNameTV;
    private TextView expireDateTV;
    private TextView expireTimeTV;

    private TextView expireStatusTV;
    private TextView ruleTV;
    private TextView voucherNoTV;

    private ImageView expireIconIV;
    private ImageView dropdownIV;

    private View bottomLayout;

    /**
     * Selected only for expired and used rows.
     */
    View topLayout;

    private IVoucherAdapter adapter;

    /**
     * Position last bound by refreshItem; onClick compares it with the adapter's expanded
     * position, so it must follow the row as views are recycled.
     */
    private int position;

    public MyVoucherItemView(Context context, IVoucherAdapter adapter) {
        super();
        this.context = context;
        this.adapter = adapter;
        initUI();
    }

    private void initUI() {
        // initUI only runs from the constructor, so the layout is inflated once per instance;
        // tagging the root with this object is what lets the adapter reuse it.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.my_voucher_list_item, null);

            voucherNameTV = (TextView) rootView
                    .findViewById(R.id.myvoucher_item_name);
            expireDateTV = (TextView) rootView
                    .findViewById(R.id.myvoucher_item_expirydate_tv);
            expireTimeTV = (TextView) rootView
                    .findViewById(R.id.myvocher_item_vocher_expirytime_tv);
            topLayout = rootView.findViewById(R.id.myvoucher_item_firstrow);
            bottomLayout = rootView
                    .findViewById(R.id.myvocher_item_rule_layout);

            expireStatusTV = (TextView) rootView
                    .findViewById(R.id.myvoucher_item_status_tv);
            ruleTV = (TextView) rootView.findViewById(R.id.myvocher_item_rule_tv);
            voucherNoTV = (TextView) rootView
                    .findViewById(R.id.myvocher_item_vocher_no_tv);

            expireIconIV = (ImageView) rootView
                    .findViewById(R.id.myvoucher_item_expireic);
            dropdownIV = (ImageView) rootView
                    .findViewById(R.id.myvoucher_item_dropdown);

            topLayout.setOnClickListener(MyVoucherItemView.this);
            dropdownIV.setOnClickListener(MyVoucherItemView.this);
            rootView.setTag(MyVoucherItemView.this);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void refreshItem(IMyVoucherItem voucherItem, int position) {
        // With a null item or adapter nothing is bound, and a recycled view keeps its previous
        // row's text.
        if (voucherItem != null && adapter != null) {
            this.position = position;

            voucherNameTV.setText(voucherItem.getVoucherName());
            voucherNoTV.setText(context.getString(R.string.voucher_number)
                    + voucherItem.getVoucherNo());

            String startDate = Tools.subTime2Date(voucherItem.getStartTime());
            String endDate = Tools.subTime2Date(voucherItem.getEndTime());
            expireDateTV.setText(context.getString(
                    R.string.voucher_time_black, startDate, endDate));

            ruleTV.setText(context.getString(R.string.voucher_rule_dec)
                    + StringUtil.filterString(voucherItem.getRule()));
            // expireTimeTV shows the raw start and end strings with every hyphen turned into a dot
            // by replaseDot.
            expireTimeTV.setText(context.getString(
                    R.string.voucher_time_black_2line,
                    replaseDot(voucherItem.getStartTime()),
                    replaseDot(voucherItem.getEndTime())));


            boolean isExpand = false;
            // The position >= 0 test means the -1 value never opens a row.
            if (position == adapter.getExpandPosition() && position >= 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                // 只有TokenBean才显示使用规则
                if (voucherItem instanceof TokenBean) {
                    ruleTV.setVisibility(View.VISIBLE);
                } else {
                    ruleTV.setVisibility(View.GONE);
                }
                isExpand = true;
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            // isExpired drives the grey arrow and is set for both the expired and the used status.
            boolean isExpired = false;
            // Status 5 shows the expired icon; 2 shows nothing; 3 and 1 show text, with the label
            // selected only for 1; 4 shows the used icon. Any other value, such as -1, leaves both
            // icon and label hidden.
            if (voucherItem.getExpireStatus() == IMyVoucherItem.STATUS_EXPIRED) {
                isExpired = true;
                topLayout.setSelected(true);
                // 已过期
                expireIconIV.setVisibility(View.VISIBLE);
                expireIconIV
                        .setImageResource(R.drawable.voucher_expire_bg);
                expireStatusTV.setVisibility(View.GONE);
            } else {
                topLayout.setSelected(false);
                expireIconIV.setVisibility(View.GONE);
                expireStatusTV.setVisibility(View.GONE);

                if (voucherItem.getExpireStatus() == IMyVoucherItem.STATUS_NORMAL) {
                    // 正常状态，不用显示状态，
                } else if (voucherItem.getExpireStatus() == IMyVoucherItem.STATUS_NOT_BEGIN) {
                    // 未生效
                    expireStatusTV.setVisibility(View.VISIBLE);
                    expireStatusTV.setSelected(false);
                    expireStatusTV
                            .setText(R.string.voucher_expirestatus_unbegin);
                } else if (voucherItem.getExpireStatus() == IMyVoucherItem.STATUS_WILL_EXPIRE) {
                    // 即将过期
                    expireStatusTV.setSelected(true);
                    expireStatusTV.setVisibility(View.VISIBLE);
                    expireStatusTV
                            .setText(R.string.voucher_expirestatus_willexpire);
                } else if (voucherItem.getExpireStatus() == IMyVoucherItem.STATUS_USED) {
                    // 已经使用
                    expireIconIV.setVisibility(View.VISIBLE);
                    expireIconIV
                            .setImageResource(R.drawable.voucher_hasused_bg);
                    topLayout.setSelected(true);
                    isExpired = true;
                }
            }

            // The arrow points down while collapsed and up while expanded, grey for expired or
            // used rows and green otherwise.
            setDropdownBtnBg(!isExpand, isExpired);

        }

    }

    /**
     * 设置下拉箭头背景
     *
     * @param isDown
     */
    private void setDropdownBtnBg(boolean isDown, boolean isExpired) {
        if (isDown) {
            if (isExpired) {
                dropdownIV.setImageResource(R.drawable.arrow_grey_down);
            } else
                dropdownIV.setImageResource(R.drawable.arrow_green_down);
        } else {
            if (isExpired) {
                dropdownIV.setImageResource(R.drawable.arrow_grey_up);
            } else
                dropdownIV.setImageResource(R.drawable.arrow_green_up);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the open row stores -1, closing it; clicking another row opens that row
        // instead. notifyChanged then redraws every visible row, which closes the previous one.
        // Example: row 0 open, tapping row 2 sets 2, and row 0 redraws closed.
        if (adapter != null) {
            if (position == adapter.getExpandPosition()) {
                adapter.setExpandPosition(-1);
            } else {
                adapter.setExpandPosition(position);
            }
            adapter.notifyChanged();
        }
    }

    /**
     * Example: "1-2-3" becomes "1.2.3"; the input is first passed through StringUtil.filterString.
     */
    private String replaseDot(String str) {
        str = StringUtil.filterString(str);
        return str.replace("-", ".");
    }

}
