package com.ge.gianteagle.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ge.gianteagle.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static String jsonDateToDisplay(String sJsonDate) {
		String str = sJsonDate.replace("\\", "");
		int indexLeftRoundBracket = str.indexOf("(");
		int indexRightRoundBracket = str.indexOf(")");
		String sDate = str.substring(indexLeftRoundBracket + 1,indexRightRoundBracket - 5);
		TimeZone timeZone = TimeZone.getTimeZone("UTC"+ str.substring(indexRightRoundBracket - 5,indexRightRoundBracket));
		Calendar c = new GregorianCalendar();
		c.setTimeZone(timeZone);
		c.setTimeInMillis(Long.parseLong(sDate));
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		TimeZone tz = new GregorianCalendar().getTimeZone();
		sdf.setTimeZone(tz);
		return sdf.format(c.getTime());
	}

	/**
	 * Convert us date to epoch milliseconds.
	 *
	 * @return usDate as milliseconds, or an empty string if it cannot be parsed
	 */
	public static String usDateToMillis(String usDate) {
		String jsonTimeStamp = "";
		if (null == usDate) {
			return jsonTimeStamp;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		Date date = null;
		try {
			date = sdf.parse(usDate);
		} catch (ParseException e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());
		}
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (date != null) {
			jsonTimeStamp = String.valueOf(date.getTime());
			GeLog.logDebug("timestamp", jsonTimeStamp);
		}
		return jsonTimeStamp;
	}

	/**
	 * Converts a US date to JSON date format with a -0500 offset.
	 *
	 * @return The given date in JSON format, or an empty string if it cannot be parsed
	 */
	public static String toJsonDateMinus5(String sUSDate) {
		String timeStamp = usDateToMillis(sUSDate);
		if (timeStamp.isEmpty()) {
			return timeStamp;
		}
		timeStamp = String.format("/Date(%s-0500)/", timeStamp);
		return timeStamp;
	}

	public static class CardDatePickerListener implements
			DatePickerDialog.OnDateSetListener {

		// date picker text view
		private final TextView dateTextView;
		private final TextView nextTextView;
		private final Activity activity;

		/**
		 * Instantiates a new card date picker listener.
		 *
		 * @param dateTextView
		 *            the date text view
		 * @param nextTextView
		 */
		public CardDatePickerListener(TextView dateTextView,
				TextView nextTextView, Activity activity) {
			this.dateTextView = dateTextView;
			this.nextTextView = nextTextView;
			this.activity = activity;
		}

		// when dialog box is closed, following method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			Calendar c = Calendar.getInstance();
			c.set(selectedYear, selectedMonth, selectedDay);
			Calendar today = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
					Locale.getDefault());
			Date mindate = null;
			try {
				mindate = sdf.parse("01/01/1915");
			} catch (ParseException e) {
				GeLog.logError("Exception", "Exception :" + e.getMessage());
			}
			int i = c.getTime().compareTo(mindate);
			if (c.compareTo(today) <= 0 && i >= 0) {
				sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
				String formattedDate = sdf.format(c.getTime());
				dateTextView.setText(formattedDate);
				AccessibilityUtils.requestFocusDelayed(nextTextView);
				nextTextView.requestFocus();
			} else {
				Toast.makeText(activity, R.string.sufficient_future_date_msg,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
