/*
 * When the hour field loses focus, rewrites it from the calendar's 0–23 HOUR_OF_DAY value,
 * replacing whatever partial text was typed.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerHourFocusListener implements View.OnFocusChangeListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerHourFocusListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			dateTimePicker.hourDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.HOUR_OF_DAY)));
		}
	}
	
}
