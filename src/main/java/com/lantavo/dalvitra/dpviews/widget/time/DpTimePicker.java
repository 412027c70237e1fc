/*
 * Wraps a built TimePickerView and exposes only show(). The wrapped view must not be null.
 */
package com.lantavo.dalvitra.dpviews.widget.time;

import com.bigkoo.pickerview.view.TimePickerView;

/**
 * A date picker built by {@link DpTimePickerBuilder}.
 */
public class DpTimePicker {

    private final TimePickerView pickerView;

    public DpTimePicker(TimePickerView pickerView) {
        this.pickerView = pickerView;
    }

    public void show() {
        pickerView.show();
    }
}
