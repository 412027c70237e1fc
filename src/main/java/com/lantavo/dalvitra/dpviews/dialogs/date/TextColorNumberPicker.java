/*
 * NumberPicker that restyles its text field and selection divider. All three addView overloads
 * call super and then style any EditText child, so the field the picker adds to itself gets the
 * size, colour and bold font as it is added. setNumberPickerDividerColor uses reflection on
 * NumberPicker's private fields to make the divider transparent and set its height.
 */
package com.lantavo.dalvitra.dpviews.dialogs.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.font.FontCache;

import com.lantavo.dalvitra.dpviews.AppColors;
import com.lantavo.dalvitra.utils.Logger;

import java.lang.reflect.Field;

public class TextColorNumberPicker extends NumberPicker {

    public TextColorNumberPicker(Context context) {
        super(context);
    }

    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorNumberPicker(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 设置字体颜色
    public void styleEditText(View child) {
        // Children other than EditText are left unchanged. The size 16 uses setTextSize's default
        // unit, scaled pixels.
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(16);
            ((EditText) child).setTextColor(Color.parseColor("#0099ff"));
            ((EditText) child).setTypeface(FontCache.getMontserratBold());
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    /**
     * 修改NumberPicker默认分割线样式
     */
    public void setNumberPickerDividerColor(NumberPicker picker) {
        // Only fields declared on NumberPicker itself are searched. If a platform lacks these
        // field names, both loops find nothing and the divider keeps its default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // If this fails, the error is logged and the default divider stays.
                    pf.set(picker, new ColorDrawable(getResources().getColor(AppColors.transparent)));
                } catch (IllegalArgumentException e) {
                    Logger.logWithObjectTag(this, e.getMessage());
                } catch (Resources.NotFoundException e) {
                    Logger.logWithObjectTag(this, e.getMessage());
                } catch (IllegalAccessException e) {
                    Logger.logWithObjectTag(this, e.getMessage());
                }
                // Stops at the first field with this name.
                break;
            }
        }

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // Field.set unboxes the Integer 3 into the int field. Any failure is logged
                    // and the height is left unchanged.
                    pf.set(picker, 3);
                } catch (Exception e) {
                    Logger.logWithObjectTag(this, e.getMessage());
                }
                break;
            }
        }

    }
}
