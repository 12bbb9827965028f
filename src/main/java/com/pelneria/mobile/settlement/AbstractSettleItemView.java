/*
 * Each block is a header layout holding a title, an optional secondary title and a body supplied
 * by the subclass. A subclass calls handleCreate with its SettlementActivity and title. That
 * method stores both before building the view, so initBody already has parent available. The
 * finished root is tagged with this object and returned by getRootView, which yields null until
 * handleCreate has run.
 */
package com.pelneria.mobile.settlement;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.britenix.lafaso.R;

/**
 * 订单结算各区块的部件基类
 */
public abstract class AbstractSettleItemView {

    private LinearLayout view = null;

    private TextView titleTv = null;
    private TextView secTitleTv = null;
    private View bodyView = null;
    public SettlementActivity parent = null;
    private String titile = null;

    protected void handleCreate(SettlementActivity parent, String title) {
        this.parent = parent;
        this.titile = title;
        initUI();
    }

    private void initUI() {
        view = (LinearLayout) LayoutInflater.from(parent).inflate(R.layout.stl_item_header, null);

        titleTv = (TextView) view.findViewById(R.id.settleheader_title);
        secTitleTv = (TextView) view.findViewById(R.id.settleheader_sectitle);

        titleTv.setText(StringUtil.filterString(titile));
        bodyView = initBody();
        if (bodyView != null) {
            // The body goes in before the layout's last child, with 10dp side margins, and only
            // when the header layout has at least two children. With exactly two children it lands
            // at index 1, between them. A null body adds nothing.
            if ((view.getChildCount() > 1)) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DPUtil.dip2px(parent, 10);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                view.addView(bodyView, view.getChildCount() - 1, lp);
            }
        }
        // The tag lets code that holds only the view get this block object back.
        view.setTag(this);
    }

    /**
     * 设置区块的次标题（"标题"右边的子文字部）
     * 
     * @param ss
     */
    protected void setSecTitle(SpannableString ss) {
        if (ss == null) {
            // INVISIBLE rather than GONE, so the secondary title keeps its space in the header.
            secTitleTv.setVisibility(View.INVISIBLE);
            return;
        } else {
            secTitleTv.setVisibility(View.VISIBLE);
            secTitleTv.setText(ss);
        }
    }

    /**
     * @return 区块的根视图
     */
    public View getRootView() {
        return view;
    }

    abstract public View initBody();

}
