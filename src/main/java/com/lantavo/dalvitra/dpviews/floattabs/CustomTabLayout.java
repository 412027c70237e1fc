package com.lantavo.dalvitra.dpviews.floattabs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.entity.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab strip under the name HomeFragment uses: {@link com.lantavo.en.visaeurope.ui.CustomTabLayout}.
 */
public class CustomTabLayout extends com.lantavo.en.visaeurope.ui.CustomTabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the tabs from the items. A list of new items never equals the shown one, so the
     * rebuild the flag asks for always happens.
     */
    public void setTabs(List<? extends TabItem> items, boolean rebuild) {
        setTabItems(new ArrayList<TabItem>(items));
    }
}
