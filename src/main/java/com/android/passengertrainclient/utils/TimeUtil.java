/*
 * Formats and compares dates for display and validation, with new formatters built on each call in
 * the default locale and time zone. Methods produce strings for the current moment, reformat a
 * parsed date, or compare a parsed time against another time or against now. getDateStrWithWeekday
 * and getDateStrWithWeekdayChinese build on getWeekOfDate for the weekday label. Some methods let
 * ParseException propagate, while others print the trace and return a default.
 */
package com.android.passengertrainclient.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式转化等工具类
 */
public class TimeUtil {

	/**
	 * 获取当前的时间yyyy-MM-dd
	 * @return
	 */
	public static String getStringNowDate() {  
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");  
        Date date = new Date();  
        String str = sf.format(date);  
        return str;  
    }  

	/**
	 * 获取当前的时间(未格式化:yyyy年MM月dd日)
	 * @return
	 */
	public final static String getCurrentDateWithChinese() {  

		String currentDate;         
		Calendar calendar = Calendar.getInstance();  
		int year = calendar.get(Calendar.YEAR);  
		// Calendar.MONTH counts from 0, so 1 is added; months and days below 10 are then
		// zero-padded, so month 3 and day 5 become "03" and "05".
		int month = calendar.get(Calendar.MONTH) + 1;  
		int date = calendar.get(Calendar.DAY_OF_MONTH);  
		String mStr = String.valueOf(month);  
		String dStr = String.valueOf(date);  
		 
		if (month < 10){
			mStr = 0 + mStr;  
		}
		
		if (date < 10){
			dStr = 0 + dStr;  
		}
		currentDate = year + "年" + mStr + "月"+dStr+"日";  

		return currentDate;  
	}  

	/**  
	 * 根据传入的日期，返回对应的星期  
	 * @param dt
	 *            日期
	 * @return 返回周几
	 */ 
	public static String getWeekOfDate(Date dt) {  
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };  

		Calendar cal = Calendar.getInstance();  
		cal.setTime(dt);  

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
		// directly; Saturday gives index 6, "周六".
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
		if (w < 0)  
			w = 0;  

		return weekDays[w];  
	}      

	/**
	 * 对于时间的规范化处理
	 * @param source 原始时间字符串
	 * @return 规范化后的时间字符串
	 */
	public static String getNormalDateString(String source)
			throws ParseException {
		// The input must match the default locale's date format as read by conversionStringToDate,
		// not necessarily yyyy-MM-dd; the parsed date is then rewritten as yyyy-MM-dd.
		Date date = conversionStringToDate(source);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd"); 
		
		return sf.format(date);
	}

	/**
	 * 比较两个时间大小,格式为yyyy-MM-dd HH:mm
	 * @param timeStrOne 时间字符串1
	 * @param timeStrTwo 时间字符串2
	 * @return 时间1晚于时间2返回0，否则返回1
	 */
	public static int compTimeStr(String timeStrOne, String timeStrTwo) throws ParseException{  
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		Date dateOne = sf.parse(timeStrOne);  
		Date dateTwo = sf.parse(timeStrTwo);   
		// Returns 0 only when the first time is strictly later, and equal times give 1; both
		// strings must be yyyy-MM-dd HH:mm, or parse throws ParseException.
		if (dateOne.getTime() > dateTwo.getTime()) {  
			return 0;  
		} else if (dateOne.getTime() <= dateTwo.getTime()) {  
			return 1;  
		} else {  
			return -1;  
		}  
	}
	
	/**
	 * 获取当前的时间
	 * @return
	 */
	public static String getStringNowTime() {  
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        Date date = new Date();  
        String str = sf.format(date);  
        return str;  
    }  
	
	/**
	 * 把字符串转化为Date类型
	 * 
	 * @param source
	 * @return
	 * @throws ParseException
	 */
	public static Date conversionStringToDate(String source)
			throws ParseException {
		// getDateInstance uses the default style and the device's default locale, so the text
		// format it accepts varies with the locale.
		DateFormat format = DateFormat.getDateInstance();

		return format.parse(source);
	}
	
	/**
	 * 判断日期(yyyy-MM-dd)是否早于当前时间一天以上
	 * @param dateStr
	 * @return
	 */
	public static boolean isBeforeToday(String dateStr) {
		boolean result = false;
		if (!TextUtils.isEmpty(dateStr)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				// The parsed value is midnight at the start of that day in the default time zone.
				Date date = sdf.parse(dateStr);
				
				Calendar mCalendar = Calendar.getInstance();
		        mCalendar.setTime(date);
		        
				Date dateNow = new Date();
				Calendar calendarNow = Calendar.getInstance();
				calendarNow.setTime(dateNow);
				long dis = (dateNow.getTime()-date.getTime());
				
				// Measured from that midnight, the date counts as before today only when more than
				// 24 hours have passed. Yesterday's date checked at 10:00 gives 34 hours and true,
				// while today's date gives under 24 hours and false. Parse errors and empty input
				// return false.
				if (dis > 24*60*60*1000) {
					result = true;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 得到带日期的周
	 * @param dateStr
	 * @return
	 */
	public static String getDateStrWithWeekday(String dateStr) {
		String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(dateStr);
			// The M and d patterns drop leading zeros, so a -03-05 date becomes .../3/5, followed
			// by a space and the weekday; a parse failure returns "".
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/M/d"); 
			s = sdf1.format(date) + " " + TimeUtil.getWeekOfDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间转为带中文日期、星期和时分的字符串
	 * @param dateStr
	 * @return
	 */
	public static String getDateStrWithWeekdayChinese(String dateStr) {
		String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateStr);
			// e.g. "2024年3月5日周二 08:30".
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年M月d日"); 
			StringBuffer sb = new StringBuffer();
			sb.append(sdf1.format(date));
			// The weekday follows the day with no space, and the HH:mm format drops the input's
			// seconds.
			sb.append(TimeUtil.getWeekOfDate(date));
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm"); 
			sb.append(" "+sdf2.format(date));
			s = new String(sb);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On ParseException the empty string is returned.
		return s;
	}
}
