/*
 * Forwards warehouse loading and setting to the manager that WareCreator supplies, and builds a
 * per-warehouse province list on top of the loaded data. loadCurWareProvinceList reuses
 * loadWareData through WareCreator.getWareController() and filters its result before handing it to
 * the caller's callback.
 */
package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务处理类
 */
public class WareController {

    /**
     * 加载城市列表
     * @param isForceLocal true的话不会从网络获取
     * @param vipAPICallback 回调
     */
    public void loadWareData(boolean isForceLocal,VipAPICallback vipAPICallback) {

        WareCreator.getWareManager().loadWareData(isForceLocal, vipAPICallback);
    }

    /**
     * 提供外部设置仓库
     *
     * @param callback 回调
     * @param provinceName   设定值
     */
    public void setWareHouse( List<HouseResult> houseResultList,String provinceName, String resetApp,VipAPICallback callback) {

        WareCreator.getWareManager().setWareHouse(houseResultList,provinceName,resetApp,callback);
    }

    /**
     * 加载某一个仓库的省份数据，
     *
     * @param warehouse 仓库
     * @param vipAPICallback 回调，成功时返回省份名称列表
     */
    public void loadCurWareProvinceList(final String warehouse, final VipAPICallback vipAPICallback) {

        // Passes true for isForceLocal, which by loadWareData's contract skips the network, so
        // only already available data is filtered.
        WareCreator.getWareController().loadWareData(true, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ArrayList<HouseResult> list = (ArrayList<HouseResult>) data;
                ArrayList<String> provinceList = new ArrayList<String>();
                if (list != null && !list.isEmpty()) {
                    for (HouseResult houseResult : list) {
                        // Match is by exact string equality; for example, three entries whose
                        // warehouse equals the argument give three province names in list order,
                        // and duplicates are kept.
                        if (houseResult.getWarehouse().equals(warehouse)) {
                            provinceList.add(houseResult.getProvince_name());
                        }
                    }
                }
                // Reports success even when nothing matched or the data was empty, in which case
                // the list is empty.
                vipAPICallback.onSuccess(provinceList);

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                vipAPICallback.onFailed(status);
            }
        });
    }

}
