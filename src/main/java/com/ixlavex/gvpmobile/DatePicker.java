package com.ixlavex.gvpmobile;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Date entry built from separate day, month and year EditTexts, inflated from R.layout.datepicker.
 * It starts on today's date, with the month shown 1-based.
 */
public class DatePicker extends LinearLayout {

	Calendar calendar;
	public EditText dayDisplay;
	public EditText monthDisplay;
	public EditText yearDisplay;

	/**
	 * Inclusive bounds for an accepted year.
	 */
	int minYear = 1900;
	int maxYear = 2100;

	private View view;

	String[] meses = { "Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago",
			"Sep", "Oct", "Nov", "Dic" };

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.datepicker, null);
		addView(view);

		dayDisplay = (EditText) view.findViewById(R.id.date_display);
		dayDisplay.addTextChangedListener(dayWatcher);

		monthDisplay = (EditText) view.findViewById(R.id.month_display);

		yearDisplay = (EditText) view.findViewById(R.id.year_display);
		yearDisplay.setOnFocusChangeListener(yearFocusListener);
		yearDisplay.addTextChangedListener(yearWatcher);

		// Initialize Date
		calendar = Calendar.getInstance();
		// set current date into datepicker
		monthDisplay.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		dayDisplay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));

		try {
			// The day limit passed is the most days a month can have (31), whatever month is
			// shown.
			dayDisplay
					.setFilters(new InputFilter[] { new DatePickerRangeFilter(this,
							calendar.getMaximum(Calendar.DATE)) });
			// Limits the year to 4 characters, so the watcher's length check of 4 means a complete
			// year.
			yearDisplay.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		} catch (Exception nfe) {
			nfe.printStackTrace();
		}

	}// end DatePicker

	/**
	 * Focus listener that restores the current year when the typed year is
	 * empty or out of range
	 */

	OnFocusChangeListener yearFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// The year is only checked when the field loses focus.
			if (hasFocus)
				return;

			if (yearDisplay.length() == 0 || inRange(yearDisplay.getText().toString(), minYear, maxYear) == false)
				yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));

		}
	};

	/**
	 * TextWatcher: - After entering 2nd digit of day automatically change focus
	 * to year
	 */
	TextWatcher dayWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

			// The hashCode comparison confirms the change belongs to dayDisplay. The second digit
			// moves focus to the year, skipping the month.
			if (dayDisplay.getText().hashCode() == s.hashCode()) {
				if (s.length() == 2) {
					yearDisplay.requestFocus();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	/**
	 * TextWatcher: - After entering 4th digit of year check that it is within
	 * range
	 */
	TextWatcher yearWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

			if (yearDisplay.getText().hashCode() == s.hashCode()) {
				// A 4-digit year outside the range becomes the current year. Text that fails to
				// parse becomes minYear.
				if (s.length() == 4) {
					try {
						if (inRange(yearDisplay.getText().toString(), minYear,
								maxYear) == false)
							yearDisplay.setText(String.valueOf(calendar
									.get(Calendar.YEAR)));
					} catch (Exception nfe) {
						// to catch NumberFormatException in the case where
						// field is left blank
						yearDisplay.setText(String.valueOf(minYear));
					}

				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	// listener to let invoking program know when date has been set
	DatePickerMarker listener = null;

	void notifyListener() {
		if (listener != null) {
			DatePickerMarker dateListener = listener;
			Calendar date = calendar;
		}
	}

	// true when the text is a number between min and max
	static boolean inRange(String value, int min, int max) {
		// Throws NumberFormatException for empty or non-numeric text. The bounds are inclusive.
		int number = Integer.parseInt(value);
		return number >= min && number <= max;
	}
}// end datepicker
