/*
 * Converts date-time strings in the shared yyyy-MM-dd HH:mm:ss pattern between UTC and the
 * device's default time zone, and formats the current local time. UTC-to-local parses with a
 * formatter set to UTC, then formats the same Date after switching that formatter to the default
 * zone. Local-to-UTC moves a Calendar back by the zone and daylight-saving offsets. Each call
 * builds its own SimpleDateFormat.
 */
package com.jalvelin.sportsshow.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * UTC时间与本地时间的转换工具类(UTC:世界协调时间,以原子时秒长为基础,在时刻上尽量接近于世界时)
 */
public class TimeTools
{
	private static String	pattern	= "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * @param utcTime
	 *            UTC时间
	 * @return 返回本地时间
	 */
	public static String convert2LocalUTCTime(String utcTime)
	{
		return convert2LocalUTCTime(utcTime, pattern);
	}

	/**
	 * @param utcTime
	 *            UTC时间
	 * @param pattern
	 *            将UTC时间转化为定制时间
	 * @return 返回本地时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convert2LocalUTCTime(String utcTime, String pattern)
	{
		String localTime = "";
		try
		{
			// Null or empty input gives an empty string.
			if (utcTime != null && !utcTime.equals(""))
			{
				SimpleDateFormat utcFormater = new SimpleDateFormat(pattern);
				utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date gpsUTCDate = null;
				try
				{
					// If parsing fails the Date stays null, formatting it throws, and the outer
					// catch returns an empty string.
					gpsUTCDate = utcFormater.parse(utcTime);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				utcFormater.setTimeZone(TimeZone.getDefault());
				// Example: 00:00:00 parsed as UTC and formatted in a UTC+8 zone gives 08:00:00 on
				// the same day.
				localTime = utcFormater.format(gpsUTCDate);
			} else
			{
				localTime = "";
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return localTime;
	}
	
	/**
	 * @param localTime
	 *            本地时间
	 * @return 返回UTC时间
	 */
	public static String convertLocal2UTC(String localTime)
	{
		return convertLocal2UTC(localTime, 0, 0);
	}
	
	/**
	 * @param localTime
	 *            本地时间,为空时以当前时间加一天为准
	 * @param day
	 *            未使用
	 * @param hour
	 *            在当前时间基础上 增加的小时数(仅在本地时间为空时生效)
	 * @return UTC时间
	 */
	@SuppressLint("SimpleDateFormat")
    public static String convertLocal2UTC(String localTime, int day, int hour)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());// 当前时间
		// This default, a day and hour hours from now, is kept only when localTime is empty or
		// fails to parse.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);// 设置为一天后
		cal.set(Calendar.HOUR_OF_DAY, (cal.get(Calendar.HOUR_OF_DAY) + hour));// 设置几小时后时间
		if(localTime != null && !localTime.equals(""))
		{
			try
			{
				Date date = format.parse(localTime);
				cal.setTime(date);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET); // 时区偏移量
		int dstOffset = cal.get(Calendar.DST_OFFSET);// 夏令时偏移量
		// Example: 15:00 local in UTC+8 (offset 28,800,000 ms, no DST) becomes 07:00 UTC.
		cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
		return format.format(new Date(cal.getTimeInMillis()));
	}
	
	
	public static String getLocalTime()
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date());
	}
	
}
