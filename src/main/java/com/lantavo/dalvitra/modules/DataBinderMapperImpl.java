/*
 * Answers every lookup from the data-binding runtime with an empty result: null from either
 * getDataBinder overload whatever the layout id, 0 for any tag, and a name only for BR id 0. The
 * static block builds an empty SparseIntArray and keeps no reference to it.
 */
package com.lantavo.dalvitra.modules;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    // The module has no data-binding layouts: no binder, no layout id; BR id 0 is "_all".
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
