/*
 * Pushes a typed day of month into the date-time picker's shared calendar, refreshes the month
 * field and then notifies the picker's listener. Empty or non-numeric text leaves the calendar
 * unchanged.
 */
package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DateTimePickerDayWatcher implements TextWatcher {
	final DateTimePicker dateTimePicker;
	
	DateTimePickerDayWatcher (DateTimePicker dateTimePicker){
		this.dateTimePicker = dateTimePicker;
	}
	
	public void afterTextChanged(Editable s) {
		try {
			if (((s.toString()).length()) > 0) {
				dateTimePicker.calendar.set(Calendar.DATE, Integer.parseInt(s.toString()));
				// The month is re-read after the day is set, so if the calendar rolls an oversized
				// day into the next month, the month field shows that change.
				dateTimePicker.monthDisplay.setText(String.valueOf(dateTimePicker.calendar.get(Calendar.MONTH)+1));
				dateTimePicker.notifyListener();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception p) {
			p.printStackTrace();
		}
	}

	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		
	}
	
}
