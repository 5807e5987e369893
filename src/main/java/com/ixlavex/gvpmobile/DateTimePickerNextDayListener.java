/*
 * Moves the date-time picker's calendar forward one day on click. It then rewrites every displayed
 * field from the calendar and notifies the picker's listener. Any exception is printed and the
 * click has no further effect.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerNextDayListener implements View.OnClickListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerNextDayListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	public void onClick(View v) {
		try {
			// Focus moves to the day field first, so the field that had focus loses it before the
			// calendar changes.
			dateTimePicker.dayDisplay.requestFocus();
			// Carries into month and year, so December 31 plus one day gives January 1 of the next
			// year. Only notifyListener is called.
			dateTimePicker.calendar.add(Calendar.DAY_OF_MONTH, 1);
			// All five fields are rewritten because the added day can change the month and year as
			// well.
			dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH) + 1));
			dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
			dateTimePicker.dayDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.DAY_OF_MONTH)));
			dateTimePicker.minuteDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MINUTE)));
			dateTimePicker.hourDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.HOUR_OF_DAY)));
			dateTimePicker.notifyListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
