package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DatePickerYearWatcher implements TextWatcher {
	final DatePicker picker;
	
	DatePickerYearWatcher (DatePicker picker){
		this.picker = picker;
	}
	
	public void afterTextChanged(Editable s) {
		try {
			// Only a full four-digit entry changes the year. It is clamped to minYear..maxYear, so
			// 2099 with maxYear 2030 gives 2030. notifyListener runs on every change.
			if (((s.toString()).length()) == 4) {
				int i = Integer.parseInt(s.toString());
				if (i > picker.maxYear) {
					picker.calendar.set(Calendar.YEAR, picker.maxYear);
				} else if (i < picker.minYear) {
					picker.calendar.set(Calendar.YEAR, picker.minYear);
				} else {
					picker.calendar.set(Calendar.YEAR, i);
				}
			}
			picker.notifyListener();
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
