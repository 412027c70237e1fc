/*
 * Feeds a photo grid from a list of file paths and appends one extra cell after the photos,
 * capping the grid at eight cells. Each photo cell loads its file through Glide and shows a delete
 * icon whose tag holds the cell position. Tapping that icon removes the path from the shared list
 * and refreshes the grid.
 */
package com.lantavo.en.visaeurope.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantavo.en.visaeurope.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> paths = new ArrayList<String>();

    /**
     * The context must be an Activity, because the layout inflater is taken through a cast.
     */
    public ImageGridAdapter(Context c) {
        context = c;
        inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so deletions made in the grid also change
     * that list.
     */
    public void setPaths(List list) {
        paths = list;
    }

    /**
     * 返回的数据比拍摄的照片多一个
     */
    @Override
    public int getCount() {
        // With 3 paths this returns 4, the last cell being the extra one; from 8 paths on it
        // returns 8, so every cell holds a photo.
        if (paths.size() < 8) {
            return paths.size() + 1;
        } else {
            return 8;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View itemView = inflater.inflate(R.layout.item_image_gridview, null);
        ImageView imgPic = (ImageView) itemView.findViewById(R.id.img_pic);
        ImageView imgDel = (ImageView) itemView.findViewById(R.id.img_delete);
        // The cell just past the last path is the extra one, so it gets no delete icon.
        if (position == paths.size()) {
            imgDel.setImageBitmap(null);
            imgDel.setVisibility(View.GONE);
            if (position == 8) { // 隐藏本身图标
                itemView.setVisibility(View.GONE);

            }
        } else {
            Uri uri = Uri.fromFile(new File(paths.get(position)));
            Glide.with(context).load(uri).centerCrop().into(imgPic);
            imgDel.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_pic_del));
        }
        imgDel.setTag(position);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag was set to the position, so this removes the path by index.
                paths.remove(Integer.parseInt(view.getTag().toString()));
                notifyDataSetChanged();
            }
        });
        return itemView;
    }
}
