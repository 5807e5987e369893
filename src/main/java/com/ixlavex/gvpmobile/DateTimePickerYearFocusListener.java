/*
 * When the year field loses focus, rewrites it from the calendar, so a partial entry such as 20,
 * which is never applied, is replaced by the stored year.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerYearFocusListener implements View.OnFocusChangeListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerYearFocusListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			dateTimePicker.yearDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.YEAR)));
		}
	}
	
}
