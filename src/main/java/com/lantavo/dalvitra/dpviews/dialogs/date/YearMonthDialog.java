/*
 * Year and month picker dialog that calls show from its constructor, which runs onCreate and
 * builds the pickers before the constructor returns. The selection is kept as strings: the year
 * plus a two-digit, zero-padded month. onValueChange updates them from both pickers, and OK passes
 * them to OnDateSetListener and then dismisses. Years run from the current year to 3000, and
 * within the current year the months start at the current month, so earlier year-month pairs
 * cannot be picked. The setters need the pickers, so they work only if show succeeded.
 */
package com.lantavo.dalvitra.dpviews.dialogs.date;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lantavo.dalvitra.dpviews.AppIds;
import com.lantavo.dalvitra.dpviews.AppLayouts;
import com.lantavo.dalvitra.dpviews.AppStyles;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.LanguageStrings;

import java.util.Calendar;

public class YearMonthDialog extends Dialog implements NumberPicker.OnScrollListener, NumberPicker.Formatter, NumberPicker.OnValueChangeListener {

    public Button cancelButton;
    public Button okButton;
    OnDateSetListener listener;
    TextColorNumberPicker yearPicker;
    TextColorNumberPicker monthPicker;
    /**
     * Placeholders that initDefaults replaces with the current year and month.
     */
    private String selectedYear = "1999";
    private String selectedMonth = "01";
    private TextView titleView, yearTitleView, monthTitleView;
    /**
     * Captured when the dialog is constructed, so "current" means that moment for the whole life
     * of the dialog.
     */
    private Calendar calendar = Calendar.getInstance();

    public YearMonthDialog(Context context) {
        super(context, AppStyles.MyDialog3);
        try {
            this.show();
        } catch (Exception e) {
            Logger.logWithObjectTag(this, e.getMessage());
        }
    }

    /**
     * When the chosen year is the current one, the month jumps to the current month and that month
     * becomes the minimum. For example, with current month 6 the month is set to 6 with a minimum
     * of 6; any other year lowers the minimum to 1 and keeps the shown month. setValue does not
     * notify the listener, so onValueChange is called by hand to keep selectedMonth in step.
     */
    private void updateMonthRange(int selectedYear) {
        int currentYear = calendar.get(Calendar.YEAR);
        if (selectedYear == currentYear) {
            int val = calendar.get(Calendar.MONTH) + 1;
            monthPicker.setValue(val);
            onValueChange(monthPicker, val, val);
            monthPicker.setMinValue(val);
        } else {
            monthPicker.setMinValue(1);
        }
    }

    private void initPickers() {
        yearPicker = (TextColorNumberPicker) this.findViewById(AppIds.year);
        yearPicker.setNumberPickerDividerColor(yearPicker);
        monthPicker = (TextColorNumberPicker) this.findViewById(AppIds.month);
        monthPicker.setNumberPickerDividerColor(monthPicker);

        // Blocks focus on the text field so values change only by scrolling, without the keyboard.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearPicker.setOnScrollListener(this);
        yearPicker.setFormatter(this);
        yearPicker.setOnValueChangedListener(this);
        // The minimum is set in initDefaults.
        yearPicker.setMaxValue(3000);

        monthPicker.setOnScrollListener(this);
        monthPicker.setFormatter(this);
        monthPicker.setOnValueChangedListener(this);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        initDefaults();
    }

    /**
     * Calendar months start at 0, so March gives 3 and selectedMonth "03". The year picker cannot
     * go below the current year.
     */
    private void initDefaults() {
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，所以+1

        yearPicker.setMinValue(currentYear);
        monthPicker.setValue(currentMonth);
        monthPicker.setMinValue(currentMonth);

        selectedYear = String.valueOf(currentYear);

        if (currentMonth < 10) {
            selectedMonth = "0" + currentMonth;
        } else {
            selectedMonth = String.valueOf(currentMonth);
        }
    }

    public TextView getMonthTitle() {
        return monthTitleView;
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Throws NumberFormatException on non-numeric text. setValue clamps to the picker's range; if
     * it clamps, onValueChange stores the clamped value, padded, for example "02" with minimum 6
     * becomes "06". Otherwise the caller's string is kept as given.
     */
    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
        int month = Integer.parseInt(selectedMonth);
        monthPicker.setValue(month);
        if (monthPicker.getValue() != month) {
            onValueChange(monthPicker, month, monthPicker.getValue());
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Calls updateMonthRange with the parsed year, which can reset the month, so call this before
     * setSelectedMonth.
     */
    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
        int year = Integer.parseInt(selectedYear);
        yearPicker.setValue(year);
        updateMonthRange(year);
    }

    public TextView getYearTitle() {
        return yearTitleView;
    }

    /**
     * Shows plain decimals, so the picker displays months as 1 to 12 while selectedMonth holds the
     * padded form.
     */
    @Override
    public String format(int value) {
        return String.valueOf(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppLayouts.dialog_year_month_ok_cancel);
        // Width is 85% of the screen, for example 918 px on a 1080 px screen.
        this.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(getContext()) * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        cancelButton = findViewById(AppIds.dialog_cancelbtn);
        cancelButton.setText(LanguageStrings.getString("Download_AlertCancel"));

        okButton = findViewById(AppIds.dialog_okbtn);
        okButton.setText(LanguageStrings.getString("Download_AlertOK"));

        titleView = findViewById(AppIds.tv_dialog_title);
        TextView contentView = findViewById(AppIds.tv_dialog_content);

        monthTitleView = findViewById(AppIds.tv_month_title);
        yearTitleView = findViewById(AppIds.tv_year_title);

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearMonthDialog.this.dismiss();
            }
        });

        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener has to be set before OK is tapped, since it is called without a null
                // check.
                listener.onDateSet(selectedYear, selectedMonth);
                YearMonthDialog.this.dismiss();
            }
        });
        // Runs last, once the layout has been set and the other views found.
        initPickers();
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both pickers share this listener, so the view id tells them apart.
        if (picker.getId() == AppIds.year) {
            selectedYear = String.valueOf(newVal);
            updateMonthRange(newVal);
        } else if (picker.getId() == AppIds.month) {
            // Pads to two digits, so 7 becomes "07" and 11 stays "11".
            if (newVal < 10) {
                selectedMonth = "0" + newVal;
            } else {
                selectedMonth = String.valueOf(newVal);
            }
        }
    }

    public interface OnDateSetListener {
        void onDateSet(String year, String month);
    }
}
