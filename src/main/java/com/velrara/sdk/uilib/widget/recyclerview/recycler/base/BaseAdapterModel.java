package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

/**
 * One row of a CommonRecyclerViewAdapter: its view type and the data the row shows.
 */
public class BaseAdapterModel {

    private int type;

    private Object data;

    private String adIdTag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getAdIdTag() {
        return adIdTag;
    }

    public void setAdIdTag(String adIdTag) {
        this.adIdTag = adIdTag;
    }
}
