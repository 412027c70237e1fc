// Stand-in for AndroidPicker (cn.qqtheme.framework WheelPicker, not served by any registry): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/** A date picker of a mode (year-month-day, year-month or month-day) that reports the date picked. */
public class DatePicker {

    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    protected final Activity activity;
    protected final int mode;
    protected OnDatePickListener onDatePickListener;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }
}
