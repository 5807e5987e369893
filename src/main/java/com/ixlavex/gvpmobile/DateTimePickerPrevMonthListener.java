/*
 * Moves the date-time picker's calendar back one month on click. It then rewrites every field,
 * updates the day filter and notifies the listener. Errors are logged instead of printed.
 */
package com.ixlavex.gvpmobile;

import android.util.Log;
import android.view.View;

import java.util.Calendar;

final class DateTimePickerPrevMonthListener implements View.OnClickListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerPrevMonthListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	public void onClick(View v) {
		try {
			// add clamps the day to the new month's length, so March 31 minus one month gives
			// February 28, or 29 in a leap year; this is why the day field is rewritten too.
			dateTimePicker.calendar.add(Calendar.MONTH, -1);
			// Calendar.MONTH is zero-based, with January as 0, so 1 is added for display.
			dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH) + 1));
			dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
			dateTimePicker.dayDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.DAY_OF_MONTH)));
			dateTimePicker.minuteDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MINUTE)));
			dateTimePicker.hourDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.HOUR_OF_DAY)));
			// Runs after the day field shows the possibly clamped day.
			dateTimePicker.updateDayFilter();
			dateTimePicker.notifyListener();
		} catch (Exception e) {
			// Logged with an empty tag, so the message appears untagged.
			Log.e("", e.toString());
		}
	}
}
