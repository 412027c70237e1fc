package com.lantavo.dalvitra.dpviews.picker.options;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * Builds the one-wheel option pickers of the forms (country, gender, month, year) on
 * Android-PickerView. The caller sets the row it opens on and shows it.
 */
public class DpOptionsPickerBuilder {

    /**
     * Told, while the picker shows, of each row the wheel stops on: the picker's view and the
     * row's index.
     */
    public interface OnOptionsPickerShowListener {
        void onShow(View view, int index);
    }

    public static <T> OptionsPickerView<T> build(Context context, OnOptionsSelectListener selectListener,
                                                 final OnOptionsPickerShowListener showListener, List<T> items) {
        final Object[] holder = new Object[1];
        OptionsPickerView<T> picker = new OptionsPickerBuilder(context, selectListener)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        if (showListener != null) {
                            showListener.onShow(((OptionsPickerView<?>) holder[0]).getDialogContainerLayout(), options1);
                        }
                    }
                })
                .build();
        holder[0] = picker;
        picker.setPicker(items);
        return picker;
    }

    public static <T> OptionsPickerView<T> createPicker(Context context, OnOptionsSelectListener selectListener,
                                                        OnOptionsPickerShowListener showListener, List<T> items) {
        return build(context, selectListener, showListener, items);
    }

    /**
     * Keeps the row as the picker's selection, so the picker reopens on it.
     */
    public static void selectItem(OptionsPickerView<?> picker, int index) {
        if (picker != null) {
            picker.setSelectOptions(index);
        }
    }

    public static void handleShow(OptionsPickerView<?> picker, int index) {
        selectItem(picker, index);
    }

    public static void bindLayout(OptionsPickerView<?> picker, int index) {
        selectItem(picker, index);
    }

    public static void updateSelection(OptionsPickerView<?> picker, int index) {
        selectItem(picker, index);
    }
}
