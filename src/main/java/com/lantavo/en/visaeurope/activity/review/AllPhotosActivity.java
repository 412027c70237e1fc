/*
 * Shows a three-column grid of shared images, fetched page by page from the share image list
 * endpoint, and opens the full-screen viewer when an image is tapped. loadPhotos is the one fetch
 * path: initView calls it first, then the list's load-more callback and pull-to-refresh call it.
 * Each successful response appends its items to shareList, which the adapter renders directly. It
 * also replaces picContent and totalPage and advances page. The viewer receives the whole
 * accumulated list and the latest picContent as JSON text.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.DividerItemDecoration;
import com.lantavo.en.visaeurope.ui.LoadMoreRecyclerView;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.LogUtil;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import app.net.callback.LoadingDialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部图片页面
 */

public class AllPhotosActivity extends AnimatedBaseActivity {

    /**
     * Its spinner serves as the loading indicator for every fetch, through the loading helper set
     * up in loadPhotos.
     */
    private SwipeRefreshLayout refreshLayout;

    private TitleBar titleBar;

    private LoadMoreRecyclerView photoList;
    private GridImageAdapter adapter;
    private RequestManager glideRequests;
    /**
     * Next page to request, counted from 1. It advances only after a successful response, so a
     * failed page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * Page count from the last response. It stays 0 until a response arrives, which keeps
     * load-more from firing before the first page has loaded.
     */
    private int totalPage;
    private GridLayoutManager layoutManager;

    /**
     * The latest response's "list" object, which the detail screen indexes by each item's shareId.
     * Every page replaces it rather than merging into it.
     */
    private JSONObject picContent;
    /**
     * The same list instance the adapter renders, so items added or cleared here appear after
     * notifyDataSetChanged.
     */
    private List<JSONObject> shareList = new ArrayList<>();
    private String code = "";
    /**
     * Sent with every page request and forwarded to the detail screen. The default stays only when
     * the activity was started without extras.
     */
    private String codeType = "1";
    private LinearLayout errorLayout;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_all_photos;
    }

    @Override
    protected void initView() {
        glideRequests = Glide.with(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                code = bundle.getString("code");
                codeType = bundle.getString("codeType");
            }

            refreshLayout = findViewById(R.id.swipe_container);
            setupRefresh();

            titleBar = findViewById(R.id.titleBar);
            titleBar.setText(MyApplication.translate("shareImg_title_photo"));
            errorLayout = findViewById(R.id.ll_Error);
            noDataView = findViewById(R.id.view_no_data);
            noInternetView = findViewById(R.id.view_no_internet);
            photoList = findViewById(R.id.rv_img);
            layoutManager = new GridLayoutManager(this, 3);
            photoList.setLayoutManager(layoutManager);
            photoList.addItemDecoration(new DividerItemDecoration(this));
            adapter = new GridImageAdapter(R.layout.item_grid_image, shareList);
            adapter.setOnItemClickListener(itemClickListener);
            photoList.setAdapter(adapter);
            photoList.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LogUtil.logWarn("AllPhotosActivity", "------>onLoadMore");
                    // Example with totalPage 3: pages 2 and 3 are fetched as the user scrolls.
                    // After page 3 succeeds, page becomes 4, this check fails and further
                    // scrolling fetches nothing.
                    if (page <= totalPage) {
                        loadPhotos();
                    }
                }
            });
            loadPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tapped adapter position is also the index into shareList and the page the viewer opens
     * on.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            openPhotoDetail(position);
        }
    };

    /**
     * Reads code, page and codeType at call time, so page must already hold the wanted page;
     * refresh resets it to 1 before calling.
     */
    private void loadPhotos() {
        Map<String, String> param = new HashMap<>();
        param.put("code", code);
        param.put("page", "" + page);
        param.put("codeType", codeType);

        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_IMG_LIST, param));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // Overrides the helper's show and dismiss hooks so they turn the pull-to-refresh spinner
        // on and off.
        config.setLoadingHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int code) {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void dismiss() {
                refreshLayout.setRefreshing(false);
            }
        });
        request.execute(new BaseObserver<String>(AllPhotosActivity.this, config) {
            @Override
            public void onError(String s) {
                // Any failed request switches to the no-internet view, whatever page was being
                // loaded, and hides items already shown.
                super.onError(s);
                errorLayout.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject joResult = new JSONObject(result);
                    // Missing keys give null or 0 instead of throwing. A missing totalPage
                    // therefore ends paging after this page, because page then exceeds 0.
                    JSONArray listImg = joResult.has("listImg") ? joResult.getJSONArray("listImg") : null;

                    picContent = joResult.has("list") ? joResult.getJSONObject("list") : null;
                    totalPage = joResult.has("totalPage") ? joResult.getInt("totalPage") : 0;

                    if (listImg != null) {
                        LogUtil.logWarn("AllPhotosActivity", "------>listImg = " + listImg.length());

                        if (listImg.length() != 0) {
                            for (int i = 0; i < listImg.length(); i++) {
                                JSONObject joItem = (JSONObject) listImg.get(i);
                                if (joItem != null) {
                                    shareList.add(joItem);
                                }
                            }
                        }
                    }
                    LogUtil.logWarn("AllPhotosActivity", "------>totalPage = " + totalPage);
                    // The no-data view appears when the list is still empty on the first page.
                    // Once page has advanced, the grid stays visible.
                    if (shareList.size() == 0 && page == 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                        photoList.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        photoList.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Advanced last, after the items are added, so a parse exception above leaves
                    // page unchanged.
                    page++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LogUtil.logWarn("AllPhotosActivity", "------->加载第 " + page + "页");
    }


    /**
     * Binds each item's "thumb" field. Values starting with "http" load as URLs; anything else is
     * treated as a local file path.
     */
    private class GridImageAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public GridImageAdapter(int layoutResId, List<JSONObject> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject shareImg) {
            ImageView ivBig = (ImageView) baseViewHolder.getView(R.id.imageView);
            String thumb = shareImg.optString("thumb");
            Uri uri;
            if (thumb.startsWith("http")) {
                uri = Uri.parse(thumb);
            } else {
                uri = Uri.fromFile(new File(thumb));
            }
            // Decodes at most 800x800 pixels and first shows a 10% size thumbnail. The default
            // drawable covers both loading and failure, and dontTransform stops Glide from
            // applying its default transformations, such as cropping to the view.
            glideRequests.load(uri)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .dontTransform()
                    .override(800, 800)
                    .error(R.drawable.default_lounge)
                    .placeholder(R.drawable.default_lounge)
                    .into(ivBig);
        }
    }

    /**
     * Sends the list as text: ArrayList.toString of JSONObjects gives a JSON array such as [{...},
     * {...}], which the viewer parses back. If no response has set picContent, its toString
     * throws, the catch prints it and nothing opens.
     */
    private void openPhotoDetail(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("position", "" + position);
            bundle.putString("nearbyShareImg", shareList.toString());
            bundle.putString("picContent", picContent.toString());
            bundle.putString("codeType", codeType);
            ActivityNavigator.startActivity(this, PhotoDetailActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears and redraws first so stale items disappear at once. Resetting page to 1
                // and totalPage to 0 before fetching makes the load-more check (1 <= 0) fail until
                // the refreshed first page arrives.
                if (shareList != null) {
                    shareList.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                totalPage = 0;
                loadPhotos();
            }
        });
    }
}
