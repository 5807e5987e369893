package com.ixlavex.gvpmobile;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting number lies between 1 and upper. Any other edit is
 * dropped.
 */
final class DatePickerRangeFilter implements InputFilter {
    final DatePicker picker;
    private int lowerBound;
    private int upperBound;

    public DatePickerRangeFilter(DatePicker picker, int upper) {
    	this.picker = picker;
        // The lower bound is always 1; only upper is configurable.
        lowerBound = 1;
        this.upperBound = upper;
    }

    public CharSequence filter(CharSequence source, int start, int end,
            Spanned destination, int dstart, int dend) {

    	boolean isInRange;
        
        try {
            // The value is the text the edit would leave: the new characters replace dstart to
            // dend of the existing text, so "5" typed before "1" gives 51. Empty or non-numeric
            // text is rejected.
            int fieldValue = Integer.parseInt(destination.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + destination.subSequence(dend, destination.length()));
            // If upper is below 1 the bounds are swapped, so the check still works.
            if (this.upperBound > this.lowerBound) {
                isInRange = ((fieldValue >= this.lowerBound) && (fieldValue <= this.upperBound));
            } else {
                isInRange = ((fieldValue >= this.upperBound) && (fieldValue <= this.lowerBound));
            }

            // Returning null keeps the edit exactly as typed.
            if ( isInRange ) {
                return null;
            }

        } catch (NumberFormatException e) { }

        // return "" Empty string to reject the input silently.
        return "";
    }
}
