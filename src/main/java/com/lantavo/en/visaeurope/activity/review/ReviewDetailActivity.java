/*
 * Shows one shared review with its author, text, photo grid, rating, the avatars of users who
 * liked it and a paged list of comments, and lets a logged-in user like it or reply. initData
 * starts three independent requests (detail, like list, first comments page), and each success
 * callback fills only its own part of the layout; pull-to-refresh, the offline retry button, a
 * like and a reply later reload parts of it. Comments from every loaded page build up in one list,
 * and the whole comment layout is redrawn from that list after each page arrives. The next page is
 * requested when a touch ends at the bottom of the scroll view. Tapping another user's comment
 * puts a label:name prefix in the input, stores it as the input's tag and sets replyUserId; the
 * text watcher and sendReply compare the text with that tag to decide whether the reply still
 * targets that user.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.ImageListAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.MyGridView;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.ui.dialog.BigImageDialog;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

import app.net.callback.LoadingDialogHelper;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewDetailActivity extends AnimatedBaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private TitleBar titleBar;
    private LinearLayout imagesLayout, likeLayout;
    private ImageListAdapter imageAdapter;
    private Handler handler = new Handler();
    private EditText replyInput;
    private Button replyButton;
    /**
     * Server id of the review, read from the launching intent's extras; every request of this
     * screen sends it, under the key "shareId" or "id".
     */
    private String shareId;
    /**
     * Optional title from the extras; when null or empty the title bar shows the translated
     * default instead.
     */
    private String resName;
    private MyGridView imageGrid;
    /**
     * Last like state reported by the server, written by sendLike and loadLikeStatus; it only
     * chooses which like icon is shown.
     */
    private boolean liked;
    /**
     * The "share" object of the last detail response; sendLike writes the new like count back into
     * it.
     */
    private JSONObject shareInfo;
    private ImageView likeIcon;
    private LayoutInflater inflater;
    private LinearLayout replyLayout, likesLayout, commentsLayout;
    private TextView likeCountView, commentCountView, likeDescView, commentDescView;
    /**
     * Id of the user the next reply targets, set by tapping another user's comment; an empty
     * string sends the reply without a target.
     */
    private String replyUserId = "";
    /**
     * One-based number of the next comments page to request; reset to 1 whenever the comment list
     * is rebuilt from scratch.
     */
    private int page = 1;
    /**
     * True after a page that returned at least one comment, false after an empty page; only the
     * scroll listener reads it, to decide whether to request page + 1.
     */
    private boolean hasMore = false;
    /**
     * Every comment object loaded so far across pages, in arrival order; showComments always
     * redraws from this whole list.
     */
    private List<JSONObject> comments = new ArrayList<>();
    private SmallRatingBar ratingBar;
    private ScrollView scrollView, noInternetScroll = null;
    private NoInternetView noInternetView = null;
    /**
     * Text before the latest edit, captured so onTextChanged can tell how many characters the edit
     * removed.
     */
    private String previousText = "";
    private TextWatcher replyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String currentText = s.toString();
            String tagText = replyInput.getTag().toString();
            // The button is enabled for any non-empty text, including text made only of spaces.
            if (currentText.length() == 0) {
                replyButton.setEnabled(false);
                replyButton.setTextColor(ContextCompat.getColor(ReviewDetailActivity.this, R.color.gray_a));
            } else {
                replyButton.setEnabled(true);
                replyButton.setTextColor(ContextCompat.getColor(ReviewDetailActivity.this, R.color.color1));

                // Deleting one character from the reply prefix clears the whole prefix
                if (!TextUtils.isEmpty(tagText) && tagText.equals(currentText)) {
                    int previousLength = previousText.length();
                    int currentLength = currentText.length();
                    // With tag "Label:Ann" the input holds "Label:Ann " (10 chars); deleting the
                    // trailing space leaves exactly the tag (9 chars, a drop of 1), so the prefix,
                    // tag and target are cleared together. The nested setText("") re-enters this
                    // watcher with empty text, which disables the button.
                    if ((previousLength - currentLength) == 1) {
                        replyInput.setTag("");
                        replyInput.setText("");
                        replyUserId = "";
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void showLikeAvatars(JSONArray jsonArray) {
        try {
            String imgUrl;
            // Singular label for 0 or 1 like and plural otherwise; the count is the size of the
            // returned list, not a separate total.
            if (jsonArray.length() <= 1)
                likeDescView.setText(jsonArray.length() + " " + MyApplication.translate("PhotoList_like"));
            else
                likeDescView.setText(jsonArray.length() + " " + MyApplication.translate("PhotoList_likes"));

            LinearLayout linearOfImgs = findViewById(R.id.linearLikeImgs);
            // Cleared first because this runs again after every like and refresh; without it the
            // avatars would pile up.
            linearOfImgs.removeAllViews();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (jsonObject != null) {
                    // A missing headImg loads an empty URL, so the default profile drawable is
                    // shown.
                    imgUrl = jsonObject.has("headImg") ? jsonObject.getString("headImg") : "";
                    View cellView = inflater.inflate(R.layout.item_sharing_small_img, null);
                    ImageView imgHeader = cellView.findViewById(R.id.imgHeader);
                    GlideUtils.loadImageCrop(this, imgUrl, imgHeader, R.drawable.icon_default_profile);
                    linearOfImgs.addView(cellView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header area from the share object of loadShareDetail, using empty strings, 0 or
     * null for absent keys.
     */
    private void showShareDetail(JSONObject jsonObject) {
        try {
            String imgUrl = jsonObject.has("head") ? jsonObject.getString("head") : "";
            String userName = jsonObject.has("username") ? jsonObject.getString("username") : "";
            String content = jsonObject.has("content") ? jsonObject.getString("content") : "";
            String date = jsonObject.has("time") ? jsonObject.getString("time") : "";
            String likeCount = jsonObject.has("likes") ? jsonObject.getString("likes") : "0";
            int replyCount = jsonObject.has("reply") ? jsonObject.getInt("reply") : 0;
            JSONObject shareProduct = jsonObject.has("shareProduct") ? jsonObject.getJSONObject("shareProduct") : null;

            ImageView imgHeader = findViewById(R.id.imgHeader);
            TextView tvUserName = findViewById(R.id.txtUserName);
            TextView tvDate = findViewById(R.id.txtDate);
            TextView tvContent = findViewById(R.id.txtContent);
            // likeCountView is assigned only here, so sendLike's success handler relies on a
            // detail response having been shown first.
            likeCountView = findViewById(R.id.txtLikeCount);

            GlideUtils.loadImageCrop(this, imgUrl, imgHeader, R.drawable.icon_default_profile);
            tvUserName.setText(userName);
            tvContent.setText(content);
            tvDate.setText(date);
            likeCountView.setText(likeCount);
            commentCountView.setText(replyCount + "");

            // The server's reply total sets the comment labels here; showComments later overwrites
            // them with the number of comments loaded so far.
            if (replyCount <= 1)
                commentDescView.setText(replyCount + " " + MyApplication.translate("shareDetail_Comment"));
            else
                commentDescView.setText(replyCount + " " + MyApplication.translate("shareDetail_Comments"));

            JSONArray picArray = jsonObject.has("picList") ? jsonObject.getJSONArray("picList") : null;
            if (picArray == null || picArray.length() == 0) {
                imagesLayout.setVisibility(View.GONE);
            } else {
                imagesLayout.setVisibility(View.VISIBLE);
                ArrayList<HashMap<String, String>> images = new ArrayList<>();
                List<String> bigImgUrlList = new ArrayList<>();
                // Each picture needs both "pic" and "bigPic"; if either is missing, getString
                // throws, the catch below ends the method, and the rating is not set.
                for (int i = 0; i < picArray.length(); i++) {
                    JSONObject picObject = picArray.getJSONObject(i);
                    if (picObject != null) {
                        HashMap<String, String> item = new HashMap<>();
                        item.put("pic", picObject.getString("pic"));
                        item.put("bigPic", picObject.getString("bigPic"));
                        bigImgUrlList.add(picObject.getString("bigPic"));
                        images.add(item);
                    }
                }

                imageAdapter = new ImageListAdapter(this);
                imageAdapter.setItems(images);
                imageGrid.setAdapter(imageAdapter);
                // The dialog receives the full list of pic/bigPic maps and the tapped position.
                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        new BigImageDialog(ReviewDetailActivity.this, images, position).show();
                    }
                });
            }

            if (shareProduct != null) {
                // A product without a score shows 5; with no product at all the bar keeps the 5
                // set in initView.
                int score = shareProduct.has("score") ? shareProduct.getInt("score") : 5;
                ratingBar.setRating(score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued with post on the layout itself so the spinner change runs from the view's message
     * queue; a null layout is ignored.
     */
    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Posts the like request for this share without a loading dialog; the response carries the new
     * like count and like state.
     */
    private void sendLike() {
        Map<String, String> params = new HashMap<>();
        params.put("id", shareId);

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_LIKE, params))
                .execute(new BaseObserver<String>(this, config) {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // Shows the network-error dialog only when the device is offline; other
                        // failures are left to BaseObserver's onError.
                        if (!NetWorkUtils.isNetworkAvailable(ReviewDetailActivity.this)) {
                            ReviewDetailActivity.this.showNetErrorDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The event bus message is sent before parsing, so listeners are told
                            // even if the body below fails to parse.
                            EventBusHelper.post("msg_refresh_reviews");
                            JSONObject responseObject = new JSONObject(response);
                            // "number" is required: without it getInt throws and nothing on screen
                            // changes.
                            int number = responseObject.getInt("number");
                            shareInfo.put("likes", number);
                            likeCountView.setText(number + "");

                            liked = responseObject.has("isLike") ? responseObject.getBoolean("isLike") : false;
                            if (liked) {
                                likeIcon.setImageResource(R.drawable.icon_like_red_checked);
                            } else {
                                likeIcon.setImageResource(R.drawable.icon_like_unchecked);
                            }
                            // Reloads the like list so the avatars and their count label match the
                            // new state.
                            loadLikes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_review_detail;
    }

    @Override
    protected void init() {
        super.init();
        inflater = getLayoutInflater();
        // Extras are optional; a missing key leaves shareId or resName null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("shareId"))
                shareId = extras.getString("shareId");
            if (extras.containsKey("resName"))
                resName = extras.getString("resName");
            if (extras.containsKey("codeType"))
                extras.getString("codeType");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initRefreshLayout();
        // Needs initView to have run, since titleBar is assigned there. The three loads below
        // start together and may finish in any order, because each callback touches only its own
        // views.
        if (resName == null || resName.length() == 0) {
            titleBar.setText(MyApplication.translate("ShareHeader_Review"));
        } else {
            titleBar.setText(resName);
        }

        loadShareDetail();
        loadLikes();
        loadComments();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.layout_refresh);
        titleBar = findViewById(R.id.titleBar);
        imagesLayout = findViewById(R.id.linearImgs);
        imageGrid = findViewById(R.id.gridView);

        replyButton = (Button) findViewById(R.id.btnReply, true);
        replyButton.setText(MyApplication.translate("shareDetail_reply"));
        // The button starts disabled to match the empty input; the watcher enables it once text
        // appears.
        replyButton.setEnabled(false);
        replyInput = findViewById(R.id.edtReply);
        replyInput.setHint(MyApplication.translate("shareDetail_repery_place"));
        replyInput.addTextChangedListener(replyTextWatcher);
        likeLayout = (LinearLayout) findViewById(R.id.linearLike, true);
        findViewById(R.id.linearComment, true);
        likeIcon = findViewById(R.id.imgLike);
        likeDescView = findViewById(R.id.txtLikeDesc);
        replyLayout = findViewById(R.id.linearReply);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(scrollTouchListener);
        ratingBar = findViewById(R.id.ratingbar);
        ratingBar.setRating(5);
        likesLayout = findViewById(R.id.ll_likes);
        commentsLayout = findViewById(R.id.ll_comments);
        commentCountView = findViewById(R.id.txtCommentCount);
        commentDescView = findViewById(R.id.txtCommentDesc);
        noInternetScroll = findViewById(R.id.sv_no_internet);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {

            @Override
            public void onClickCallback(View view) {
                // Retry does nothing while still offline; once online it hides the overlay and
                // repeats every initial request, plus the like state for a logged-in user.
                if (NetWorkUtils.isNetworkAvailable(ReviewDetailActivity.this)) {
                    noInternetScroll.setVisibility(View.GONE);
                    loadShareDetail();
                    loadLikes();
                    loadComments();
                    if (MyApplication.isLoggedIn()) {
                        loadLikeStatus();
                    }
                }
            }
        });
        // Gives the input an empty String tag; the watcher and sendReply call getTag().toString(),
        // which needs a non-null tag.
        replyInput.setTag("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reply and like need a login, otherwise UserSession.openGuide is called and nothing is
        // sent; the comment row only raises the keyboard.
        switch (v.getId()) {
            case R.id.btnReply:
                if (MyApplication.isLoggedIn())
                    sendReply();
                else
                    UserSession.openGuide(this);
                break;
            case R.id.linearLike:
                if (MyApplication.isLoggedIn())
                    sendLike();
                else
                    UserSession.openGuide(this);
                break;
            case R.id.linearComment:
                showKeyboard();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's references to views, adapter, handler, inflater, the comment list
        // and share data after the base teardown.
        super.onDestroy();
        try {
            if (imagesLayout != null)
                imagesLayout = null;
            if (likeLayout != null)
                likeLayout = null;
            if (imageAdapter != null)
                imageAdapter = null;
            if (handler != null)
                handler = null;
            if (inflater != null)
                inflater = null;
            if (replyLayout != null)
                replyLayout = null;
            if (comments != null)
                comments = null;
            if (likesLayout != null)
                likesLayout = null;
            if (commentsLayout != null)
                commentsLayout = null;
            if (shareInfo != null)
                shareInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and only for a logged-in user, so the like icon follows the server
        // state whenever this screen comes back to the front.
        if (MyApplication.isLoggedIn()) {
            loadLikeStatus();
        }
    }

    private void loadShareDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("shareId", shareId);

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_DETAIL, params))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // Only an offline failure shows the full no-internet overlay, whose retry
                        // button reloads everything.
                        if (!NetWorkUtils.isNetworkAvailable(ReviewDetailActivity.this)) {
                            noInternetScroll.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // A response without "share" leaves shareInfo null and the header
                            // unchanged.
                            shareInfo = responseObject.has("share") ? responseObject.getJSONObject("share") : null;
                            if (shareInfo != null)
                                showShareDetail(shareInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadLikes() {
        Map<String, String> params = new HashMap<>();
        params.put("shareId", shareId);

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // Instead of a dialog, the observer's loading hooks drive the swipe-refresh spinner:
        // showCode starts it and dismiss stops it, so this request shows and ends the
        // pull-to-refresh indicator.
        config.setLoadingDialog(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int code) {
                showRefreshing();
            }

            @Override
            public void dismiss() {
                hideRefreshing();
            }
        });

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_LIKE_LIST, params))
                .execute(new BaseObserver<String>(this, config) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            JSONArray jsonArray = responseObject.has("list") ? responseObject.getJSONArray("list") : null;
                            // An empty or absent list hides the whole likes section rather than
                            // showing a zero count.
                            if (jsonArray == null || jsonArray.length() == 0) {
                                likesLayout.setVisibility(View.GONE);
                            } else {
                                likesLayout.setVisibility(View.VISIBLE);
                                showLikeAvatars(jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void loadLikeStatus() {
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        // singletonMap builds a fixed one-entry parameter map; the response updates only liked and
        // the icon, not the count.
        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.LIKE_STATUS, java.util.Collections.singletonMap("shareId", shareId)))
                .execute(new BaseObserver<String>(this, config) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            liked = responseObject.has("isLike") ? responseObject.getBoolean("isLike") : false;
                            if (liked) {
                                likeIcon.setImageResource(R.drawable.icon_like_red_checked);
                            } else {
                                likeIcon.setImageResource(R.drawable.icon_like_unchecked);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests comment page number page and appends its items to comments.
     */
    private void loadComments() {
        LogUtil.logWarn("ReviewDetailActivity", "-------->加载第 " + page + "页");
        Map<String, String> params = new HashMap<>();
        params.put("shareId", shareId);
        params.put("page", page + "");

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_REPLY_LIST, params))
                .execute(new BaseObserver<String>(this, config) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            JSONArray array = responseObject.has("list") ? responseObject.getJSONArray("list") : null;
                            // An empty page ends paging and leaves the drawn rows as they are; any
                            // non-empty page sets hasMore, so the end is found only by one more
                            // request that returns nothing.
                            if (array == null || array.length() == 0) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = (JSONObject) array.get(i);
                                    if (item != null)
                                        comments.add(item);
                                }

                                // Rows are cleared and redrawn from the whole list because
                                // comments holds every page: after page 1 with 10 items and page 2
                                // with 5, the list has 15 entries and 15 rows are drawn, not 25.
                                if (replyLayout != null)
                                    replyLayout.removeAllViews();
                                showComments();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initRefreshLayout() {
        // Pull-to-refresh reloads likes, like state and comments from page 1, but not the share
        // detail.
        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLikes();
                // The list is emptied and page reset before loadComments so that page 1 is not
                // appended to the old pages.
                if (comments != null)
                    comments.clear();
                if (replyLayout != null)
                    replyLayout.removeAllViews();
                page = 1;
                loadComments();
                if (MyApplication.isLoggedIn()) {
                    loadLikeStatus();
                }
            }
        });
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Sends the trimmed input text, prefix included, as the reply content, with replyUserId as its
     * target.
     */
    private void sendReply() {
        String content = replyInput.getText().toString().trim();
        String tagText = replyInput.getTag().toString();
        // The reply target is dropped once the "reply:user" prefix has been edited away
        if (!TextUtils.isEmpty(tagText) && tagText.length() > 0) {
            // With tag "Label:Ann", content "Label:Ann thanks" keeps the target, while "thanks" or
            // "Label:An" clears it. The length check comes first so substring never asks for more
            // characters than content has.
            if (tagText.length() > content.length() || !tagText.equals(content.substring(0, tagText.length()))) {
                replyUserId = "";
            }
        }
        String url = ApiUrls.SHARE_REPLY;
        Map<String, String> params = new HashMap<>();
        params.put("id", shareId);
        params.put("content", content);
        params.put("replyUserId", replyUserId);

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(url, params))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        if (!NetWorkUtils.isNetworkAvailable(ReviewDetailActivity.this)) {
                            ReviewDetailActivity.this.showNetErrorDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Tells event bus listeners before parsing, as sendLike does; a "note"
                            // in the response is shown as a toast.
                            EventBusHelper.post("msg_refresh_reviews");
                            JSONObject responseObject = new JSONObject(response);
                            String note = responseObject.has("note") ? responseObject.getString("note") : "";
                            if (!TextUtils.isEmpty(note))
                                ToastUtils.showToast(note);

                            // Clearing the input disables the button through the watcher, but the
                            // tag and replyUserId stay set; the prefix check at the top of the
                            // next sendReply drops them when the new text lacks the prefix.
                            replyInput.setText("");
                            if (comments != null)
                                comments.clear();
                            if (replyLayout != null)
                                replyLayout.removeAllViews();
                            // Starts the comment list over from page 1, the same way a
                            // pull-to-refresh does.
                            page = 1;
                            loadComments();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showKeyboard() {
        // Shows the soft keyboard for the input 100 ms later through handler; it does not move
        // focus to the input itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) replyInput.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyInput, 0);
            }
        }, 100);
    }

    /**
     * Counterpart of hideRefreshing; also queued on the layout and ignored when the layout is
     * null.
     */
    private void showRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener scrollTouchListener
            = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View contentView = scrollView.getChildAt(0);
            int action = event.getAction();
            // Acts only when a touch ends, and always returns false, so the scroll view still
            // handles every touch itself.
            if (action == MotionEvent.ACTION_UP) {
                // At the bottom: load the next page; pull-to-refresh only at the top
                if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                    refreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    if (hasMore) {
                        // page is raised before the request, so each touch-up at the bottom while
                        // hasMore is true asks for the following page.
                        page++;
                        loadComments();
                    }
                } else if (scrollView.getScrollY() == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
            return false;
        }
    };

    /**
     * Appends one row per loaded comment to replyLayout without clearing it, so callers clear the
     * layout first.
     */
    private void showComments() {
        try {
            if (comments == null || comments.size() == 0) {
                commentsLayout.setVisibility(View.GONE);
            } else {
                commentsLayout.setVisibility(View.VISIBLE);
                int commentCount = comments.size();
                // The count and labels come from the loaded comments, not the server total shown
                // by showShareDetail.
                commentCountView.setText(commentCount + "");

                if (commentCount <= 1)
                    commentDescView.setText(commentCount + " " + MyApplication.translate("shareDetail_Comment"));
                else
                    commentDescView.setText(commentCount + " " + MyApplication.translate("shareDetail_Comments"));
                for (int i = 0; i < comments.size(); i++) {
                    JSONObject commentObject = comments.get(i);
                    if (commentObject != null) {
                        final String userName = commentObject.has("username") ? commentObject.getString("username") : "";
                        String imgUrl = commentObject.has("head") ? commentObject.getString("head") : "";
                        String content = commentObject.has("content") ? commentObject.getString("content") : "";
                        String date = commentObject.has("time") ? commentObject.getString("time") : "";
                        // userId arrives as a number and is turned into a String so it can be
                        // compared with the logged-in user's id; an absent id gives "".
                        final String userId = commentObject.has("userId") ? commentObject.getInt("userId") + "" : "";

                        View cellView = inflater.inflate(R.layout.item_sharing_reply, null);
                        ImageView imgHeader = cellView.findViewById(R.id.imgHeader);
                        TextView tvUserName = cellView.findViewById(R.id.txtUserName);
                        TextView tvDate = cellView.findViewById(R.id.txtDate);
                        TextView tvContent = cellView.findViewById(R.id.txtContent);
                        GlideUtils.loadImageCrop(this, imgUrl, imgHeader, R.drawable.icon_default_profile);
                        tvUserName.setText(userName);
                        tvDate.setText(date);
                        tvContent.setText(content);
                        cellView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MyApplication.isLoggedIn()) {
                                    // Tapping your own comment only clears the target; the input
                                    // text and tag are left as they are.
                                    if (MyApplication.getUserInfo().getUserId().equals(userId)) {
                                        replyUserId = "";
                                    } else {
                                        // The prefix is the reply button's label, a colon and the
                                        // commenter's name, for example "Label:Ann"; the tag keeps
                                        // it without the trailing space so the watcher and
                                        // sendReply can match it.
                                        String tip = replyButton.getText().toString().trim() + ":" + userName;
                                        replyUserId = userId;
                                        replyInput.setTag(tip);
                                        replyInput.setText(tip + " ");
                                        showKeyboard();
                                        final Editable text = replyInput.getText();
                                        // Moves the cursor to the end, after the space, so typing
                                        // continues after the prefix.
                                        Selection.setSelection(text, text.length());
                                    }
                                } else {
                                    UserSession.openGuide(ReviewDetailActivity.this);
                                }
                            }
                        });
                        replyLayout.addView(cellView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
