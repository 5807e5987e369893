/*
 * When the year field loses focus, rewrites it from the calendar, so partial or out-of-range
 * typing gives way to the stored year.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

import java.util.Calendar;

final class DatePickerFocusListener implements View.OnFocusChangeListener {
	final DatePicker picker;
	
	DatePickerFocusListener (DatePicker picker){
		this.picker = picker;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			picker.yearDisplay.setText(String.valueOf(picker.calendar.get(Calendar.YEAR)));
		}
	}
	
}
