/*
 * Shows a list of images, one row per map, loading each row's picture from that map's "pic" value
 * through GlideUtils.
 */
package com.lantavo.en.visaeurope.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Requires an Activity context, because the inflater comes from a cast.
     */
    public ImageListAdapter(Context c) {
        context = c;
        inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Stores the given list as is, with no copy; getCount tolerates a null list.
     */
    public void setItems(List list) {
        items = list;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int positon) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call, ignoring convertView.
        View view = inflater.inflate(R.layout.item_img, null);
        HashMap<String,String> item = items.get(position);
        ImageView ingItem = (ImageView) view.findViewById(R.id.img);
        GlideUtils.loadImage(context,item.get("pic"),ingItem);

        return view;
    }

}
