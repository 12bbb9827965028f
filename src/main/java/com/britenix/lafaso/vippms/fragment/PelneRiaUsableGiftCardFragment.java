/*
 * Adds a use button to the inherited gift-card screen. Tapping the card item flips its checkbox,
 * and the button is enabled only while the card is checked. Tapping the button passes the selected
 * card to the controller from VipPMSCreator and then closes the hosting activity. clearCheckState
 * resets the checkbox and the button together.
 */
package com.britenix.lafaso.vippms.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.GiftCardInfo;
import com.britenix.lafaso.R;

public class PelneRiaUsableGiftCardFragment extends PelneRiaGiftCardFragment implements View.OnClickListener{
    protected RelativeLayout mLayoutUseBtn;
    protected Button mBtnUse;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutUseBtn = (RelativeLayout) view.findViewById(R.id.layout_use_btn);
        mLayoutUseBtn.setVisibility(View.VISIBLE);
        mBtnUse = (Button) view.findViewById(R.id.btn_use);
        mBtnUse.setOnClickListener(this);
        // No card is checked yet, so the button starts disabled.
        updateUseBtnState(false);
    }

    @Override
    protected void initListener() {
        initGiftCardItemViewListener();
    }

    public void initGiftCardItemViewListener(){
        mGiftCardItemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                clickSelect();
            }
        });
    }

    public void clickSelect(){
        mGiftCardItemView.onClickCheckBox();
        // Reads the state after the flip, so the button follows the new checked value.
        updateUseBtnState(mGiftCardItemView.isChecked());
    }

    public GiftCardInfo getSelectedGiftCardInfo(){
        // Returns null when the card is unchecked, so dispatchChoosePMS receives null in that
        // case.
        return mGiftCardItemView.isChecked() ? mGiftCardInfo : null;
    }

    public void updateUseBtnState(boolean check){
        if(mBtnUse!=null){
            mBtnUse.setEnabled(check);
        }
    }


    @Override
    public void onClick(View v) {
        if(v==mBtnUse){
            VipPMSCreator.getVipPMSController().dispatchChoosePMS(mContext, getSelectedGiftCardInfo());
            getActivity().finish();
        }
    }

    public void clearCheckState(){
        // Does nothing when no card info is set.
        if(mGiftCardInfo!=null){
            if(mGiftCardItemView!=null)mGiftCardItemView.setCheckBox(false);
            updateUseBtnState(false);
        }
    }
}
