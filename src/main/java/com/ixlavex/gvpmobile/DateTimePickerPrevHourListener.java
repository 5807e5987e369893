/*
 * Moves the date-time picker's calendar back one hour on click. It then refreshes the date and
 * minute fields, updates the day filter and notifies the listener.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerPrevHourListener implements View.OnClickListener {
		final DateTimePicker dateTimePicker;
		
		DateTimePickerPrevHourListener (DateTimePicker dateTimePicker){
			this.dateTimePicker = dateTimePicker;
		}
		
		public void onClick(View v) {
			try {
				dateTimePicker.hourDisplay.requestFocus();
				// Borrows from the date: 00:00 on April 1 minus one hour gives 23:00 on March 31,
				// which is why the day, month and year fields are rewritten.
				dateTimePicker.calendar.add(Calendar.HOUR_OF_DAY, -1);
				dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH) + 1));
				dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
				dateTimePicker.dayDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.DAY_OF_MONTH)));
				dateTimePicker.minuteDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MINUTE)));
				// Called once the fields show the new date, just before the listener is notified.
				dateTimePicker.updateDayFilter();
				dateTimePicker.notifyListener();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
