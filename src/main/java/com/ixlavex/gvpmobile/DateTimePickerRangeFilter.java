package com.ixlavex.gvpmobile;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting number lies between lower and upper, inclusive. Any
 * other edit is dropped.
 */
final class DateTimePickerRangeFilter implements InputFilter {
    final DateTimePicker dateTimePicker;
    private int lowerBound;
    private int upperBound;

    public DateTimePickerRangeFilter(DateTimePicker dateTimePicker, int lower, int upper) {
    	this.dateTimePicker = dateTimePicker;
        this.lowerBound = lower;
        this.upperBound = upper;
    }

    public CharSequence filter(CharSequence source, int start, int end,
            Spanned destination, int dstart, int dend) {

    	boolean isInRange;
        
        try {
            // The value is the text the edit would leave: the new characters replace dstart to
            // dend of the existing text, so "3" typed before "2" gives 32. Empty or non-numeric
            // text is rejected.
            int fieldValue = Integer.parseInt(destination.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + destination.subSequence(dend, destination.length()));
            // Bounds may be passed in either order. When they are equal, only that value passes.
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
