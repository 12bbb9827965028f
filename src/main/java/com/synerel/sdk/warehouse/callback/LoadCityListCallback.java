package com.synerel.sdk.warehouse.callback;

import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.ArrayList;

/**
 *  用于获取城市列表回调
 */
public interface LoadCityListCallback {

    /**
     *
     * @param list 获取到城市列表信息
     */
    void getWareHouseListSuccess(ArrayList<HouseResult> list);


    /**
     * 获取城市失败
     */
    void getWareHouseListFail();
}
