/*
 * Turns WareHouseHelper's list callback and WareSettingTask's completion callback into
 * VipAPICallback results. loadWareData maps a loaded list to onSuccess and a failure to a status
 * 300. setWareHouse starts a task and reports the province name that the task gives back.
 */
package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.LoadCityListCallback;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.task.WareSettingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库管理类,加载仓库
 */
public class WareManager {


    /**
     * 加载仓库列表
     */
    public void loadWareData( boolean isForceLocal,final VipAPICallback vipAPICallback) {

        WareHouseHelper.getWareHouseList(new LoadCityListCallback() {
            @Override
            public void getWareHouseListSuccess(ArrayList<HouseResult> list) {
              if (list!=null){
                  vipAPICallback.onSuccess(list);
              }
            }

            @Override
            public void getWareHouseListFail() {
                // Every list failure is reported with the same status code 300 and message.
                vipAPICallback.onFailed(new VipAPIStatus(300, "hasn't warehouse list"));

            }
        },isForceLocal);

    }


    /**
     * 提供外部设置仓库
     *
     * @param provinceName 设定值
     */
    public void setWareHouse( List<HouseResult> houseResultList,String provinceName, String resetApp, final VipAPICallback callback) {

        WareSettingTask wareSettingTask = new WareSettingTask(houseResultList, provinceName, resetApp, new WareSettingTask.WareSettingCallBack() {
            @Override
            public void done(String provinceName) {
                callback.onSuccess(provinceName);
            }
        });

        // The caller's callback runs only when the task calls done, with the province name the
        // task supplies.
        wareSettingTask.start();

    }


}
