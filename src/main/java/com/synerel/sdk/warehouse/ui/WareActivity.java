/*
 * Screen for choosing a province: it starts a location lookup, loads the province list, and shows
 * it with a copy of the current warehouse's province placed at the top. Tapping a province, or the
 * located-province bar once a location matches, saves the warehouse through the controller, then
 * closes the screen and opens the main activity. If the user taps a province different from the
 * located one, a confirmation dialog appears first, and confirming sets isClick so the next tap
 * goes through. houseResultList holds the loaded list, including the inserted copy, and it is
 * passed on to setWareHouse.
 */
package com.synerel.sdk.warehouse.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.adapter.WareAdapter;
import com.synerel.sdk.warehouse.adapter.WareAdapterCreator;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WareActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected PinnedHeaderListView wareListView;
    private WareAdapter warehouseAdapter;
    protected List<HouseResult> houseResultList;
    /**
     * Becomes true once the user confirms the mismatch dialog, after which taps skip the location
     * comparison.
     */
    protected boolean isClick = false;
    private LinearLayout myLinear;
    private TextView brand_name_title;
    private ProgressBar myProgressBar;
    /**
     * Province name from the location callback; it stays null until a location matches.
     */
    protected String liactionProvinceName;
    protected Button radio;
    /**
     * Selected position mapped to itself for notifySelected; it is cleared before each put, so it
     * holds at most one entry.
     */
    protected HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

    @Override
    protected int provideLayoutResId() {
        return R.layout.newwarehouse;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wareListView = (PinnedHeaderListView) findViewById(R.id.wareListView);
        // A color of 0 is transparent, so the list shows no selector highlight.
        wareListView.setSelector(new ColorDrawable(0));
        brand_name_title = (TextView) findViewById(R.id.new_brand_name_title);
        myProgressBar = (ProgressBar) findViewById(R.id.pb_myProgressBar);
        myLinear = (LinearLayout) findViewById(R.id.mylinear);
        radio = (Button) findViewById(R.id.radio);
        // The button is only an indicator; taps are handled by myLinear once a location matches.
        radio.setClickable(false);
    }

    @Override
    protected void initListener() {
        wareListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 初始化LBS
        initLBS();
        // Dismissed only in loadWare's success path once the adapter is set.
        SimpleProgressDialog.show(this);
        // 加载城市列表，含网络加载
        loadWare();
    }

    /**
     * 初始化定位，子类可重写
     */
    protected void initLBS() {
        WareHouseHelper.initLbs(new LbsCallback() {
            @Override
            public void matchLocation(String province) {
                liactionProvinceName = province;
                if (!Utils.isNull(liactionProvinceName)) {
                    myProgressBar.setVisibility(View.GONE);
                    brand_name_title.setText(liactionProvinceName);
                    radio.setVisibility(View.VISIBLE);
                    // The bar becomes tappable only after a non-empty location match, and a tap
                    // sets the warehouse to the located province.
                    myLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProvince(liactionProvinceName);
                            map.clear();
                        }
                    });
                }
            }

            @Override
            public void notMatchLocation() {
                brand_name_title.setText("定位失败");
                myProgressBar.setVisibility(View.GONE);
                radio.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载城市列表，并把当前仓库所在省份插到列表最前
     */
    protected void loadWare() {
        // 加载城市列表，含网络加载
        WareCreator.getWareController().loadWareData(false, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The same list object is stored in houseResultList, so the header copy inserted
                // below is also part of the list later passed to setWareHouse.
                ArrayList<HouseResult> list = (ArrayList<HouseResult>) data;
                houseResultList = list;
                String areaId = WareHouseHelper.getWareHouseId(WareActivity.this);
                HouseResult destHouseResult =null;
                String currentProvinceName=null;

                // Finds the first entry whose province_id equals the stored warehouse id; for
                // example, an id "X" picks the first entry with province_id "X".
                for (HouseResult houseResult :list){
                    if (houseResult.getProvince_id().equals(areaId)){
                        destHouseResult =houseResult;
                        currentProvinceName=houseResult.getProvince_name();
                        break;
                    }
                }
                if (destHouseResult !=null && currentProvinceName !=null){
                    // A new object is built so the original entry stays in its section; it copies
                    // the ids, warehouse, sort, short name and province name, but takes the
                    // "current area" label as its area name.
                    HouseResult currentHouseResult =new HouseResult();
                    currentHouseResult.setProvince_name(currentProvinceName);
                    currentHouseResult.setProvince_id(destHouseResult.getProvince_id());
                    currentHouseResult.setWarehouse(destHouseResult.getWarehouse());
                    currentHouseResult.setArea_sort(destHouseResult.getArea_sort());
                    currentHouseResult.setFourth_province_id(destHouseResult.getFourth_province_id());
                    currentHouseResult.setShort_name(destHouseResult.getShort_name());
                    currentHouseResult.setArea_name(getString(R.string.lable_current_area));
                    // Inserting at index 0 shifts every other entry down by one, and adapter
                    // positions include this copy.
                    list.add(0,currentHouseResult);

                }
                initDataSouce(list);
                SimpleProgressDialog.dismiss();
            }
        });

    }


    private void initDataSouce(ArrayList<HouseResult> result) {
        // The adapter also serves as the list's scroll listener.
        warehouseAdapter = WareAdapterCreator.getInstance().createAdapter(this, wareListView, result);
        wareListView.setAdapter(warehouseAdapter);
        wareListView.setOnScrollListener(warehouseAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long arg3) {

        String provinceName = warehouseAdapter.getItem(position).getProvince_name();
        String provinceId = warehouseAdapter.getItem(position).getProvince_id();
        if (provinceId.length() > 6) {
            provinceId.substring(0, 6);
        }

        // The tap proceeds when there is no location, when the located name contains the tapped
        // name (for example, "Guangdong Province" contains "Guangdong"), or when the user has
        // already confirmed.
        if (Utils.isNull(liactionProvinceName) || liactionProvinceName.contains(provinceName) || isClick) {
            radio.setVisibility(View.GONE);
            map.clear();
            map.put(position, position);
            warehouseAdapter.notifySelected(map);
            SimpleProgressDialog.show(WareActivity.this);
            dealWareSetting(provinceName, null);
        } else {
            // Confirming only refreshes the list and sets isClick; the user must tap a province
            // again to set it.
            showWareDialog();
        }
    }

    /**
     * reset is passed unchanged to setWareHouse; every caller in this class passes null.
     */
    protected void dealWareSetting(String provinceName, String reset) {
        SimpleProgressDialog.show(this);
        WareCreator.getWareController().setWareHouse(houseResultList, provinceName, reset, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                // finish also plays the slide-out animation before the main activity is started
                // from this context.
                finish();
                WareHouseHelper.startMainActivity(WareActivity.this);
            }
        });

    }


    protected void showWareDialog() {
        new CustomDialogBuilder(this).
                text(getString(R.string.lable_ware_tipinfo))
                .leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                warehouseAdapter.notifyDataSetChanged();
                                isClick = true;

                            }
                        }).rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel), null).
                build().show();
    }

    @Override
    protected void onDestroy() {
        // The adapter is null when the list never loaded, for example when loading failed.
        if (!Utils.isNull(warehouseAdapter)) {
            warehouseAdapter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back ends the whole process rather than returning to an earlier screen, and result is
        // set to true so default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager activityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(this.getPackageName());
            System.exit(0);
            System.gc();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means none; only the push-right exit animation plays.
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * 按所选省份设置仓库
     */
    protected void showProvince(String province) {

        // An empty province shows a toast and does not start a setting request.
        if (!Utils.isNull(province)) {
            SimpleProgressDialog.show(this);
            dealWareSetting(province, null);
        } else {
            ToastUtils.showToast("请选择省份");
        }

    }
}
