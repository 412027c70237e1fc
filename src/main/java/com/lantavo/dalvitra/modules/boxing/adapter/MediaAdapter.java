package com.lantavo.dalvitra.modules.boxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.lantavo.dalvitra.modules.LayoutIds;
import com.lantavo.dalvitra.modules.ViewIds;
import com.lantavo.dalvitra.modules.boxing.BoxingResources;
import com.lantavo.dalvitra.modules.boxing.view.MediaItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over media with an optional camera cell first. In multi-image mode it shows a check
 * control on each image and reports taps to OnMediaCheckListener.
 */
@SuppressWarnings("ConstantConditions")
public class MediaAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<BaseMedia> mediaList;
    private List<BaseMedia> selectedList;

    private boolean multiMode;
    @NonNull
    private MediaCheckClickHandler clickHandler;
    private OnMediaCheckListener checkListener;
    private View.OnClickListener onCameraClickListener;

    private View.OnClickListener onMediaClickListener;
    private BoxingConfig config;

    private int cameraOffset;
    private int placeholderRes;

    public MediaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mediaList = new ArrayList<>();
        // This is only the starting capacity; the list can grow past 9.
        selectedList = new ArrayList<>(9);

        config = com.bilibili.boxing.model.BoxingManager.getInstance().getBoxingConfig();
        // Set to 1 when the config enables the camera cell, and all positions shift by it. With
        // the camera cell, position 3 shows mediaList.get(2).
        cameraOffset = config.isNeedCamera() ? 1 : 0;
        multiMode = config.getMode() == BoxingConfig.Mode.MULTI_IMG;
        clickHandler = new MediaCheckClickHandler();
        placeholderRes = config.getMediaPlaceHolderRes();
    }

    /**
     * set the camera button listener.
     */
    public void setOnCameraClickListener(View.OnClickListener l) {
        onCameraClickListener = l;
    }

    /**
     * set the check button listener.
     */
    public void setOnMediaCheckListener(OnMediaCheckListener l) {
        checkListener = l;
    }

    public void addMedia(@NonNull List<BaseMedia> medias) {
        // Only the added range is notified, starting at the old item count, so rows already shown
        // are not rebound.
        int index = mediaList.size() + cameraOffset;
        mediaList.addAll(medias);
        notifyItemRangeInserted(index, medias.size());
    }

    /**
     * clear media list.
     */
    public void clear() {
        int size = mediaList.size();
        mediaList.clear();
        notifyItemRangeRemoved(cameraOffset, size);
    }

    /**
     * set the media item listener.
     */
    public void setOnMediaClickListener(View.OnClickListener l) {
        onMediaClickListener = l;
    }

    /**
     * set the selected medias.
     *
     * @param selectedList medias selected.
     */
    public void setSelectedMedia(List<BaseMedia> selectedList) {
        // Null is ignored and keeps the current selection. An empty list clears it.
        if (selectedList == null) {
            return;
        }
        this.selectedList.clear();
        // Copied into the adapter's own list, so later changes to the argument do not show up
        // here.
        this.selectedList.addAll(selectedList);
        notifyDataSetChanged();
    }

    /**
     * @return the media list of current.
     */
    public List<BaseMedia> getMediaList() {
        // Returns the live list. Changes to it are not notified to the adapter.
        return mediaList;
    }

    /**
     * get the selected medias.
     */
    public List<BaseMedia> getSelectedMedia() {
        return selectedList;
    }

    @Override
    public int getItemCount() {
        // Counts the camera cell when it is enabled.
        return mediaList.size() + cameraOffset;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and appears only at position 0. onCreateViewHolder relies on
        // the same numbers.
        if (position == 0 && config.isNeedCamera()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraHolder = (CameraViewHolder) holder;
            BoxingViewAopHooks.setOnClickListenerWithLog(cameraHolder.cameraLayout, onCameraClickListener);
            cameraHolder.cameraImg.setImageResource(BoxingResources.getCameraIconRes());
        } else {
            // Removes the camera cell shift before indexing into mediaList.
            int currentPos = position - cameraOffset;
            BaseMedia media = mediaList.get(currentPos);
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            mediaHolder.mediaItem.setImageRes(placeholderRes);
            // The media click listener finds the item's BaseMedia in this tag. The position
            // without the camera shift is stored under the media_item_check key.
            mediaHolder.mediaItem.setTag(media);
            mediaHolder.mediaItem.setOnClickListener(onMediaClickListener);
            mediaHolder.mediaItem.setTag(ViewIds.media_item_check, currentPos);
            mediaHolder.mediaItem.setMedia(media);
            // The check view is hidden in single mode. In multi mode it is wired only for
            // ImageMedia items.
            mediaHolder.checkView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            if (multiMode && media instanceof ImageMedia) {
                mediaHolder.mediaItem.setChecked(((ImageMedia) media).isSelected());
                // Each check view holds its MediaItemLayout and media as tags, so the one shared
                // clickHandler can tell rows apart.
                mediaHolder.checkView.setTag(ViewIds.media_layout, mediaHolder.mediaItem);
                mediaHolder.checkView.setTag(media);
                BoxingViewAopHooks.setOnClickListenerWithLog(mediaHolder.checkView, clickHandler);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            int resource = LayoutIds.layout_boxing_recycleview_header;
            View cameraView = BoxingViewAopHooks.inflateWithTiming(inflater, resource, parent, false);
            return new CameraViewHolder(cameraView);
        } else {
            int resource = LayoutIds.layout_boxing_recycleview_item;
            View mediaView = BoxingViewAopHooks.inflateWithTiming(inflater, resource, parent, false);
            return new MediaViewHolder(mediaView);
        }

    }

    public interface OnMediaCheckListener {
        void onMediaChecked(View view, BaseMedia item);
    }

    private class MediaCheckClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both tags are set in onBindViewHolder for multi-mode ImageMedia rows.
            MediaItemLayout mediaItem = (MediaItemLayout) v.getTag(ViewIds.media_layout);
            BaseMedia media = (BaseMedia) v.getTag();
            // Reads the mode from config at click time instead of using the cached multiMode.
            if (config.getMode() == BoxingConfig.Mode.MULTI_IMG && checkListener != null) {
                checkListener.onMediaChecked(mediaItem, media);

            }
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {

        View cameraLayout;
        ImageView cameraImg;

        CameraViewHolder(View v) {
            super(v);
            cameraLayout = v.findViewById(ViewIds.camera_layout);
            cameraImg = v.findViewById(ViewIds.camera_img);
        }
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {

        MediaItemLayout mediaItem;
        View checkView;

        MediaViewHolder(View v) {
            super(v);
            mediaItem = v.findViewById(ViewIds.media_layout);
            checkView = v.findViewById(ViewIds.media_item_check);
        }
    }

}
