/*
 * Parses a platform string of the form patch_key:value_key:value into filter pairs and checks each
 * pair against this device's SDK level, model, display build, MarsCID or the given channel. The
 * constructor parses once; filter() then resolves each key through getFiledValue and compares it
 * with the pair's value, stopping at the first mismatch.
 */
package com.synerel.sdk.patcher.model.entity;

import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.BaseConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Filter {

    // 机型声明
    private static final String OS = "osVersion";
    private static final String MODEL = "model";
    private static final String ROM = "rom";
    private static final String MARSCID = "marsCid";
    private static final String CHANNEL = "channel";
    private static final String PATCH_LABEL = "patch_";

    private String mChannel;
    private boolean mIsPatch;
    private Map<String, String> mFilters;

    public Filter(String platform, String channel) {
        mChannel = channel;
        // Only a trimmed platform beginning with patch_ counts as a patch; an empty or other
        // platform leaves mFilters null, so filter() returns false.
        mIsPatch = !TextUtils.isEmpty(platform) && (platform.trim().startsWith(PATCH_LABEL) ? true : false);
        if (mIsPatch) {
            // Splitting on underscore gives the patch token plus one key:value segment per filter,
            // so patch_osVersion:23_channel:abc yields osVersion=23 and channel=abc; segments
            // without exactly one colon, such as the patch token itself, are dropped.
            String[] result = platform.trim().split("_");
            if (result != null) {
                mFilters = new HashMap<String, String>();
                for (String s : result) {
                    String[] valuePair = s.split(":");
                    if (valuePair != null && valuePair.length == 2) {
                        mFilters.put(valuePair[0], valuePair[1]);
                    }
                }
            }
        }
    }

    /**
     * 是否是可执行的补丁,是否适配当前版本,当前机型
     * 按filter字段(osVersion, model, rom, marsCid, channel)逐项筛选，任一不符合即不可用。
     */
    public boolean filter() {
        boolean result = mIsPatch;
        if (mIsPatch && mFilters != null) {
            for (Map.Entry<String, String> entry : mFilters.entrySet()) {
                result = false;
                String srcValue = getFiledValue(entry.getKey());
                // Keys that getFiledValue does not handle resolve to null and therefore pass; an
                // empty filter map leaves result true.
                result = filter(srcValue, entry.getValue());
                if (!result) {
                    break;
                }
            }
        } else {
            result = mIsPatch;
        }
        return result;
    }

    /**
     * Passes when either side is empty, so a missing device value or an empty filter value never
     * blocks the patch; otherwise the strings must match exactly.
     */
    private boolean filter(String srcValue, String targetValue) {
        return TextUtils.isEmpty(srcValue) || TextUtils.isEmpty(targetValue) || TextUtils.equals(srcValue, targetValue);
    }

    private String getFiledValue(String tag) {
        String result = null;
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(OS)) {
                // Compared as a decimal string, e.g. SDK level 23 becomes "23".
                result = Build.VERSION.SDK_INT + "";
            } else if (tag.equals(MODEL)) {
                result = Build.MODEL;
            } else if (tag.equals(ROM)) {
                result = Build.DISPLAY;
            } else if (tag.equals(MARSCID)) {
                result = BaseConfig.MARSCID;
            } else if (tag.equals(CHANNEL)) {
                result = mChannel;
            }
        }
        return result;
    }
}
