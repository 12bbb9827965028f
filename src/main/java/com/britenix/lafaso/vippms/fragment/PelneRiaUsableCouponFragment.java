/*
 * Lets the user choose usable coupons, with the server revalidating every change. A tap goes to
 * refreshSelectData, which builds a tentative list from the confirmed one plus or minus the tapped
 * code. requestListData sends that list, joined by commas, to requestCouponUsableList. On success,
 * the confirmed list is rebuilt from the tentative one, translateData rebuilds the rows, and the
 * Use button is updated. On failure the confirmed list stays as it was. The Use button sends the
 * confirmed codes to dispatchChoosePMS and closes the activity, first asking for confirmation if
 * the cart holds a pass code.
 */
package com.britenix.lafaso.vippms.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;
import com.britenix.lafaso.vippms.model.entity.CouponListItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用折扣券列表
 * 
 */
public class PelneRiaUsableCouponFragment extends CouponBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Button bar that the base layout hides; this screen makes it visible in initView.
     */
    protected RelativeLayout mLayoutUseBtn;

    protected Button mBtnUse;

    // 暂存已选择的的券号(非最终结果)
    protected ArrayList<String> mSelectCouponList = new ArrayList<String>();
    // 当前操作中的选择的券号
    protected ArrayList<String> mSelectCouponListTemp = new ArrayList<String>();
    // 购物车内选择的券
    protected ArrayList<String> mCartCouponList = new ArrayList<String>();

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mLayoutUseBtn = (RelativeLayout) rootView.findViewById(R.id.layout_use_btn);
        // The button is disabled here, because the confirmed list is still empty when initView
        // runs.
        mLayoutUseBtn.setVisibility(View.VISIBLE);

        mBtnUse = (Button) rootView.findViewById(R.id.btn_use);
        mBtnUse.setOnClickListener(this);
        updateUseBtnState();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // 购物车里的优惠券
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        // Splits the cart's comma-separated coupon codes into mCartCouponList. This happens before
        // super.initData, so the list is ready if that call starts the first request.
        if (selectPMSInfo != null && selectPMSInfo.brandCoupon != null) {
            String[] cartSn = selectPMSInfo.brandCoupon.split(",");
            for (String sn : cartSn) {
                mCartCouponList.add(sn);
            }
        }

        super.initData(rootView, savedInstanceState);
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Turns off the base class's multi-page mode, since requestCouponUsableList takes no page
        // number.
        setIsMultiPageState(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnItemClickListener(this);
    }

    @Override
    public void requestListData() {
        // The first request is built from the still-empty tentative list, because cart coupons are
        // merged in only after it succeeds.
        final String selectCoupon = getSelectCouponTemp();

        getControl().requestCouponUsableList(selectCoupon, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The confirmed selection is rebuilt only on success. Cart coupons are moved into
                // the tentative list on the first success only. Since the tentative list is still
                // empty at that point, the first selection equals the cart's coupons.
                mSelectCouponList.clear();
                if (!mCartCouponList.isEmpty()) {
                    mSelectCouponListTemp.addAll(mCartCouponList);
                    mCartCouponList.clear();
                }
                mSelectCouponList.addAll(mSelectCouponListTemp);
                ArrayList<CouponItemCustom> result = (ArrayList<CouponItemCustom>) data;
                List<BaseAdapterModel> baseAdapterModelList = translateData(result);
                onRequestSuccess(baseAdapterModelList);
                updateUseBtnState();
                CartSupport.hideProgress(getActivity());
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Failure keeps mSelectCouponList unchanged, so the checkmarks and button still
                // reflect the last confirmed selection.
                onRequestFailed(0, null);
                CartSupport.hideProgress(getActivity());
                // The toast appears only when a list is already on screen, such as after a failed
                // reselection; a first-load failure is left to onRequestFailed.
                if(mDataSource != null && mDataSource.size() > 0){
                    ToastUtils.showToast(R.string.pms_select_error);
                }
            }
        });
    }

    /**
     * Builds the rows in order: usable coupons as type 3, then, if there are any unusable ones, a
     * type-6 divider row with no data, followed by the unusable coupons as type 4. For example,
     * usable A and C with unusable B give rows A, C, divider, B.
     */
    public List<BaseAdapterModel> translateData(ArrayList<CouponItemCustom> resultList) {
        List<BaseAdapterModel> resultSource = new ArrayList<BaseAdapterModel>();

        if (resultList != null && resultList.size() != 0) {

            ArrayList<CouponItemCustom> canUseList = new ArrayList<CouponItemCustom>();
            ArrayList<CouponItemCustom> canNotUseList = new ArrayList<CouponItemCustom>();
            for (CouponItemCustom couponItem : resultList) {
                if (couponItem.isUsable()) {
                    canUseList.add(couponItem);
                } else {
                    canNotUseList.add(couponItem);
                }
            }

            if (canUseList.size() > 0) {
                for (CouponItemCustom canUseItem : canUseList) {
                    BaseAdapterModel couponListItemInfo = new BaseAdapterModel();
                    canUseItem.setType(3);
                    couponListItemInfo.setData(canUseItem);
                    couponListItemInfo.setType(3);
                    // A selected coupon stays checked only if canUsable() holds. Otherwise it is
                    // unchecked and dropped from the confirmed list, though not from the tentative
                    // list.
                    if (mSelectCouponList.contains(canUseItem.couponSn)) {
                        if (canUseItem.canUsable()) {
                            canUseItem.mIsCheck = true;
                        } else {
                            canUseItem.mIsCheck = false;
                            mSelectCouponList.remove(canUseItem.couponSn);
                        }
                    } else {
                        canUseItem.mIsCheck = false;
                    }
                    resultSource.add(couponListItemInfo);
                }
            }

            // The divider row is added only when at least one unusable coupon exists.
            if (canNotUseList.size() > 0) {
                BaseAdapterModel adapterModel = new BaseAdapterModel();
                adapterModel.setType(6);
                resultSource.add(adapterModel);
                for (CouponItemCustom couponItem : canNotUseList) {
                    BaseAdapterModel couponListItemInfo = new BaseAdapterModel();
                    couponItem.setType(4);
                    couponListItemInfo.setData(couponItem);
                    couponListItemInfo.setType(4);
                    resultSource.add(couponListItemInfo);
                }
            }
        }
        return resultSource;
    }

    public void refreshSelectData(String couponSn, boolean isCheck) {
        CartSupport.showProgress(getActivity());
        // The tentative list always restarts from the confirmed list, so an earlier failed attempt
        // does not leak into this one.
        mSelectCouponListTemp.clear();
        mSelectCouponListTemp.addAll(mSelectCouponList);
        if (isCheck) {
            mSelectCouponListTemp.add(couponSn);
        } else {
            // remove deletes only the first matching code.
            mSelectCouponListTemp.remove(couponSn);
        }
        requestListData();
    }

    /**
     * 将多个选中的优惠券用,分离
     */
    public String getSelectCouponTemp() {
        // Joins the tentative codes with commas and no trailing comma, so "A", "B", "C" becomes
        // "A,B,C".
        String selectCoupon = "";

        int size = mSelectCouponListTemp.size();
        for (int i = 0; i < size; i++) {
            selectCoupon = selectCoupon + mSelectCouponListTemp.get(i);
            if (i < size - 1) {
                selectCoupon = selectCoupon + ",";
            }
        }
        return selectCoupon;
    }

    /**
     * 将多个选中的优惠券用,分离
     */
    public String getSelectCouponResult() {
        // Same joining as getSelectCouponTemp, but over the confirmed list that the Use button
        // sends.
        String selectCoupon = "";

        int size = mSelectCouponList.size();
        for (int i = 0; i < size; i++) {
            selectCoupon = selectCoupon + mSelectCouponList.get(i);
            if (i < size - 1) {
                selectCoupon = selectCoupon + ",";
            }
        }
        return selectCoupon;
    }

    public void updateUseBtnState() {
        // The button is enabled only while at least one confirmed coupon remains.
        if (mSelectCouponList.size() > 0) {
            mBtnUse.setEnabled(true);
        } else {
            mBtnUse.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnUse) {
            // In the HaiTao flow, the coupon-use flag is set before either path continues.
            if (HaiTaoUtils.getInstance().getIsHaitao()) {
                HaiTaoUtils.getInstance().setIsUseCoupon(true);
            }
            // When the cart has a pass code, the user must confirm in a dialog before the coupons
            // are applied.
            if(!StringUtils.isEmpty(CartCreator.getCartController().getPassCode())){
                showChoosePMSDialog();
            }else{
                useCoupon();
            }
        }
    }

    private void useCoupon(){
        // The selection is passed as one CouponItemCustom whose couponSn holds all confirmed codes
        // joined by commas. With no selection, null is passed.
        CouponItemCustom couponItemCustom = getSelectedCouponItem();
        VipPMSCreator.getVipPMSController().dispatchChoosePMS(getActivity(), couponItemCustom);
        getActivity().finish();
    }

    private void showChoosePMSDialog() {
        final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(getString(R.string.cart_pwdredpackage_change_tips1));
        dialog.rightBtn(getString(R.string.cart_pwdredpackage_dialog_ok1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useCoupon();
            }
        });
        // Cancel has an empty handler, so the dialog just closes and the selection stays as it
        // was.
        dialog.midBtn(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).build().show();
    }

    public CouponItemCustom getSelectedCouponItem() {
        CouponItemCustom selectItem = null;
        String selectCouponString = getSelectCouponResult();
        // Only a non-empty joined string creates an item.
        if (!TextUtils.isEmpty(selectCouponString)) {
            selectItem = new CouponItemCustom();
            selectItem.couponSn = selectCouponString;
        }
        return selectItem;
    }

    public void clearCheckState() {
        // Only entries whose data is a CouponListItemInfo are unchecked. The adapter and button
        // are refreshed only when there are rows.
        if (mDataSource != null && mDataSource.size() > 0) {
            for (BaseAdapterModel baseAdapterModel : mDataSource) {
                if(baseAdapterModel.getData() instanceof CouponListItemInfo){
                    ((CouponListItemInfo)baseAdapterModel.getData()).mIsCheck = false;
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            updateUseBtnState();
        }
    }

    @Override
    public int getEmptyText() {
        return R.string.coupon_empty;
    }

    public void refreshCouponList() {
        refreshAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is bounds-checked before it is read. Only type-3 rows react; the divider
        // row has no data, and type-4 rows are skipped.
        if (mDataSource != null && position >= 0 && position < mDataSource.size()) {
            CouponItemCustom couponListItemInfo = (CouponItemCustom)mDataSource.get(position).getData();
            if (couponListItemInfo != null && couponListItemInfo.mType == 3) {
                String couponSn = couponListItemInfo.couponSn;
                boolean check = false;
                // A tap toggles the item. Selecting fires the COUPON_CHOOSE statistics event with
                // the coupon code, while deselecting does not.
                if (!couponListItemInfo.mIsCheck) {
                    check = true;
                }
                if (check) {
                    CpEvent.trig(Cp.event.COUPON_CHOOSE, "{\"discount_ticket_id\":\"" + couponSn + "\"}");
                }
                refreshSelectData(couponSn, check);
            }
        }
    }
}
