/*
 * Maps an image bean's jump URL to a native jump command held in an H5AndroidXParam.
 * getH52NativeJumpJson normalizes the URL's separators, splits it, and looks up the page prefix
 * through hasActivity. hasActivity fills a shared static table on first use. The table's value
 * decides the command shape: a LINK_ID or KEY_WORD marker keeps the raw URL, and any other value
 * is a relative page path that gets the id appended.
 */
package com.pelneria.mobile.commons.utils;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.view.IImageBean;
import com.pelneria.mobile.html5.H5AndroidXParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析数据
 */
public class H52NativeJumpUtil {

    public static final String KEY_WORD = "keyWord";

    public static final String LINK_ID = "linkId";

    private static Map<String, String> hashMap = null;

    /**
     * Order, sequence and showNav are set before any parsing, so every early return still carries
     * them. A null bean gives an empty param.
     */
    public static H5AndroidXParam getH52NativeJumpJson(IImageBean iImageBean) {
        H5AndroidXParam json = new H5AndroidXParam();
        if (iImageBean == null) {
            return json;
        }
        json.setOrder(iImageBean.getModelId());
        json.setSequence(iImageBean.getSequence());
        json.setShowNav(iImageBean.getShowNav());
        // Both "|" and "#" count as separators after this replace. String.split drops trailing
        // empty pieces, so "X|" yields one piece and keeps the raw URL as the command.
        String toURL = iImageBean.getToURl().replace("|", "#");
        String s[] = toURL.split("#");
        if (1 == s.length) {
            json.setCommand(iImageBean.getToURl());
        } else if (2 == s.length) {
            // Only the prefix before the separator is looked up. If its mapped value is judged
            // blank, the param is returned without a command.
            String activity = H52NativeJumpUtil.hasActivity(s[0]);
            if (StringUtil.isBlank(activity)) {
                return json;
            }
            if (!H52NativeJumpUtil.LINK_ID.equals(activity) && !H52NativeJumpUtil.KEY_WORD.equals(activity)) {
                // A page-path value is spliced between prefix and id, e.g.
                // "H5_2_Android_procdetail|123" becomes
                // "H5_2_Android_procdetail|android/html/good_detail.php?pid=123|test".
                json.setCommand(s[0] + "|" + activity + s[1] + "|" + "test");
            } else {
                // 判断 webview 多一个 showNav
                if (s[0].contains("H5_2_Android_webview")) {
                    json.setCommand(iImageBean.getToURl() + "|" + iImageBean.getShowNav());
                } else {
                    json.setCommand(iImageBean.getToURl() + "|" + "test");
                }
            }
        } else {
            // With three or more pieces, only a single-product-sale prefix gets a command; any
            // other prefix leaves the command unset.
            if (s[0].contains("H5_2_Android_SingleProductSale")) {
                json.setCommand(iImageBean.getToURl());
            }
        }
        return json;
    }

    /**
     * Returns the mapped marker or page path for a prefix, or null when the prefix is not in the
     * table.
     */
    public static String hasActivity(String s) {
        if (hashMap == null) {
            initHashMap();
        }
        return hashMap.get(s);
    }

    /**
     * Entries under 页面 map to LINK_ID, and the search list maps to KEY_WORD. Each remaining entry
     * is a page path that ends in its id parameter name, so the id can be appended directly.
     */
    private static void initHashMap() {
        hashMap = new HashMap<String, String>();
        // 页面
        hashMap.put("H5_2_Android_custom", LINK_ID);
        hashMap.put("H5_2_Android_active", LINK_ID);
        hashMap.put("H5_2_Android_sortlist", LINK_ID);
        hashMap.put("H5_2_Android_brandlist", LINK_ID);
        hashMap.put("H5_2_Android_webview", LINK_ID);
        hashMap.put("H5_2_Android_browser", LINK_ID);
        hashMap.put("H5_2_Android_seckillsubmit", LINK_ID);// 秒杀提交订单页面
        // h5
        hashMap.put("H5_2_Android_searchlist", KEY_WORD);
        hashMap.put("H5_2_Android_procdetail", "android/html/good_detail.php?pid=");
        hashMap.put("H5_2_Android_haitaodetail", "android/html/global_detail.php?pid=");
        hashMap.put("H5_2_Android_groupdetail", "android/html/spec_sell_detail.php?pid=");
        hashMap.put("H5_2_Android_giftpack", "android/html/beautiful_detail.php?id=");
        hashMap.put("H5_2_Android_productcomments", "android/html/good_comment.php?pid=");
        hashMap.put("H5_2_Android_bigprodimg", "android/html/good_pic.php?pid=");
        hashMap.put("H5_2_Android_seckilldetail", "android/html/spike_detail.php?seckillid=");

    }
}
