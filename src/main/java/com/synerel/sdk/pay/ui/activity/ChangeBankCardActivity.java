/*
 * Screen for picking a bank card through a two-page ViewPager: page 0 lists credit cards and page
 * 1 debit cards, each backed by its own BankListAdapter. onCreate wires the tabs and pages and
 * asks PayController for the bank list. The reply arrives as an action_get_banklist_result
 * broadcast, after which both adapters are filled from the BankListCacheBean singleton. Tapping a
 * row hands the card type and position to the controller, returns RESULT_OK to the caller and
 * closes the screen. Tab state follows the current page, and each page change logs a page-view
 * event.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.NotificationActivity;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.ui.adapter.BankListAdapter;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 切换支付卡的Activity
 */
public class ChangeBankCardActivity extends NotificationActivity implements View.OnClickListener {

    /**
     * Underlines for the two tabs; the left one shows while the credit page is current and the
     * right one while the debit page is.
     */
    protected View mLeftSelectorView;

    protected View mRightSelectorView;

    protected TextView creditButton;

    protected TextView debitButton;

    protected View creditLayout;

    protected View debitLayout;

    protected SimpleTitleBar titleBar;

    /**
     * Two separate instances from the same factory, one per page, so each list holds its own data.
     */
    protected BankListAdapter creditListAdapter;

    protected BankListAdapter debitListAdapter;

    protected ProgressDialog dialog;

    protected ViewPager mViewPager;

    /**
     * Loading overlay; hidden at start and shown again only when the user retries a failed load.
     */
    protected FrameLayout mLoadingLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_bankcard_layout);


        titleBar = SimpleTitleBar.from(this).title(R.string.pay_type_card)
                .leftSide().icon(R.drawable.titlebar_back).click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChangeBankCardActivity.this.finish();
                    }
                }).build();

        creditButton = (TextView) findViewById(R.id.credit_card);
        creditButton.setOnClickListener(this);
        // The credit tab starts selected and its page view is logged here, because onPageSelected
        // does not fire for the initial page 0.
        creditButton.setSelected(true);
        cpCreditCard();

        mLeftSelectorView = findViewById(R.id.left_selector_view);
        mRightSelectorView = findViewById(R.id.right_selector_view);
        mRightSelectorView.setVisibility(View.INVISIBLE);

        debitButton = (TextView) findViewById(R.id.debit_card);
        debitButton.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpage);
        // Both page views are inflated once without a parent and reused by BankPageAdapter, not
        // created per page.
        creditLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
        ListView creditListView = (ListView) creditLayout.findViewById(R.id.listview);
        creditListAdapter = (BankListAdapter) PayAdapterCreator.getInstance().createAdapter(this,
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
        creditListView.setAdapter(creditListAdapter);
        creditListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row index within the credit list; the controller receives it together
                // with isCredit true.
                changeCard(ChangeBankCardActivity.this, true, i);
            }
        });

        debitLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
        ListView debitListView = (ListView) debitLayout.findViewById(R.id.listview);
        debitListAdapter = (BankListAdapter) PayAdapterCreator.getInstance().createAdapter(this,
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
        debitListView.setAdapter(debitListAdapter);
        debitListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                changeCard(ChangeBankCardActivity.this, false, i);
            }
        });

        BankPageAdapter pageAdapter = new BankPageAdapter();
        mViewPager.setAdapter(pageAdapter);

        mLoadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        mLoadingLayout.setVisibility(View.GONE);

        // The reply is handled in onBroadCastReceiver, which fills both lists once the cache holds
        // them.
        PayCreator.getPayController().getBankList(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Index 0 is credit and any other index debit, matching the order in
                // BankPageAdapter.
                if (index == 0) {
                    mLeftSelectorView.setVisibility(View.VISIBLE);
                    mRightSelectorView.setVisibility(View.INVISIBLE);
                    creditButton.setSelected(true);
                    debitButton.setSelected(false);
                    cpCreditCard();
                } else {
                    mLeftSelectorView.setVisibility(View.INVISIBLE);
                    mRightSelectorView.setVisibility(View.VISIBLE);
                    creditButton.setSelected(false);
                    debitButton.setSelected(true);
                    cpDebitCard();

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fixed two-page adapter handing out the pre-inflated layouts; isViewFromObject can compare by
     * identity because instantiateItem returns the view itself as the page key.
     */
    private class BankPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(creditLayout);
                return creditLayout;
            } else {
                container.addView(debitLayout);
                return debitLayout;
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removing by position mirrors instantiateItem, so the same view can be added back
            // when the page is revisited.
            if (position == 0) {
                container.removeView(creditLayout);
            } else {
                container.removeView(debitLayout);
            }
        }

    }

    @Override
    protected void onBroadCastReceiver(Intent intent) {
        intent.getAction();
        VSLog.debug("onBroadCastReceiver");
        // Only the code decides the branch: 200 means the lists are ready in the cache, unlike
        // action_pay_result where 200 means failure. Any other value, including the -1 default for
        // a missing extra, opens the retry dialog.
        int pay_result_code = intent.getIntExtra("pay_result_code", -1);
        if (pay_result_code == 200) {

            mLoadingLayout.setVisibility(View.GONE);
            loadBankList();
        } else {

            // 加载失败提示dialog
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            // Cancel only hides the overlay and leaves the lists as they are; Retry shows the
            // overlay and repeats the request, whose reply comes back through this same method.
            builder.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail))
                    .leftBtn(BaseApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoadingLayout.setVisibility(View.GONE);
                        }
                    }).rightBtn(BaseApplication.getAppContext().getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoadingLayout.setVisibility(View.VISIBLE);
                            PayCreator.getPayController().getBankList(ChangeBankCardActivity.this);
                        }
                    });
            builder.build().show();
        }
    }

    /**
     * 广播监听改变
     */
    @Override
    protected String[] listReceiveActions() {
        // The single action this screen subscribes to; its broadcasts are handled in
        // onBroadCastReceiver.
        return new String[]{
                "action_get_banklist_result"};
    }

    /**
     * Replaces the field only: the ListView keeps the adapter set in onCreate, while loadBankList
     * fills whichever adapter the field then holds.
     */
    public void setDebitListAdapter(BankListAdapter debitListAdapter) {
        this.debitListAdapter = debitListAdapter;
    }

    public void setCreditListAdapter(BankListAdapter creditListAdapter) {
        this.creditListAdapter = creditListAdapter;
    }

    /**
     * The controller is told of the choice first; then an Intent with action
     * action_pay_change_card is returned with RESULT_OK to the starting activity and the screen
     * closes.
     */
    public void changeCard(Context context, boolean isCredit, int position) {
        PayCreator.getPayController().changeCard(context, isCredit, position);

        Intent it = new Intent("action_pay_change_card");
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Reads both lists from the BankListCacheBean singleton, so it must run after the controller
     * has stored the reply, and both adapter fields must be non-null.
     */
    protected void loadBankList() {

        // 信用卡信息列表
        creditListAdapter.setData(BankListCacheBean.getInstance().creditList);

        // 储蓄卡信息列表
        debitListAdapter.setData(BankListCacheBean.getInstance().debitList);
    }

    /**
     * Tabs only move the pager; tab selection, underline and logging then follow from
     * onPageSelected.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.credit_card) {
            mViewPager.setCurrentItem(0);

        } else if (i == R.id.debit_card) {
            mViewPager.setCurrentItem(1);

        }
    }

    /**
     * Page-view event names are CpConfig.page_prefix followed by a fixed suffix for each card
     * type.
     */
    protected void cpCreditCard() {
        CpPage page = new CpPage(CpConfig.page_prefix + "pay_credit_card_select");
        CpPage.enter(page);
    }

    protected void cpDebitCard() {
        CpPage page = new CpPage(CpConfig.page_prefix + "pay_debit_card_select");
        CpPage.enter(page);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Foreground and background tracking is paired: wake here and back in onStop, both passed
        // getParent(), which is null unless the activity is embedded in another.
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CpFrontBack.back(getParent(), this);
    }

}
