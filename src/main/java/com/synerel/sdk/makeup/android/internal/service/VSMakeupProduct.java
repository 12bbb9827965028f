/*
 * A serializable product record holding identifiers, channel, a part code string, light and makeup
 * style codes, color strings and textures. Equality covers only sn, channel, partsPosition and the
 * two style codes; spu, rgb and textures are ignored.
 */
package com.synerel.sdk.makeup.android.internal.service;

import android.graphics.Color;

import com.synerel.sdk.makeup.base.utils.NumberUtils;

import java.io.Serializable;
import java.util.Arrays;

public class VSMakeupProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    public String spu;
    public String sn;

    public String channel;
    /**
     * 使用部位
     */
    public String partsPosition = "-1";
    /**
     * 光泽度类型
     */
    public int lightStyle = -1;
    /**
     * 妆型
     */
    public int makeupStyle = -1;

    public String[] rgb;
    public VSMakeupTexture[] textures;

    public VSMakeupPartsPosition getPartsPosition() {
        // The string code is parsed and looked up; the default "-1" matches no part, so this
        // returns null until a code such as "1" is set.
        return VSMakeupPartsPosition.of(NumberUtils.getInt(partsPosition, -1));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VSMakeupProduct) {
            VSMakeupProduct another = (VSMakeupProduct) obj;
            // If sn, channel or partsPosition is null, or any compared field differs, the result
            // falls back to identity equality.
            if (sn != null && sn.equals(another.sn) &&
                    channel != null && channel.equals(another.channel) &&
                    partsPosition != null && partsPosition.equals(another.partsPosition) &&
                    lightStyle == another.lightStyle &&
                    makeupStyle == another.makeupStyle) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Objects missing any of the three keys use the identity hash, which matches the identity
        // fallback in equals.
        if (sn != null && channel != null && partsPosition != null) {
            return Arrays.hashCode(new Object[]{sn, channel, partsPosition, lightStyle, makeupStyle});
        }
        return super.hashCode();
    }

    /**
     * Expects "r,g,b": "255,0,128" gives Color.rgb(255, 0, 128), while "255,0" or null gives
     * black, because each component falls back to 0.
     */
    public static int parseColor(String rgb) {
        int r = 0;
        int g = r;
        int b = r;
        if (rgb != null) {
            String[] rgbs = rgb.split(",");
            if (rgbs != null && rgbs.length == 3) {
                r = NumberUtils.getInt(rgbs[0], r);
                g = NumberUtils.getInt(rgbs[1], g);
                b = NumberUtils.getInt(rgbs[2], b);
            }
        }

        return Color.rgb(r, g, b);
    }

    @Override
    public String toString() {
        return "VSMakeupProduct{" +
                "sn='" + sn + '\'' +
                ", channel='" + channel + '\'' +
                ", partsPosition='" + partsPosition + '\'' +
                ", lightStyle=" + lightStyle +
                ", makeupStyle=" + makeupStyle +
                ", rgb=" + Arrays.toString(rgb) +
                ", textures=" + Arrays.toString(textures) +
                '}';
    }
}
