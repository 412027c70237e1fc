/*
 * Shows the dining outlets for one product id passed in the fragment arguments, under a top bar of
 * filter, gate and sort tags that slides out of view as the list scrolls down and back as it
 * scrolls up. onLayoutReady reads the arguments, and initViews relies on fragmentType and
 * topMargin from it. onDataReady loads the filter definition into filterJson and then the list,
 * whose request sends filterParams as its "condition". The filter, gate and sort pages receive
 * filterJson and report choices back as EventBus messages; each choice is merged into filterParams
 * and the list is reloaded. Results are then narrowed to the restaurant ids in a stored product
 * limit record, when one exists.
 */
package com.lantavo.en.visaeurope.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.common.FilterActivity;
import com.lantavo.en.visaeurope.activity.common.GateActivity;
import com.lantavo.en.visaeurope.activity.common.SearchProductsActivity;
import com.lantavo.en.visaeurope.activity.common.SortActivity;
import com.lantavo.en.visaeurope.activity.dining.DiningDetailActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;
import com.lantavo.en.visaeurope.net.entity.DiningListEntity;
import com.lantavo.en.visaeurope.ui.FilterTagView;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;
import app.storage.MmkvManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dining List
 */
public class DiningListFragment extends BaseRetailFragment {
    /**
     * Pull-to-refresh container; the loading helper in loadDiningList turns its spinner off when a
     * list request ends.
     */
    private SwipeRefreshLayout refreshLayout;
    private ObservableRecyclerView recyclerView;
    /**
     * Built over the same diningItems list, so clearing that list and notifying empties the rows
     * on screen.
     */
    private DiningListFragment.DiningAdapter adapter;
    /**
     * Bar slid by translationY between 0 (shown) and -headerHeight (hidden); the scroll callbacks
     * read that value to tell which state it is in.
     */
    private LinearLayout topView;

    /**
     * Argument "id"; sent as "sid", used as the key for the filter and list caches, and looked up
     * in the product limit JSON.
     */
    private String productId;
    /**
     * Raw filter definition, empty until read from the cache or the network. The tag pages refuse
     * to open while it is empty, and the sort and gate events index into its "filterList".
     */
    private String filterJson = "";
    /**
     * Conditions keyed by a filter title, each holding a JSON array of chosen values; serialised
     * into the "condition" parameter. While it is empty the list cache is read and written.
     */
    private JSONObject filterParams;
    private FilterTagView filterTagView;
    /**
     * The rows the adapter shows, in the order they were kept from the last response.
     */
    private ArrayList<DiningListEntity.DiningItem> diningItems;
    private NoDataFoundView noDataView;

    /**
     * Distance the top bar slides, and the scroll offset past which lifting the finger hides it.
     */
    private int headerHeight = 0;
    /**
     * Only an explicit 1 switches initViews to the tab layout; -1 is used when the argument is
     * absent.
     */
    private int fragmentType;
    private int topMargin;
    private RelativeLayout searchLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dining_list;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();

        headerHeight = CommonUtils.dpToPx(getActivity(), 63f);

        // Reset on each layout, so the first list request carries no condition and can be served
        // from the cache.
        filterParams = new JSONObject();
        diningItems = new ArrayList<>();

        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                productId = bundle.getString("id");

                // An int the caller stores under "fragment_top_margin" is read as the offset for
                // the tab layout; 0 when absent.
                fragmentType = bundle.getInt("fragment_type", -1);
                topMargin = bundle.getInt("fragment_top_margin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataReady() {
        // The cached filter definition is applied synchronously inside loadFilterList before the
        // list request starts. Refresh is wired last, after both requests are issued.
        loadFilterList();
        loadDiningList();
        setupRefresh();
    }

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        topView = (LinearLayout) rootView.findViewById(R.id.view_top);
        ImageView btnBack = (ImageView) rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        filterTagView = (FilterTagView) rootView.findViewById(R.id.view_filter);
        filterTagView.setOnClickCallback(filterTagListener);
        filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
        filterTagView.setGateValue(MyApplication.translate("ProductList_All_title"));
        filterTagView.setSortValue(MyApplication.translate("ProductList_Sort_title"));

        MyTextView txtSearchHint = (MyTextView) rootView.findViewById(R.id.txt_SearchHint);
        txtSearchHint.setText(MyApplication.translate("searchProdcut_res_place"));
        LinearLayout llSearch = (LinearLayout) rootView.findViewById(R.id.ll_Search);
        llSearch.setOnClickListener(this);

        noDataView = (NoDataFoundView) rootView.findViewById(R.id.view_no_data);
        noDataView.setNoDataImg(R.drawable.icon_no_dining);
        recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.rv_Dining);
        // Vertical list that is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The fragment's own list is passed in, so later changes to diningItems reach the adapter
        // directly.
        adapter = new DiningListFragment.DiningAdapter(R.layout.item_network_dining, diningItems);
        // add header padding, scroll view;
        LayoutInflater inflater = getLayoutInflater();
        // Added as the first adapter row, so the first dining item starts below the top bar, which
        // sits over the list in the same FrameLayout.
        View headerView = inflater.inflate(R.layout.layout_filter_tag_view, null);
        adapter.addHeaderView(headerView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollViewCallbacks(scrollListener);

        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rel_Search);

        // In the tab layout the search bar is removed and the top bar moves down by topMargin. The
        // no-data view moves down by topMargin plus the bar height so it clears both. The list
        // keeps a zero margin so it scrolls under them, with the header row as its spacing.
        if (fragmentType == 1) { // fragmentTab layout
            searchLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams topViewLayoutParams = (FrameLayout.LayoutParams) topView.getLayoutParams();
            topViewLayoutParams.topMargin = topMargin;
            topView.setLayoutParams(topViewLayoutParams);

            FrameLayout.LayoutParams noDateViewLayoutParams = (FrameLayout.LayoutParams) noDataView.getLayoutParams();
            noDateViewLayoutParams.topMargin = topMargin + headerHeight;
            noDataView.setLayoutParams(noDateViewLayoutParams);

            FrameLayout.LayoutParams recycleViewLayoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            recycleViewLayoutParams.topMargin = 0;
            recyclerView.setLayoutParams(recycleViewLayoutParams);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. Only the search row starts an action here.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btnBack:
                break;
            case R.id.ll_Search:
                openSearchPage();
                break;
        }
    }

    /**
     * Offset from the last scroll callback, shared by the scroll handler and the finger-lift
     * handler.
     */
    private int lastScrollY = 0;
    private ObservableScrollViewCallbacks scrollListener = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Scrolling back toward the top reveals a hidden bar at once, without waiting for the
            // finger to lift. The offset is recorded on every call so the next call can compare
            // against it.
            if (isHeaderCollapsed() && scrollY < lastScrollY) {
                showTopView();
            }

            lastScrollY = scrollY;
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            // On an upward lift the bar hides only if it is fully shown and the list has scrolled
            // past the bar height. Past that point in any other state nothing happens; near the
            // top a hidden bar comes back. Example with headerHeight 126: at offset 300 a shown
            // bar hides, and at offset 50 a hidden bar reappears.
            if (scrollState == ScrollState.UP) {
                if (isHeaderExpanded() && lastScrollY > headerHeight) {
                    hideTopView();
                } else if (lastScrollY > headerHeight) {
                    return;
                } else if (isHeaderCollapsed()) {
                    showTopView();
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (isHeaderCollapsed()) {
                    showTopView();
                }
            }
        }

        @Override
        public void onDownMotionEvent() {
        }
    };

    private boolean isHeaderExpanded() {
        // Exact float match, so while an animation is between 0 and -headerHeight this and
        // isHeaderCollapsed are both false.
        return ViewHelper.getTranslationY(topView) == 0;
    }

    private boolean isHeaderCollapsed() {
        return ViewHelper.getTranslationY(topView) == -headerHeight;
    }

    private void hideTopView() {
        animateTopView(-headerHeight);
    }

    private void showTopView() {
        animateTopView(0);
    }

    private void animateTopView(final float toTranslation) {
        // Already at the target, so no animator is created. This keeps repeated scroll callbacks
        // from restarting a finished slide.
        if (ViewHelper.getTranslationY(topView) == toTranslation) {
            return;
        }
        // Starts from the current translation, so a slide that reverses mid-way continues from
        // where it stopped over another 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(topView), toTranslation).setDuration(200L);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (Float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(topView, translationY);
            }
        });
        animator.start();
    }

    /**
     * Handles choices sent back by the sort, gate and filter pages, plus connectivity notices.
     * Each choice updates the tag text, changes filterParams, empties the visible list and reloads
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn("DiningListFragment", "------>onEventMainThread =" + event.getMsg());
        if (event == null) {
            return;
        }
        switch (event.getMsg()) {
            case "Selected_Sort":
                String sort = event.getData();
                LogUtil.logWarn("DiningListFragment", "------>sort =" + sort);
                setSortText(sort);
                try {
                    JSONArray array = new JSONArray();
                    // A single chosen sort value is stored as a one-element array, replacing any
                    // earlier sort under the same title.
                    array.add(sort);
                    // Under the title of the sort condition (filterList[0], as the sort page reads it).
                    filterParams.put(JSON.parseObject(filterJson).getJSONArray("filterList").getJSONObject(0).getString("title"), array);
                    // Rows are cleared before the request so the old results are not shown
                    // alongside the new condition.
                    if (diningItems != null) {
                        diningItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    loadDiningList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Selected_Gate":
                String gate = event.getData();
                LogUtil.logWarn("DiningListFragment", "------>gate =" + gate);
                setGateText(gate);
                try {
                    JSONArray array = new JSONArray();
                    array.add(gate);
                    // Under the title of the gate condition (filterList[2], as the gate page reads it).
                    filterParams.put(JSON.parseObject(filterJson).getJSONArray("filterList").getJSONObject(2).getString("title"), array);
                    if (diningItems != null) {
                        diningItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    loadDiningList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Selected_Filter":
                // The map's "value" is the display JSON for the tag text. The event data is the
                // condition JSON that is merged into the request.
                Map<String, String> map = event.getMap();
                setFilterText((String) map.get("value"));

                String filter = event.getData();
                LogUtil.logWarn("DiningListFragment", "------>filter =" + filter);
                try {
                    if (filter != null) {
                        // An empty filter string drops every condition, including any sort or gate
                        // chosen earlier. A non-empty one is merged with putAll, so matching
                        // titles are overwritten and the others are kept.
                        if (filter.length() == 0) {
                            filterParams = new JSONObject();
                        } else {
                            // This local shadows the field of the same name, so the stored filter
                            // definition is not touched here.
                            JSONObject filterJson = JSON.parseObject(filter);
                            if (filterJson != null) {
                                filterParams.putAll(filterJson);
                            }
                        }
                    }
                    if (diningItems != null) {
                        diningItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    loadDiningList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "internet_disconnected":
                break;
            case "msg_internet_connected":
                LogUtil.logWarn("DiningListFragment", "------>isVisibility = " + getUserVisibleHint());
                // After reconnecting, both requests are reissued only while the fragment is marked
                // visible to the user, so hidden tabs do not reload.
                if (getUserVisibleHint()) {
                    loadFilterList();
                    loadDiningList();
                }
                break;
        }
    }

    private void loadFilterList() {
        // Definition stored under the product id with type "2", the same type the request sends. A
        // non-empty cached copy is used at once, so the tag pages can open before the network
        // responds.
        String filterDataStored = CacheStore.getFilter(productId, "2");
        if (filterDataStored != null && filterDataStored.length() != 0) {
            filterJson = filterDataStored;
        }

        Map<String, String> params = new HashMap<>();

        params.put("sid", productId);
        params.put("type", "2");

        ObservableRequest observableRequest = ObservableRequest.from(ApiClientFactory.createDefaultService().fetch(ApiUrls.PRODUCT_FILTER, params));
        // All handling of the response happens in this cache callback; onSuccess below does
        // nothing.
        observableRequest.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String filterJsonNew) {
                // Written back only when it differs from the copy read at the start of this call.
                if (!filterJsonNew.equals(filterDataStored)) {
                    CacheStore.saveFilter(productId, "2", filterJsonNew);
                }

                // An empty response keeps whatever definition was already in filterJson.
                if (filterJsonNew == null || filterJsonNew.length() == 0) {
                    return;
                }

                filterJson = filterJsonNew;
                JSONObject json = JSON.parseObject(filterJson);
                if (json != null) {
                    JSONArray filterList = null;
                    if (json.containsKey("filterList")) {
                        filterList = json.getJSONArray("filterList");
                    }
                    if (filterList != null && filterList.size() != 0) {
                        // Takes the second filterList entry and removes each non-empty
                        // "innerTitle" of its values from MMKV storage. For example, values with
                        // innerTitle "a" and "b" remove keys "a" and "b", so stored entries under
                        // those names are gone after each fresh definition arrives.
                        JSONObject sortFilter = filterList.getJSONObject(1);
                        if (sortFilter != null) {
                            JSONArray valueList = null;
                            if (sortFilter.containsKey("valueList")) {
                                valueList = sortFilter.getJSONArray("valueList");
                            }
                            if (valueList != null && valueList.size() != 0) {
                                for (int i = 0; i < valueList.size(); i++) {
                                    JSONObject item = valueList.getJSONObject(i);
                                    if (item != null) {
                                        String innerTitle = "";
                                        if (item.containsKey("innerTitle")) {
                                            innerTitle = item.getString("innerTitle");
                                        }
                                        if (!TextUtils.isEmpty(innerTitle)) {
                                            MmkvManager.removeKey(innerTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        // Fetched in the background without a loading indicator.
        options.setShowLoading(false);
        observableRequest.subscribe(new BaseObserver<String>(getContext(), options) {
            @Override
            public void onSuccess(String jsonData) {

            }
        });
    }

    private void loadDiningList() {
        Map<String, String> params = new HashMap<>();

        params.put("sid", productId);
        params.put("type", "2");
        // With no conditions this serialises to "{}".
        params.put("condition", filterParams.toString());

        // Observable Cache function
        ObservableRequest observableRequest = ObservableRequest.from(ApiClientFactory.createDefaultService()//
    .fetch(ApiUrls.DINING_LIST, params));
        // The cached list is keyed by productId only, so it is read and written only while no
        // condition is set.
        final boolean hasConditions = !filterParams.isEmpty();
        observableRequest.setCacheSource(new Supplier<DiningListEntity>() {
            @Override
            public ParaseData<DiningListEntity> get() {
                if (hasConditions) {
                    // Returning null here gives the request no cached result to serve while
                    // conditions are set.
                    return null;
                }
                ParaseData<DiningListEntity> paraseData = new ParaseData<>();
                paraseData.result = CacheStore.getRestaurant(productId);
                return paraseData;
            }
        });
        observableRequest.setPutCache(new StringCallback<DiningListEntity>() {
            @Override
            public void onMessage(String s) {
                if (!hasConditions) {
                    CacheStore.saveRestaurant(productId, s);
                }
            }
        });

        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        // Only dismiss does work: it stops the pull-to-refresh spinner whether the request
        // succeeded or failed. Progress updates are ignored.
        options.setLoadingDialog(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int progress) {
            }

            @Override
            public void dismiss() {
                refreshLayout.setRefreshing(false);
            }
        });
        observableRequest.subscribe(new BaseObserver<DiningListEntity>(getContext(), options) {
            @Override
            public void onError(String message) {
                super.onError(message);

                // The no-data view appears only if nothing is on screen; rows already shown stay
                // visible after a failed reload.
                if (diningItems.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(DiningListEntity responseBean) {
                bindDiningItems(responseBean);
            }
        });
    }

    /**
     * Replaces the list contents with the response items, narrowed by the product limit record
     * when one exists. The record is found by base URL and agent id. Its data JSON maps product
     * ids to arrays, and the "restaurant" array of the first element lists allowed ids. Without a
     * record, or with empty data, every non-null item is kept.
     */
    private void bindDiningItems(DiningListEntity responseBean) {
        try {
            List<DiningListEntity.DiningItem> items = responseBean.getList();
            if (diningItems != null) {
                diningItems.clear();
            }

            AirportProductLimitEntity productLimitEntity = DatabaseProvider.getAirportProductLimitDao().findByLanguageAndAgentIdentity(ApiUrls.getBaseUrl(), DragonUserUtils.getAgentId());
            String productStr = productLimitEntity == null ? null : productLimitEntity.getData();
            // A record that is present but lacks this product, or has no restaurants, adds
            // nothing, so the no-data view appears.
            if (!TextUtils.isEmpty(productStr)) {
                JSONObject productJson = JSON.parseObject(productStr);
                if (productJson != null && productJson.containsKey(productId)) {
                    JSONArray array = productJson.getJSONArray(productId);
                    if (array != null && array.size() != 0) {
                        JSONObject productItem = array.getJSONObject(0);
                        if (productItem != null && productItem.containsKey("restaurant")) {
                            JSONArray restaurants = productItem.getJSONArray("restaurant");
                            if (restaurants != null && restaurants.size() != 0) {
                                // Output follows the response order, not the restaurant order.
                                // With response ids A, B, C and restaurants [C, A], the list
                                // becomes A, C. An item is added once for each matching restaurant
                                // entry, so an id listed twice adds the item twice.
                                for (int i = 0; i < items.size(); i++) {
                                    DiningListEntity.DiningItem diningItem = items.get(i);
                                    if (diningItem != null) {
                                        String id = diningItem.getId();
                                        for (int j = 0; j < restaurants.size(); j++) {
                                            JSONObject restaurantItem = (JSONObject) restaurants.get(j);
                                            if (restaurantItem != null) {
                                                String restaurantId = restaurantItem.getString("id");
                                                if (restaurantId.equals(id)) {
                                                    diningItems.add(diningItem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    DiningListEntity.DiningItem diningItem = items.get(i);
                    if (diningItem != null) {
                        diningItems.add(diningItem);
                    }
                }
            }

            // With no rows, the no-data view replaces the list entirely. Otherwise the list is
            // shown again and handed back to the adapter.
            if (diningItems.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setNewData(diningItems);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // Guards against an empty list before the position is used as an index into
                // diningItems.
                if (diningItems == null || diningItems.size() == 0) {
                    return;
                }
                DiningListEntity.DiningItem itemInfo = diningItems.get(position);
                if (itemInfo != null) {
                    Bundle bundle = new Bundle();
                    // Only the outlet id is passed to the detail page.
                    bundle.putString("id", itemInfo.getId());
                    ActivityNavigator.startActivityWithBundle(getActivity(), DiningDetailActivity.class, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * set up refresh function
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the list, keeping the current conditions. The
                // filter definition is not fetched again.
                refreshLayout.setRefreshing(true);
                loadDiningList();
            }
        });
    }

    /**
     * Builds the filter tag text from the "showJson" array in the display JSON. Each non-null
     * entry is joined with commas and the trailing comma removed, so ["Halal", "Open now"] gives
     * "Halal,Open now". A missing, empty or unparsable value shows the default translated title.
     */
    private void setFilterText(String filterText) {
        try {
            if (filterText == null || filterText.length() == 0) {
                filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
                return;
            }

            JSONObject json = JSON.parseObject(filterText);
            if (json != null) {
                JSONArray array = null;
                if (json.containsKey("showJson")) {
                    array = json.getJSONArray("showJson");
                }
                if (array == null || array.size() == 0) {
                    filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
                    return;
                }

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.size(); i++) {
                    String value = array.getString(i);
                    if (value != null) {
                        value = value + ",";
                        buffer.append(value);
                    }
                }
                String final_value = buffer.toString();
                if (final_value.endsWith(",")) {
                    final_value = final_value.substring(0, final_value.length() - 1);
                }
                filterTagView.setFilterValue(final_value);
            } else {
                filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGateText(String gateText) {
        filterTagView.setGateValue(gateText);
    }

    private void setSortText(String sortText) {
        filterTagView.setSortValue(sortText);
    }

    private void openFilterPage() {
        // Nothing opens until a filter definition has been loaded. The gate and sort pages apply
        // the same check and receive the same JSON.
        if (filterJson.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filterJson", filterJson);
        ActivityNavigator.startActivityWithBundle(getActivity(), FilterActivity.class, bundle);
    }

    /**
     * Routes the three tag taps to their pages. The pages answer later through the Selected_*
     * events.
     */
    private FilterTagView.OnTagClickCallback filterTagListener = new FilterTagView.OnTagClickCallback() {
        @Override
        public void onGateClick() {
            openGatePage();
        }

        @Override
        public void onSortClick() {
            openSortPage();
        }

        @Override
        public void onFilterClick() {
            openFilterPage();
        }
    };

    private void openGatePage() {
        if (filterJson.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filterJson", filterJson);
        ActivityNavigator.startActivityWithBundle(getActivity(), GateActivity.class, bundle);
    }

    private void openSortPage() {
        if (filterJson.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filterJson", filterJson);
        ActivityNavigator.startActivityWithBundle(getActivity(), SortActivity.class, bundle);
    }

    private void openSearchPage() {
        Bundle bundle = new Bundle();
        // Tells the search page which product kind to search.
        bundle.putString("type", "Dining");
        ActivityNavigator.startActivityWithBundle(getActivity(), SearchProductsActivity.class, bundle);
    }

    /**
     * Binds one dining row: image, name, truncated star rating, review count and an optional
     * discount tag.
     */
    private class DiningAdapter extends BaseQuickAdapter<DiningListEntity.DiningItem, BaseViewHolder> {
        public DiningAdapter(int layoutResId, List<DiningListEntity.DiningItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiningListEntity.DiningItem item) {
            try {
                ImageView imgDining = (ImageView) helper.getView(R.id.img_dining);
                // The default dining drawable is passed for the image in addition to the URL.
                GlideUtils.loadImageCrop(DiningListFragment.this.getContext(), item.getImgUrl(), imgDining, R.drawable.default_dining);

                helper.setText(R.id.txt_name, item.getName());

                String rattingStr = item.getStar();
                SmallRatingBar ratingBar = (SmallRatingBar) helper.getView(R.id.ratingbar_Dining);
                ratingBar.setVisibility(View.VISIBLE);
                // A fractional star value is truncated, and an empty or unparsable one shows no
                // stars.
                int rating = 0;
                try {
                    rating = (int) Float.parseFloat(rattingStr);
                } catch (Exception e) {
                    // rating stays 0
                }
                ratingBar.setRating(rating);
                String review = item.getReviews();
                MyTextView txtRate = (MyTextView) helper.getView(R.id.txt_review_num);
                // Only the exact string "0" hides the review count. Any other value is shown as it
                // is.
                if (review != null && review.equals("0")) {
                    txtRate.setVisibility(View.GONE);
                } else {
                    txtRate.setVisibility(View.VISIBLE);
                    txtRate.setText(review);
                }

                StringBuffer buffer = new StringBuffer();
                String location_inspection = item.getInspection();
                String gate = item.getBoardinggate();
                buffer.append(location_inspection).append(",").append(gate);
                String address = buffer.toString();
                if (address.startsWith(",")) {
                    address = address.substring(1, address.length());
                }
                if (address.endsWith(",")) {
                    address = address.substring(0, address.length() - 1);
                }

                String iseffctive = item.getFreesupport();
                String flashdiscount_effective = item.getFlashsupport();
                String freesupport_effective = item.getCouponsupport();

                String flashdiscount = item.getFlashdiscount();
                String coupon_content = item.getFreediscount();
                MyTextView txtDiscount = (MyTextView) helper.getView(R.id.txt_Discount);
                // Because && binds tighter than ||, the tag is shown only when getFreesupport
                // returns "1" and getFreediscount is non-empty. In every other case it is hidden.
                if (flashdiscount_effective.equals("0") && freesupport_effective.equals("0") && iseffctive.equals("0") //
                        || !iseffctive.equals("1")//
                        || TextUtils.isEmpty(coupon_content)) {
                    txtDiscount.setVisibility(View.GONE);
                } else {
                    txtDiscount.setVisibility(View.VISIBLE);
                    txtDiscount.setBackgroundResource(R.drawable.corner_item_tag_discount);
                    txtDiscount.setText(coupon_content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
