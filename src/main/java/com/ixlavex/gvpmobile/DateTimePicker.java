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
 * Same date entry as DatePicker, plus hour and minute fields. It is inflated from
 * R.layout.datetimepicker.
 */
public class DateTimePicker extends LinearLayout {

	Calendar calendar;
	public EditText dayDisplay;
	public EditText monthDisplay;
	public EditText yearDisplay;
	public EditText hourDisplay;
	public EditText minuteDisplay;

	/**
	 * Inclusive year bounds. They are also the wrap points of the year buttons.
	 */
	int minYear = 1900;
	int maxYear = 2100;

	private View view;

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.datetimepicker, null);
		addView(view);

		dayDisplay = (EditText) view.findViewById(R.id.date_display);
		dayDisplay.addTextChangedListener(dayWatcher);

		monthDisplay = (EditText) view.findViewById(R.id.month_display);

		yearDisplay = (EditText) view.findViewById(R.id.year_display);
		yearDisplay.setOnFocusChangeListener(yearFocusListener);
		yearDisplay.addTextChangedListener(yearWatcher);

		hourDisplay = (EditText) view.findViewById(R.id.hour_display);
		hourDisplay.setOnFocusChangeListener(hourFocusListener);

		minuteDisplay = (EditText) view.findViewById(R.id.minute_display);
		minuteDisplay.setOnFocusChangeListener(minuteFocusListener);

		// Initialize Date
		calendar = Calendar.getInstance();
		// set current date into datepicker
		monthDisplay.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		dayDisplay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		hourDisplay.setText(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
		minuteDisplay.setText(String.valueOf(calendar.get(Calendar.MINUTE)));

		try {
			// Any day a month can have (1 to 31) passes, whatever month is shown.
			dayDisplay
					.setFilters(new InputFilter[] { new DateTimePickerRangeFilter(this, 1,
							calendar.getMaximum(Calendar.DATE)) });
			yearDisplay.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			// Hour is limited to 0 through the HOUR_OF_DAY maximum (23), and minute to 0 through
			// 59.
			hourDisplay
					.setFilters(new InputFilter[] { new DateTimePickerRangeFilter(this, 0,
							calendar.getActualMaximum(Calendar.HOUR_OF_DAY)) });
			minuteDisplay
					.setFilters(new InputFilter[] { new DateTimePickerRangeFilter(this, 0,
							calendar.getActualMaximum(Calendar.MINUTE)) });
		} catch (Exception nfe) {
			nfe.printStackTrace();
		}

	}// end datepicker

	/**
	 * Click Listener to increment/decrement month, day, or year
	 */
	OnClickListener dayIncrementListener = new OnClickListener() {
		// Text that fails to parse is treated as the month's last day, so the increment wraps to
		// 1.
		public void onClick(View v) {
			int day_of_month = 0;
			try {
				day_of_month = Integer.parseInt(dayDisplay.getText()
						.toString());
			} catch (NumberFormatException nfe) {
				day_of_month = calendar.getActualMaximum(Calendar.DATE);
			}
			if (day_of_month + 1 > calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH))
				dayDisplay.setText(String.valueOf(1));
			else
				dayDisplay.setText(String.valueOf(day_of_month + 1));
		}
	};

	/**
	 * Text that fails to parse is treated as 1, so the decrement wraps to the month's last day.
	 */
	OnClickListener dayDecrementListener = new OnClickListener() {
		public void onClick(View v) {
			int day_of_month = 0;
			try {
				day_of_month = Integer.parseInt(dayDisplay.getText()
						.toString());
			} catch (NumberFormatException nfe) {
				day_of_month = 1;
			}
			if (day_of_month - 1 <= 0)
				dayDisplay.setText(String.valueOf(calendar
						.getActualMaximum(Calendar.DAY_OF_MONTH)));
			else
				dayDisplay.setText(String.valueOf(day_of_month - 1));
		}
	};

	OnClickListener monthIncrementListener = new OnClickListener() {
		// The month shown is 1-based. After 12 it wraps to 1; calendar follows each step.
		public void onClick(View v) {
			int month_of_year = calendar.get(Calendar.MONTH) + 1;
			if (month_of_year > calendar.getActualMaximum(Calendar.MONTH))
				monthDisplay.setText(String
						.valueOf(1 + calendar.getActualMinimum(Calendar.MONTH)));
			else
				monthDisplay.setText(String.valueOf(month_of_year + 1));
			calendar.roll(Calendar.MONTH, 1);
		}
	};

	OnClickListener monthDecrementListener = new OnClickListener() {
		public void onClick(View v) {
			int month_of_year = calendar.get(Calendar.MONTH) + 1;
			if (month_of_year - 1 <= calendar.getActualMinimum(Calendar.MONTH))
				monthDisplay
						.setText(String.valueOf(calendar
								.getActualMaximum(Calendar.MONTH) + 1));
			else
				monthDisplay.setText(String.valueOf(month_of_year - 1));
			calendar.roll(Calendar.MONTH, -1);
		}
	};

	/**
	 * Past 2100 the year wraps to 1900. Blank or non-numeric text starts from the current year.
	 */
	OnClickListener yearIncrementListener = new OnClickListener() {
		public void onClick(View v) {
			int year = calendar.get(Calendar.YEAR);
			try {
				year = Integer.parseInt(yearDisplay.getText().toString());
			} catch (Exception nfe) {
				// to catch NumberFormatException in the case where
				// field is left blank
				year = calendar.get(Calendar.YEAR);
			}
			if (year >= maxYear)
				yearDisplay.setText(String.valueOf(minYear));
			else
				yearDisplay.setText(String.valueOf(year + 1));
		}
	};

	/**
	 * Below 1900 the year wraps to 2100. Blank or non-numeric text starts from the current year.
	 */
	OnClickListener yearDecrementListener = new OnClickListener() {
		public void onClick(View v) {
			int year = calendar.get(Calendar.YEAR);
			try {
				year = Integer.parseInt(yearDisplay.getText().toString());
			} catch (Exception nfe) {
				// to catch NumberFormatException in the case where
				// field is left blank
				year = calendar.get(Calendar.YEAR);
			}
			if (year <= minYear)
				yearDisplay.setText(String.valueOf(maxYear));
			else
				yearDisplay.setText(String.valueOf(year - 1));
		}
	};

	// hour and minute increment/decrement listeners
	OnClickListener hourIncrementListener = new OnClickListener() {
		// The hour starts from calendar, which follows each step. After 23 it wraps to 0.
		public void onClick(View v) {
			int hr = calendar.get(Calendar.HOUR_OF_DAY);
			if (hr >= calendar.getActualMaximum(Calendar.HOUR_OF_DAY))
				hourDisplay.setText("0");
			else
				hourDisplay.setText(String.valueOf(hr + 1));
			calendar.roll(Calendar.HOUR_OF_DAY, 1);
		}
	};

	/**
	 * At 0 the hour wraps to 23; calendar follows each step.
	 */
	OnClickListener hourDecrementListener = new OnClickListener() {
		public void onClick(View v) {
			int hr = calendar.get(Calendar.HOUR_OF_DAY);
			if (hr <= 0)
				hourDisplay.setText(String.valueOf(calendar
						.getActualMaximum(Calendar.HOUR_OF_DAY)));
			else
				hourDisplay.setText(String.valueOf(hr - 1));
			calendar.roll(Calendar.HOUR_OF_DAY, -1);
		}
	};

	/**
	 * Minutes wrap from 59 to 0; calendar follows each step.
	 */
	OnClickListener minuteIncrementListener = new OnClickListener() {
		public void onClick(View v) {
			int min = calendar.get(Calendar.MINUTE);
			if (min + 1 > calendar.getActualMaximum(Calendar.MINUTE))
				minuteDisplay.setText(String
						.valueOf(calendar.getActualMinimum(Calendar.MINUTE)));
			else
				minuteDisplay.setText(String.valueOf(min + 1));
			calendar.roll(Calendar.MINUTE, 1);
		}
	};

	/**
	 * Minutes wrap from 0 to 59; calendar follows each step.
	 */
	OnClickListener minuteDecrementListener = new OnClickListener() {
		public void onClick(View v) {
			int min = calendar.get(Calendar.MINUTE);
			if (min - 1 < calendar.getActualMinimum(Calendar.MINUTE))
				minuteDisplay.setText(String.valueOf(calendar
						.getActualMaximum(Calendar.MINUTE)));
			else
				minuteDisplay.setText(String.valueOf(min - 1));
			calendar.roll(Calendar.MINUTE, -1);
		}
	};

	OnFocusChangeListener yearFocusListener = new OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus)
				return;

			if (yearDisplay.length() == 0 || inRange(yearDisplay.getText().toString(), minYear, maxYear) == false)
				yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));

		}
	};

	/**
	 * Leaving the hour field empty or with a value outside 0 to 23 restores the calendar hour.
	 */
	OnFocusChangeListener hourFocusListener = new OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus)
				return;

			if (hourDisplay.length() == 0 || inRange(hourDisplay.getText().toString(), 0, calendar
					.getActualMaximum(Calendar.HOUR_OF_DAY)) == false)
				hourDisplay.setText(String.valueOf(calendar
						.get(Calendar.HOUR_OF_DAY)));

		}
	};

	/**
	 * Leaving the minute field empty or with a value outside 0 to 59 restores the calendar minute.
	 */
	OnFocusChangeListener minuteFocusListener = new OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus)
				return;

			if (minuteDisplay.length() == 0 || inRange(minuteDisplay.getText().toString(), 0, calendar
					.getActualMaximum(Calendar.MINUTE)) == false)
				minuteDisplay.setText(String.valueOf(calendar
						.get(Calendar.MINUTE)));

		}
	};

	/**
	 * TextWatcher: - After entering 2nd digit of day automatically change focus
	 * to year
	 */
	TextWatcher dayWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {

			// The hashCode check confirms the change belongs to dayDisplay. The second day digit
			// moves focus to the year.
			if (dayDisplay.getText().hashCode() == s.hashCode()) {
				if (s.length() == 2) {
					yearDisplay.requestFocus();
				}
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	/**
	 * TextWatcher: - After entering 4th digit of year check that it is within
	 * range
	 */
	TextWatcher yearWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {

			// Same year check as DatePicker. Text that fails to parse becomes minYear.
			if (yearDisplay.getText().hashCode() == s.hashCode()) {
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

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	// listener to let invoking program know when date has been set
	DateTimePickerMarker listener = null;

	// resets the day filter to the number of days of the current month
	void updateDayFilter() {
		// Rebuilds the day filter from calendar's month length. If building it fails, the field is
		// set to calendar's day.
		try {
			dayDisplay.setFilters(new InputFilter[] { new DateTimePickerRangeFilter(this, 1,
					calendar.getActualMaximum(Calendar.DATE)) });
		} catch (Exception nfe) {
			dayDisplay.setText("" + calendar.get(Calendar.DATE));
			nfe.printStackTrace();
		}
	}

	void notifyListener() {
		if (listener != null) {
			DateTimePickerMarker dateListener = listener;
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
