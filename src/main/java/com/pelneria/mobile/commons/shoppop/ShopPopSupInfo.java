/*
 * Represents one product's selectable options in one of two shapes: a map from colour name to that
 * colour's sizes, or a flat list of single-spec SKUs. The caller sets the display fields.
 * getProductStyle picks the shape from whichever is filled, and getSize and getName read the
 * colour map in preference to the list when both are set. Each constructor creates a text paint,
 * so width measurement works before setPaint is called.
 */
package com.pelneria.mobile.commons.shoppop;

import android.text.TextPaint;
import android.text.TextUtils;

import com.pelneria.mobile.commons.utils.DeviceUtils;

import java.util.List;
import java.util.Map;

/**
 * <p/>
 * this class stores the clothing info
 * <p/>
 * Block
 */
public class ShopPopSupInfo implements ICalculateWidth {

    public static enum ProductType {
        ERROR, NORMAL, MORESKU;
    }

    /**
     * A non-empty colour map gives MORESKU, otherwise a non-empty SKU list gives NORMAL, and with
     * neither the result is ERROR. An empty map therefore falls through to the list check.
     */
    public ProductType getProductStyle(){
        if(data != null && data.size() >=1){
            return ProductType.MORESKU;
        }else if(multiSku != null && multiSku.size() > 0){
            return ProductType.NORMAL;
        }else{
            return ProductType.ERROR;
        }
    }

    public static class MultiSku {
        public String skuId;
        public String stock;
        public String specification;
    }

    private List<MultiSku> multiSku;
    private Map<String, ShopPopSubInfo> data;// key:blockinfo.colorName,value:blockinfo's block
    private String productId;
    private String imageUrl;
    private String isMobileSale;
    private String title;
    private String price;
    private String describe;

    public String getIsMobileSale() {
        return isMobileSale;
    }

    public void setIsMobileSale(String isMobileSale) {
        this.isMobileSale = isMobileSale;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public ShopPopSupInfo(Map<String, ShopPopSubInfo> data) {
        this.data = data;
        initPaint();
    }

    public ShopPopSupInfo() {
        initPaint();
    }

    public void setData(Map<String, ShopPopSubInfo> data) {
        this.data = data;
    }

    public void setNormalData(List<MultiSku> data) {
        this.multiSku = data;
    }

    private void initPaint() {
        paint = new TextPaint();
        paint.setTextSize(20);
    }

    /**
     * Returns 0 when neither shape is set; when the map is set, its size is used even if the list
     * is also set.
     */
    public int getSize() {
        int returnValue = 0;
        if (!isNull()) {
            if (this.data == null) {
                returnValue = this.multiSku.size();
            } else {
                returnValue = this.data.size();
            }
        }
        return returnValue;
    }

    private boolean isNull() {
        return this.data == null && this.multiSku == null;
    }

    /**
     * Looks up a colour by name in the map; a null or empty key only prints a notice and then
     * still performs the lookup.
     */
    public ShopPopSubInfo getSubInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            System.out.println("the key is null or 0-length");
        } else if (this.data == null) {
            return null;
        }
        return this.data.get(key);
    }

    /**
     * The position must be valid for the SKU list; no check is made beyond List.get.
     */
    public MultiSku getMultiSku(int position) {
        return multiSku.get(position);
    }

    /**
     * For the map, the position indexes the key iteration order, and the key set is copied to an
     * array on every call. For a HashMap, such as the one TransferData builds, that order need not
     * match the response order. Out-of-range positions throw IllegalArgumentException, and with
     * neither shape set the result is null.
     */
    public String getName(int position) {
        String returnValue = null;
        if (this.data != null) {
            if (position < 0 || position >= this.data.size()) {
                throw new IllegalArgumentException("out of array size");
            }
            returnValue = this.data.keySet().toArray()[position].toString();
        } else if (this.multiSku != null) {
            if (position < 0 || position >= this.multiSku.size()) {
                throw new IllegalArgumentException("out of array size");
            }
            returnValue = this.multiSku.get(position).specification;
        }
        return returnValue;
    }

    private TextPaint paint;

    public void setPaint(TextPaint paint){
        this.paint = null;
        this.paint = paint;
    }

    @Override
    public float getMaxWidth() {
        float returnValue = 0;
        // Measures the same shape getProductStyle chooses: SKU specifications for NORMAL and
        // colour names for MORESKU.
        switch(this.getProductStyle()){
            case NORMAL:
                for(MultiSku temp : multiSku){
                    returnValue = Math.max(returnValue , paint.measureText(temp.specification));
                }
                break;
            case MORESKU:
                for(String temp : data.keySet()){
                    returnValue = Math.max(returnValue, paint.measureText(temp));
                }
                break;
            default:
                break;
        }
        // Unlike ShopPopSubInfo, no 20-pixel padding is added. For example, density 1.5 and a
        // widest label of 40 give 33 + 40 = 73, and ERROR gives only 33.
        return DeviceUtils.getDensity()*22 + returnValue;
    }

    /**
     * Reports only whether the colour map is absent; the SKU list is not considered.
     */
    public boolean isDataNull(){
        boolean returnValue = false;
        if(this.data == null){
            returnValue = true;
        }
        return returnValue;
    }

}
