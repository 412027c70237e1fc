/*
 * Wheel adapter for the inclusive range minValue to maxValue, shown as plain numbers or as labels
 * from the provider's string array.
 */
package com.lantavo.dalvitra.dpviews.wheel.numeric;

import com.lantavo.dalvitra.dpviews.ContextHolder;
import com.lantavo.dalvitra.utils.CollectionUtils2;

import picker.wheel.adapter.WheelItemAdapter;

/**
 * 功能：数字类型的滚轮适配器
 */
public class NumericWheelAdapter implements WheelItemAdapter {

    private String[] items;

    private int minValue;

    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.items = ContextHolder.getProvider().getStrings();

        // Equal bounds are allowed and give one item; for example, bounds 1 and 12 give 12 items.
        if (minValue > maxValue) {
            throw new IllegalArgumentException("maxValue must greater than minValue!");
        }

        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            if (CollectionUtils2.isEmpty(items)) {
                return minValue + index;
            }
            // Labels are indexed from minValue - 1, so with minValue 1, index 0 reads items[0];
            // indexes outside the count yield 0.
            return items[minValue + index - 1];
        }
        return 0;
    }
}
