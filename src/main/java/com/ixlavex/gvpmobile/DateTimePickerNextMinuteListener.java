/*
 * Moves the date-time picker's calendar forward one minute on click. It then refreshes the other
 * fields, updates the day filter and notifies the listener.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerNextMinuteListener implements View.OnClickListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerNextMinuteListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	public void onClick(View v) {
		try {
			dateTimePicker.minuteDisplay.requestFocus();
			// Carries into the hour and beyond: 23:59 plus one minute gives 00:00 on the next day,
			// so the hour and date fields are rewritten too.
			dateTimePicker.calendar.add(Calendar.MINUTE, 1);
			dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH) + 1));
			dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
			dateTimePicker.dayDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.DAY_OF_MONTH)));
			dateTimePicker.hourDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.HOUR_OF_DAY)));
			// Called once every field has been refreshed, just before the listener is notified.
			dateTimePicker.updateDayFilter();
			dateTimePicker.notifyListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
