/*
 * Date helpers built on SimpleDateFormat and Calendar in the device's default time zone and
 * locale. Each call builds its own formatter.
 */
package com.rallevo.leintegration.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 日期（以 yyyy-MM-dd 开头）是星期几：周一 1 … 周日 7
     */
    public static int dayForWeek(String pTime) throws Exception {
        // parse reads only the leading yyyy-MM-dd part and ignores whatever follows, such as a
        // time.
        return dayForWeek(new SimpleDateFormat("yyyy-MM-dd").parse(pTime));
    }

    public static int dayForWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7. Sunday maps to 7 and the rest shift down by
        // one, so Monday's 2 becomes 1.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 毫秒时间按 format 格式化
     */
    public static String convertDate(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }
}
