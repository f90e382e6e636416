package com.talbenia.opeschedulerlib.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCalculator {

    /**
     * @param time 目标时间 (HH:mm)
     * @return 当前时间到今天目标时间的毫秒差
     * @throws ParseException
     */
    public static long getRemainingTime(String time) throws ParseException  {
        //获取当前时间的字符串
        String timeString=new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        //目标时间的完整字符串
        String intactTime=timeString+" "+time;
        SimpleDateFormat formatLong = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dateL = formatLong.parse(intactTime);
        long timeLong = dateL.getTime() - System.currentTimeMillis();
        SimpleDateFormat formatShort = new SimpleDateFormat("HH:mm");
        Log.i("TimeCalculator", "当前时间的年月日:" + timeString + ",目标时间完整:" + intactTime + ",当前时间年月日时分:" + formatLong.format(System.currentTimeMillis()) + ",毫秒值:" + timeLong + ",相差时间:" + formatShort.format(new Date(timeLong)));
        return timeLong;
    }

    /**
     * Returns {hours, minutes}, with one minute added so that any partial minute rounds up; 60
     * minutes carry into the hours. For example, 5,400,500 ms gives {1, 31}, 3,570,000 ms gives
     * {1, 0}, and an exact 3,600,000 ms gives {1, 1}.
     */
    public static int[] getgetRemainingTimeFormat(String time) throws ParseException {
        int[] format=new int[2];
        long timeMillis = getRemainingTime(time);
        int hours= (int) (timeMillis/(1000*60*60));
        int minutes= (int) ((timeMillis %(1000*60*60)/(1000*60))+1);
        if (minutes == 60) {
            hours++;
            minutes = 0;
        }
        format[0]=hours;
        format[1]=minutes;
        return format;
    }
    
}
