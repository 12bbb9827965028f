/*
 * Builds the full-screen province picker from warehouse data loaded through the WareController.
 * initData calls initLBS and then loadWare. The loadWare callback keeps the raw list in
 * houseResultList and wraps each entry as a PelneRiaHouseResult keyed by the pinyin initial of its
 * province name. It sorts the wrapped rows by that key and, when the stored warehouse id matches a
 * province, puts a current-area row first before handing everything to a PelneRiaWareAdapter. A
 * tap either asks for confirmation or marks the row selected and passes the province to
 * dealWareSetting; when that succeeds, this screen closes and the main activity opens.
 */
package com.britenix.lafaso.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.WareActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PelneRiaWareActivity extends WareActivity {
  private PelneRiaWareAdapter adapter;
  
  @Override
  protected void initData(Bundle savedInstanceState) {
    initLBS();
    loadWare();
  }

  @Override
  protected void loadWare() {
    WareCreator.getWareController().loadWareData(
        false, new VipAPICallback() {
          @Override
          public void onSuccess(Object response) {
            super.onSuccess(response);
            ArrayList<HouseResult> list = (ArrayList<HouseResult>)response;
            // The raw, unsorted response is kept because dealWareSetting hands houseResultList,
            // not the wrapped rows, to setWareHouse.
            houseResultList = list;
            String areaId = WareHouseHelper.getWareHouseId(PelneRiaWareActivity.this);
            HouseResult destHouseResult = null;
            String currentProvinceName = null;
            boolean isGet = false;
            ArrayList<PelneRiaHouseResult> pelneRiaList = new ArrayList<PelneRiaHouseResult>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
              PelneRiaHouseResult pelneRiaResult = new PelneRiaHouseResult();
              pelneRiaResult.setProvince_name(list.get(i).getProvince_name());
              pelneRiaResult.setProvince_id(list.get(i).getProvince_id());
              pelneRiaResult.setWarehouse(list.get(i).getWarehouse());
              pelneRiaResult.setArea_sort(list.get(i).getArea_sort());
              pelneRiaResult.setFourth_province_id(list.get(i).getFourth_province_id());
              pelneRiaResult.setShort_name(list.get(i).getShort_name());
              pelneRiaResult.setArea_name(list.get(i).getArea_name());
              // firstPin is the only field not copied from the response; it drives the sort order,
              // the group titles and the pinned header.
              pelneRiaResult.setFirstPin(PinyinUtils.getFirstSpell(list.get(i).getProvince_name()));
              pelneRiaList.add(pelneRiaResult);
              // isGet keeps only the first province whose id equals the stored warehouse id; later
              // matches are ignored.
              if (!isGet && list.get(i).getProvince_id().equals(areaId)) {
                destHouseResult = list.get(i);
                currentProvinceName = list.get(i).getProvince_name();
                isGet = true;
              }
            }
            //拼音排序
            Collections.sort(pelneRiaList, new Comparator<PelneRiaHouseResult>() {
              @Override
              public int compare(PelneRiaHouseResult lhs, PelneRiaHouseResult rhs) {
                // Collections.sort is stable, so provinces sharing an initial keep their response
                // order; two rows with firstPin G stay as the server sent them.
                return lhs.getFirstPin().compareTo(rhs.getFirstPin());
              }
            });
            // The current-area row is added after sorting so the sort cannot move it from index 0.
            // Its firstPin is the label, so row 0's title shows that label.
            if (destHouseResult != null && currentProvinceName != null) {
              PelneRiaHouseResult current = new PelneRiaHouseResult();
              current.setProvince_name(currentProvinceName);
              current.setProvince_id(destHouseResult.getProvince_id());
              current.setWarehouse(destHouseResult.getWarehouse());
              current.setArea_sort(destHouseResult.getArea_sort());
              current.setFourth_province_id(destHouseResult.getFourth_province_id());
              current.setShort_name(destHouseResult.getShort_name());
              current.setArea_name(getString(R.string.lable_current_area));
              current.setFirstPin(getString(R.string.lable_current_area));
              pelneRiaList.add(0, current);
            }
            initAdapterData(pelneRiaList);
          }
        });
  }
  
  protected void initAdapterData(ArrayList<PelneRiaHouseResult> result) {
    // Replaces any earlier adapter; the scroll listener is set again after setAdapter.
    adapter = new PelneRiaWareAdapter(this, wareListView, result);
    wareListView.setAdapter(adapter);
    wareListView.setOnScrollListener(adapter);
    wareListView.setOnItemClickListener(this);
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String provinceName = adapter.getItem(position).getProvince_name();
    String provinceId = adapter.getItem(position).getProvince_id();
    if(provinceId.length() > 6){
      provinceId.substring(0, 6);
    }
    // The dialog appears only while liactionProvinceName is set, does not contain the tapped
    // province name and isClick is false. Confirming sets isClick, so the next tap takes the
    // selection branch.
    if (!Utils.isNull(liactionProvinceName) && !liactionProvinceName.contains(provinceName) && !isClick) {
      showWareDialog();
    } else {
      radio.setVisibility(View.GONE);
      // The map holds just the tapped position mapped to itself; notifySelected copies it into the
      // adapter and redraws.
      map.clear();
      map.put(position, position);
      adapter.notifySelected(map);
      // Passes province_name and no reset value.
      dealWareSetting(provinceName, null);
    }
  }
  
  @Override
  protected void showWareDialog() {
    new CustomDialogBuilder(this)
        .text(getString(R.string.lable_ware_tipinfo))
        .leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Confirming only redraws the list and sets isClick; the cancel button has no
                // listener.
                adapter.notifyDataSetChanged();
                isClick = true;
              }
            })
        .rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel),
            null).build().show();
  }

  @Override
  protected void showProvince(String provinceName) {
    if(!Utils.isNull(provinceName)) {
      dealWareSetting(provinceName,null);
    } else {
      // An empty name stops here with a toast and never reaches the controller.
      ToastUtils.showToast("请选择省份");
    }
  }

  @Override
  protected void dealWareSetting(String provinceName, String reset) {
    WareCreator.getWareController().setWareHouse(houseResultList,provinceName,reset,
        new VipAPICallback() {
          @Override
          public void onSuccess(Object response) {
            super.onSuccess(response);
            // On success the picker closes before the main activity is started.
            finish();
            WareHouseHelper.startMainActivity(PelneRiaWareActivity.this);
          }
        });
  }

  @Override
  protected void onDestroy() {
    // adapter stays null until the loadWare callback has run.
    if (!Utils.isNull(adapter)) {
      adapter.onDestory();
    }
    super.onDestroy();
  }

  @Override
  protected void enterPage() {
    // Page entry is recorded only when CpFrontBack.isAwake() returns true.
    if(CpFrontBack.isAwake()){
      CpPage page = new CpPage(Cp.page.WAREHOUSE_PAGE);
      CpPage.enter(page);
    }
  }

}
