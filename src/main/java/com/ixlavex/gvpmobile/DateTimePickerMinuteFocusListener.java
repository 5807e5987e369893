/*
 * When the minute field loses focus, rewrites it from the calendar's MINUTE value, so abandoned or
 * partial typing gives way to the stored minute.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DateTimePickerMinuteFocusListener implements View.OnFocusChangeListener {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerMinuteFocusListener (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			dateTimePicker.minuteDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MINUTE)));
		}
	}
	
}
