package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DatePickerYearWatcher implements TextWatcher {
	final DatePicker picker;
	
	DatePickerYearWatcher (DatePicker paramDatePicker){
		picker = paramDatePicker;
	}
	
	public void afterTextChanged(Editable paramEditable) {
		try {
			// Only a full four-digit entry changes the year. It is clamped to minYear..maxYear, so
			// 2099 with maxYear 2030 gives 2030. notifyListener runs on every change.
			if (((paramEditable.toString()).length()) == 4) {
				int i = Integer.parseInt(paramEditable.toString());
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
	
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		
	}
	
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		
	}
}
