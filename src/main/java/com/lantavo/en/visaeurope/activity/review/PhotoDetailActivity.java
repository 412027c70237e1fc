/*
 * Shows shared images full screen in a swipeable pager, along with the poster's name, avatar,
 * text, date and like count for the visible image, and lets the user like or report it. initView
 * parses the JSON handed over by the grid screen: an array of items carrying shareId, picId and
 * bigPic, and an object mapping each shareId to its details. A page change repeats the same lookup
 * as startup, refreshing the title counter, picId and currentShare. The like button calls the like
 * endpoint and shows the returned count. The more button opens a popup whose report action opens
 * ReportPhotoActivity with the current picId.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.ViewPagerAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.TouchImageView;
import com.lantavo.en.visaeurope.ui.popup.ReportPhotoPopup;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ToastUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全屏大图查看界面
 */

public class PhotoDetailActivity extends AnimatedBaseActivity {

    private ViewPager viewPager;
    /**
     * One inflated page per item, in list order. loadBigImages builds these once and hands them to
     * the pager adapter.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Index of the visible item: taken from the extras, then updated on each page change.
     */
    private int position;
    private String picContentJson;
    /**
     * Details keyed by shareId as text. Entries are changed in place when a like succeeds.
     */
    private JSONObject picContent;
    private String shareImgJson;
    /**
     * Items in pager order, so index i here is page i.
     */
    private JSONArray shareList;

    private ScrollView noInternetScroll = null;
    private NoInternetView noInternetView = null;
    /**
     * picId of the visible item, which openReport sends.
     */
    private String picId;
    /**
     * Details of the visible item, taken from picContent so that writes to it remain in
     * picContent.
     */
    private JSONObject currentShare;
    /**
     * Its selected state mirrors whether the server reports that the user likes the visible item.
     */
    private ImageView likeButton;

    private RequestManager glideRequests;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void initView() {
        glideRequests = Glide.with(this);

        findViewById(R.id.imgMore, true);
        findViewById(R.id.imgShare, true);
        likeButton = (ImageView) findViewById(R.id.imgLike, true);
        // Starts unselected until the like-state request answers; that request is only sent for
        // logged-in users.
        likeButton.setSelected(false);

        try {
            Bundle bundle = getIntent().getExtras();
            // The grid screen sends the position as a string, so it is parsed here. Missing extras
            // or bad JSON throw and skip the rest of this block.
            position = Integer.parseInt(bundle.getString("position"));
            shareImgJson = bundle.getString("nearbyShareImg");
            picContentJson = bundle.getString("picContent");

            shareList = new JSONArray(shareImgJson);
            picContent = new JSONObject(picContentJson);
            // The counter is 1-based: position 0 of 12 items shows "1 / 12".
            mTvTitle.setText((position + 1) + " / " + shareList.length());

            JSONObject shareInfo = (JSONObject) shareList.get(position);
            // getInt also accepts numeric strings. The id is turned back into text because
            // picContent is keyed by text.
            String shareId = "" + shareInfo.getInt("shareId");
            picId = "" + shareInfo.getInt("picId");

            // getJSONObject throws when picContent has no entry for this shareId, and that skips
            // the info, like state and pager setup below.
            currentShare = picContent.getJSONObject(shareId);

            if (MyApplication.isLoggedIn()) {
                loadLikeState(shareId);
            }
            // The pager listener is attached only after setCurrentItem in loadBigImages, so the
            // opening page's info has to be shown here.
            showShareInfo(currentShare);
            loadBigImages(shareList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set up outside the try so the retry pane still works when parsing above failed.
        noInternetScroll = findViewById(R.id.sv_no_internet);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                // Once the network is back, the pane hides and the like is retried by simulating a
                // tap on the like button.
                if (NetWorkUtils.isNetworkAvailable(PhotoDetailActivity.this)) {     //判断网络是否开启
                    noInternetScroll.setVisibility(View.GONE);

                    likeButton.performClick();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgMore:

                ReportPhotoPopup morePopup = new ReportPhotoPopup(this);
                morePopup.showAtLocation((View) findViewById(R.id.linearContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                morePopup.setListener(new ReportPhotoPopup.OnReportActionListener() {
                    @Override
                    public void onReportPhoto() {
                        openReport();
                    }
                });
                break;
            case R.id.imgLike:
                // Guests are sent to the login guide instead of reaching the like endpoint.
                if (MyApplication.isLoggedIn()) {
                    toggleLike();
                } else {
                    UserSession.openGuide(this);
                }
                break;
        }
    }

    /**
     * Inflates a page for every item at once and starts all image loads up front. A bigPic
     * starting with "http" is a URL; anything else, including a missing key that becomes "", is a
     * file path.
     */
    private void loadBigImages(JSONArray jsonArray) {   //图片翻页
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                FrameLayout layout = (FrameLayout) View.inflate(this, R.layout.layout_viewpager_bigimage, null);                    //读取布局文件，获取每个图片对应的view
                TouchImageView ivBig = layout.findViewById(R.id.iv_big);
                JSONObject shareInfo = (JSONObject) jsonArray.get(i);
                String big = shareInfo.has("bigPic") ? shareInfo.getString("bigPic") : "";
                Uri uri;
                if (big.startsWith("http")) {
                    uri = Uri.parse(big);
                } else {
                    uri = Uri.fromFile(new File(big));
                }

                // Uses the same decode limit, thumbnail and default drawable as the grid, with the
                // zoomable TouchImageView as the target.
                glideRequests.load(uri)
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .dontTransform()
                        .override(800, 800)
                        .error(R.drawable.default_lounge)
                        .placeholder(R.drawable.default_lounge)
                        .into(ivBig);
                pageViews.add(i, layout);

            }
            // setCurrentItem runs before the listener is attached, so the jump to the opening page
            // does not call onPageSelected.
            viewPager = findViewById(R.id.viewpager_photo);
            viewPager.setAdapter(new ViewPagerAdapter(pageViews));
            viewPager.setCurrentItem(position);
            // Keeps three pages on each side of the visible one attached; every page view is held
            // in pageViews anyway.
            viewPager.setOffscreenPageLimit(3);  //视图view预加载数：缓存数目（目前显示页上下缓存个数）
            viewPager.addOnPageChangeListener(pageChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        if (shareList != null) {
                            mTvTitle.setText((position + 1) + "/" + shareList.length());
                            PhotoDetailActivity.this.position = position;

                            JSONObject shareInfo = (JSONObject) shareList.get(PhotoDetailActivity.this.position);
                            if (shareInfo != null) {
                                String shareId = "" + shareInfo.getInt("shareId");
                                picId = "" + shareInfo.getInt("picId");

                                // When the shareId is missing, getJSONObject throws rather than
                                // returning null, so the catch handles that case and the previous
                                // info stays on screen.
                                currentShare = picContent.getJSONObject(shareId);
                                if (currentShare != null) {
                                    showShareInfo(currentShare);
                                }
                                if (MyApplication.isLoggedIn()) {
                                    loadLikeState(shareId);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    private void showShareInfo(JSONObject shareInfo) {
        if (shareInfo != null) {
            try {
                // Absent fields fall back to 0 or empty text. Counts above 1 use the plural key: 3
                // gives "3 " plus PhotoList_likes, while 1 and 0 take PhotoList_like.
                int likes = shareInfo.has("likes") ? shareInfo.getInt("likes") : 0;
                String userName = shareInfo.has("username") ? shareInfo.getString("username") : "";
                String head = shareInfo.has("head") ? shareInfo.getString("head") : "";
                String content = shareInfo.has("content") ? shareInfo.getString("content") : "";
                String date = shareInfo.has("time") ? shareInfo.getString("time") : "";

                ((MyTextView) findViewById(R.id.txtName)).setText(userName);
                ((MyTextView) findViewById(R.id.txtContent)).setText(content);
                ((MyTextView) findViewById(R.id.txtDate)).setText(date);
                ((MyTextView) findViewById(R.id.txtLikeNum)).setText(likes > 1 ? likes + " " + MyApplication.translate("PhotoList_likes") : likes + " " + MyApplication.translate("PhotoList_like"));

                GlideUtils.loadImageCrop(this, head, (ImageView) findViewById(R.id.imgHeader), R.drawable.user_head_default);
            } catch (Exception e) {
                // Parse errors are also shown to the user as a toast with the exception message.
                ToastUtils.show(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the picId of the item that was visible when the popup action fired.
     */
    private void openReport() {
        Bundle bundle = new Bundle();
        bundle.putString("picId", picId);
        ActivityNavigator.startActivity(this, ReportPhotoActivity.class, bundle);
    }

    private void toggleLike() {
        try {
            if (shareList != null) {
                int position = viewPager.getCurrentItem();

                JSONObject shareInfo = (JSONObject) shareList.get(position);
                if (shareInfo != null) {
                    // getString also accepts a numeric id and returns it as text. An item without
                    // a shareId sends no request.
                    String shareId = shareInfo.has("shareId") ? shareInfo.getString("shareId") : "";
                    if (shareId.length() != 0) {
                        // The page and details object are captured now, so the reply is applied to
                        // the item that was liked even if the user swipes in the meantime.
                        final int likedPosition = position;
                        final JSONObject likedShare = currentShare;

                        // Sends only the id. The screen takes both the new count and the liked
                        // flag from the reply rather than changing them locally.
                        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_LIKE, java.util.Collections.singletonMap("id", shareId)));
                        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
                        config.setShowLoading(false);
                        request.execute(new BaseObserver<String>(PhotoDetailActivity.this, config) {
                            @Override
                            public void onError(String s) {
                                super.onError(s);
                                // The base observer's error handling always runs; the retry pane
                                // additionally appears only when the device is offline.
                                if (!NetWorkUtils.isNetworkAvailable(PhotoDetailActivity.this)) {     //判断网络是否开启
                                    noInternetScroll.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    int likeCount = response.getInt("number");
                                    boolean isLike = response.getBoolean("isLike");
                                    // The count text and button change only if the liked page is
                                    // still visible, so they never show another item's result.
                                    if (viewPager.getCurrentItem() == likedPosition) {
                                    ((MyTextView) PhotoDetailActivity.this.findViewById(R.id.txtLikeNum)).setText(likeCount > 1 ? likeCount + " " + MyApplication.translate("PhotoList_likes") : likeCount + " " + MyApplication.translate("PhotoList_like"));

                                    if (isLike) {
                                        likeButton.setSelected(true);
                                    } else {
                                        likeButton.setSelected(false);

                                    }
                                    }

                                    // likedShare is the object held in picContent, so the new
                                    // count is still there after paging away and back.
                                    likedShare.put("likes", likeCount);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether the current user likes this share and sets the button; a missing isLike counts
     * as not liked. Errors go only to the base observer, so the button keeps its previous state.
     */
    private void loadLikeState(String id) {

        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_LIKE_STATE, params));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    boolean isLike = jo.has("isLike") ? jo.getBoolean("isLike") : false;
                    if (isLike) {
                        likeButton.setSelected(true);
                    } else {
                        likeButton.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (picContent != null) {
                picContent = null;
            }
            if (shareList != null) {
                shareList = null;
            }
            if (pageViews != null) {
                pageViews = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
