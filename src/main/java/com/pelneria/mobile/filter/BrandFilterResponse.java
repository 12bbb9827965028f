/*
 * Parses the filter-options JSON into the fields that FilterActivity turns into list rows. It
 * reads code and msg from the top level. From the first element of data it reads the direItems
 * array, the first array inside the xilieItems string, one SpecBean per key of specItems, and the
 * priceItems object. fromjson returns this on success, and null when the input is empty, has no
 * data key, or an LFJSONException is thrown.
 */
package com.pelneria.mobile.filter;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.json.LFJSONArray;
import com.pelneria.mobile.commons.json.LFJSONException;
import com.pelneria.mobile.commons.json.LFJSONObject;
import com.pelneria.mobile.filter.bean.SpecBean;

import java.util.ArrayList;

public class BrandFilterResponse extends BasicResponse {

    /**
     * Starts at -1, so a response whose code was never read does not pass FilterActivity's check
     * for code 0.
     */
    public int code = -1;
    public String msg;
    /**
     * The raw data array; FilterActivity builds rows only when it is non-null and its first
     * element has at least one key.
     */
    public LFJSONArray jsonArr;

    // 排序JSONArray
    public LFJSONArray dirJsonArr = new LFJSONArray();
    // 系列JSONArray
    public LFJSONArray xilieArr = new LFJSONArray();
    // 价格
    public LFJSONObject priceObj = new LFJSONObject();
    // 特色、规格
    public ArrayList<SpecBean> specBeans = new ArrayList<SpecBean>();

    @Override
    public BasicResponse fromjson(String data) {
        if (data != null && data.length() > 0) {
            try {
                LFJSONObject jsonObj = new LFJSONObject(data, true);
                this.code = jsonObj.optInt("code");
                this.msg = jsonObj.optString("msg");
                if (jsonObj.has("data")) {
                    this.jsonArr = jsonObj.getJSONArray("data");
                    // Only the first element of data is read; if data is empty or that object has
                    // no keys, the empty defaults set on the fields stay in place.
                    if (jsonArr.length() > 0 && jsonArr.getLFJSONObject(0).length() > 0) {
                        LFJSONObject jsonObjTemp = jsonArr.getLFJSONObject(0);
                        this.dirJsonArr = jsonObjTemp.getJSONArray("direItems");
                        // xilieItems holds a JSON string rather than an object, so it is parsed a
                        // second time; from {"k":[...]} only the array under the first key is
                        // kept.
                        String xilieStr = jsonObjTemp.getString("xilieItems");
                        LFJSONObject xilieArrObj = new LFJSONObject(xilieStr,true);
                        if (xilieArrObj.length()>0){
                            xilieArr = xilieArrObj.getJSONArray(xilieArrObj.names().get(0).toString());
                        }

                        LFJSONObject specObj = jsonObjTemp.getLFJSONObject("specItems");
                        if (specObj.length() > 0) {
                            LFJSONArray specObjKeyArr = specObj.names();
                            // Replaces the default list, so each key of specItems yields exactly
                            // one SpecBean, in names() order.
                            specBeans = new ArrayList<SpecBean>();
                            for (int i = 0; i < specObjKeyArr.length(); i++) {
                                specBeans.add(new SpecBean(specObjKeyArr.get(i).toString(), specObj
                                        .getJSONArray(specObjKeyArr.get(i).toString())));
                            }
                        }
                        this.priceObj = jsonObjTemp.getLFJSONObject("priceItems");

                    }

                } else {
                    return null;
                }
            } catch (LFJSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return this;
    }

}
