// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told of the confirmed date and the confirming view. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
