/*
 * Form for adding a shipping address. initView finds the views and length limits, initListener
 * wires the inputs, and initData starts from an empty AddressInfo. Area choice moves down four
 * levels; choosing a level clears every level below it, and choosing a street triggers a lookup
 * whose result gates submission. On submit, the name, mobile and area are checked in turn and
 * saved into mAddressInfo, then the add request is sent; cancelling tells the address module
 * before the page closes.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新增收货地址：收货人、手机、收货时间，省、市、区、街道四级逐级选择（每级向服务器取下一级），
 * 详细地址。提交成功后通知地址模块（dispatchAddressAdded）并关闭页面。
 */
public class AddAddressFragment extends BaseFragment {

    /**
     * The level values index mSelectedAreas and pick the text view in getAreaTextView; the code
     * treats level - 1 as the parent of each level, so the order must stay province, city,
     * district, street.
     */
    protected static final int LEVEL_PROVINCE = 0;
    protected static final int LEVEL_CITY = 1;
    protected static final int LEVEL_DISTRICT = 2;
    protected static final int LEVEL_STREET = 3;

    /**
     * The address under construction; created empty in initData and filled by saveContactData and
     * saveAreaData just before it is sent.
     */
    protected AddressInfo mAddressInfo;

    protected View mContactNameHint_V;
    protected EditText mContactName_ET;
    protected VerifyIdCardView mVerifyIdCardView;
    protected EditText mContactMobile_ET;
    protected View mContactMobileClear_V;
    protected TextView mTransportDay_TV;
    protected TextView mProvince_TV;
    protected TextView mCity_TV;
    protected TextView mDistrict_TV;
    protected TextView mStreet_TV;
    protected EditText mAddressDetail_ET;
    protected View mSubmit_BT;

    /**
     * Maximum lengths read from integer resources in initView, compared against trimmed input at
     * submit.
     */
    protected int mNameLenThreshold;
    protected int mDetailAddressThreshold;

    /** 已选的省、市、区、街道，下标即级别 */
    protected AreaLevelItem[] mSelectedAreas = new AreaLevelItem[4];

    /** 所选街道在服务器上的信息；选了街道、取到后才可提交 */
    protected AreaLevelInfo mFinalAreaLevelInfo;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_address_edit;
    }

    @Override
    protected void initView(View v) {
        mContactNameHint_V = v.findViewById(R.id.address_edit_name_hint_tv);
        mContactName_ET = (EditText) v.findViewById(R.id.address_edit_name_et);
        mVerifyIdCardView = (VerifyIdCardView) v.findViewById(R.id.address_edit_verify_idcard_view);
        mContactMobile_ET = (EditText) v.findViewById(R.id.address_edit_mobile_et);
        mContactMobileClear_V = v.findViewById(R.id.address_edit_mobile_clear_iv);
        mTransportDay_TV = (TextView) v.findViewById(R.id.address_edit_transport_tv);
        mProvince_TV = (TextView) v.findViewById(R.id.address_edit_province_tv);
        mCity_TV = (TextView) v.findViewById(R.id.address_edit_city_tv);
        mDistrict_TV = (TextView) v.findViewById(R.id.address_edit_district_tv);
        mStreet_TV = (TextView) v.findViewById(R.id.address_edit_street_tv);
        mAddressDetail_ET = (EditText) v.findViewById(R.id.address_edit_detail_et);
        mSubmit_BT = v.findViewById(R.id.address_edit_submit_btn);
        mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);
        mDetailAddressThreshold = getResources().getInteger(R.integer.address_detail_max_len);
    }

    @Override
    protected void initListener() {
        mContactMobile_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the mobile field has text.
                mContactMobileClear_V.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        mContactMobileClear_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged, which hides the clear button again.
                mContactMobile_ET.setText(null);
            }
        });
        mTransportDay_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTransportDay();
            }
        });
        // Each area view gets its own listener carrying its level, so one click class serves all
        // four.
        mProvince_TV.setOnClickListener(new AreaClickListener(LEVEL_PROVINCE));
        mCity_TV.setOnClickListener(new AreaClickListener(LEVEL_CITY));
        mDistrict_TV.setOnClickListener(new AreaClickListener(LEVEL_DISTRICT));
        mStreet_TV.setOnClickListener(new AreaClickListener(LEVEL_STREET));
        mSubmit_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitlebarSubmit();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_add_title);
        }
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        // A fresh, empty address, so the form starts blank apart from the default transport day.
        mAddressInfo = new AddressInfo();
        initLoadAddressInfoToUI();
    }

    /** 把 mAddressInfo 显示到表单上 */
    protected void initLoadAddressInfoToUI() {
        mContactName_ET.setText(mAddressInfo.consignee);
        mContactMobile_ET.setText(mAddressInfo.mobile);
        // With no transport day set, the first entry of AddressInfo.TRANS becomes the default.
        if (mAddressInfo.transportDay == null) {
            onTransportDaySelected(AddressInfo.TRANS[0]);
        }
        // The tag holds the raw transport-day value; onTitlebarSubmit reads it back from here,
        // while the text shows only the hint.
        mTransportDay_TV.setTag(mAddressInfo.transportDay);
        mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());
        initLoadAddressInfoToAreaLevelUI();
    }

    /** 地址已有地区时向服务器取它的完整层级，填到省、市、区、街道上 */
    protected void initLoadAddressInfoToAreaLevelUI() {
        // The detail address is filled before the early return, so it shows even when no area is
        // known yet.
        mAddressDetail_ET.setText(mAddressInfo.address);
        if (TextUtils.isEmpty(mAddressInfo.areaId)) {
            return;
        }
        final Context context = getActivity();
        AddressCreator.getAddressController().requestFullAreaLevel(context, mAddressInfo.areaId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                FullAreaLevelInfo info = (FullAreaLevelInfo) data;
                // A null activity means the fragment was detached while the request was running,
                // so the views are not touched.
                if (info == null || getActivity() == null) {
                    return;
                }
                AreaLevelItem item = info.root;
                // Walks the chain from root through child links, filling one level per step until
                // the street is filled or the chain ends. For a special city (isSpecCity) the
                // province node is not advanced, so it fills both province and city, and its child
                // becomes the district.
                for (int level = LEVEL_PROVINCE; level <= LEVEL_STREET && item != null; level++) {
                    AreaLevelItem selected = new AreaLevelItem(item.id, item.name);
                    mSelectedAreas[level] = selected;
                    getAreaTextView(level).setText(selected.name);
                    // 直辖市同时是自己的市，下一级就是它的区
                    if (level != LEVEL_PROVINCE || !item.isSpecCity()) {
                        item = item.child;
                    }
                }
                // Only a chain that reached the street level sets the final info, which lets
                // submit go ahead without another street lookup.
                if (mSelectedAreas[LEVEL_STREET] != null) {
                    AreaLevelInfo finalInfo = new AreaLevelInfo();
                    finalInfo.info = info.info;
                    mFinalAreaLevelInfo = finalInfo;
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void selectTransportDay() {
        final List<String> hints = new ArrayList<String>();
        // One hint is built per TRANS value through a temporary AddressInfo, in the same order, so
        // a picked position maps straight back to AddressInfo.TRANS[position].
        for (String trans : AddressInfo.TRANS) {
            AddressInfo info = new AddressInfo();
            info.transportDay = trans;
            hints.add(info.getTransportDayHintText());
        }
        CartSupport.showSelect(getActivity(), getString(R.string.address_edit_transportday_title),
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, hints),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onTransportDaySelected(AddressInfo.TRANS[position]);
                    }
                }, null);
    }

    protected void onTransportDaySelected(String transportDay) {
        mAddressInfo.transportDay = transportDay;
        mTransportDay_TV.setTag(transportDay);
        mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());
    }

    protected TextView getAreaTextView(int level) {
        switch (level) {
            case LEVEL_PROVINCE:
                return mProvince_TV;
            case LEVEL_CITY:
                return mCity_TV;
            case LEVEL_DISTRICT:
                return mDistrict_TV;
            // Returns the street view for LEVEL_STREET and for any other value.
            default:
                return mStreet_TV;
        }
    }

    protected class AreaClickListener implements View.OnClickListener {
        private final int level;

        AreaClickListener(int level) {
            this.level = level;
        }

        @Override
        public void onClick(View v) {
            // The province list is requested as the children of parent id "0", so it needs no
            // prior selection.
            if (level == LEVEL_PROVINCE) {
                requestAreaList(level, "0");
            } else if (level == LEVEL_CITY && mSelectedAreas[LEVEL_PROVINCE] != null
                    && mSelectedAreas[LEVEL_PROVINCE].isSpecCity()) {
                showAreaSelect(level, Collections.singletonList(mSelectedAreas[LEVEL_PROVINCE]));
            } else if (mSelectedAreas[level - 1] != null) {
                requestAreaList(level, mSelectedAreas[level - 1].id);
            } else {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_select_upper));
            }
        }
    }

    /** 取 parentId 的下一级地区，供用户在 level 一级选择 */
    protected void requestAreaList(final int level, String parentId) {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        AddressCreator.getAddressController().requestAreaLevelInfo(context, parentId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The progress is hidden even when the fragment is already detached; only the
                // dialog is skipped.
                if (getActivity() == null) {
                    return;
                }
                AreaLevelInfo info = (AreaLevelInfo) data;
                // A null or empty list shows a tip and opens no dialog.
                if (info == null || info.list == null || info.list.isEmpty()) {
                    CartSupport.showTip(context, getString(R.string.address_edit_tip_no_area));
                    return;
                }
                showAreaSelect(level, info.list);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void showAreaSelect(final int level, final List<AreaLevelItem> items) {
        List<String> names = new ArrayList<String>();
        for (AreaLevelItem item : items) {
            names.add(item.name);
        }
        // The dialog title is the area view's hint text.
        CartSupport.showSelect(getActivity(), getAreaTextView(level).getHint(),
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Names were built in the same order as items, so the clicked position
                        // picks the matching item.
                        onAreaSelected(level, items.get(position));
                    }
                }, null);
    }

    /** 选了一级后，下面各级清空重选 */
    protected void onAreaSelected(int level, AreaLevelItem item) {
        mSelectedAreas[level] = item;
        getAreaTextView(level).setText(item.name);
        // Clearing the lower levels keeps the chain consistent. For example, picking a new city
        // empties the district and the street.
        for (int i = level + 1; i <= LEVEL_STREET; i++) {
            mSelectedAreas[i] = null;
            getAreaTextView(i).setText(null);
        }
        // A special-city province fills the city level with the same item through a recursive
        // call, which clears the levels below again.
        if (level == LEVEL_PROVINCE && item.isSpecCity()) {
            onAreaSelected(LEVEL_CITY, item);
        }
        // Any change drops the street info, so submit cannot use data from an earlier street.
        mFinalAreaLevelInfo = null;
        if (level == LEVEL_STREET) {
            requestStreetDetail();
        }
    }

    /** 取所选街道的信息（确认它在服务器上存在） */
    protected void requestStreetDetail() {
        final AreaLevelItem street = mSelectedAreas[LEVEL_STREET];
        if (street == null) {
            return;
        }
        final Context context = getActivity();
        AddressCreator.getAddressController().requestAreaLevelInfo(context, street.id, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply is kept only if that street object is still the selection; a reply
                // that arrives after the user picked again is discarded.
                if (street == mSelectedAreas[LEVEL_STREET]) {
                    mFinalAreaLevelInfo = (AreaLevelInfo) data;
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected boolean validateAndSaveAreaLevelData() {
        Context context = getActivity();
        if (mSelectedAreas[LEVEL_STREET] == null) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
            return false;
        }
        // A missing street lookup starts a new one and blocks this submit; the user has to submit
        // again after it arrives, because nothing resubmits on its own.
        if (mFinalAreaLevelInfo == null) {
            requestStreetDetail();
            return false;
        }
        // Emptiness and the length limit are checked on the trimmed text, and that trimmed text is
        // what gets saved.
        String addressDetailStr = mAddressDetail_ET.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetailStr)) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
            return false;
        }
        if (addressDetailStr.length() > mDetailAddressThreshold) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
            return false;
        }
        saveAreaData(addressDetailStr);
        return true;
    }

    /** 地区取最末一级（街道），地区名是省、市、区、街道名连起来 */
    protected void saveAreaData(String addressDetail) {
        StringBuilder areaName = new StringBuilder();
        for (int level = LEVEL_PROVINCE; level <= LEVEL_STREET; level++) {
            AreaLevelItem item = mSelectedAreas[level];
            // 直辖市作为省和市时只写一次
            if (item != null && item.name != null
                    && (level == LEVEL_PROVINCE || !item.id.equals(mSelectedAreas[level - 1].id))) {
                areaName.append(item.name);
            }
        }
        // The area id saved is the street's id, the deepest level.
        mAddressInfo.areaId = mSelectedAreas[LEVEL_STREET].id;
        mAddressInfo.areaName = areaName.toString();
        mAddressInfo.address = addressDetail;
    }

    protected void saveContactData(String contactName, String idcard, String mobile, String transportDay) {
        mAddressInfo.consignee = contactName;
        mAddressInfo.idcard = idcard;
        mAddressInfo.mobile = mobile;
        mAddressInfo.transportDay = transportDay;
    }

    protected void onTitlebarSubmit() {
        String contactName = mContactName_ET.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
            return;
        }
        if (contactName.length() > mNameLenThreshold) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
            return;
        }
        String contactMobile = mContactMobile_ET.getText().toString().trim();
        // The mobile must pass StringHelper.isCellphone, checked after the name checks.
        if (!StringHelper.isCellphone(contactMobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
            return;
        }
        // Contact data is written before the area checks, so it stays on mAddressInfo even when
        // the area check fails.
        saveContactData(contactName, null, contactMobile, (String) mTransportDay_TV.getTag());
        if (validateAndSaveAreaLevelData()) {
            doSubmit();
        }
    }

    protected void doSubmit() {
        // Submission always goes through this method, which here only sends the add request.
        requestAddAddress();
    }

    protected void requestAddAddress() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        AddressCreator.getAddressController().requestAddAddress(context, mAddressInfo, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The module is told about the address the server returned before the page closes.
                AddressCreator.getAddressController().dispatchAddressAdded((AddressInfo) data);
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    @Override
    public void onRightClicked() {
        // The title-bar right button runs the same checks and submit as the submit button.
        onTitlebarSubmit();
    }

    @Override
    public void onLeftClicked() {
        // Cancel is reported to the address module before the page closes.
        onUserCanceled();
        finish();
    }

    protected void onUserCanceled() {
        AddressCreator.getAddressController().dispatchAddressAddCanceled();
    }

    protected void finish() {
        // Guards against the fragment being detached when an async reply calls this.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
