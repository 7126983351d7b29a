/*
 * Turns a timestamp into a rough Chinese "N units ago" label. It compares the calendar fields of
 * now and of the date in the order year, month, day, hour, minute, and uses the first field where
 * now is larger. The result reflects field differences, not elapsed time: 10:59 against 11:01 the
 * same day gives "1小时前".
 */
package com.obdera.med.mobileClass.pad.jpush;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换工具类
 */
public class TimeUtil {
    /**
     * 将表示毫秒的long值转换为相对当前时间对应的文案
     *
     * @param timems 毫秒的long值
     * @return 相对当前时间对应的文案
     */
    public static String formatRelativeTime(long timems) {
        return formatRelativeTime(new Date(timems));
    }

    /**
     * 将时间转换为相对现在的大致的一个时间概念。
     * 返回需要拼接文字 如. N月前,N天前
     *
     * @param date Date 对象
     * @return 大致时间
     */
    public static String formatRelativeTime(Date date) {
        String relativeName = null;
        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMin = calendar.get(Calendar.MINUTE);

        // Date.getYear counts from 1900 and getMonth is zero-based, matching Calendar.MONTH, so
        // the two sides compare directly.
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();
        int hour = date.getHours();
        int min = date.getMinutes();
        if (currentYear - year > 0) {
            relativeName = (currentYear - year) + "年前";
            if (currentYear - year == 1) {
                // For a one-year difference, counts the months instead. A date in November (10)
                // with now in February (1) gives last=2 and lastyear=3, so "3月前". When lastyear
                // reaches 12 or more, the label stays "1年前".
                int last = 12 - month;
                int lastyear = last + currentMonth;
                if (lastyear < 12) {
                    relativeName = lastyear + "月前";
                }
            }
        } else if (currentMonth - month > 0) {
            relativeName = (currentMonth - month) + "月前";
        } else if (currentDay - day > 0) {
            relativeName = (currentDay - day) + "天前";
        } else if (currentHour - hour > 0) {
            relativeName = (currentHour - hour) + "小时前";
        } else if (currentMin - min > 0) {
            relativeName = (currentMin - min) + "分钟前";
        } else {
            // Reached when no field of now is larger, such as the same minute or a future time.
            relativeName = "1分钟前";
        }
        return relativeName;
    }
}
