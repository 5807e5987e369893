/*
 * Pushes a typed day of month into the picker's shared calendar and then notifies the picker's
 * listener. Empty text is ignored.
 */
package com.ixlavex.gvpmobile;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

final class DatePickerDayWatcher implements TextWatcher {
	final DatePicker picker;
	
	DatePickerDayWatcher (DatePicker picker){
		this.picker = picker;
	}
	
	public void afterTextChanged(Editable s) {
		try {
			if (((s.toString()).length()) > 0) {
				// Non-numeric text throws before the set, so the calendar is unchanged and the
				// listener is not notified.
				picker.calendar.set(Calendar.DATE, Integer.parseInt(s.toString()));
				picker.notifyListener();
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
