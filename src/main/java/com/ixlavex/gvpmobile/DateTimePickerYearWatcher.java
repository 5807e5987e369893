/*
 * Applies a typed year to the date-time picker's calendar once the text has four characters,
 * clamping it to the picker's minYear..maxYear range.
 */
package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DateTimePickerYearWatcher implements TextWatcher {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerYearWatcher (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	public void afterTextChanged(Editable s) {
		try {
			// Shorter text, such as 202 while typing, leaves the year unchanged; non-numeric text
			// throws and is printed.
			if (((s.toString()).length()) == 4) {
				int i = Integer.parseInt(s.toString());
				// Example with range 2000..2030: 2045 stores 2030, 1990 stores 2000 and 2015 is
				// stored as typed.
				if (i > dateTimePicker.maxYear) {
					dateTimePicker.calendar.set(Calendar.YEAR, dateTimePicker.maxYear);
				} else if (i < dateTimePicker.minYear) {
					dateTimePicker.calendar.set(Calendar.YEAR, dateTimePicker.minYear);
				} else {
					dateTimePicker.calendar.set(Calendar.YEAR, i);
				}
			}
			// Runs on every change, including those that left the year unchanged.
			dateTimePicker.notifyListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		
	}
	
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		
	}
}
