/*
 * Runs the popup warehouse picker. It builds the same sorted, pinyin-grouped rows as the
 * full-screen picker, binds them to a PelneRiaPopWareAdapter and then shows the layout.
 * hasCurrentArea, set in the load callback, tells onItemClick whether row 0 is the inserted
 * current-area row. A tap compares the chosen row's warehouse and province id with the stored
 * ones. No change closes the popup, a province change within the same warehouse applies without
 * reset, and a warehouse change applies with "reset", after a confirmation dialog when the first
 * registered warehouse callback reports items in the cart.
 */
package com.britenix.lafaso.warehouse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.WarePopActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Popup warehouse picker. Tapping row 0 just closes it when the current-area row was inserted.
 */
public class PelneRiaWarePopActivity extends WarePopActivity {
  private PelneRiaPopWareAdapter adapter;
  private CpPage mCpPage;
  private boolean hasCurrentArea;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The page is created once here and entered on every onStart, so returning to the popup
    // records the page again.
    mCpPage = new CpPage(Cp.page.WAREHOUSE_PAGE);
    setTitle("");
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (null != mCpPage) {
      CpPage.enter(mCpPage);
    }
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    loadWare();
  }

  @Override
  protected void loadWare() {
    WareCreator.getWareController().loadWareData(
        isForceLocal, new VipAPICallback() {
          @Override
          public void onSuccess(Object response) {
            super.onSuccess(response);
            String areaId = WareHouseHelper.getWareHouseId(PelneRiaWarePopActivity.this);
            HouseResult destHouseResult = null;
            String currentProvinceName = null;
            boolean isGet = false;
            ArrayList<HouseResult> list = (ArrayList<HouseResult>) response;
            houseResultList = list;
            ArrayList<PelneRiaHouseResult> pelneRiaList = new ArrayList<PelneRiaHouseResult>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
              PelneRiaHouseResult pelneRiaResult = new PelneRiaHouseResult();
              pelneRiaResult.setProvince_name(list.get(i).getProvince_name());
              pelneRiaResult.setProvince_id(list.get(i).getProvince_id());
              pelneRiaResult.setWarehouse(list.get(i).getWarehouse());
              pelneRiaResult.setArea_sort(list.get(i).getArea_sort());
              pelneRiaResult.setFourth_province_id(list.get(i)
                  .getFourth_province_id());
              pelneRiaResult.setShort_name(list.get(i).getShort_name());
              pelneRiaResult.setArea_name(list.get(i).getArea_name());
              pelneRiaResult.setFirstPin(PinyinUtils.getFirstSpell(list.get(i)
                  .getProvince_name()));
              pelneRiaList.add(pelneRiaResult);
              // Only the first province whose id equals the stored warehouse id becomes the
              // current area.
              if (!isGet && list.get(i).getProvince_id().equals(areaId)) {
                destHouseResult = list.get(i);
                currentProvinceName = list.get(i).getProvince_name();
                isGet = true;
              }
            }
            // 拼音排序
            Collections.sort(pelneRiaList, new Comparator<PelneRiaHouseResult>() {
              @Override
              public int compare(PelneRiaHouseResult lhs, PelneRiaHouseResult rhs) {
                // The sort is stable, so rows with the same initial keep their response order.
                return lhs.getFirstPin().compareTo(rhs.getFirstPin());
              }
            });
            // onItemClick relies on this flag to treat row 0 as the current-area row rather than
            // an ordinary province.
            hasCurrentArea = null != destHouseResult && null != currentProvinceName;
            if (hasCurrentArea) {
              PelneRiaHouseResult current = new PelneRiaHouseResult();
              current.setProvince_name(currentProvinceName);
              current.setProvince_id(destHouseResult.getProvince_id());
              current.setWarehouse(destHouseResult.getWarehouse());
              current.setArea_sort(destHouseResult.getArea_sort());
              current.setFourth_province_id(destHouseResult
                  .getFourth_province_id());
              current.setShort_name(destHouseResult.getShort_name());
              current.setArea_name(getString(R.string.lable_current_area));
              current.setFirstPin(getString(R.string.lable_current_area));
              pelneRiaList.add(0, current);
            }
            initAdapterData(pelneRiaList);
            // The picker layout becomes visible only once the rows are bound.
            layoutView.setVisibility(View.VISIBLE);

          }
        });
    // Set after the request is issued, so every later loadWare call in this activity passes true.
    isForceLocal = true;
  }

  protected void initAdapterData(ArrayList<PelneRiaHouseResult> result) {
    adapter = new PelneRiaPopWareAdapter(this, wareListView, result);
    wareListView.setAdapter(adapter);
    wareListView.setOnScrollListener(adapter);
    wareListView.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (position == 0 && hasCurrentArea) {
      finish();
    } else {
      // The stored warehouse key and province id are compared with the tapped row below.
      String currentWarehouse = WareHouseHelper.getWareHouseKey(this);
      String currentProvinceId = WareHouseHelper.getWareHouseId(this);
      String selectWarehouse = adapter.getItem(position).getWarehouse();
      // short_name, not province_name, is what gets passed on as the province name.
      String proviceName = adapter.getItem(position).getShort_name();
      String proviceId = adapter.getItem(position).getProvince_id();
      // Example: with stored key W1 and id P1, tapping a W1 row with id P2 applies it without
      // reset, while a row with key W2 takes the reset path.
      if (null != currentWarehouse && null != selectWarehouse
          && currentWarehouse.equals(selectWarehouse)) {
        if (null != currentProvinceId && null != proviceId
            && currentProvinceId.equals(proviceId)) {
          finish();
        } else {
          dealWareSetting(proviceName, null);
        }
      } else {
        // 判断仓库发生了变化，提示用户要清空购物车
        if (WareHouseHelper.getWareHouseCallBack().size() > 0) {
          // Only the first registered callback's cartNum is checked; a positive count asks for
          // confirmation first, otherwise the reset applies at once.
          if (WareHouseHelper.getWareHouseCallBack().get(0).cartNum() > 0) {
            showWareDialog(proviceName);
          } else {
            dealWareSetting(proviceName, "reset");
          }
        } else {
          dealWareSetting(proviceName, "reset");
        }
      }
    }
  }

  /**
   * 显示切换仓库提示框
   */
  @Override
  protected void showWareDialog(final String provinceName) {
    new CustomDialogBuilder(this)
        .text(getString(R.string.lable_ware_pop_tipinfo))
        .leftBtn(
            BaseApplication.getAppContext()
                .getString(R.string.button_comfirm),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Confirming redraws the list and applies the tapped province with "reset"; the
                // cancel button has no listener.
                adapter.notifyDataSetChanged();
                dealWareSetting(provinceName, "reset");
              }
            })
        .rightBtn(
            BaseApplication.getAppContext()
                .getString(R.string.button_cancel), null).build().show();
  }

  @Override
  protected void onDestroy() {
    // adapter stays null if the load callback never ran.
    if (!Utils.isNull(adapter)) {
      adapter.onDestory();
    }
    super.onDestroy();
  }

}
