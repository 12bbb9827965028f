/*
 * Lets the user pick a purchase quantity between a minimum and a maximum, or shows a
 * fixed-quantity tip in place of the picker. setData must run first. It stores the limits, the
 * stock and the sold-out flag, and resets the current count to the minimum. It then lets
 * initBuyCount choose between the plus/minus buttons and the tip text. Each enabled click moves
 * mCurSize by one and refreshes the button states and the shown count, and getBuySize reads the
 * result.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.britenix.lafaso.R;

public class ProductBuySizeView extends LinearLayout implements View.OnClickListener {


    Context mContext;
    int mMaxSize = 1;//最大购买数量
    int mMinSize = 0;//最小购买数量
    int mCurSize = 1;//选中的数量
    /**
     * Checked apart from mMaxSize on each add click. It stays 0 until setData runs, so an add
     * click before then only shows the out-of-stock toast.
     */
    int mStock;//库存最大值
    boolean mSaleOut = false;

    LinearLayout mBtnLayout;
    ImageView mBtnDel;
    ImageView mBtnAdd;
    TextView mBuySizeTv;
    TextView mBuyTipTv;


    public ProductBuySizeView(final Context context) {
        super(context);
        initView(context);
    }

    public ProductBuySizeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;

        inflate(context, R.layout.product_buy_size_view, this);

        mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        mBuySizeTv = (TextView) findViewById(R.id.buy_size_count);
        mBtnDel = (ImageView) findViewById(R.id.btn_del);
        mBtnAdd = (ImageView) findViewById(R.id.btn_add);

        mBtnDel.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);

        mBuyTipTv = (TextView) findViewById(R.id.buy_size_tip);
    }

    public void setData(final int minSize, final int maxSize, final int stock, final boolean isSaleOut) {
        mStock = stock;
        mMaxSize = maxSize;
        mMinSize = minSize;
        // A minimum of 0 is treated as 1, so neither the count nor the lower bound starts at zero.
        if (mMinSize == 0) {
            mMinSize = 1;
        }
        mCurSize = mMinSize;
        mSaleOut = isSaleOut;
        initBuyCount();
    }



    private void updateAddBtnState() {

        // The delete button is the only path that lowers mCurSize, so disabling it at the minimum
        // keeps the count from going below mMinSize. Likewise, disabling add stops it at mMaxSize.
        if (mCurSize <= mMinSize) {
            mBtnDel.setEnabled(false);
        } else {
            mBtnDel.setEnabled(true);
        }

        if (mCurSize >= mMaxSize) {
            mBtnAdd.setEnabled(false);
        } else {
            mBtnAdd.setEnabled(true);
        }

        // Sold-out overrides both bound checks, which freezes the count while still showing it.
        if (mSaleOut) {
            mBtnDel.setEnabled(false);
            mBtnAdd.setEnabled(false);
        }

        mBuySizeTv.setText(String.valueOf(mCurSize));
    }


    @Override
    public void onClick(final View v) {
        if (v == mBtnDel) {
            mCurSize--;
            updateAddBtnState();
        } else if (v == mBtnAdd) {

            // Stock is checked before incrementing, apart from the mMaxSize limit. With max 10 and
            // stock 3 the count stops at 3, and a further tap only shows the toast.
            if (mCurSize >= mStock) {
                ToastUtils.showToast(R.string.product_stock_no_tip);
            } else {
                mCurSize++;
                updateAddBtnState();
            }
        }
    }

    private void initBuyCount() {

        // With min 1 and max 5, this branch shows the buttons with delete disabled. Min 1 and max
        // 1 reaches the mMaxSize == 1 branch and shows only the tip. Min 3 and max 3 reaches the
        // fourth branch. Min 5 and max 3 lands in the final else and shows both buttons disabled.
        if (mMaxSize > mMinSize && mMinSize == 1) {
            setSizeAndTipVisible(true);
            updateAddBtnState();
        } else if (mMaxSize > mMinSize && mMinSize > 1) {
            setSizeAndTipVisible(true);
            updateAddBtnState();
        } else if (mMaxSize == 1) {
            setSizeAndTipVisible(false);
            mBuyTipTv.setText(mContext.getString(R.string.product_buy_only_haitao, mMaxSize));
        } else if (mMaxSize == mMinSize && mMinSize > 1) {
            setSizeAndTipVisible(false);
            mBuyTipTv.setText(mContext.getString(R.string.product_buy_max_haitao, mMaxSize));
        } else {
            setSizeAndTipVisible(true);
            updateAddBtnState();
        }
    }

    /**
     * The button row and the tip are exclusive: after each call exactly one of them is visible.
     */
    private void setSizeAndTipVisible(final boolean isShowBtn) {
        if (isShowBtn) {
            mBtnLayout.setVisibility(VISIBLE);
            mBuyTipTv.setVisibility(GONE);
        } else {
            mBtnLayout.setVisibility(GONE);
            mBuyTipTv.setVisibility(VISIBLE);
        }
    }

    public int getBuySize() {
        return mCurSize;
    }

}
