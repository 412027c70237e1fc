/*
 * Shows a paged list of reviews for the item named by the launching intent's code and codeType,
 * along with its star rating and review count. A logged-in user can open a review or write one.
 * initView resets the paging state and calls loadReviews, which posts code, codeType and page and
 * appends each returned JSON object to the shared reviews list that backs the adapter. Scrolling
 * to the last row asks for another page. Pull-to-refresh, a RESULT_OK from the write screen and a
 * msg_refresh_reviews event each go through reloadReviews, which clears the list, resets to page 1
 * and bumps loadGeneration. The fields page, hasMore and emptyHintPending are shared by every load
 * path and every response callback.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.WelcomeActivity;
import com.lantavo.en.visaeurope.adapter.ReviewListAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import app.net.callback.LoadingDialogHelper;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */

public class ReviewListActivity extends AnimatedBaseActivity {

    private final static String TAG = "ReviewListActivity";
    private TitleBar titleBar;
    private ImageView editButton;
    private SmallRatingBar ratingBar;
    private MyTextView countView;
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;
    private LinearLayout thanksLayout;
    private MyTextView thanksText;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ReviewListAdapter adapter;
    /**
     * resName is passed on to both the detail and the write screen; reviewCode is sent as code in
     * list requests and as resCode to the write screen.
     */
    private String resName;
    private String reviewCode;

    /**
     * Rating summary from the latest successful response, kept as strings; both fall back to "0"
     * when the response lacks them.
     */
    private String reviewCount;
    private String starNum;
    private String codeType;

    /**
     * Raw list with one JSONObject per loaded review, in load order, handed to the adapter after
     * every load; onDestroy sets it to null, which is why other methods check it before use.
     */
    private List reviews = new ArrayList<>();
    /**
     * 1-based page number sent with each request; every reset path sets it to 1, the scroll
     * listener advances it and onError can step it back.
     */
    private int page = 1;
    /**
     * Adapter position of the last row on screen, updated by onScroll and compared with the item
     * count to detect the end of the list.
     */
    private int lastVisibleIndex;
    /**
     * True until the no-data view has been shown once; initView, retry and a successful new review
     * set it back to true, so an empty result switches to that view only the first time per cycle.
     */
    private boolean emptyHintPending = true;
    /**
     * Becomes false when a page returns no items; while it is false, reaching the bottom requests
     * the current page again instead of advancing.
     */
    private boolean hasMore = true;
    /**
     * Bumped on every reload so that responses to requests made before it are ignored.
     */
    private int loadGeneration;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_review_list;
    }

    @Override
    protected void init() {
        super.init();
        // Extras are read without a null check, so the launching intent must carry a bundle
        // holding resName, code and codeType.
        Bundle bundle = getIntent().getExtras();
        resName = bundle.getString("resName");
        reviewCode = bundle.getString("code");
        codeType = bundle.getString("codeType");

    }

    @Override
    protected void initView() {
        try {
            titleBar = findViewById(R.id.titleBar);
            titleBar.setText(MyApplication.translate("shareList_title"));

            // Taps on this button arrive in onClick, which opens WriteReviewActivity; it is hidden
            // when the first page fails and shown again on any parsed response.
            editButton = (ImageView) findViewById(R.id.btnEdit, true);

            ratingBar = findViewById(R.id.ratingbar);

            countView = findViewById(R.id.txtCount);

            contentLayout = findViewById(R.id.ll_Content);
            errorLayout = findViewById(R.id.ll_Error);
            noDataView = findViewById(R.id.view_no_data);
            noInternetView = findViewById(R.id.view_no_internet);
            // Retry after a failed first page resets paging to page 1 and empties the list before
            // loading; unlike reloadReviews, it does not bump loadGeneration.
            noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
                @Override
                public void onClickCallback(View view) {
                    page = 1;
                    emptyHintPending = true;
                    hasMore = true;
                    if (reviews != null)
                        reviews.clear();
                    loadReviews();
                }
            });

            thanksLayout = findViewById(R.id.linearThanks);
            thanksText = findViewById(R.id.txtThanks);
            thanksText.setText(MyApplication.translate("ShareCommit_successful"));

            refreshLayout = findViewById(R.id.layout_refresh);
            initRefresh();

            listView = findViewById(R.id.lv_sharing);
            adapter = new ReviewListAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);
            listView.setOnItemClickListener(itemClickListener);

            // Starts from a clean first page and hands the empty list to the adapter, so the list
            // shows nothing until the first response arrives.
            page = 1;
            emptyHintPending = true;
            hasMore = true;
            if (reviews != null)
                reviews.clear();
            adapter.setItems(reviews);
            adapter.notifyDataSetChanged();

            loadReviews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires when scrolling stops with the last adapter row visible. Example: with 20 rows
            // loaded and rows 12 to 19 on screen, lastVisibleIndex is 19, which equals 20 - 1, so
            // page goes to 2 and loads. With hasMore false, page stays unchanged and the same page
            // is requested.
            if (lastVisibleIndex == adapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                LogUtil.logWarn(TAG, "------>加载更多");
                if (hasMore)
                    page++;
                loadReviews();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Index of the last visible row; for example, first row 12 plus 8 visible minus 1
            // gives 19.
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            // 如果第一个可见项的位置为0，说明现在是第一行可以见，才需要设置下拉刷新的功能
            if (firstVisibleItem == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opening a review needs a login; guests are sent to the welcome screen instead.
            if (MyApplication.isLoggedIn())
                openReviewDetail(position);
            else
                openWelcome();
        }
    };

    private void openReviewDetail(int pos) {
        try {
            if (reviews != null) {
                // The click position indexes reviews directly, so list rows must map one to one
                // onto loaded reviews; the review's integer id is passed on as a string together
                // with resName.
                JSONObject data = (JSONObject) reviews.get(pos);
                if (data != null) {
                    String shareId = data.getInt("id") + "";
                    Bundle bundle = new Bundle();
                    bundle.putString("shareId", shareId);
                    bundle.putString("resName", resName);
                    ActivityNavigator.startActivityWithBundle(this, ReviewDetailActivity.class, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadReviews() {
        LogUtil.logWarn(TAG, "------>第 " + page + " 页");
        // requestPage and generation capture the state at send time, so the callbacks can tell
        // whether page or the reload counter changed while this request was in flight.
        final int requestPage = page;
        final int generation = loadGeneration;
        // Only a first-page load shows the spinner; later pages load with no indicator.
        if (page == 1)
            showRefreshing();

        // code and codeType identify what is reviewed, and page selects the slice, sent as a
        // decimal string such as "3".
        Map<String, String> map = new HashMap<>();
        map.put("code", reviewCode);
        map.put("page", page + "");
        map.put("codeType", codeType);

        // The pull-to-refresh indicator serves as the loading display
        AbsObserver.Options options = new AbsObserver.Options();
        options.setLoadingHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int type) {
                // This reads the current page, not requestPage, so it spins only if page is still
                // 1 when the observer asks for the loading display; dismiss always stops the
                // spinner.
                if (page == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void dismiss() {
                stopRefreshing();
            }
        });

        ObservableRequest.from(ApiClientFactory.createDefaultService().postForm(ApiUrls.REVIEW_LIST, map)).execute(new BaseObserver<String>(this, options) {
            @Override
            public void onError(String msg) {
                // A failure on page 1 replaces the list with the no-internet view and hides the
                // edit button. A failure on a later page keeps the loaded rows. If this request is
                // still current (same generation, page unchanged), it also steps page back.
                // Example: page 3 fails, page returns to 2, and the next bottom scroll raises it
                // to 3 again.
                super.onError(msg);
                if (page == 1) {
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    noInternetView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                } else if (hasMore && generation == loadGeneration && page == requestPage) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String results) {
                if (generation != loadGeneration)
                    return;
                try {
                    JSONArray array;
                    JSONObject jsonObject = new JSONObject(results);
                    // Any parsed response shows the edit button again, even one with an empty
                    // list.
                    editButton.setVisibility(View.VISIBLE);

                    array = jsonObject.getJSONArray("list");

                    // Missing keys default to "0"; both values must parse as whole numbers before
                    // the rating bar and the count text are set.
                    reviewCount = jsonObject.has("num") ? jsonObject.getString("num") : "0";
                    starNum = jsonObject.has("starNum") ? jsonObject.getString("starNum") : "0";

                    ratingBar.setRating(Integer.parseInt(starNum));

                    // Zero or one uses the singular label and anything larger the plural: "1"
                    // shows ShareHeader_Review, "7" shows ShareHeader_Reviews.
                    if (Integer.parseInt(reviewCount) <= 1) {
                        countView.setText(reviewCount + " " + MyApplication.translate("ShareHeader_Review"));
                    } else {
                        countView.setText(reviewCount + " " + MyApplication.translate("ShareHeader_Reviews"));
                    }

                    if (array != null) {
                        // An empty page marks the end of the data. A non-empty page sets hasMore
                        // back to true and appends its non-null objects after the rows already
                        // loaded.
                        if (array.length() == 0) {
                            hasMore = false;
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (object != null) {
                                    reviews.add(object);
                                }
                            }
                            hasMore = true;
                        }
                    }

                    // With nothing loaded, the no-data view appears once per cycle, guarded by
                    // emptyHintPending; as soon as any review exists, the list is shown and the
                    // error area hidden.
                    if (reviews.size() == 0) {
                        if (emptyHintPending) {
                            contentLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.VISIBLE);
                            noInternetView.setVisibility(View.GONE);
                            emptyHintPending = false;
                        }
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }

                    // The adapter is refreshed after every successful page, including an empty
                    // one.
                    adapter.setItems(reviews);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openWelcome() {
        ActivityNavigator.startActivity(this, WelcomeActivity.class);
    }

    /**
     * Opens the write screen with request code 20, passing resName, the code under the key
     * resCode, and codeType. On RESULT_OK the thanks banner is shown, the empty hint is re-armed
     * and the list reloads from page 1, so the new review appears.
     */
    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", resName);
        bundle.putString("resCode", reviewCode);
        bundle.putString("codeType", codeType);
        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, WriteReviewActivity.class, bundle,20, new PermissionUtils.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 20 && resultCode == RESULT_OK) {
                    try {
                        showThanks();
                        emptyHintPending = true;
                        reloadReviews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void hideThanks() {
        if (thanksLayout != null) {
            // Slides the banner up by its own height (from 0 to -1 relative to itself) over 500
            // ms, without keeping the end position, then sets it GONE.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f);
            animation.setDuration(500);
            animation.setFillAfter(false);
            thanksLayout.startAnimation(animation);
            thanksLayout.setVisibility(View.GONE);
        }
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.layout_refresh);
        // A pull gesture does a full reload from page 1 through reloadReviews, and the spinner
        // cycles through four colours.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadReviews();
            }
        });
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    // 重新加载Review
    private void reloadReviews() {
        // Bumping the generation first makes any response still in flight for the old list be
        // ignored; the paging reset then makes the new first page replace the rows instead of
        // appending.
        loadGeneration++;
        hasMore = true;
        if (reviews != null) {
            reviews.clear();
        }
        page = 1;
        loadReviews();
    }

    private void showRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout != null) {
            // The change is posted to the layout's message queue rather than applied directly, so
            // it also works when called during setup; the null check covers calls before the
            // layout is found.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    private void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout != null) {
            // Posted the same way as showRefreshing, so a show and a stop queued in that order
            // also run in that order.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void showThanks() {
        // Drops the banner in from one height above its place over one second and keeps the end
        // position. When the drop ends, a 4-second CountDownTimer, whose ticks do nothing, calls
        // hideThanks.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CountDownTimer timer = new CountDownTimer(4000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        hideThanks();
                    }
                };
                timer.start();
            }
        });
        thanksLayout.startAnimation(animation);
        thanksLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isEventSubscribe() {
        // Opts this activity into event-bus delivery, handled by onEventMainThread; onDestroy
        // unregisters it.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        // Only msg_refresh_reviews is acted on, with a full reload; any other message name is
        // ignored.
        String eventName = event.getMsg();
        switch (eventName) {
            case "msg_refresh_reviews":
                reloadReviews();
                break;
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnEdit) {
            openWriteReview();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, the list and adapter references are dropped and the banner is
        // cleared and nulled. hideThanks checks for null, so a timer finishing after this does
        // nothing.
        EventBusHelper.unregister(this);
        try {
            if (reviews != null) {
                reviews = null;
            }
            if (adapter != null) {
                adapter = null;
            }
            if (thanksLayout != null) {
                thanksLayout.clearAnimation();
                thanksLayout = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
