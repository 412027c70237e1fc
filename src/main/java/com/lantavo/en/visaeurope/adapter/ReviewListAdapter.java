/*
 * Binds a list of review JSON objects to list rows, showing author, text, counts, attached images
 * and a like toggle. getView reuses rows through a ReviewViewHolder stored as the view's tag,
 * clears the old values, then reads each field from the item's JSONObject, with a default when the
 * key is absent. Tapping a row's like area sends a like request when the user is logged in. The
 * reply is written back into the same JSONObject, and notifyDataSetChanged rebinds the list from
 * it. Tapping an attached image opens a BigImageDialog over that review's image list.
 */
package com.lantavo.en.visaeurope.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.MyGridView;
import com.lantavo.en.visaeurope.ui.dialog.BigImageDialog;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ToastUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewListAdapter extends BaseAdapter {

    /**
     * Raw list whose elements getView casts to JSONObject; setItems replaces the reference
     * wholesale.
     */
    private List items = new ArrayList();

    private Context context;

    /**
     * The cast below requires c to be an Activity; any other Context throws ClassCastException
     * when the adapter is built.
     */
    public ReviewListAdapter(Context c) {
        this.context = c;
        ((Activity) this.context).getLayoutInflater();
    }

    /**
     * Stores the caller's list reference as it is and notifies no observers, so the caller must
     * call notifyDataSetChanged afterwards. A null list is allowed and shows no rows.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Always returns null; getView reads row data straight from items.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as a tag, so only a new row is inflated and
        // has its child views looked up, once.
        final ReviewViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ReviewViewHolder) convertView.getTag();
        } else {
            convertView = LinearLayout.inflate(context, R.layout.item_sharing, null);
            viewHolder = new ReviewViewHolder();
            viewHolder.headerImage = (ImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.txtUserName);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.txtContent);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.txtLoc);
            viewHolder.likeCountText = (TextView) convertView.findViewById(R.id.txtLikeCount);
            viewHolder.commentCountText = (TextView) convertView.findViewById(R.id.txtCommentCount);
            viewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.linearImgs);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.imgLike);
            viewHolder.imageGrid = (MyGridView) convertView.findViewById(R.id.gridView);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linearComment);
            viewHolder.likeContainer = (LinearLayout) convertView.findViewById(R.id.linearLike);
            // Storing the holder as the tag is what lets the convertView branch above skip
            // findViewById on reuse.
            convertView.setTag(viewHolder);
        }
        // Any JSON failure, such as a non-JSONObject item or a field of the wrong type, stops
        // binding. The texts and the like listener are cleared first, so a recycled view never
        // keeps another review's values.
        viewHolder.likeContainer.setOnClickListener(null);
        viewHolder.userName.setText("");
        viewHolder.contentText.setText("");
        viewHolder.dateText.setText("");
        viewHolder.likeCountText.setText("");
        viewHolder.commentCountText.setText("");
        viewHolder.locationText.setText("");
        try {
            final String id;
            final boolean isLike;
            // Each element must be a JSONObject. Missing keys fall back to empty text, zero counts
            // or false. A missing id becomes a single space, which is then sent as the like
            // request's id.
            final JSONObject review = (JSONObject) items.get(position);

            final String headUrl = review.has("head") ? review.getString("head") : "";
            final String userName = review.has("username") ? review.getString("username") : "";
            final String content = review.has("content") ? review.getString("content") : "";
            final String date = review.has("time") ? review.getString("time") : "";
            final int likeCount = review.has("favour") ? review.getInt("favour") : 0;
            final int commentCount = review.has("reply") ? review.getInt("reply") : 0;
            id = review.has("id") ? "" + review.getInt("id") : " ";
            isLike = review.has("isLike") ? review.getBoolean("isLike") : false;
            GlideUtils.loadImage(context, headUrl, viewHolder.headerImage, R.drawable.icon_default_profile);
            viewHolder.userName.setText(userName);
            viewHolder.contentText.setText(content);
            viewHolder.dateText.setText(date);
            viewHolder.likeCountText.setText(likeCount + "");
            viewHolder.commentCountText.setText(commentCount + "");
            // The icon is set in both branches, so a recycled row never keeps the previous
            // review's like state.
            if (isLike) {
                viewHolder.likeIcon.setImageResource(R.drawable.icon_like_red_checked);
            } else {
                viewHolder.likeIcon.setImageResource(R.drawable.icon_like_unchecked);
            }
            // A missing or empty picList hides the image area. Otherwise each entry becomes a map
            // with pic and bigPic keys. An entry lacking either key throws, which jumps to the
            // outer catch and skips the location and like listener for this row.
            JSONArray jsonArray = review.has("picList") ? review.getJSONArray("picList") : null;
            if (jsonArray == null || jsonArray.length() == 0) {
                viewHolder.imageContainer.setVisibility(View.GONE);
            } else {
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                final ArrayList imageList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        HashMap innerMap = new HashMap();
                        innerMap.put("pic", jsonObject.getString("pic"));
                        innerMap.put("bigPic", jsonObject.getString("bigPic"));
                        imageList.add(innerMap);
                    }
                }
                // A fresh ImageListAdapter is built on every bind, so the grid shows this review's
                // images even on a recycled row.
                ImageListAdapter imageListAdapter = new ImageListAdapter(context);
                imageListAdapter.setItems(imageList);
                viewHolder.imageGrid.setAdapter(imageListAdapter);
                ((MyGridView) viewHolder.imageGrid).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Here position is the tapped grid cell, not the list row, so the dialog opens
                    // on that image within the full list.
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        BigImageDialog dialog = new BigImageDialog(context, imageList, position);
                        dialog.show();
                    }
                });
            }
            JSONObject data = review.has("shareProduct") ? review.getJSONObject("shareProduct") : null;
            // Without shareProduct, locationText stays as cleared above.
            if (data != null) {
                final String productName = data.has("name") ? data.getString("name") : "";
                viewHolder.locationText.setText(productName);
            }
            // The listener captures this row's review object, id and bind-time values, so a reply
            // updates the right review even if the row has since been recycled.
            viewHolder.likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to UserSession.openGuide instead, and no request
                    // is made.
                    if (MyApplication.isLoggedIn()) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("id", id);
                        AbsObserver.ObserverOptions observerOptions = new AbsObserver.ObserverOptions();
                        observerOptions.setShowLoading(false);
                        // Posts the review id to REVIEW_LIKE with the loading indicator turned
                        // off.
                        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.REVIEW_LIKE, paramsMap)).execute(new BaseObserver<String>(context, observerOptions) {

                            @Override
                            public void onError(String message) {
                                super.onError(message);
                                // After the base error handling, an extra toast is shown only when
                                // the device has no network.
                                if (!NetWorkUtils.isNetworkAvailable(ReviewListAdapter.this.context)) {
                                    ToastUtils.show(MyApplication.translate("Gobal_alert_unavailable"));
                                }
                            }

                            @Override
                            public void onSuccess(String data) {
                                try {
                                    JSONObject result = new JSONObject(data);
                                    // Fields absent from the reply keep the values read at bind
                                    // time; e.g. a reply with number 8 and no isLike stores favour
                                    // 8 and the old like flag.
                                    int count = result.has("number") ? result.getInt("number") : likeCount;
                                    boolean isLiked = result.has("isLike") ? result.getBoolean("isLike") : isLike;
                                    // Writing into the item's JSONObject makes the change last,
                                    // and notifyDataSetChanged then rebinds the visible rows from
                                    // the updated data.
                                    review.put("favour", count);
                                    review.put("isLike", isLiked);
                                    ReviewListAdapter.this.notifyDataSetChanged();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    } else {
                        UserSession.openGuide(context);
                    }
                }
            });
        } catch (Exception e) {
            // Binding errors are only printed; the row is still returned, keeping whatever was set
            // before the failure.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches one row's child views so each rebind only sets values.
     */
    static class ReviewViewHolder {
        ImageView headerImage;
        TextView userName;
        TextView dateText;
        TextView contentText;
        TextView locationText;
        TextView likeCountText;
        TextView commentCountText;
        LinearLayout imageContainer;
        ImageView likeIcon;
        MyGridView imageGrid;
        LinearLayout likeContainer;
    }
}
