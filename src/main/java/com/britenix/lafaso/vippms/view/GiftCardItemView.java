/*
 * Displays one gift card: its available and locked amounts, fid and stop time, plus grey overlays
 * for a card with no money left or one past expiry. The checked state is held only in the used
 * checkbox. Outer code reads it with isChecked and changes it with onClickCheckBox or setCheckBox,
 * while the view's own onClick does nothing.
 */
package com.britenix.lafaso.vippms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.vippms.model.GiftCardInfo;
import com.britenix.lafaso.R;

public class GiftCardItemView extends LinearLayout implements View.OnClickListener{
    protected Context mContext;
    protected TextView availableMoney, lockedMoney, fid, stopTime;
    protected View locked, expired, usable_bg;
    protected CheckBox used;
    protected GiftCardInfo mGiftCardInfo;

    public GiftCardItemView(Context context) {
        super(context);
        initView(context);
    }

    public GiftCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.giftcard_item, this);
        availableMoney = (TextView) findViewById(R.id.availableMoney);
        locked = findViewById(R.id.locked);
        lockedMoney = (TextView) findViewById(R.id.lockedMoney);
        fid = (TextView) findViewById(R.id.fid);
        stopTime = (TextView) findViewById(R.id.stopTime);
        used = (CheckBox) findViewById(R.id.used);
        usable_bg = findViewById(R.id.usable_bg);
        expired = findViewById(R.id.expired);
    }

    public void setData(GiftCardInfo giftCard){
        // Concatenating with an empty string turns each field into text, so a null field shows as
        // "null".
        availableMoney.setText(""+giftCard.availableMoney);
        // lockedMoney is read as a double with 0.0 as the default, so the locked row appears only
        // for a value above zero. For example, "12.5" shows it and "0" hides it.
        double lockedmoney = NumberUtils.getDouble(giftCard.lockedMoney, 0.0);
        if (lockedmoney > 0){
            locked.setVisibility(View.VISIBLE);
            lockedMoney.setText(""+giftCard.lockedMoney);
        }else{
            locked.setVisibility(View.GONE);
        }

        fid.setText(""+giftCard.fid);
        stopTime.setText(""+giftCard.stopTime);

        if (giftCard.hasAvailableMoney()){
            usable_bg.setVisibility(View.GONE);
        }else{
            usable_bg.setVisibility(View.VISIBLE);
        }

        // The expiry check runs after the balance check, so an expired card always gets the
        // overlay, even with money left.
        if (giftCard.isExpired()){
            usable_bg.setVisibility(View.VISIBLE);
            expired.setVisibility(View.VISIBLE);
        }else{
            expired.setVisibility(View.GONE);
        }
    }

    public void setCheckBox(boolean check){
        // A null checkbox makes this call do nothing.
        if (used != null){
            used.setChecked(check);
        }
    }

    public boolean isChecked(){
        return used.isChecked();
    }

    /**
     * Flips the checkbox to the opposite state; the fragment reads isChecked right afterwards to
     * update its button.
     */
    public void onClickCheckBox(){
        if (used.isChecked()){
            used.setChecked(false);
        }else{
            used.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
