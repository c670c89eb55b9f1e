/*
 * Formats a timestamp with the device's short date pattern, after removing its weekday part and
 * spaces, and keeps or drops the year by format code. Codes 1 and 3 keep the year and 2 and 4 drop
 * it. Codes 1 and 2 append " HH:mm", and 5 gives the time only. Codes 100 and 101 choose among
 * these from the date.
 */
package com.melmerix.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式化时间
 */
public class DateFormatter {

	/** 时间格式中的星期部分 */
	public static String STRIP_PATTERN = "[Ee] ,|, [Ee]|EEEE";
	/** 时间格式中的年份部分 */
	public static String YEAR_PATTERN = "[/\\-.]yyyy|yyyy[/\\-.年]";

	public static String formatTime(Context context, long time, int format) {

		java.text.DateFormat shortFmt = android.text.format.DateFormat.getDateFormat(context);
		String patternShort = ((SimpleDateFormat) shortFmt).toLocalizedPattern();
		Pattern pa = Pattern.compile(STRIP_PATTERN);
		Matcher m = pa.matcher(patternShort);
		patternShort = m.replaceAll("");
		pa = Pattern.compile(" ");
		m = pa.matcher(patternShort);
		patternShort = m.replaceAll("");

		// Only one switch case runs, so this matcher gets at most one find(). A match means the
		// locale pattern has its own year part.
		pa = Pattern.compile(YEAR_PATTERN);
		m = pa.matcher(patternShort);

		String timeFormat = patternShort;
		Date currentTime = new Date(time);

		// 100、101为智能格式：今天只显示时间，今年内不显示年份
		if (format == 100) {
			if (DateUtils.isToday(time)) {
				format = 5;
			} else {
				Date compareD = new Date(System.currentTimeMillis());
				if (currentTime.getYear() != compareD.getYear())
					format = 1;
				else
					format = 2;
			}
		} else if (format == 101) {
			Date compareD = new Date(System.currentTimeMillis());
			if (DateUtils.isToday(time)) {
				format = 5;
			} else if (currentTime.getYear() != compareD.getYear())
				format = 3;
			else
				format = 4;
		}

		switch (format) {
		case 1:
			if (!m.find())
				timeFormat = "yyyy-MM-dd";
			timeFormat += " HH:mm";
			return new SimpleDateFormat(timeFormat).format(currentTime);
		case 2:
			if (m.find()) {
				// For example, a short pattern "M/d/yyyy" loses "/yyyy" here and ends as "M/d
				// HH:mm".
				timeFormat = Pattern.compile(YEAR_PATTERN).matcher(patternShort)
						.replaceAll("");
			} else {
				timeFormat = "MM-dd";
			}
			timeFormat += " HH:mm";
			return new SimpleDateFormat(timeFormat).format(currentTime);
		case 3:
			if (!m.find())
				timeFormat = "yyyy-MM-dd";
			break;
		case 4:
			if (m.find()) {
				timeFormat = Pattern.compile(YEAR_PATTERN).matcher(patternShort)
						.replaceAll("");
			} else {
				timeFormat = "MM-dd";
			}
			break;
		case 5:
			timeFormat = "HH:mm";
			break;
		default:
			// An empty pattern makes SimpleDateFormat return an empty string.
			timeFormat = "";
		}

		return new SimpleDateFormat(timeFormat).format(currentTime);
	}

}
