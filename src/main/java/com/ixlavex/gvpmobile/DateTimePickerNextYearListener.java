/*
 * Steps the date-time picker's year forward on click, wrapping from maxYear back to minYear. It
 * then rewrites every field, updates the day filter and notifies the listener.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerNextYearListener implements View.OnClickListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerNextYearListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Focus moves to the year field first, so the field that had focus loses it before the
			// calendar changes.
			dateTimePicker.yearDisplay.requestFocus();
			// wrap around to the minimum year after the maximum
			if (dateTimePicker.calendar.get(Calendar.YEAR) >= dateTimePicker.maxYear) {
				// Because the test is >=, a year above maxYear also wraps; for example, with
				// maxYear 2030, both 2030 and 2031 become minYear.
				dateTimePicker.calendar.set(Calendar.YEAR, dateTimePicker.minYear);
			} else {
				// add keeps the day valid: February 29, 2024 plus one year gives February 28,
				// 2025.
				dateTimePicker.calendar.add(Calendar.YEAR, 1);
			}
			dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH) + 1));
			dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
			dateTimePicker.dayDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.DAY_OF_MONTH)));
			dateTimePicker.minuteDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MINUTE)));
			dateTimePicker.hourDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.HOUR_OF_DAY)));
			// Called after the fields are refreshed, so it sees the new year.
			dateTimePicker.updateDayFilter();
			dateTimePicker.notifyListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
