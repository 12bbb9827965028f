/*
 * Row view for one red packet. setData shows the packet's description and formatted coupon amount,
 * and uses its status to pick the amount background and to decide whether the error text shows.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.RedPacketInfo;

public class RedPackgetItemView extends RelativeLayout{

    private TextView mRedPkgtipsTV;
    private TextView mRedPkgAmountTV;
    private TextView mRedPkgErrorTV;

    /**
     * The shorter constructors chain to the three-argument one, so initView runs once on every
     * construction path.
     */
    public RedPackgetItemView(Context context) {
        this(context,null);
    }

    public RedPackgetItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RedPackgetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.redpackget_item,this);
        mRedPkgAmountTV = (TextView) findViewById(R.id.redpkg_pms_amount);
        mRedPkgtipsTV = (TextView)findViewById(R.id.redpkg_pms_tips);
        mRedPkgErrorTV = (TextView)findViewById(R.id.redpkg_pms_error_tv);
    }


    public void setData(RedPacketInfo redPacketInfo){

        mRedPkgtipsTV.setText(redPacketInfo.couponFavDesc);
        // couponFav is inserted into the cart_money string resource format.
        mRedPkgAmountTV.setText(String.format(getContext().getString(R.string.cart_money),redPacketInfo.couponFav));

        // Status 100 selects the enough background and hides the error text; any other status
        // selects the not-enough background and shows it.
        if (redPacketInfo.status == 100){
            mRedPkgAmountTV.setBackgroundResource(R.drawable.pms_tip_enough);
            mRedPkgErrorTV.setVisibility(GONE);
        }else {
            mRedPkgAmountTV.setBackgroundResource(R.drawable.pms_tip_noenough);
            mRedPkgErrorTV.setVisibility(VISIBLE);
        }


    }
}
