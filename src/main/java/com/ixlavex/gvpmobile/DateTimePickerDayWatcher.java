package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DateTimePickerDayWatcher implements TextWatcher {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerDayWatcher (DateTimePicker paramDateTimePicker){
		dateTimePicker = paramDateTimePicker;
	}
	
	public void afterTextChanged(Editable paramEditable) {
		try {
			// Empty text leaves the date unchanged. A non-numeric entry is caught and printed.
			if (((paramEditable.toString()).length()) > 0) {
				dateTimePicker.calendar.set(Calendar.DATE, Integer.parseInt(paramEditable.toString()));
				// Adds 1 so the month shows as 1 to 12, unlike the click listeners, which write
				// the zero-based value.
				dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH)+1));
				dateTimePicker.notifyListener();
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
