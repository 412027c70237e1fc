// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** A picker of one row of a list (each row shown by its toString). */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final NumberPicker wheel;
    private List<T> items;
    private int option1;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        super(context);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        wheel = addWheel();
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            option1 = newVal;
            if (this.changeListener != null) {
                this.changeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
        String[] labels = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Each row shows String.valueOf of its item, whereas the library shows
            // getPickerViewText() for items that implement IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        setLabels(wheel, 0, labels);
        setSelectOptions(option1);
    }

    /** The row the wheel stands on (and opens on). */
    public void setSelectOptions(int option1) {
        int count = items == null ? 0 : items.size();
        this.option1 = count == 0 ? 0 : Math.max(0, Math.min(option1, count - 1));
        wheel.setValue(this.option1);
    }

    @Override
    protected void onSubmit(View v) {
        if (selectListener != null && items != null && !items.isEmpty()) {
            selectListener.onOptionsSelect(option1, 0, 0, v);
        }
    }
}
