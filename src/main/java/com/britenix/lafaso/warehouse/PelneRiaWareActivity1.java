/*
 * Drives a four-tier address picker (province, city, district, street) that sets which warehouse
 * and delivery area the app uses. Saved selections are read from WareHouse first. The province
 * list is then built from the warehouse data, and strategyRequest reopens the picker at the
 * deepest saved tier. Each grid tap goes through onSelect, which stores the item for
 * mCurrentLevel, clears the lower tiers when the choice changed and requests the children of the
 * chosen area. Once a street is picked, or a district has no streets, saveData stores the result,
 * notifies the warehouse callbacks and returns to the main screen.
 */
package com.britenix.lafaso.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.modle.WarehouseSavedInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen host for the picker. It listens for clicks on the tier tabs and the back icon, and it is
 * the grid adapter's selection listener, so every tap on an area item lands in onSelect.
 */
public class PelneRiaWareActivity1 extends BaseActivity implements View.OnClickListener,
        NewWareAdapter1.OnSelectListener, IBindDialogBackPressed {
    /**
     * Levels 1 to 4 name the tier the grid is showing. mCurrentLevel holds one of them, and
     * onSelect, onRequestSuccess and selectedLevel all branch on it.
     */
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_DISTRICT = 3;
    private static final int LEVEL_STREET = 4;

    private NewWareAdapter1 mAdapter;

    private TextView mProvinceText;
    private TextView mCityText;
    private TextView mDistrictText;
    private TextView mStreetText;

    private ImageView mBackImg;

    private GridView mGridView;

    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;

    private View mProvinceSelectedLable;
    private View mCitySelectedLable;
    private View mDistrictSelectedLable;
    private View mStreetSelectedLable;

    /**
     * True when the screen was opened with the "isforce" extra. While it is true the back icon is
     * hidden and the back key is swallowed, so the user cannot leave without choosing. It is set
     * back to false when loading the warehouse data fails.
     */
    private boolean mIsForce;

    /**
     * Warehouse records from the warehouse controller. saveData looks up the chosen province here
     * to get its warehouse and short name.
     */
    private List<HouseResult> mProvinceHouses;

    /**
     * Province entries built from mProvinceHouses, one per record, carrying that record's province
     * id and name. It stays null until the warehouse load succeeds with a non-empty list.
     */
    private ArrayList<AreaLevelItem> mProvinceAreaLevelItems;

    /**
     * Current selection for each tier, where null means the tier is not chosen. checkSavedLevel
     * and the tab click handlers use the first null to decide where the user must resume.
     */
    private AreaLevelItem mSelectedProvinceItem;
    private AreaLevelItem mSelectedCityItem;
    private AreaLevelItem mSelectedDistrictItem;
    private AreaLevelItem mSelectedStreetItem;

    /**
     * Tier shown in the grid. It must be set before a request is issued, because onSelect reads it
     * to interpret the item the user taps in that list.
     */
    private int mCurrentLevel = LEVEL_PROVINCE;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_warepop;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBackImg = (ImageView) findViewById(R.id.back);
        mProvinceText = (TextView) findViewById(R.id.province);
        mCityText = (TextView) findViewById(R.id.city);
        mDistrictText = (TextView) findViewById(R.id.district);
        mStreetText = (TextView) findViewById(R.id.street);
        mGridView = (GridView) findViewById(R.id.area_content);
        mProvinceSelectedLable = findViewById(R.id.province_item_label);
        mCitySelectedLable = findViewById(R.id.city_item_label);
        mDistrictSelectedLable = findViewById(R.id.district_item_label);
        mStreetSelectedLable = findViewById(R.id.street_item_label);
        // Reading the intent extra is guarded, and any exception falls back to a non-forced
        // screen.
        try {
            mIsForce = getIntent().getBooleanExtra("isforce", false);
        } catch (Exception e) {
            mIsForce = false;
        }
        if (mIsForce) {
            mBackImg.setVisibility(View.GONE);
        }

        mAdapter = new NewWareAdapter1(this);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnSelectListener(this);
        mProvinceText.setOnClickListener(this);
        mCityText.setOnClickListener(this);
        mDistrictText.setOnClickListener(this);
        mStreetText.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Saved selections must be loaded before the province data, because the callback in
        // initProvinceInfo hands them to strategyRequest.
        initSavedInfo();
        initProvinceInfo();
    }

    /**
     * Loads the warehouse data, passing mIsForce to the controller, and turns each record into a
     * province item before choosing the starting tier. On failure it shows the message, makes the
     * screen leavable again and still calls strategyRequest, so saved tiers below province can
     * still load from the address service.
     */
    private void initProvinceInfo() {
        WareCreator.getWareController().loadWareData(mIsForce,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The result is treated as a list of HouseResult. A null or empty result
                        // leaves mProvinceAreaLevelItems null.
                        mProvinceHouses = (ArrayList<HouseResult>) result;
                        if (mProvinceHouses != null && !mProvinceHouses.isEmpty()) {
                            mProvinceAreaLevelItems = new ArrayList<>();
                            for (HouseResult item : mProvinceHouses) {
                                AreaLevelItem areaLevelItem = new AreaLevelItem();
                                areaLevelItem.name = item.province_name;
                                areaLevelItem.id = item.province_id;

                                mProvinceAreaLevelItems.add(areaLevelItem);
                            }
                        }

                        // Runs only after mProvinceAreaLevelItems is filled, because the province
                        // tier is rendered from that list and not from a network call.
                        strategyRequest();
                        initOtherData();
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        super.onFailed(apiStatus);
                        ToastUtils.showToast(apiStatus.getMessage());
                        mIsForce = false;
                        mBackImg.setVisibility(View.VISIBLE);
                        strategyRequest();
                    }
                });
    }

    private void initOtherData() {
    }

    /**
     * Writes each tier's chosen name into its tab, or a placeholder label when that tier is null.
     * It is called after every change to the selection fields so the tabs stay in step with them.
     */
    private void updateAddressTitle() {
        // 省份
        mProvinceText.setText(mSelectedProvinceItem == null ? "省份" : mSelectedProvinceItem.name);
        // 城市
        mCityText.setText(mSelectedCityItem == null ? "城市" : mSelectedCityItem.name);
        // 地区
        mDistrictText.setText(mSelectedDistrictItem == null ? "区" : mSelectedDistrictItem.name);
        // 街道
        mStreetText.setText(mSelectedStreetItem == null ? "街道" : mSelectedStreetItem.name);
    }

    /**
     * Rebuilds the four selection items from values stored by WareHouse. A tier is restored only
     * if both its id and its name are non-empty; otherwise it stays null. Each tier is checked on
     * its own, so a saved city is restored even when no province was saved.
     */
    private void initSavedInfo() {
        String id;
        String name;

        id = WareHouse.getWareHouseId(this);
        name = WareHouse.getCurrentProvince(this);
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(name))) {
            mSelectedProvinceItem = new AreaLevelItem();
            mSelectedProvinceItem.id = id;
            mSelectedProvinceItem.name = name;
        }

        id = WareHouse.getCityId(this);
        name = WareHouse.getCityName(this);
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(name))) {
            mSelectedCityItem = new AreaLevelItem();
            mSelectedCityItem.id = id;
            mSelectedCityItem.name = name;
        }

        id = WareHouse.getDestrictId(this);
        name = WareHouse.getDestrictName(this);
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(name))) {
            mSelectedDistrictItem = new AreaLevelItem();
            mSelectedDistrictItem.id = id;
            mSelectedDistrictItem.name = name;
        }

        id = WareHouse.getStreetId(this);
        name = WareHouse.getStreetName(this);
        if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(name))) {
            mSelectedStreetItem = new AreaLevelItem();
            mSelectedStreetItem.id = id;
            mSelectedStreetItem.name = name;
        }

    }

    /**
     * Opens the picker one tier below the deepest saved tier and lists the children of that saved
     * parent. Example: with province, city and district saved but no street, the result is
     * DistrictLevel, so mCurrentLevel becomes LEVEL_DISTRICT and the districts of the saved city
     * are requested, with the saved district to be matched.
     */
    private void strategyRequest() {
        updateAddressTitle();

        SavedLevel savedLevel = checkSavedLevel();
        switch (savedLevel) {
            case StreetLevel:
                mCurrentLevel = LEVEL_STREET;
                // All four tiers are saved, so the streets of the saved district are listed and
                // the saved street can be matched again.
                requestAreaLevelInfo(mSelectedDistrictItem.id, mCurrentLevel);
                break;

            case DistrictLevel:
                mCurrentLevel = LEVEL_DISTRICT;
                requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                break;

            case CityLevel:
                mCurrentLevel = LEVEL_CITY;
                requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                break;

            // Reached for both NoneLevel and ProvinceLevel. At most a province is saved, so the
            // province list is shown.
            default:
                mCurrentLevel = LEVEL_PROVINCE;
                requestProvinceInfo();
                break;
        }
    }

    /**
     * Shows the province tier from the list built locally, with no network call. If that list is
     * null, only the tab highlight changes.
     */
    private void requestProvinceInfo() {
        mCurrentLevel = LEVEL_PROVINCE;
        selectedLevel(mCurrentLevel);

        if (mProvinceAreaLevelItems != null) {
            AreaLevelItem selectedItem = null;
            if (mProvinceAreaLevelItems != null && !mProvinceAreaLevelItems.isEmpty()) {
                // matchAreaItem returns the province with the saved id, or the first province when
                // nothing matches or nothing was saved.
                selectedItem = matchAreaItem(mCurrentLevel, mProvinceAreaLevelItems, mSelectedProvinceItem);
            }
            if (selectedItem != null) {
                // linkage selected item
                if (!checkAreaLevelItem(mSelectedProvinceItem, selectedItem)) {
                    // When the matched province differs from the saved one, or none was saved, the
                    // city, district and street chosen under the old province no longer apply and
                    // are dropped.
                    mSelectedCityItem = null;
                    mSelectedDistrictItem = null;
                    mSelectedStreetItem = null;
                }
                mSelectedProvinceItem = selectedItem;

                updateAddressTitle();

                mAdapter.setData(mProvinceAreaLevelItems, mSelectedProvinceItem);
            }
        }
    }

    /**
     * Fetches the children of areaId from the address service and sends the answer to the handler
     * for level. level is captured as final, so the callback handles the tier that was requested
     * even if mCurrentLevel changes in the meantime.
     */
    private void requestAreaLevelInfo(String areaId, final int level) {
        selectedLevel(level);
        // The progress dialog is dismissed in both the success and the failure callback.
        SimpleProgressDialog.show(PelneRiaWareActivity1.this);
        GetAreaListParam getAreaListParam = new GetAreaListParam();
        getAreaListParam.areaId = areaId;
        AddressCreator.getAddressManager().requestAreaLevelInfo(getAreaListParam,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        SimpleProgressDialog.dismiss();
                        onRequestSuccess(level, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        super.onFailed(apiStatus);
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast(apiStatus.getMessage());
                    }
                });
    }

    /**
     * Casts the response to AreaLevelInfo and dispatches it by level. A null result is ignored,
     * and so is a level outside 1 to 4.
     */
    private void onRequestSuccess(int level, Object result) {
        AreaLevelInfo areaLevelInfo = (AreaLevelInfo) result;
        if (areaLevelInfo != null) {
            switch (level) {
                case LEVEL_PROVINCE:
                    onProvinceRequestSuccess(level, areaLevelInfo);
                    break;

                case LEVEL_CITY:
                    onCityRequestSuccess(level, areaLevelInfo);
                    break;

                case LEVEL_DISTRICT:
                    onDistrictRequestSuccess(level, areaLevelInfo);
                    break;

                case LEVEL_STREET:
                    onStreetRequestSuccess(level, areaLevelInfo);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     *  获取选中项
     * 
     * @param level 当前省市区级别
     * @param areaLevelInfo 当前级别数据
     * @param orininalItem 原始入参
     */
    private AreaLevelItem matchAreaItem(int level, AreaLevelInfo areaLevelInfo, AreaLevelItem orininalItem) {
        // Null info or an empty list returns null, which the tier handlers treat as nothing to
        // show. This check also protects the list.get(0) in the overload below.
        if (areaLevelInfo == null || areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
            return null;
        }

        return matchAreaItem(level, areaLevelInfo.list, orininalItem);
    }

    /**
     * Returns the list entry whose id equals orininalItem's id, or else the first entry, so the
     * caller must pass a non-empty list. Example: if the saved city id is not in a freshly loaded
     * list, the first city is returned; its id differs, so the caller clears the district and
     * street.
     */
    private AreaLevelItem matchAreaItem(int level, List<AreaLevelItem> list, AreaLevelItem orininalItem) {
        if (orininalItem != null) {
            for (AreaLevelItem item : list) {
                if (orininalItem.id.equals(item.id)) {
                    return item;
                }
            }
        }

        return list.get(0);
    }

    /**
     * Handles a province-tier response with the same steps as requestProvinceInfo, but uses the
     * list returned by the address service.
     */
    private void onProvinceRequestSuccess(int level, AreaLevelInfo areaLevelInfo) {
        AreaLevelItem selectedItem = matchAreaItem(level, areaLevelInfo, mSelectedProvinceItem);
        if (selectedItem != null) {
            // linkage selected item
            if (!checkAreaLevelItem(mSelectedProvinceItem, selectedItem)) {
                mSelectedCityItem = null;
                mSelectedDistrictItem = null;
                mSelectedStreetItem = null;
            }
            mSelectedProvinceItem = selectedItem;

            updateAddressTitle();

            mAdapter.setData(areaLevelInfo.list, mSelectedProvinceItem);
        }
    }

    /**
     * Same pattern one tier down. It matches the saved city, clears district and street if the
     * city changed, refreshes the tabs and shows the cities with the match highlighted. An empty
     * list changes nothing.
     */
    private void onCityRequestSuccess(int level, AreaLevelInfo areaLevelInfo) {
        AreaLevelItem selectedItem = matchAreaItem(level, areaLevelInfo, mSelectedCityItem);
        if (selectedItem != null) {
            // linkage selected item
            if (!checkAreaLevelItem(mSelectedCityItem, selectedItem)) {
                mSelectedDistrictItem = null;
                mSelectedStreetItem = null;
            }
            mSelectedCityItem = selectedItem;

            updateAddressTitle();

            mAdapter.setData(areaLevelInfo.list, mSelectedCityItem);
        }
    }

    /**
     * District handler. A changed district clears only the street.
     */
    private void onDistrictRequestSuccess(int level, AreaLevelInfo areaLevelInfo) {
        AreaLevelItem selectedItem = matchAreaItem(level, areaLevelInfo, mSelectedDistrictItem);
        if (selectedItem != null) {
            // linkage selected item
            if (!checkAreaLevelItem(mSelectedDistrictItem, selectedItem)) {
                mSelectedStreetItem = null;
            }
            mSelectedDistrictItem = selectedItem;

            updateAddressTitle();

            mAdapter.setData(areaLevelInfo.list, mSelectedDistrictItem);
        }
    }

    /**
     * Street handler. Unlike the other tiers, an empty list is not a dead end: it means the
     * district has no streets, so the selection is complete and is saved at once.
     */
    private void onStreetRequestSuccess(int level, AreaLevelInfo areaLevelInfo) {
        if (areaLevelInfo.list != null && !areaLevelInfo.list.isEmpty()) {
            // A saved street that is missing from the list is replaced by the first street.
            mSelectedStreetItem = matchAreaItem(level, areaLevelInfo, mSelectedStreetItem);

            updateAddressTitle();

            mAdapter.setData(areaLevelInfo.list, mSelectedStreetItem);
        } else {
            // 没有街道数据, 直接保存
            saveData();
        }
    }

    /**
     * Marks exactly one tab and its indicator as selected, matching level. Any other value leaves
     * the views as they are.
     */
    private void selectedLevel(int level) {
        switch (level) {
            case LEVEL_PROVINCE:
                mProvinceText.setSelected(true);
                mCityText.setSelected(false);
                mDistrictText.setSelected(false);
                mStreetText.setSelected(false);

                mProvinceSelectedLable.setSelected(true);
                mCitySelectedLable.setSelected(false);
                mDistrictSelectedLable.setSelected(false);
                mStreetSelectedLable.setSelected(false);
                break;

            case LEVEL_CITY:
                mProvinceText.setSelected(false);
                mCityText.setSelected(true);
                mDistrictText.setSelected(false);
                mStreetText.setSelected(false);

                mProvinceSelectedLable.setSelected(false);
                mCitySelectedLable.setSelected(true);
                mDistrictSelectedLable.setSelected(false);
                mStreetSelectedLable.setSelected(false);
                break;

            case LEVEL_DISTRICT:
                mProvinceText.setSelected(false);
                mCityText.setSelected(false);
                mDistrictText.setSelected(true);
                mStreetText.setSelected(false);

                mProvinceSelectedLable.setSelected(false);
                mCitySelectedLable.setSelected(false);
                mDistrictSelectedLable.setSelected(true);
                mStreetSelectedLable.setSelected(false);
                break;

            case LEVEL_STREET:
                mProvinceText.setSelected(false);
                mCityText.setSelected(false);
                mDistrictText.setSelected(false);
                mStreetText.setSelected(true);

                mProvinceSelectedLable.setSelected(false);
                mCitySelectedLable.setSelected(false);
                mDistrictSelectedLable.setSelected(false);
                mStreetSelectedLable.setSelected(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;

            case R.id.cancel:
                finish();
                break;

            case R.id.province:// 省份
                mCurrentLevel = LEVEL_PROVINCE;
                mAdapter.resetData();

                requestProvinceInfo();
                break;

            case R.id.city:// 城市
                if (mSelectedProvinceItem == null) {
                    ToastUtils.showToast("请先选择省份");
                    mCurrentLevel = LEVEL_PROVINCE;
                    mAdapter.resetData();
                    requestProvinceInfo();
                } else {
                    // When isSpecCity() is true, the province also serves as the city. It is
                    // copied into the city slot and its districts are requested directly, skipping
                    // the city tier.
                    if (mSelectedProvinceItem.isSpecCity()) {
                        mSelectedCityItem = mSelectedProvinceItem;
                        updateAddressTitle();
                        mCurrentLevel = LEVEL_DISTRICT;
                        mAdapter.resetData();
                        requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                    } else {
                        mCurrentLevel = LEVEL_CITY;
                        mAdapter.resetData();
                        requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                    }
                }

                break;

            case R.id.district:// 地区
                if (mSelectedProvinceItem == null) {
                    ToastUtils.showToast("请先选择省份");
                    mCurrentLevel = LEVEL_PROVINCE;
                    mAdapter.resetData();

                    requestProvinceInfo();
                } else if (mSelectedCityItem == null) {
                    ToastUtils.showToast("请先选择市");
                    mCurrentLevel = LEVEL_CITY;
                    mAdapter.resetData();

                    requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                } else {
                    mCurrentLevel = LEVEL_DISTRICT;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                }

                break;

            case R.id.street:// 街道
                if (mSelectedProvinceItem == null) {
                    ToastUtils.showToast("请先选择省份");
                    mCurrentLevel = LEVEL_PROVINCE;
                    mAdapter.resetData();
                    requestProvinceInfo();
                } else if (mSelectedCityItem == null) {
                    ToastUtils.showToast("请先选择市");
                    mCurrentLevel = LEVEL_CITY;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                } else if (mSelectedDistrictItem == null) {
                    ToastUtils.showToast("请先选择区");
                    mCurrentLevel = LEVEL_DISTRICT;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                } else {
                    mCurrentLevel = LEVEL_STREET;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedDistrictItem.id, mCurrentLevel);
                }

                break;

            default:
                break;
        }

    }

    /**
     * True only when both items are non-null and share an id. A null on either side counts as
     * different, which makes callers clear the lower tiers.
     */
    private boolean checkAreaLevelItem(AreaLevelItem itemA, AreaLevelItem itemB) {
        if (itemA == null || itemB == null) {
            return false;
        }
        return itemA.id.equals(itemB.id);
    }

    /**
     * Stores the province, clears the lower tiers if it changed, then moves on. When isSpecCity()
     * is true the same item is passed on as the city, which requests its districts directly.
     */
    private void onSelectedProvince(AreaLevelItem item) {
        // linkage selected item
        if (!checkAreaLevelItem(mSelectedProvinceItem, item)) {
            mSelectedCityItem = null;
            mSelectedDistrictItem = null;
            mSelectedStreetItem = null;
        }
        mSelectedProvinceItem = item;

        updateAddressTitle();

        if (item.isSpecCity()) {
            onSelectedCity(item);
        } else {
            // to next level
            mCurrentLevel = LEVEL_CITY;
            mAdapter.resetData();
            requestAreaLevelInfo(item.id, mCurrentLevel);
        }
    }

    /**
     * Stores the city, clears district and street if the city changed, and loads that city's
     * districts.
     */
    private void onSelectedCity(AreaLevelItem item) {
        // linkage selected item
        if (!checkAreaLevelItem(mSelectedCityItem, item)) {
            mSelectedDistrictItem = null;
            mSelectedStreetItem = null;
        }
        mSelectedCityItem = item;

        updateAddressTitle();

        // to next level
        mCurrentLevel = LEVEL_DISTRICT;
        mAdapter.resetData();
        requestAreaLevelInfo(item.id, mCurrentLevel);
    }

    /**
     * Stores the district, clears the street if the district changed, and loads its streets. If
     * none come back, onStreetRequestSuccess saves at once.
     */
    private void onSelectedDistrict(AreaLevelItem item) {
        // linkage selected item
        if (!checkAreaLevelItem(mSelectedDistrictItem, item)) {
            mSelectedStreetItem = null;
        }
        mSelectedDistrictItem = item;

        updateAddressTitle();

        // to next level
        mCurrentLevel = LEVEL_STREET;
        mAdapter.resetData();
        requestAreaLevelInfo(item.id, mCurrentLevel);
    }

    /**
     * Final tier. Only the street tab is updated before saving, and saving also leaves the screen.
     */
    private void onSelectedStreet(AreaLevelItem item) {
        mSelectedStreetItem = item;

        mStreetText.setText(item.name);

        saveData();
    }

    /**
     * Finds the warehouse record whose province id equals areaId by a linear scan. It returns null
     * when the data is not loaded or no record matches; areaId must not be null.
     */
    private HouseResult getHousrResultById(String areaId) {
        if (mProvinceHouses == null) {
            return null;
        }
        for (HouseResult result : mProvinceHouses) {
            if (areaId.equals(result.province_id)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Stores the chosen address and its warehouse. The full path needs a warehouse record for the
     * chosen province and non-null province, city and district; otherwise the fixed values from
     * savedDefaultData are written instead. mSelectedProvinceItem.id is read first, so a province
     * must be chosen before this runs.
     */
    private void saveData() {
        WarehouseSavedInfo info;
        HouseResult houseResult = getHousrResultById(mSelectedProvinceItem.id);
        if (houseResult == null || !checkIfFullInfo()) {
            savedDefaultData();
        } else {
            info = new WarehouseSavedInfo();
            info.provinceId = mSelectedProvinceItem.id;
            info.lbsProvinceName = mSelectedProvinceItem.name;
            
            info.wareHouse = houseResult.warehouse;
            info.shortName = houseResult.short_name;
            
            info.cityName = mSelectedCityItem.name;
            info.cityId = mSelectedCityItem.id;
            if (mSelectedDistrictItem != null) {
                info.districtName = mSelectedDistrictItem.name;
                info.districtId = mSelectedDistrictItem.id;
            }

            if (mSelectedStreetItem != null) {
                info.streetId = mSelectedStreetItem.id;
                info.streetName = mSelectedStreetItem.name;
            }
            // The delivery area is the most specific tier chosen: the street id when a street
            // exists, else the district id, which checkIfFullInfo has already ensured is non-null.
            // Example: a district with no streets gives a delivery area id equal to the district
            // id.
            if (mSelectedStreetItem != null) {
                info.develiryAreaId = mSelectedStreetItem.id;
            } else {
                info.develiryAreaId = mSelectedDistrictItem.id;
            }

            WareHouse.updateWareHouse(this, info);
            // 刷新公共参数和CpConfig
            AppConfig.setWareHouse(info.wareHouse);
            // The same warehouse and delivery area values are copied into both AppConfig and
            // CpConfig so both hold the new selection.
            AppConfig.setDeliveryAreaId(info.develiryAreaId);
            CpConfig.deviveryAreaId = info.develiryAreaId;
            CpConfig.warehouse = info.wareHouse;
        }
        // 回调
        ArrayList<IWareHouse> wareHouseCallbacks = WareHouseHelper
                .getWareHouseCallBack();
        // Every registered IWareHouse callback is told to refresh, on both the full path and the
        // default path, before the main screen opens.
        for (IWareHouse callback : wareHouseCallbacks) {
            callback.refreshAll();
        }
        goMainHome();
    }

    /**
     * Opens MainActivity and closes this picker.
     */
    private void goMainHome() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fallback selection. It writes a fixed province, city, warehouse and delivery area with no
     * district or street, then copies the warehouse and delivery area into AppConfig and CpConfig
     * as the full path does.
     */
    private void savedDefaultData() {
        WarehouseSavedInfo info = new WarehouseSavedInfo();
        info.provinceId = "104104";
        
        info.wareHouse = "VIP_NH";
        info.shortName = "广东";
        
        info.lbsProvinceName = "广东省";
        info.cityId = "104104101";
        info.cityName = "广州市";
        info.develiryAreaId = "104104101";
        WareHouse.updateWareHouse(this, info);
        AppConfig.setWareHouse(info.wareHouse);
        AppConfig.setDeliveryAreaId(info.develiryAreaId);
        CpConfig.warehouse = info.wareHouse;
        CpConfig.deviveryAreaId = info.develiryAreaId;
    }

    /**
     * A selection is complete enough to save once province, city and district are set; the street
     * is optional.
     */
    private boolean checkIfFullInfo() {
        return mSelectedProvinceItem != null && mSelectedCityItem != null
                && mSelectedDistrictItem != null;
    }

    /**
     * Deepest tier restored from storage. NoneLevel means no province was saved.
     */
    private enum SavedLevel {
        ProvinceLevel, CityLevel, DistrictLevel, StreetLevel, NoneLevel
    }

    /**
     * Checks the tiers from the top and stops at the first null, so a saved city without a saved
     * province still yields NoneLevel. Every branch overwrites the initial value.
     */
    private SavedLevel checkSavedLevel() {
        SavedLevel savedLevel = SavedLevel.ProvinceLevel;
        if (mSelectedProvinceItem == null) {
            savedLevel = SavedLevel.NoneLevel;
        } else if (mSelectedCityItem == null) {
            savedLevel = SavedLevel.ProvinceLevel;
        } else if (mSelectedDistrictItem == null) {
            savedLevel = SavedLevel.CityLevel;
        } else if (mSelectedStreetItem == null) {
            savedLevel = SavedLevel.DistrictLevel;
        } else {
            savedLevel = SavedLevel.StreetLevel;
        }

        return savedLevel;
    }

    @Override
    public void onSelect(AreaLevelItem item) {
        switch (mCurrentLevel) {
            case LEVEL_PROVINCE:
                onSelectedProvince(item);
                break;

            case LEVEL_CITY:
                onSelectedCity(item);
                break;

            case LEVEL_DISTRICT:
                onSelectedDistrict(item);
                break;

            case LEVEL_STREET:
                onSelectedStreet(item);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 强制仓库拦截back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the screen is forced, the back key is consumed so it cannot be dismissed before a
        // choice is saved. Otherwise the default handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mIsForce) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
