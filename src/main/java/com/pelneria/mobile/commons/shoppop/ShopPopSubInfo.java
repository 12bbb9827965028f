/*
 * Holds the in-stock sizes of one colour. Callers read size names and SKU ids by position, and
 * getMaxWidth sizes a display block from the widest size name. It measures with a text paint that
 * is built in the constructor or supplied later through setPaint.
 */
package com.pelneria.mobile.commons.shoppop;

import android.text.TextPaint;

import com.pelneria.mobile.commons.utils.DeviceUtils;

import java.util.List;

/**
 * <p/>
 * this class saves the info of a ProductItem's SubBlock from the response json
 * <p/>
 * SubBlock
 */

public class ShopPopSubInfo implements ICalculateWidth {

    public static class SubInfo {
        public String size;
        public String skuid;
        public String sizeName;
        public String clothStock;

        public SubInfo(String size, String skuid, String sizeName, String clothStock) {
            this.size = size;
            this.skuid = skuid;
            this.sizeName = sizeName;
            this.clothStock = clothStock;
        }

        public SubInfo() {
        }
    }

    private List<SubInfo> infos;
    private TextPaint paint;

    public ShopPopSubInfo(List<SubInfo> infos) {
        this.infos = infos;
        initPaint();
    }

    public int getSize() {
        return infos.size();
    }

    /**
     * Positions run from 0 to getSize() - 1 in list order; any other position throws from
     * List.get.
     */
    public String getName(int position) {
        return infos.get(position).sizeName;
    }

    public String getSkuId(int position) {
        return infos.get(position).skuid;
    }

    private void initPaint() {
        paint = new TextPaint();
        paint.setTextSize(20);
    }

    public void setPaint(TextPaint paint){
        this.paint = null;
        this.paint = paint;
    }
    /**
     * @return max width of every subviewinfo
     */
    @Override
    public float getMaxWidth() {
        float returnValue = 0;
        for(SubInfo subInfo : infos){
            returnValue = Math.max(returnValue, paint.measureText(subInfo.sizeName));
        }
        // Width is 22 density-scaled units, plus the widest name, plus 20 pixels of padding. For
        // example, density 2 and a widest name of 30 give 44 + 30 + 20 = 94. An empty list yields
        // only the fixed parts.
        return DeviceUtils.getDensity()*22 + returnValue + 2*10;
    }
}
