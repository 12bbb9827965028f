/*
 * Decides once per process whether this device may run the makeup features by matching the
 * lowercased Build brand, manufacturer and model against a per-brand allow list. support() caches
 * the answer from checkSupportInner(). That method takes the first brand branch that matches and
 * tests the model with the prefix helpers at the bottom. A device whose brand is not listed is
 * unsupported.
 */
package com.synerel.sdk.makeup.android;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备美妆支持的配置
 *
 */

class VSMakeupSupportConfig {

    /**
     * Null until the first support() call, then holds the computed answer, which later calls
     * return unchanged; the Build fields do not change while the process runs.
     */
    private static Boolean sSupport;

    /**
     * 是否支持
     *
     * @return true标识支持
     */
    public static boolean support() {
        return sSupport != null ? sSupport : ((sSupport = checkSupportInner()));
    }

    private static boolean checkSupportInner() {
        /*
         * 统一使用小写描述
         */
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // The device is rejected only when both values are null; a single null becomes an empty
        // string below and then matches no brand.
        if(manufacturer == null && brand == null) {
            return false;
        }

        String model = Build.MODEL;
        if(TextUtils.isEmpty(model)) {
            return false;
        }

        /*
         * 新机型测试通过后将在此加入
         *
         * 注意：为了不影响其它机型，修改时应注意区分品牌
         */
        brand = brand == null ? "" : brand.toLowerCase();
        manufacturer = manufacturer == null ? "" : manufacturer.toLowerCase();
        manufacturer = manufacturer.toLowerCase();
        model = model.toLowerCase();

        // This check comes before any brand check, so a model starting with nexus is rejected
        // whatever its brand or manufacturer.
        if(startsWith(model, "nexus")) {
            return false;
        }
        // OPPO：仅支持R9 P、R9s及R1x系列
        else if(startsWith(brand, "oppo") || startsWith(manufacturer, "oppo")) {
            // Example: for oppo r11, the suffix after oppo r1 is 1, which matches a digit, so the
            // model passes; a bare oppo r1 fails because the helper needs characters after the
            // prefix.
            return startsWith(model, "oppo r9 p") || startsWith(model, "oppo r9s") || startsWithThenMatches(model, "oppo r1", "\\d.*");
        }
        // VIVO：仅支持X6S、X7以上、X1x、Xplay5以上及Xplay1x系列
        else if(startsWith(brand, "vivo") || startsWith(manufacturer, "vivo")) {
            // Each startsWithAndUpper call uses the same string as prefix and bound, so it passes
            // exactly the models that start with that string and are longer: vivo x7plus passes,
            // while vivo x7 alone compares equal and fails.
            return startsWith(model, "vivo x6s") || startsWithAndUpper(model, "vivo x7", "vivo x7") || startsWithThenMatches(model, "vivo x1", "\\d.*") ||
                    startsWithAndUpper(model, "vivo xplay5", "vivo xplay5") || startsWithThenMatches(model, "vivo xplay1", "\\d.*");
        }
        // SAMSUNG
        else if(startsWith(brand, "samsung") || startsWith(manufacturer, "samsung")) {
            // Example: gt-i9500 leaves 500, whose first digit is outside 6-9, so it fails, while
            // gt-i9600 passes; the other three patterns need only two digits after the prefix.
            return startsWithThenMatches(model, "gt-i9", "[6-9]\\d{2}.*") ||
                        startsWithThenMatches(model, "sm-g9", "\\d{2}.*") ||
                        startsWithThenMatches(model, "gt-n9", "\\d{2}.*") ||
                    startsWithThenMatches(model, "sm-n9", "\\d{2}.*") ;
        }
        // HONOR
        else if(startsWith(brand, "honor") || startsWith(manufacturer, "honor")) {
            // The suffix after the four-letter code must begin with al, cl or tl, for example
            // stf-al00.
            return startsWithThenMatches(model, "stf-", "[act]l.*") ||
                        startsWithThenMatches(model, "duk-", "[act]l.*") ||
                        startsWithThenMatches(model, "frd-", "[act]l.*") ||
                        startsWithThenMatches(model, "knt-", "[act]l.*") ||
                    startsWithThenMatches(model, "edi-", "[act]l.*") ||
                    startsWithThenMatches(model, "nts-", "[act]l.*") ;
        }
        // HUAWEI
        else if(startsWith(brand, "huawei") || startsWith(manufacturer, "huawei")) {
            return startsWithThenMatches(model, "eva-", "[act]l.*") ||
                        startsWithThenMatches(model, "vie-", "[act]l.*") ||
                        startsWithThenMatches(model, "nxt-", "[act]l.*") ||
                        startsWithThenMatches(model, "mha-", "[act]l.*") ||
                        startsWithThenMatches(model, "vtr-", "[act]l.*") ||
                        startsWithThenMatches(model, "vky-", "[act]l.*") ;
        }
        // XIAOMI
        else if(startsWith(brand, "xiaomi") || startsWith(manufacturer, "xiaomi")) {
            // Example: mi 6 leaves 6 and passes, but mi 10 leaves 10, whose first character is not
            // 5-9, so it fails; mi-10 still passes through the mi-1 pattern.
            return    // Mi Series
                    startsWithThenMatches(model, "mi ", "[5-9].*") ||
                    startsWithThenMatches(model, "mi-", "[5-9].*") ||
                    startsWithThenMatches(model, "mi-1", "\\d.*") ||
                    // Mi Note Series
                    startsWith(model, "mi note") ||
                    // Mi Max Series
                    startsWith(model, "mi max") || startsWith(model, "mi+max") ||
                    // Mi Mix Series
                    startsWith(model, "mi mix") || model.equals("mix") ||
                    // Redmi Series
                    startsWithThenMatches(model, "redmi ", "[5-9].*") ||
                    startsWithThenMatches(model, "redmi-", "[5-9].*") ||
                    startsWithThenMatches(model, "redmi+", "[5-9].*") ||
                    // HM Series
                    startsWithThenMatches(model, "hm ", "[5-9].*") ||
                    startsWithThenMatches(model, "hm-", "[5-9].*") ||
                    startsWithThenMatches(model, "hm+", "[5-9].*");

        }

        return false;
    }

    /**
     * 以指定前缀开头（忽略大小写）
     */
    private static boolean startsWith(String model, String prefix) {
        // regionMatches returns false rather than throwing when the prefix is longer than the
        // model.
        return model.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * 以指定前缀开头并且包含指定前缀后的后续字符
     */
    private static boolean startsWithAndLonger(String model, String prefix) {
        return startsWith(model, prefix) && model.length() > prefix.length();
    }

    /**
     * 以指定前缀开头并且按字序大于指定字符串
     */
    private static boolean startsWithAndUpper(String model, String prefix, String upperThan) {
        return startsWith(model, prefix) && model.compareTo(upperThan) > 0;
    }

    /**
     * 以指定前缀开头且后续字符匹配指定正则
     */
    private static boolean startsWithThenMatches(String model, String prefix, String prefixAndPostfix) {
        // Requires at least one character after the prefix, then tests only that remainder against
        // the regex, which must match the whole remainder because String.matches is used.
        return startsWith(model, prefix) && model.length() > prefix.length() ?
                model.substring(prefix.length()).matches(prefixAndPostfix) : false;
    }
}
