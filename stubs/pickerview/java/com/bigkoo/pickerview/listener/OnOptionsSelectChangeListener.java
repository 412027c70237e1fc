// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

/** Told of each row a wheel stops on, before anything is confirmed. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
