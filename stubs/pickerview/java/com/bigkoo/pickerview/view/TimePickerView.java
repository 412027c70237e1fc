// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date-time picker: one wheel per shown field (year, month, day, hours, minutes, seconds),
 * kept within the range; confirms the date the wheels stand on.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar start, Calendar end, Calendar date) {
        super(context);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                final int field = FIELDS[i];
                pickers[i] = addWheel();
                pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    this.date.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    update();
                });
            }
        }
        update();
    }

    /** Clamps the date to the range and the day to its month, then sets each wheel's bounds. */
    private void update() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = date.getActualMinimum(field);
            int max = date.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            } else if (sameAbove(start, i)) {
                min = start.get(field);
            }
            if (field != Calendar.YEAR && sameAbove(end, i)) {
                max = end.get(field);
            }
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = String.format(Locale.US, "%02d", v + offset);
            }
            setLabels(picker, min + offset, labels);
            picker.setValue(date.get(field) + offset);
        }
    }

    /** Whether the date has the same fields as bound in all fields above index i. */
    private boolean sameAbove(Calendar bound, int i) {
        if (bound == null) {
            return false;
        }
        for (int j = 0; j < i; j++) {
            if (bound.get(FIELDS[j]) != date.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), v);
        }
    }
}
