package com.velrara.sdk.uilib.support.commonadapter;

/**
 * One row of the support CommonRecyclerViewAdapter; its data type is the row's view type.
 */
public class BaseAdapterModel {

    protected int dataType;

    public int getDataType() {
        return dataType;
    }
}
