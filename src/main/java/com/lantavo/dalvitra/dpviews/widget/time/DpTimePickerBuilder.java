package com.lantavo.dalvitra.dpviews.widget.time;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds the date pickers of the forms (year, month, day wheels) on Android-PickerView.
 */
public class DpTimePickerBuilder {

    /**
     * A year-month-day picker limited to startDate..endDate, opening on selectedDate.
     */
    public static TimePickerBuilder create(Context context, Calendar startDate, Calendar endDate,
                                           Calendar selectedDate, OnTimeSelectListener listener) {
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setDate(selectedDate);
    }

    public static DpTimePicker wrap(TimePickerView pickerView) {
        return new DpTimePicker(pickerView);
    }
}
