/*
 * Formats and compares times for display. Most methods take epoch milliseconds as a decimal
 * string, parse it with Long.valueOf, and format it in the device's default time zone and locale,
 * so a non-numeric string throws NumberFormatException. The last two methods instead parse
 * "yyyy-MM-dd HH:mm:ss" text, the pattern getCurrentTime produces, and return 0 or false when
 * parsing fails.
 */
package com.zenrorex.logistics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getHour(String strTime) {
        // Each call builds its own formatter, so the methods share no mutable state between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("HH" );
        long lcc_time = Long.valueOf(strTime);
        String times = sdf.format(new Date(lcc_time));
        return times;
    }

    public static String getMinute(String strTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm" );
        long lcc_time = Long.valueOf(strTime);
        String times = sdf.format(new Date(lcc_time));
        return times;
    }

    public static String getTime(String strTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd" );
        long lcc_time = Long.valueOf(strTime);
        String times = sdf.format(new Date(lcc_time));
        return times;
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
        String times = sdf.format(new Date());
        return times;
    }

    public static String getTimeAll(String strTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss" );
        long lcc_time = Long.valueOf(strTime);
        String times = sdf.format(new Date(lcc_time));
        return times;
    }

    public static String getTimeAllShort(String strTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm" );
        long lcc_time = Long.valueOf(strTime);
        String times = sdf.format(new Date(lcc_time));
        return times;
    }

    public static long getTimeSecond(String strTime) {
        // Integer division truncates, so "1999" gives 1.
        long times = Long.parseLong(strTime) / (long) 1000;
        return times;
    }

    /**
     * The argument is in seconds. For 90061: 1 day (86400), 3661 left gives 1 hour, 61 gives 1
     * minute and 1 second, so "1天1时1分1秒". Only leading zero units are dropped: 59 gives "59秒",
     * while 3605 gives "1时0分5秒".
     */
    public static String getTimeCha(Long time) {
        long day1 = time / (24 * 60 * 60);
        long hour1 = (time % (24 * 60 * 60)) / (60 * 60);
        long minutes1 = (time % (60 * 60)) / 60;
        long second1 = (time % (60 * 60)) % 60;
        if(day1>0) {
            return day1 + "天" + hour1 + "时"  + minutes1 + "分" + second1 + "秒";
        }else if (hour1 > 0) {
            return hour1 + "时"  + minutes1 + "分" + second1 + "秒";
        } else if (minutes1 > 0) {
            return minutes1 + "分" + second1 + "秒";
        } else {
            return second1 + "秒";
        }
    }

    /**
     * Compares calendar dates, not a 24-hour window: 23:59 and 00:01 the next day give false
     * although two minutes apart.
     */
    public static boolean isToday(String currenttime, String starttime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long currenttime1 = Long.valueOf(currenttime);
        long starttime1 = Long.valueOf(starttime);
        String currentDay = sdf.format(new Date(currenttime1));
        String startDay = sdf.format(new Date(starttime1));
        if (currentDay.equals(startDay)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getYueRi(String starttime) {
        // Month and day are zero-padded, giving for example "03月05日".
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日" );
        long starttime1 = Long.valueOf(starttime);
        String currentDay = sdf.format(new Date(starttime1));
        return currentDay;
    }

    /**
     * Positive when toDate is later, negative when earlier.
     */
    public static int calculateTimeDifferenceBySimpleDateFormat(String fromDate, String toDate) {
        int minutes = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = null;
        Date specialTime = null;
        try {
            nowTime  = sdf.parse(fromDate);
            specialTime  = sdf.parse(toDate);
            long time1 = nowTime.getTime();
            long time2 = specialTime.getTime();
            long diff ;
            diff = time2 - time1;
            // Truncates toward zero: 90 seconds gives 1 and -90 seconds gives -1.
            minutes = (int) (diff / (1000 * 60));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    public static boolean timeDifference(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = null;
        Date specialTime = null;
        boolean lalal = false;
        try {
            nowTime  = sdf.parse(time1);
            specialTime  = sdf.parse(time2);
            long time_1 = nowTime.getTime();
            long time_2 = specialTime.getTime();
            // Equal times give false; only a strictly later time1 gives true.
            if (time_1 > time_2){
                lalal = true;
            }else {
                lalal = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lalal;
    }
}
