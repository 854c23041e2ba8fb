/*
 * Converts epoch-millisecond strings into formatted date and time text, splits a count of seconds
 * into a Chinese day/hour/minute/second label, and compares two timestamps by calendar day. Every
 * formatter is built per call with the default time zone and locale.
 */
package com.zenrorex.logistics.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Each string parser here throws NumberFormatException for non-numeric input; the value is
     * read as milliseconds since the epoch.
     */
    public static String getHour(String sj_time) {

        SimpleDateFormat format = new SimpleDateFormat("HH");
        long lt = new Long(sj_time);
        Date date = new Date(lt);
        String res = format.format(date);
        return res;
    }

    public static String getMinute(String sj_time) {

        SimpleDateFormat format = new SimpleDateFormat("mm");
        long lt = new Long(sj_time);
        Date date = new Date(lt);
        String res = format.format(date);
        return res;
    }

    public static String getTime(String sj_time) {

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
        long lt2 = new Long(sj_time);
        Date date2 = new Date(lt2);
        String res2 = format2.format(date2);
        return res2;
    }

    public static String getTimeAll(String sj_time) {

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        long lt2 = new Long(sj_time);
        Date date2 = new Date(lt2);
        String res2 = format2.format(date2);
        return res2;
    }

    public static String getTimeAllShort(String sj_time) {

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        long lt2 = new Long(sj_time);
        Date date2 = new Date(lt2);
        String res2 = format2.format(date2);
        return res2;
    }

    // 时间戳转成秒
    public static long getTimeSecond(String sj_time) {

        // Integer division truncates, so "1699999999999" becomes 1699999999.
        long unixTime = Long.parseLong(sj_time) / 1000;
        return unixTime;
    }


    /**
     * Input is a duration in seconds, and leading zero units are dropped, so 90061 gives
     * "1天1时1分1秒" and 3605 gives "1时0分5秒". A null argument fails on unboxing.
     */
    public static String getTimeCha(Long longExpend) {

        long longDay = longExpend / (24*3600L);
        long longHours = (longExpend % (24*3600L)) / 3600L;
        long longMinutes = (longExpend % 3600L) / 60;
        // Taking the remainder by 3600 and then by 60 equals taking the remainder by 60 alone.
        long longSecond = (longExpend % 3600L) % 60;

        if(longDay>0){
            return longDay +"天"+ longHours+"时"+longMinutes + "分"+longSecond+"秒";
        }else {
            if(longHours>0){
                return longHours+"时"+longMinutes + "分"+longSecond+"秒";
            }else {
                if(longMinutes>0){
                    return longMinutes + "分"+longSecond+"秒";
                }else {
                    return longSecond+"秒";
                }
            }
        }
    }

    /**
     * Returns true when both timestamps fall on the same yyyyMMdd date in the default time zone;
     * neither one is compared with the current date.
     */
    public static boolean isToday(String ctime,String stime) {
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");
        long dc = new Long(ctime);
        long ds = new Long(stime);
        if(format2.format(new Date(dc)).equals( format2.format(new Date(ds)))){
            return true;
        }else {
            return false;
        }
    }


    public static String getYueRi(String sj_time) {

        // Example: a timestamp on the fifth of March formats as "03月05日".
        SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
        long lt2 = new Long(sj_time);
        Date date2 = new Date(lt2);
        String res2 = format2.format(date2);
        return res2;
    }
}
