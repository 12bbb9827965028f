package com.pelneria.mobile.bean;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product detail parsed from one JSON object by parseJson, which fills this instance in place.
 */
public class ProductDetailBean {

    public String skuId;
    public String skuNum;
    public String stock;
    public String brandtName;
    public String productName;
    public String productId;
    public String product_Id;
    public String price;
    public ArrayList<String> imageUrls;
    public boolean specPrice;
    public int productType;

    public ProductDetailBean() {
    }

    /**
     * Fills this instance from a JSON object string and returns it. Any exception is caught, so
     * fields set before it keep their values and the rest stay as they were. Keys checked with
     * has() keep an earlier value when absent, so reusing an instance can mix two responses.
     */
    public ProductDetailBean parseJson(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (localJSONObject.has("productType")) {
                this.productType = localJSONObject.getInt("productType");
            }
            // optString gives "" for a missing key, so these five become empty, not null.
            this.skuId = localJSONObject.optString("skuid");
            this.skuNum = localJSONObject.optString("skunum");
            this.stock = localJSONObject.optString("stock");
            this.productName= localJSONObject.optString("productName");
            this.productId = localJSONObject.optString("productId");

            // Unlike productId, this stays null when the key is absent.
            if (localJSONObject.has("product_Id")) {
                this.product_Id = localJSONObject.optString("product_Id");
            }
            this.price = localJSONObject.optString("price");
            if (localJSONObject.has("imageUrls")) {
                JSONArray localJSONArray = localJSONObject.getJSONArray("imageUrls");
                this.imageUrls = new ArrayList<>(localJSONArray.length());
                for (int i = 0;; i++) {
                    if (i >= localJSONArray.length()) {
                        break;
                    }
                    // Each element must be a JSON string. Anything else makes the cast throw, and
                    // parsing ends with the list partly filled.
                    this.imageUrls.add((String) localJSONArray.get(i));
                }
            }

            if (localJSONObject.has("desc")) {
                Object obj = localJSONObject.get("desc");
                if (obj instanceof JSONObject) {
                    JSONObject obj_desc = (JSONObject) obj;
                    Iterator<?> it = obj_desc.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // When several keys match, the last one iterated wins, and JSONObject key
                        // order is not defined.
                        if (Tools.replaceAllBlack(key).equals(
                                DataServer.getLFApplication().getResources().getString(R.string.brand))) {
                            this.brandtName = obj_desc.optString(key);
                        }
                    }
                }
            }
            if(localJSONObject.has("specPrice")) {
                this.specPrice = localJSONObject.optBoolean("specPrice");
            }
            LFLog.log(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // Leaves out skuId, skuNum, stock, specPrice and productType.
        return new StringBuilder()
        .append("[ brandtName = ")
        .append(this.brandtName).append(",")
        .append("productName = ")
        .append(this.productName).append(",")
        .append("productId = ")
        .append(this.productId).append(",")
        .append("product_Id = ")
        .append(this.product_Id).append(",")
        .append("price = ")
        .append(this.price).append(",")
        .append("imageUrls = ")
        .append(this.imageUrls)
        .append(" ]\n")
        .toString();
    }
}
