/*
 * Lets the user pick a voucher, an exchange coupon or a typed code, validates the choice with the
 * server, and hands it back to the caller through setResult. The three tabs set mType, and
 * sendRequest either fetches the list for the active tab or validates the typed code, while
 * inflateContentViews branches on the class of each response it is given. Rows shown by
 * HasVoucherAdapter call checkVoucher, which stores mCurrentPosition before sending so that the
 * validation reply is matched to the tapped row. A successful validation, or a check result from
 * VoucherCheckActivity, finishes the activity with RESULT_CODE_VOUCHER.
 */
package com.pelneria.mobile.voucher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.InputMethedUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 代金券
 */
public class VoucherActivity extends BasicActivity {

    /**
     * 大标签；代金券；
     */
    public static final int VOUCHER_DAIJINQUAN_TYPE = 1;
    /**
     * Row last passed to checkVoucher; the validation reply reads mTokenList or mChangeList at
     * this index, so that list must still hold the row when the reply is handled.
     */
    private int mCurrentPosition =0;
    /**
     * 大标签；兑换券；
     */
    public static final int VOUCHER_DUIHUANQUAN_TYPE = 2;
    /**
     * 大标签；专享码；
     */
    public static final int VOUCHER_ZHUNXIANGMA_TYPE = 3;
    /**
     * Intent extra key for the tab type, used when starting VoucherCheckActivity and in the result
     * Intents built here.
     */
    public static final String VOUCHER_TYPE_MARK = "type";

    /**
     * Request code for VoucherCheckActivity; onActivityResult ignores it and checks only the
     * result code.
     */
    public static final int VOUCHER_ACTIVITY_REQUSETCODE = 10;
    /**
     * Result code from VoucherCheckActivity meaning a code was accepted; its data is forwarded to
     * this activity's caller unchanged.
     */
    public static final int VOUCHER_ACTIVITY_RESULTCODE_CHECK = 20;
    /**
     * Result code this activity returns to its caller whenever a selection is accepted.
     */
    public static final int RESULT_CODE_VOUCHER = 6;

    /**
     * Result extra keys; which ones are filled depends on the tab, as inflateContentViews shows.
     */
    public static final String VOUCHER_INTENT_CODE_MARK = "code";
    public static final String VOUCHER_INTENT_NAME_MARK = "voucherName";
    public static final String VOUCHER_INTENT_MONEY_MARK = "voucherMoney";
    public static final String VOUCHER_INTENT_PWD_MARK = "password";
    private TextView mTableLeft_btn;
    private TextView mTableMid_btn;
    private TextView mTableRight_btn;
    /**
     * Active tab, one of the three type constants; set in handleCreate and by the tab clicks, read
     * by checkVoucher and getItem.
     */
    private int mType;
    private View mUser_new_voucher_btn;
    /**
     * Code entry area shown only on the VOUCHER_ZHUNXIANGMA_TYPE tab, with its own inline error
     * area instead of the toasts used by the other two tabs.
     */
    private RelativeLayout mZhunxiangmaLayout;
    private RelativeLayout mZhunErrorLayout;
    private TextView mZhunErrorText;
    private Button mZhunxiangmaButton;
    private EditText mZhunxiangmaEdit;
    private ListView listView;
    /**
     * Rebuilt on each list response; it reads the activity's list fields rather than holding its
     * own copy.
     */
    private HasVoucherAdapter mVoucherAdapter;
    /**
     * Replaced by each MyVoucherTokenResponse; the adapter and checkVoucher index into it by row
     * position.
     */
    private ArrayList<TokenBean> mTokenList;
    private ArrayList<ChangeBean> mChangeList;

    /**
     * Intent extra key for the user's area; when it is absent or empty, handleCreate falls back to
     * the account's local area.
     */
    public static final String USERAREA = "userArea";
    /**
     * Area written into every request this activity sends, overriding the value each request set
     * for itself.
     */
    private String userArea = "";

    /**
     * Binds the views and registers this activity as the click listener for the three tabs and
     * both buttons; it must run before anything touches the views, so handleCreate calls it first.
     */
    private void initView() {
        mTableLeft_btn = (TextView) findViewById(R.id.voucher_left_btn);
        mTableMid_btn = (TextView) findViewById(R.id.voucher_mid_btn);
        mTableRight_btn = (TextView) findViewById(R.id.voucher_ringht_btn);
        mUser_new_voucher_btn = (LinearLayout)findViewById(R.id.user_new_voucher_layout);
        mZhunxiangmaLayout = (RelativeLayout)findViewById(R.id.vouchercheck_layout);
        mZhunErrorLayout = (RelativeLayout)findViewById(R.id.error_layout);
        mZhunxiangmaButton = (Button)findViewById(R.id.user_new_voucher_btn);
        mZhunxiangmaEdit = (EditText)findViewById(R.id.code_edit);
        mZhunErrorText = (TextView)findViewById(R.id.error_text);
        listView = (ListView)findViewById(R.id.voucher_botton_list);
        // A transparent selector removes the row press highlight; rows act only through their use
        // button.
        listView.setSelector(new ColorDrawable(0));
        mTableLeft_btn.setOnClickListener(this);
        mTableMid_btn.setOnClickListener(this);
        mTableRight_btn.setOnClickListener(this);
        mUser_new_voucher_btn.setOnClickListener(this);
        mZhunxiangmaButton.setOnClickListener(this);
    }

    @Override
    protected void inflateContentViews(Object contentData) {
        super.inflateContentViews(contentData);
        if (contentData instanceof MyVoucherTokenResponse){
            mTokenList = ((MyVoucherTokenResponse) contentData).data;
            // A null or empty list hides the list view and returns before any adapter is built.
            if (mTokenList == null || mTokenList.size() < 1) {
                listView.setVisibility(View.GONE);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            TokenBean tem = mTokenList.get(0);
            if (tem != null && mTokenList != null) {
                // The new adapter is fixed to the current mType and reads mTokenList directly, so
                // replacing the field is enough for it to show the new rows.
                mVoucherAdapter = new HasVoucherAdapter(this, mType);
                listView.setAdapter(mVoucherAdapter);
                mVoucherAdapter.notifyDataSetChanged();
            }
        }else if (contentData instanceof MyVoucherChangeResponse){
            mChangeList = ((MyVoucherChangeResponse) contentData).changeBeans;
            if (mChangeList == null || mChangeList.size() < 1) {
                listView.setVisibility(View.GONE);
            }else {
                listView.setVisibility(View.VISIBLE);
                mVoucherAdapter = new HasVoucherAdapter(this, mType);
                listView.setAdapter(mVoucherAdapter);
                mVoucherAdapter.notifyDataSetChanged();
            }
        }else if (contentData instanceof ValidVoucherResponse){
            ValidVoucherResponse voucherResponse = (ValidVoucherResponse)contentData;
            ArrayList<String> mValidVoucher = voucherResponse.data;
            // Code 0 means the voucher passed and the first data string is returned as its amount,
            // e.g. data ["20"] puts "20" under voucherMoney; with code 0 but null or empty data
            // nothing happens, neither a result nor a message.
            if (0==voucherResponse.code){
                if (mValidVoucher != null && mValidVoucher.size()>0){
                    // mCurrentPosition was set by checkVoucher, so this is the row the user
                    // tapped.
                    TokenBean mGetValidVoucher = mTokenList.get(mCurrentPosition);
                    Intent mIntent = new Intent();
                    if (mGetValidVoucher != null) {
                        mIntent.putExtra(VOUCHER_INTENT_CODE_MARK, mGetValidVoucher.code);
                        mIntent.putExtra(VOUCHER_INTENT_PWD_MARK, mGetValidVoucher.password);
                        mIntent.putExtra(VOUCHER_INTENT_NAME_MARK, mGetValidVoucher.disname);
                        mIntent.putExtra(VOUCHER_TYPE_MARK, mType);
                        mIntent.putExtra(VOUCHER_INTENT_MONEY_MARK, mValidVoucher.get(0));
                    }
                    // The result is set even when the row is null, in which case the Intent
                    // carries no extras.
                    setResult(RESULT_CODE_VOUCHER, mIntent);
                    VoucherActivity.this.finish();
                }
            }else {
                // Any non-zero code shows the server message and keeps the screen open so another
                // row can be tried.
                showToast(voucherResponse.msg);
            }
        }else if (contentData instanceof ValidCouponResponse){
            ValidCouponResponse couponResponse = (ValidCouponResponse)contentData;
            // Exchange coupons return only the code, type and sku ids, with no amount; a null row
            // gives no result and leaves the screen open.
            if (0==couponResponse.code) {
                Intent mIntent = new Intent();
                ChangeBean mGetValidChange = mChangeList.get(mCurrentPosition);
                if (mGetValidChange != null) {
                    mIntent.putExtra(VOUCHER_INTENT_CODE_MARK, mGetValidChange.couponCode);
                    mIntent.putExtra(VOUCHER_TYPE_MARK, mType);
                    // The name key carries the row's skuids here, not a display name.
                    mIntent.putExtra(VOUCHER_INTENT_NAME_MARK, mGetValidChange.skuids);
                    setResult(RESULT_CODE_VOUCHER, mIntent);
                    VoucherActivity.this.finish();
                }
            }else {
                showToast(couponResponse.msg);
            }
        }else if (contentData instanceof ValidExclusiveResponse){
            // On code 0 the result carries the text currently in the edit box as the code;
            // otherwise the server message goes to the inline error area.
            Intent mIntent = new Intent();
            ValidExclusiveResponse mZhunxiangma = (ValidExclusiveResponse)contentData;
            ValidateBean bean = new ValidateBean();
            bean.setFlg(mZhunxiangma.msg);
            bean.setIsSuc(String.valueOf(mZhunxiangma.code));
            if (mZhunxiangma.code == 0){
                mIntent.putExtra(VOUCHER_INTENT_CODE_MARK, mZhunxiangmaEdit.getText().toString());
                mIntent.putExtra(VOUCHER_TYPE_MARK, mType);
                setResult(RESULT_CODE_VOUCHER, mIntent);
                VoucherActivity.this.finish();
            }else {
                mZhunErrorLayout.setVisibility(View.VISIBLE);
                mZhunErrorText.setText(bean.getFlg());
            }
        }

    }

    @Override
    protected void customOnClick(View v) {
        if (v == mTableLeft_btn) {
            MALLBI.getInstance(this).page_youhuiquanzhidaijinquanxuanzeye();
            if (mType != VOUCHER_DAIJINQUAN_TYPE){
                // Hiding the list until the new reply arrives keeps rows of the old tab out of
                // view while mType already names the new one.
                listView.setVisibility(View.GONE);
                mZhunErrorLayout.setVisibility(View.GONE);
                mUser_new_voucher_btn.setVisibility(View.VISIBLE);
                mZhunxiangmaLayout.setVisibility(View.GONE);
                mTableLeft_btn.setBackgroundResource(R.drawable.tab_bg_select);
                mTableMid_btn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
                mTableRight_btn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
                mTableLeft_btn.setTextColor(getResources().getColor(R.color.color_333333));
                mTableMid_btn.setTextColor(getResources().getColor(R.color.color_999999));
                mTableRight_btn.setTextColor(getResources().getColor(R.color.color_999999));
                // mType changes before sendRequest so the reply builds its adapter for this tab.
                mType = VOUCHER_DAIJINQUAN_TYPE;
                sendRequest(mType);
            }
        } else if (v == mTableMid_btn) {
            MALLBI.getInstance(this).page_youhuiquanzhiduihuanquanxuanzeye();
            if (mType != VOUCHER_DUIHUANQUAN_TYPE){
                listView.setVisibility(View.GONE);
                mZhunErrorLayout.setVisibility(View.GONE);
                mUser_new_voucher_btn.setVisibility(View.VISIBLE);
                mZhunxiangmaLayout.setVisibility(View.GONE);
                mTableLeft_btn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
                mTableMid_btn.setBackgroundResource(R.drawable.tab_bg_select);
                mTableRight_btn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
                mTableLeft_btn.setTextColor(getResources().getColor(R.color.color_999999));
                mTableMid_btn.setTextColor(getResources().getColor(R.color.color_333333));
                mTableRight_btn.setTextColor(getResources().getColor(R.color.color_999999));
                mType = VOUCHER_DUIHUANQUAN_TYPE;
                sendRequest(mType);
            }
        } else if (v == mTableRight_btn) {
            MALLBI.getInstance(this).page_youhuiquanzhizhuanxiangmaxuanzeye();
            // No request is sent here; the code is validated only when mZhunxiangmaButton is
            // pressed.
            if (mType != VOUCHER_ZHUNXIANGMA_TYPE){
                listView.setVisibility(View.GONE);
                mTableLeft_btn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
                mTableMid_btn.setBackgroundResource(R.drawable.common_rectangle_ffffff);
                mTableRight_btn.setBackgroundResource(R.drawable.tab_bg_select);
                mTableLeft_btn.setTextColor(getResources().getColor(R.color.color_999999));
                mTableMid_btn.setTextColor(getResources().getColor(R.color.color_999999));
                mTableRight_btn.setTextColor(getResources().getColor(R.color.color_333333));
                mType = VOUCHER_ZHUNXIANGMA_TYPE;
                listView.setVisibility(View.GONE);
                mUser_new_voucher_btn.setVisibility(View.GONE);
                mZhunxiangmaLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == mUser_new_voucher_btn){
            // VoucherCheckActivity receives the active tab type, and its result comes back through
            // onActivityResult.
            Intent intent = new Intent(this, VoucherCheckActivity.class);
            intent.putExtra(VOUCHER_TYPE_MARK,mType);
            startActivityForResult(intent,VOUCHER_ACTIVITY_REQUSETCODE);
        }else if (v == mZhunxiangmaButton){
            InputMethedUtils.showInputMethod(this, null,false);  //隐藏软键盘
            sendRequest(VOUCHER_ZHUNXIANGMA_TYPE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == VOUCHER_ACTIVITY_RESULTCODE_CHECK){
            setResult(RESULT_CODE_VOUCHER,data);
            VoucherActivity.this.finish();
        }
    }
    /**
     * Validates the row at curPositon for the active tab and logs the code as a BI event; storing
     * the position first lets inflateContentViews find the same row when the reply arrives.
     * VOUCHER_ZHUNXIANGMA_TYPE has no list, so the switch sends nothing for it.
     */
    private void checkVoucher(int curPositon){
        mCurrentPosition = curPositon;
        switch (mType){
            case VOUCHER_DAIJINQUAN_TYPE:
                TokenBean bean = mTokenList.get(curPositon);
                if (bean != null){
                    String voucher = bean.code;
                    String pawd = bean.password;
                    // The request fills its own area from the account, then that value is
                    // overwritten with the area this screen uses.
                    ValidVoucherRequest requestD = new ValidVoucherRequest(LFProperty.PELNERIA_VALIDVOUCHER,voucher,pawd);
                    requestD.userArea = userArea;
                    DataServer.asyncGetData(requestD,ValidVoucherResponse.class,basicHandler);
                    // bi
                    MALLBI.getInstance(this).event_yanzhengyouhuiquan(requestD.voucher);
                }
                break;
            case VOUCHER_DUIHUANQUAN_TYPE:
                ChangeBean cBean = mChangeList.get(curPositon);
                if (cBean != null) {
                    String voucherD = cBean.couponCode;
                    ValidCouponRequest requestDu = new ValidCouponRequest(LFProperty.PELNERIA_VALIDCOUPON, voucherD);
                    requestDu.userArea = userArea;
                    DataServer.asyncGetData(requestDu, ValidCouponResponse.class, basicHandler);
                    // bi
                    MALLBI.getInstance(this).event_yanzhengyouhuiquan(requestDu.couponProductCode);
                }
                break;
        }
    }
    /**
     * The list types fetch the user's items; VOUCHER_ZHUNXIANGMA_TYPE instead validates whatever
     * is in the code box, empty text included, and any other value sends nothing.
     */
    private void sendRequest(int type) {
        if (type == VOUCHER_DAIJINQUAN_TYPE){
            VoucherRequest request = new VoucherRequest(VOUCHER_DAIJINQUAN_TYPE);
            request.userArea = userArea;
            // The response class given here is the one inflateContentViews checks for the voucher
            // list.
            DataServer.asyncGetData(request,MyVoucherTokenResponse.class,basicHandler);
        }else if (type == VOUCHER_DUIHUANQUAN_TYPE){
            VoucherRequest request = new VoucherRequest(VOUCHER_DUIHUANQUAN_TYPE);
            request.userArea = userArea;
            DataServer.asyncGetData(request,MyVoucherChangeResponse.class,basicHandler);
        }else if (type == VOUCHER_ZHUNXIANGMA_TYPE){
            String voucherZ = mZhunxiangmaEdit.getText().toString();
            ValidExclusiveRequest requestZ = new ValidExclusiveRequest(LFProperty.PELNERIA_EXCLUESIVECODE,voucherZ);
            requestZ.userArea = userArea;
            DataServer.asyncGetData(requestZ,ValidExclusiveResponse.class,basicHandler);
        }
    }

    @Override
    public void handleCreate() {
        setTitleContent(R.string.voucher);
        setTitleRight(R.string.voucherrule);
        initView();
        userArea = getIntent().getStringExtra(USERAREA);
        if (userArea == null || userArea.isEmpty()) {
            // Takes the first two characters of the account's local area, e.g. "3101" gives "31".
            userArea = LFAccountManager.getUserLocal().substring(0, 2);
        }
        MALLBI.getInstance(this).page_youhuiquanzhidaijinquanxuanzeye();
        // Only the left tab is styled here; the other two keep their layout look until a tab
        // switch restyles all three.
        mType =VOUCHER_DAIJINQUAN_TYPE;
        mTableLeft_btn.setBackgroundResource(R.drawable.tab_bg_select);
        mTableLeft_btn.setTextColor(getResources().getColor(R.color.color_333333));
        sendRequest(mType);
    }

    @Override
    public View initContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.voucher_all, null, false);
    }

    @Override
    protected void onClickTitleRight(View view) {
        Intent intent = new Intent(this, BasicWebviewActivity.class);
        intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, LFProperty.PELNERIA_COUPON_URL);
        intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,getString(R.string.voucherrule));
        startActivity(intent);
    }

    /**
     * Shows the token or exchange list according to the type fixed when it is constructed, reading
     * the activity's list fields directly; each row's use button calls checkVoucher with that
     * row's position.
     */
    private class HasVoucherAdapter extends BaseAdapter{

        /**
         *  1 代金券 2 兑换券 3 专享码
         */
        private int type = 1;

        private Context mContext;
        public HasVoucherAdapter(Context context, int type){
            mContext = context;
            this.type = type;
        }
        @Override
        public int getCount() {
            // Zero rows for VOUCHER_ZHUNXIANGMA_TYPE or when the matching list is null.
            int res = 0;
            if (type == VOUCHER_DAIJINQUAN_TYPE && mTokenList != null) {
                res = mTokenList.size();
            } else if (type == VOUCHER_DUIHUANQUAN_TYPE && mChangeList != null) {
                res = mChangeList.size();
            }
            return res;
        }
        @Override
        public Object getItem(int position) {
            Object obj = null;
            if (mType == VOUCHER_DAIJINQUAN_TYPE) {
                obj = mTokenList.get(position);
            } else if (mType == VOUCHER_DUIHUANQUAN_TYPE) {
                obj = mChangeList.get(position);
            }
            return obj;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row inflates the item layout and caches its views in a
            // ViewHolder tag, and a reused row takes them back from the tag.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(VoucherActivity.this).inflate(R.layout.voucher_list_item_settlement, null);
                viewHolder.voucher_title = (TextView) convertView.findViewById(R.id.voucher_title);
                viewHolder.voucher_date = (TextView) convertView.findViewById(R.id.voucher_date);
                viewHolder.voucher_use = (TextView) convertView.findViewById(R.id.voucher_use);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (type == VOUCHER_DAIJINQUAN_TYPE) {
                TokenBean tokenBean = mTokenList.get(position);
                viewHolder.voucher_title.setText(tokenBean.disname);
                // Start and end dates are shortened with Tools.subTime2Date and filled into the
                // voucher_time_black string.
                viewHolder.voucher_date.setText(mContext.getString(R.string.voucher_time_black, Tools.subTime2Date(tokenBean.sdate), Tools.subTime2Date(tokenBean.edate)));
                // The listener is set again on every bind so that a recycled row validates its
                // current position, not the one it first showed.
                viewHolder.voucher_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkVoucher(position);
                    }
                });
            } else if (type == VOUCHER_DUIHUANQUAN_TYPE) {
                final ChangeBean changeBean = mChangeList.get(position);
                viewHolder.voucher_title.setText(changeBean.name);
                viewHolder.voucher_date.setText(mContext.getString(R.string.voucher_time_black, Tools.subTime2Date(changeBean.startDateTime), Tools.subTime2Date(changeBean.endDateTime)));
                viewHolder.voucher_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkVoucher(position);
                    }
                });
            }
            return convertView;
        }
        /**
         * Caches the three row views so that recycling skips findViewById.
         */
        private class ViewHolder {
            TextView voucher_title;
            TextView voucher_date;
            TextView voucher_use;
        }
    }
}
