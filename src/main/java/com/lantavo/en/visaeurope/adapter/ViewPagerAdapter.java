/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, added
 * to the container when the page is shown and removed when it is dropped.
 */
package com.lantavo.en.visaeurope.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<View>();

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView(views.get(position));
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        try {
            view = views.get(position);
            // Adds the view and gives it its position as id; on any error the trace is printed and
            // a null page is returned.
            container.addView(view);
            view.setId(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
