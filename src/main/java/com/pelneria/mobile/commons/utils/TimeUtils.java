/*
 * Computes millisecond spans and formats them as Chinese day, hour and minute text, rounding
 * leftover time up to the next unit. milseconddis measures the time from now until 23:59:59 today,
 * and each outOverTime method turns a span like that into a string. A negative span gives the
 * ended text, and the three formatters share the same unit arithmetic.
 */
package com.pelneria.mobile.commons.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Moves the current Calendar to 23:59:59 of the same day in the default time zone and
     * subtracts the current time. The millisecond field is not set, so it keeps the value it had
     * when the Calendar was created.
     */
    public static long milseconddis() {
        Calendar cal = Calendar.getInstance();//获取当前日期  
        cal.set(cal.HOUR_OF_DAY, 23);
        cal.set(cal.MINUTE, 59);
        cal.set(cal.SECOND, 59);
        Date now = new Date();//生成一个Date实例  
        return cal.getTimeInMillis() - now.getTime();
    }

    /**
     * Counts whole days and hours and rounds up to the next hour when any minute remains; leftover
     * seconds alone are ignored. For example, 5,400,000 ms is 1 h 30 min, which becomes "0天2小时".
     */
    public static String outOverTime(long millseconddis) {
        String time = "";
        if (millseconddis < 0) {
            time = "已结束";
        } else {
            long second = 1000;
            long minute = second * 60;
            long hour = minute * 60;
            long day = hour * 24;
            int day_s = (int) (millseconddis / day);
            int hour_s = (int) ((millseconddis % day) / hour);
            int minutes_s = (int) ((millseconddis % day) % hour / minute);
            if (minutes_s > 0) {
                hour_s += 1;
            }
            // Rounding can push the hours to 24. For example, 23 h 30 min becomes 1 day and 0
            // hours instead of "0天24小时".
            if (hour_s == 24) {
                hour_s = 0;
                day_s = day_s + 1;
            }
            // This covers 0 ms and any span under one minute, because a partial minute does not
            // round up here.
            if (day_s == 0 && hour_s == 0) {
                time = "不足一小时";
            } else {
                time = day_s + "天" + hour_s + "小时";
            }
        }
        return time;
    }

    public static String outOverTimeByDHM(long millseconddis) {
        String time = "";
        if (millseconddis < 0) {
            time = "已结束";
        } else {
            long second = 1000;
            long minute = second * 60;
            long hour = minute * 60;
            long day = hour * 24;
            int day_s = (int) (millseconddis / day);
            int hour_s = (int) ((millseconddis % day) / hour);
            int minutes_s = (int) ((millseconddis % day) % hour / minute);
            // This value is the leftover in milliseconds, not seconds, so any non-zero remainder
            // rounds the minutes up.
            int seconds_s = (int) ((millseconddis % day) % hour % minute);
            if (seconds_s > 0) {
                minutes_s += 1;
            }
            // The carries run in order, minutes first and then hours. For example, 23 h 59 min 30
            // s becomes 24 h 0 min, which becomes 1 day 0 h.
            if (minutes_s == 60) {
                minutes_s = 0;
                hour_s = hour_s + 1;
            }
            if (hour_s == 24) {
                hour_s = 0;
                day_s = day_s + 1;
            }
            if (day_s > 0) {
                time = day_s + "天" + hour_s + "小时" + minutes_s + "分";
            } else {
                time = hour_s + "小时" + minutes_s + "分";
            }

        }
        return time;
    }

    /**
     * 换算成X小时X分,其中天数折算为小时累加
     */
    public static String outOverTime_Hour(long millseconddis) {
        String time = "";
        if (millseconddis < 0) {
            time = "已结束";
        } else {
            long second = 1000;
            long minute = second * 60;
            long hour = minute * 60;
            long day = hour * 24;
            int day_s = (int) (millseconddis / day);
            int hour_s = (int) ((millseconddis % day) / hour);
            int minutes_s = (int) ((millseconddis % day) % hour / minute);
            int seconds_s = (int) ((millseconddis % day) % hour % minute);
            if (seconds_s > 0) {
                minutes_s += 1;
            }
            if (minutes_s == 60) {
                minutes_s = 0;
                hour_s = hour_s + 1;
            }
            if (hour_s == 24) {
                hour_s = 0;
                day_s = day_s + 1;
            }

            if (day_s > 0) {
                // Days are folded into hours, so 1 day 2 h 5 min gives "26小时5分".
                time = (day_s * 24 + hour_s) + "小时" + minutes_s + "分";
            } else {
                time = hour_s + "小时" + minutes_s + "分";
            }

        }
        return time;
    }
}
