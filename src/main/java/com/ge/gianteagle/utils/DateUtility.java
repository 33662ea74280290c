/*
 * Static helpers convert dates between several string forms: JSON dates like
 * /Date(1425686400000-0500)/, ISO yyyy-MM-dd'T'HH:mm:ss, US MM/dd/yyyy and epoch-millisecond
 * strings. Each call creates its own formatters, so no SimpleDateFormat state is shared between
 * calls or threads. Where a ParseException can occur, it is logged through GeLog and replaced by a
 * fallback value instead of being thrown. The fallback is an empty string, the unchanged input or
 * the current time, so callers must check for these values.
 */
package com.ge.gianteagle.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtility {

	public static String jsonDateToString(String sJsonDate) {

		String sDate = "";
		// Null or empty input yields an empty string. Otherwise the text must contain '(' and ')'
		// with a five-character offset just before ')', or substring throws.
		if (sJsonDate != null && !sJsonDate.isEmpty()) {
			// standard date time
			Calendar calendar = new GregorianCalendar();
			if (sJsonDate != null) {
				int iLPIndex = sJsonDate.indexOf("(");
				int iRPIndex = sJsonDate.indexOf(")");
				// For /Date(1425686400000-0500)/ this takes 1425686400000 as the millis and -0500
				// as the offset text.
				String sMilli = sJsonDate.substring(iLPIndex + 1, iRPIndex - 5);
				String sTZ = "UTC" + sJsonDate.substring(iRPIndex - 5, iRPIndex);
				TimeZone tz = TimeZone.getTimeZone(sTZ);
				calendar.setTimeZone(tz);
				calendar.setTimeInMillis(Long.parseLong(sMilli));
			}

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
					Locale.getDefault());
			// Only the instant reaches the formatter, which renders it in the device's default
			// zone.
			sdf.setTimeZone(new GregorianCalendar().getTimeZone());
			sDate = sdf.format(calendar.getTime());
		}
		return sDate;
	}

	public static String formatDateRange(String sDateRange,
			String sOutputFormat) {
		// Expects two MM/dd/yy dates joined by '-'. For example, 01/05/15 - 01/11/15 with output
		// format MMM d in an English locale gives Jan 5 - Jan 11. Input without a '-' throws
		// ArrayIndexOutOfBoundsException, which is not caught.
		String[] sDateRanges = sDateRange.split("-");
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
		Date start = null;
		Date end = null;
		try {
			start = sdf.parse(sDateRanges[0].trim());
			end = sdf.parse(sDateRanges[1].trim());
		} catch (ParseException e) {
			GeLog.logException(e);
			return sDateRange;
		}

		SimpleDateFormat sdfOutput = new SimpleDateFormat(sOutputFormat, Locale.getDefault());
		String sFormattedDates = sdfOutput.format(start) + " - "+
								 sdfOutput.format(end);
		return sFormattedDates;
	}

	public static String isoToUsDate(String sIsoDate) {
		String sDate = "";
		SimpleDateFormat sdfIso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat sdfUS = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		try {
			// For example, 2015-03-07T10:20:30 becomes 03/07/2015. A parse failure leaves the
			// empty string.
			sDate = sdfUS.format(sdfIso.parse(sIsoDate));
		} catch (ParseException e) {
			GeLog.logException(e);
		}
		return sDate;
	}

	public static String usDateToIsoTimestamp(String sUsDate) {
		SimpleDateFormat sdfUS = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		String timestamp = "";
		try {
			Date date = sdfUS.parse(sUsDate);
			SimpleDateFormat sdfIso = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			timestamp = sdfIso.format(date);
			// The time part is always midnight, so 03/07/2015 becomes 2015-03-07T00:00:00.
			timestamp += "T00:00:00";
			GeLog.logDebug("timestamp", timestamp);
		} catch (ParseException e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());

		}
		return timestamp;
	}

	// convert an ISO formatted date (yyyy-MM-dd, optionally with a time part) to JSON date format
	public static String toJsonDate(String sDate) {
		// Only input with a 'T' is cut to its date part, and only in that case is 0001-01-01
		// replaced by 2001-01-01.
		if(sDate.contains("T")) {
			sDate = sDate.split("T")[0];
			if(sDate.equals("0001-01-01")){
				sDate = "2001-01-01";
			}
		}
		String jsonDate = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
			// Parsing in UTC with leniency off makes 2015-03-07 give /Date(1425686400000)/ with no
			// offset. Days such as 2015-02-30 are rejected and give an empty string.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			sdf.setLenient(false);
			Date date = sdf.parse(sDate);
			long jsonTimeStamp = date.getTime();
			jsonDate = String.format("/Date(%s)/", String.valueOf(jsonTimeStamp));
		} catch (ParseException e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());

		}
		return jsonDate;
	}

	public static String isoDateToMillis(String isoDate) {
		String millis = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			// The result is midnight UTC, so 2015-03-07 becomes 1425686400000. Unlike toJsonDate,
			// this parser stays lenient.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = sdf.parse(isoDate);
			long jsonTimeStamp = date.getTime();
			millis = String.valueOf(jsonTimeStamp);
			GeLog.logDebug("timestamp", millis);
		} catch (ParseException e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());
		}
		return millis;
	}

	public static String usDateToMillis(String usDate) {
		String millis = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		try {
			Date date = sdf.parse(usDate);

			// The zone is set after parsing, so the millis are for midnight in the device's
			// default zone.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			long jsonTimeStamp = date.getTime();
			millis = String.valueOf(jsonTimeStamp);
			GeLog.logDebug("timestamp", millis);

		} catch (ParseException e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());

		}
		return millis;
	}

	public static String jsonDateValueToUsDate(String sJsonDate) {
		GeLog.logDebug("jsonDateValue", sJsonDate);
		// Only '-', '(', ')' and spaces are stripped, so 2015-03-07 becomes 20150307 and then
		// 03/07/2015. Fewer than eight characters left makes substring throw.
		String jsonDate = sJsonDate.replaceAll("[-() ]", "").trim();
		GeLog.logDebug("jsonDate", jsonDate);
		// expects yyyyMMdd at the start once dashes, parentheses and spaces are removed
		String usDate = jsonDate.substring(4,6) + "/"+
		                jsonDate.substring(6,8) + "/"+
		                jsonDate.substring(0,4);

		return usDate;
	}
	public static String isoToMonthAbbreviation(String isoDate) {
		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		Date dateConverted;
		try {
			dateConverted = sdfInput.parse(isoDate);
		} catch (ParseException e) {
			GeLog.logException(e);
			return "";
		}
		// No locale is given, so the abbreviation follows the default locale, for example Mar in
		// English.
		SimpleDateFormat shortMonthFormat = new SimpleDateFormat("MMM");
		return shortMonthFormat.format(dateConverted.getTime());
	}

	public static Date parseIsoDate(String isoDate){
		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		Date dateConverted;
		try {
			dateConverted = sdfInput.parse(isoDate);
		} catch (ParseException e) {
			GeLog.logException(e);
			// Failure returns the current time rather than null, so callers always receive a Date.
			return Calendar.getInstance().getTime();
		}
		return dateConverted;
	}
}
