/*
 * RecyclerView adapter that lists photo albums. Each row shows a thumbnail from the album's first
 * image, the album name (or a default string when the name is empty), the image count, and a check
 * mark driven by the album's own mIsSelected flag. The list starts with one default album, and
 * setAlbums later replaces the whole list and refreshes every row. The adapter is itself the click
 * listener for each row layout: it reads the row index stored in the view's tag and passes it to
 * the registered OnAlbumClickListener. selectedIndex is tracked separately from the per-album
 * flags.
 */
package com.lantavo.dalvitra.modules.boxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.lantavo.dalvitra.modules.LayoutIds;
import com.lantavo.dalvitra.modules.StringIds;
import com.lantavo.dalvitra.modules.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The field is never reassigned, so it stays non-null. getAlbums hands out this same live
     * list, not a copy.
     */
    private List<AlbumEntity> albums = new ArrayList<>();
    private LayoutInflater inflater;
    private int placeholderRes;
    /**
     * Callers must keep this below albums.size(), because getSelectedAlbum reads it without a
     * bounds check.
     */
    private int selectedIndex;
    private OnAlbumClickListener listener;

    public AlbumAdapter(Context context) {
        // Seeds one default album so that getSelectedAlbum with the initial index 0 has an entry
        // before real albums arrive.
        albums.add(AlbumEntity.createDefaultAlbum());
        inflater = LayoutInflater.from(context);
        // Read once here, so later changes to the config's placeholder do not reach this adapter.
        placeholderRes = com.bilibili.boxing.model.BoxingManager.getInstance().getBoxingConfig().getMediaPlaceHolderRes();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void setAlbums(@NonNull List<AlbumEntity> mediaList) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen. An empty argument also removes the default album and leaves zero rows.
        albums.clear();
        albums.addAll(mediaList);
        notifyDataSetChanged();
    }

    @NonNull
    public List<AlbumEntity> getAlbums() {
        return albums;
    }

    @Nullable
    public AlbumEntity getSelectedAlbum() {
        if (albums != null && albums.size() > 0) {
            return albums.get(selectedIndex);
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        // The placeholder is set first so that a recycled holder does not keep showing the
        // previous album's cover while the loader works.
        viewHolder.thumbnail.setImageResource(placeholderRes);
        // The same index is stored as the layout's tag so that onClick can recover which row was
        // tapped.
        final int index = holder.getAdapterPosition();
        AlbumEntity item = albums.get(index);
        if (item != null && item.hasImages()) {
            String name = TextUtils.isEmpty(item.mBucketName) ? viewHolder.nameView.getContext().getString(StringIds.boxing_default_album_name) : item.mBucketName;
            viewHolder.nameView.setText(name);

            // Only entry 0 is used as the cover, and the cast requires that entry to be an
            // ImageMedia.
            BaseMedia media = (ImageMedia) item.mImageList.get(0);
            if (media != null) {
                // Requests a 50 by 50 thumbnail by path and also gives the loader the media's uri.
                com.bilibili.boxing.BoxingMediaLoader.getInstance().displayThumbnail(viewHolder.thumbnail, media.getPath(), 50, 50, media.getUri());
                // Records the path the thumbnail was asked to show, under the boxing_app_name tag
                // key.
                viewHolder.thumbnail.setTag(StringIds.boxing_app_name, media.getPath());
            }

            // Stored as an Integer, which onClick unboxes with a cast.
            viewHolder.layout.setTag(index);
            BoxingAopHooks.setOnClickListenerWithLog(viewHolder.layout, this);
            viewHolder.checkedView.setVisibility(item.mIsSelected ? View.VISIBLE : View.GONE);
            TextView sizeTextView = viewHolder.sizeView;
            sizeTextView.setVisibility(View.VISIBLE);
            sizeTextView.setText(sizeTextView.getResources().getString(StringIds.boxing_album_images_fmt, item.mCount));
        } else {
            // Null entries, or entries failing item.hasImages(), show "?" and hide the size line.
            viewHolder.nameView.setText("?");
            viewHolder.sizeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the row layout's id is accepted, and with no listener registered the tap is
        // dropped.
        if (view.getId() == ViewIds.album_layout && listener !=null) {
            listener.onAlbumClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(BoxingAopHooks.inflateWithTiming(inflater,
                LayoutIds.layout_boxing_album_item, parent, false));
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(View view, int index);
    }

    private static class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView nameView;
        TextView sizeView;
        View layout;
        ImageView checkedView;

        AlbumViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(ViewIds.album_thumbnail);
            nameView = v.findViewById(ViewIds.album_name);
            sizeView = v.findViewById(ViewIds.album_size);
            layout = v.findViewById(ViewIds.album_layout);
            checkedView = v.findViewById(ViewIds.album_checked);
        }
    }

}
