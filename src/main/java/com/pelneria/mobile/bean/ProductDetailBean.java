/*
 * Fills a product model in place from a JSON string. parseJson copies scalar fields, collects
 * image URLs, and takes the brand from a nested desc object by matching its keys against a
 * localized string resource. It then logs the object, which goes through toString. The fields are
 * public, so callers read them directly after parsing.
 */
package com.pelneria.mobile.bean;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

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
     * Returns this even when parsing fails. A malformed string or a mistyped value stops parsing
     * at that point, so fields set earlier stay set and later ones keep their previous values.
     */
    public ProductDetailBean parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws when the value is not numeric, and that skips every later field. When
            // the key is absent, productType keeps its previous value, which is 0 on a fresh
            // instance.
            if (jsonObject.has("productType")) {
                this.productType = jsonObject.getInt("productType");
            }
            // optString gives an empty string rather than null for a missing key, so each of these
            // fields is overwritten on every parse that reaches here.
            this.skuId = jsonObject.optString("skuid");
            this.skuNum = jsonObject.optString("skunum");
            this.stock = jsonObject.optString("stock");
            this.productName= jsonObject.optString("productName");
            this.productId = jsonObject.optString("productId");

            // Guarded by has, so a missing key leaves an earlier product_Id in place instead of
            // replacing it with an empty string.
            if (jsonObject.has("product_Id")) {
                this.product_Id = jsonObject.optString("product_Id");
            }
            this.price = jsonObject.optString("price");
            if (jsonObject.has("imageUrls")) {
                JSONArray jsonArray = jsonObject.getJSONArray("imageUrls");
                this.imageUrls = new ArrayList<>(jsonArray.length());
                // Works like a loop while i < length. A non-string element makes the cast throw,
                // and that ends parsing.
                for (int i = 0;; i++) {
                    if (i >= jsonArray.length()) {
                        break;
                    }
                    this.imageUrls.add((String) jsonArray.get(i));
                }
            }

            if (jsonObject.has("desc")) {
                Object obj = jsonObject.get("desc");
                if (obj instanceof JSONObject) {
                    JSONObject obj_desc = (JSONObject) obj;
                    Iterator<?> it = obj_desc.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // Keys are compared after passing through Tools.replaceAllBlack. If
                        // several keys match, the last one the iterator returns wins, and key
                        // order depends on JSONObject.
                        if (Tools.replaceAllBlack(key).equals(
                                DataServer.getLFApplication().getResources().getString(R.string.brand))) {
                            this.brandtName = obj_desc.optString(key);
                        }
                    }
                }
            }
            if(jsonObject.has("specPrice")) {
                this.specPrice = jsonObject.optBoolean("specPrice");
            }
            LFLog.log(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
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
