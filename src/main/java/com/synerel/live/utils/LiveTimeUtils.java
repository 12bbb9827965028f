/*
 * Formats a count of seconds as a clock string, dropping the hour part when it is zero.
 */
package com.synerel.live.utils;

public class LiveTimeUtils {

    /**
     * 更新直播时间
     */
    public static String updateWallTime(long timer) {
        // 计算出小时
        long hour = timer / 3600;
        // 计算出分钟
        long minute = timer % 3600 / 60;
        // 计算出秒钟
        long second = timer % 3600 % 60;

        String rhour = "";
        if (hour < 10) {
            rhour = "0" + hour;
        } else {
            rhour = hour + "";
        }
        String rminu = "";
        if (minute < 10) {
            rminu = "0" + minute;
        } else {
            rminu = minute + "";
        }
        String rsecond = "";
        if (second < 10) {
            rsecond = "0" + second;
        } else {
            rsecond = second + "";
        }

        String times;
        // For example, 3725 gives 01:02:05 and 125 gives 02:05. Hours of 100 or more print all
        // their digits.
        if (rhour.equals("00")) {
            times = rminu + ":" + rsecond;
        } else {
            times = rhour + ":" + rminu + ":" + rsecond;
        }

        return times;
    }
}
