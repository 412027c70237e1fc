// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told of the confirmed rows (one per wheel; 0 for a wheel not shown) and the confirming view. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
