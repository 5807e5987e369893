/*
 * Moves the date-time picker's calendar back one minute on click. It then refreshes the other
 * fields, updates the day filter and notifies the listener.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerPrevMinuteListener implements View.OnClickListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerPrevMinuteListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	public void onClick(View v) {
		try {
			dateTimePicker.minuteDisplay.requestFocus();
			// Borrows through the hour and date: 00:00 minus one minute gives 23:59 on the
			// previous day, so the hour and date fields are rewritten too.
			dateTimePicker.calendar.add(Calendar.MINUTE, -1);
			dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH) + 1));
			dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
			dateTimePicker.dayDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.DAY_OF_MONTH)));
			dateTimePicker.hourDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.HOUR_OF_DAY)));
			// Called after every field has been refreshed, so it sees the final date.
			dateTimePicker.updateDayFilter();
			dateTimePicker.notifyListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
