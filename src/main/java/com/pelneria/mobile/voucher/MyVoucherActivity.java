/*
 * Screen with two tabs of the user's vouchers: tab 1 lists token vouchers, tab 2 exchange
 * vouchers. Each tab loads through DataServer.asyncGetData with a MyVoucherRequest of the same
 * type. The response comes back to inflateContentViews, which hands it to showTokenList or
 * showVoucherList to fill the shared ListView or show the empty message. mPrizetype records the
 * selected tab, starting from the prizetype intent extra, and decides which response is drawn.
 */
package com.pelneria.mobile.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class MyVoucherActivity extends BasicActivity {
    /**
     * Selected tab, 1 or 2; also compared in inflateContentViews to drop a response meant for the
     * other tab.
     */
    private int mPrizetype = 1;// 传递过来的参数 1：token.2：兑换券
    private TextView im_leftText;
    private TextView im_rightText;
    private TextView textContent;
    private ListView listView;
    private LinearLayout ll_empty;
    private ArrayList<TokenBean> tokenList;
    private ArrayList<ChangeBean> voucherList;
    /**
     * Boolean extra read in initContentView; when absent or false, handleCreate hides the bottom
     * menu.
     */
    public static final String KEY_ISSHOW_DOCK = "K_ISSHOW_DOCK";
    /** 是否有底部Dock **/
    private boolean isShowDock = false;

    @Override
    protected void customOnClick(View v) {
        // The list is hidden until the new tab's response arrives, so the old tab's rows are not
        // shown under the new header.
        if (v == im_leftText) {
            setViewBackground(1);
            mPrizetype = 1;
            listView.setVisibility(View.GONE);
            DataServer.asyncGetData(new MyVoucherRequest(1),
                    MyVoucherTokenResponse.class, basicHandler);
        } else if (v == im_rightText) {
            setViewBackground(2);
            mPrizetype = 2;
            listView.setVisibility(View.GONE);
            DataServer.asyncGetData(new MyVoucherRequest(2),
                    MyVoucherChangeResponse.class, basicHandler);
        }
    };

    /**
     * Non-empty list: hide the empty views and show a new MyVoucherTokenAdapter. Empty list: hide
     * the list and show the empty layout with the token empty text. A null list changes nothing,
     * leaving the list hidden after a tab switch.
     */
    public void showTokenList(ArrayList<TokenBean> list, ListView lv,
                              TextView tv) {
        if (list != null) {
            if (list != null && list.size() != 0) {
                tv.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                MyVoucherTokenAdapter va2 = new MyVoucherTokenAdapter(
                        MyVoucherActivity.this, list);
                lv.setAdapter(va2);
            } else {
                lv.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(getString(R.string.voucher_dai_result));
            }
        }
    }

    public void showVoucherList(ArrayList<ChangeBean> list, ListView lv,
                                TextView tv) {
        // Reorders the given list in place, so voucherList itself ends up reordered.
        if (list != null) {
            // 将可用的券放到最前面
            ArrayList<ChangeBean> tempList = new ArrayList<ChangeBean>();
            String jihuo = getResources().getString(R.string.jihuo);
            // Rows whose status is not the R.string.jihuo text are moved to the end in their
            // original order; i-- repeats the index because remove shifts the next row into it.
            // Example: [A jihuo, B other, C jihuo] gives list [A, C] and tempList [B], then [A, C,
            // B].
            for (int i = 0; i < list.size(); i++) {
                if (!jihuo.equals(list.get(i).status)) {
                    tempList.add(list.get(i));
                    list.remove(i);
                    i--;
                }
            }
            if (tempList.size() > 0) {
                list.addAll(tempList);
            }
            // Empty list: same as showTokenList but with the exchange empty text.
            if (list != null && list.size() > 0) {
                tv.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                MyVoucherChangeVoucherAdapter va1 = new MyVoucherChangeVoucherAdapter(
                        MyVoucherActivity.this, list);
                lv.setAdapter(va1);
            } else {
                lv.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(getString(R.string.voucher_dui_result));
            }
        }
    }

    @Override
    public void inflateContentViews(Object object) {
        super.inflateContentViews(object);

        // Both response types draw into the same listView and textContent. Only the response
        // matching the selected tab is drawn.
        if (object instanceof MyVoucherTokenResponse && mPrizetype == 1) {
            MyVoucherTokenResponse res = (MyVoucherTokenResponse) object;
            // Example: switching from tab 1 to tab 2 before the token response arrives sets
            // mPrizetype to 2, so that token response is ignored and only the exchange response
            // fills the list.
            tokenList = res.data;
            showTokenList(tokenList, listView, textContent);
        } else if (object instanceof MyVoucherChangeResponse && mPrizetype == 2) {
            MyVoucherChangeResponse res = (MyVoucherChangeResponse) object;
            voucherList = res.changeBeans;
            showVoucherList(voucherList, listView, textContent);
        }

    }

    @Override
    public void handleCreate() {
        MALLBI.getInstance(this).page_youhuiquanliebiaoye();
        setTitleContent(R.string.myvoucher);
        setTitleRight(R.string.voucherrule);
        if (getIntent() != null) {
            // Default 1 opens the token tab; values other than 1 and 2 select no tab and load
            // nothing.
            mPrizetype = getIntent().getIntExtra("prizetype", 1);
            switch (mPrizetype) {
                case 1:
                    // setViewBackground uses the tab views, so initContentView must have run
                    // before this.
                    setViewBackground(mPrizetype);
                    DataServer.asyncGetData(new MyVoucherRequest(mPrizetype),
                            MyVoucherTokenResponse.class, basicHandler);
                    break;
                case 2:
                    setViewBackground(mPrizetype);
                    DataServer.asyncGetData(new MyVoucherRequest(mPrizetype),
                            MyVoucherChangeResponse.class, basicHandler);

                    break;
                default:
                    break;
            }
        }
        // isShowDock is only set in initContentView; if that has not run, it is still false and
        // the menu is hidden.
        if (!isShowDock) {
            hideBottomMenu();
        }
        LFLog.log("qiang", "MyVoucherActivity---" + mPrizetype);
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the page call made in handleCreate each time the activity comes back from the
        // stopped state.
        MALLBI.getInstance(this).page_youhuiquanliebiaoye();

    };

    @Override
    public View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.myvoucher, null);
        // Extras may be null, which leaves isShowDock false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isShowDock = bundle.getBoolean(KEY_ISSHOW_DOCK, false);
        }
        im_leftText = (TextView) contentView.findViewById(R.id.category_label);
        im_rightText = (TextView) contentView.findViewById(R.id.brand_label);
        textContent = (TextView) contentView.findViewById(R.id.textContent);
        // customOnClick tells the two labels apart by reference.
        im_leftText.setOnClickListener(this);
        im_rightText.setOnClickListener(this);
        listView = (ListView) contentView.findViewById(R.id.voucher_list);
        ll_empty = (LinearLayout) contentView.findViewById(R.id.ll_empty);
        return contentView;
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Opens the coupon rules page in BasicWebviewActivity with the rules string as its title.
        if (v == mTitleRight_tv) {
            Intent intent = new Intent(this, BasicWebviewActivity.class);
            intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
                    LFProperty.PELNERIA_COUPON_URL);
            intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
                    getString(R.string.voucherrule));
            startActivity(intent);
        }
    }

    /**
     * 1 highlights the left tab and 2 the right one; any other value changes nothing.
     */
    private void setViewBackground(int value) {
        switch (value) {
            case 1:
                im_leftText.setBackgroundResource(R.drawable.tab_bg_select);
                im_rightText
                        .setBackgroundResource(R.drawable.common_rectangle_ffffff);
                im_rightText.setTextColor(getResources().getColor(
                        R.color.color_999999));
                im_leftText.setTextColor(getResources().getColor(
                        R.color.color_333333));
                break;
            case 2:
                im_leftText
                        .setBackgroundResource(R.drawable.common_rectangle_ffffff);
                im_rightText.setBackgroundResource(R.drawable.tab_bg_select);
                im_rightText.setTextColor(getResources().getColor(
                        R.color.color_333333));
                im_leftText.setTextColor(getResources().getColor(
                        R.color.color_999999));

            default:
                break;
        }
    }
}
