package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DatePickerDayWatcher implements TextWatcher {
	final DatePicker picker;
	
	DatePickerDayWatcher (DatePicker paramDatePicker){
		picker = paramDatePicker;
	}
	
	public void afterTextChanged(Editable paramEditable) {
		try {
			// Empty text leaves the date unchanged. Non-numeric text throws NumberFormatException,
			// which is caught and printed.
			if (((paramEditable.toString()).length()) > 0) {
				picker.calendar.set(Calendar.DATE, Integer.parseInt(paramEditable.toString()));
				picker.notifyListener();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception p) {
			p.printStackTrace();
		}
	}

	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		
	}
	
}
