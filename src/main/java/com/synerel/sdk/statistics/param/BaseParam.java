package com.synerel.sdk.statistics.param;

import com.google.gson.Gson;

/**
 * Base of the statistics records: a record reads as the JSON of its fields.
 */
public class BaseParam {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
