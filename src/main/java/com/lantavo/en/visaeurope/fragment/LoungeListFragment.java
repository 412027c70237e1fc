/*
 * Loads the lounge list for the id passed in the arguments, narrows it by any airport product
 * limits stored for the current agent, and shows it in a recycler view, or an empty view when
 * nothing remains. Sort, gate and filter choices are made in separate activities that receive the
 * filter configuration; their results come back as EventBus messages that are merged into
 * conditionJson, after which the list is cleared and fetched again with those conditions. The
 * filter configuration and the unconditioned list response are cached per lounge id, and the
 * cached copies are used only while no condition is set. A header bar slides out of view on upward
 * scrolls and returns on downward ones.
 */
package com.lantavo.en.visaeurope.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.common.FilterActivity;
import com.lantavo.en.visaeurope.activity.common.GateActivity;
import com.lantavo.en.visaeurope.activity.common.SearchProductsActivity;
import com.lantavo.en.visaeurope.activity.common.SortActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.adapter.LoungeAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeListEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.FilterTagView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.UserUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import com.nineoldandroids.view.ViewHelper;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import app.storage.TitleStore;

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
 * Loads, filters and shows the lounge list, and keeps the header, empty view and filter tags in
 * step with it.
 */
public class LoungeListFragment extends BaseRetailFragment {

    /**
     * Set from the "fragment_type" argument, and -1 when that argument is absent; only the value 1
     * changes the layout in initViews.
     */
    private int fragmentType;
    private ObservableRecyclerView loungeRecyclerView;
    private LoungeAdapter loungeAdapter;
    /**
     * Taken from the "id" argument. It is sent as the "sid" request parameter, and it is the key
     * for both caches and for the airport limit lookup.
     */
    private String loungeId;
    /**
     * The same list object is handed to the adapter, so clearing it empties the visible rows.
     * applyLoungeList refills it, and each event that changes a condition clears it before
     * reloading.
     */
    private ArrayList<LoungeListEntity.LoungeItem> loungeItems;
    private FilterTagView filterTagView;
    /**
     * Maps a condition title to a JSON array of the chosen values. It is sent as the "condition"
     * parameter, and while it holds any entry the lounge cache is neither read nor written.
     */
    private JSONObject conditionJson;
    private NoDataFoundView noDataView;
    private LinearLayout headerLayout;
    private SwipeRefreshLayout refreshLayout;
    private boolean dataLoaded;
    /**
     * Raw filter configuration, from the cache or from LOUNGE_FILTER. While it is empty, the sort,
     * gate and filter pickers do not open.
     */
    private String filterJson = "";
    private RelativeLayout searchLayout;
    /**
     * The header's height in pixels (63dp). Hiding the header moves it up by exactly this amount,
     * and the scroll logic compares positions against it.
     */
    private int headerHeight = 0;
    private int topMargin;

    /**
     * Opens the detail screen for the tapped lounge. Nothing happens when the list is empty.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            try {
                if (loungeItems == null || loungeItems.size() == 0) {
                    return;
                }
                // The position reported by the adapter is used directly as the index into
                // loungeItems. An out-of-range index throws, and the catch below swallows it.
                LoungeListEntity.LoungeItem loungeItem = loungeItems.get(i);
                if (loungeItem != null) {
                    Bundle bundle = new Bundle();
                    // The detail activity receives the id as a string under "id", even though
                    // getId's value is concatenated with an empty string to produce it.
                    bundle.putString("id", "" + loungeItem.getId());
                    ActivityNavigator.startActivityWithBundle(getActivity(), LoungeDetailActivity.class, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private FilterTagView.OnTagClickCallback filterClickCallback = new FilterTagView.OnTagClickCallback() {
        @Override
        public void onGateClick() {
            openGate();
        }

        @Override
        public void onSortClick() {
            openSort();
        }

        @Override
        public void onFilterClick() {
            openFilter();
        }
    };
    /**
     * The last scroll offset reported. The release handler reads it because
     * onUpOrCancelMotionEvent gets no position of its own.
     */
    private int lastScrollY = 0;
    private ObservableScrollViewCallbacks scrollCallback = new ObservableScrollViewCallbacks() {
        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // A smaller offset than last time means the list is moving back toward the top, so a
            // hidden header comes back immediately instead of waiting for the finger to lift.
            if (isHeaderHidden() && scrollY < lastScrollY) {
                showHeader();
            }
            lastScrollY = scrollY;
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            // Runs when the finger lifts. On an upward swipe the header hides only once the list
            // has scrolled past the header's height. For example, with headerHeight 189px, lifting
            // at offset 250 hides the header, while lifting at 150 shows it again if it was
            // hidden. A downward swipe always brings the header back.
            if (scrollState == ScrollState.UP) {
                //上划
                if (isHeaderShown() && lastScrollY > headerHeight) {
                    //头部全显示 & 滑动位置大于头部高度时隐藏
                    hideHeader();
                } else if (lastScrollY <= headerHeight && isHeaderHidden()) {
                    //显示头部
                    showHeader();
                }
            } else if (scrollState == ScrollState.DOWN) {
                //下划
                if (isHeaderHidden()) {
                    //显示头部
                    showHeader();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lounge_list;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Converted once here because the header offsets, the scroll thresholds and the no-data
        // margin all use this pixel value.
        headerHeight = CommonUtils.dpToPx(getActivity(), 63.0F);
        conditionJson = new JSONObject();
        loungeItems = new ArrayList<>();
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                loungeId = bundle.getString("id");
                // A missing bundle leaves fragmentType at 0 and topMargin at 0, and loungeId stays
                // null.
                fragmentType = bundle.getInt("fragment_type", -1);
                topMargin = bundle.getInt("fragment_top_margin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataReady() {
        // The list request and the filter request are independent and may finish in either order.
        // The refresh listener is attached only here.
        loadLounges();
        loadFilter();
        setupRefresh();
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.swipe_container);
        headerLayout = findView(R.id.view_top);
        ((ImageView) findView(R.id.btnBack)).setOnClickListener(this);
        filterTagView = findView(R.id.view_filter);
        filterTagView.setOnClickCallback(filterClickCallback);
        filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
        filterTagView.setGateValue(MyApplication.translate("ProductList_All_title"));
        filterTagView.setSortValue(MyApplication.translate("ProductList_Sort_title"));
        ((MyTextView) findView(R.id.txt_SearchHint)).setText(MyApplication.translate("searchProdcut_lounge_place"));
        findView(R.id.ll_Search).setOnClickListener(this);

        noDataView = findView(R.id.view_no_data);
        noDataView.setNoDataImg(R.drawable.icon_no_lounge);

        loungeRecyclerView = findView(R.id.rv_Lounge);
        loungeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built around loungeItems itself, so later changes to that list only need
        // a notify call to appear on screen.
        loungeAdapter = new LoungeAdapter(getContext(), R.layout.item_network_lounge, loungeItems);

        //给列表添加header  filtertaglayout
        View headerView = getLayoutInflater().inflate(R.layout.layout_filter_tag_view, null);
        // The inflated filter tag layout sits as the first row of the list and scrolls with it.
        // The filterTagView found by id above is a different view.
        loungeAdapter.addHeaderView(headerView);
        loungeAdapter.setOnItemClickListener(itemClickListener);
        loungeRecyclerView.setAdapter(loungeAdapter);
        loungeRecyclerView.setScrollViewCallbacks(scrollCallback);
        searchLayout = findView(R.id.rel_Search);
        // Type 1 removes the search bar and places the header topMargin pixels from the top. The
        // empty view sits just below the header, for example at 100 + 189 = 289px when topMargin
        // is 100, and the list starts at the very top with no margin.
        if (fragmentType == 1) {
            //fragment_type为1时隐藏搜索条
            searchLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            params.topMargin = topMargin;
            headerLayout.setLayoutParams(params);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) noDataView.getLayoutParams();
            params1.topMargin = topMargin + headerHeight;
            noDataView.setLayoutParams(params1);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) loungeRecyclerView.getLayoutParams();
            params2.topMargin = 0;
            loungeRecyclerView.setLayoutParams(params2);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                break;
            case R.id.ll_Search:
                openSearch();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn("LoungeListFragment", "------>onEventMainThread =" + event.getMsg());
        if (event == null) {
            return;
        }
        switch (event.getMsg()) {
            case "msg_internet_connected":  // 网络恢复连接
                LogUtil.logWarn("LoungeListFragment", "------>isVisibility = " + getUserVisibleHint());
                // The reload runs only while the fragment is visible to the user and dataLoaded is
                // false.
                if (getUserVisibleHint() && !dataLoaded) {
                    loadLounges();
                    loadFilter();
                }
                break;
            case "internet_disconnected": // 网络异常断开

                break;
            case "Selected_Filter":
                // The label comes from the map's "value" entry. The conditions come separately
                // from the event data.
                updateFilterLabel((String) event.getMap().get("value"));
                String filter = event.getData();
                LogUtil.logWarn("LoungeListFragment", "------>filter =" + filter);
                try {
                    if (filter != null) {
                        // A non-empty filter object is merged key by key, so keys it contains
                        // overwrite earlier ones and all other keys stay. An empty string resets
                        // every condition, including any gate or sort already chosen.
                        if (filter.length() != 0) {
                            JSONObject filterObj = JSON.parseObject(filter);
                            if (filterObj != null) {
                                conditionJson.putAll(filterObj);
                            }
                        } else {
                            conditionJson = new JSONObject();
                        }
                    }
                    // The rows are emptied before the request so old results do not stay on screen
                    // while the conditioned list loads.
                    if (loungeItems != null) {
                        loungeItems.clear();
                        loungeAdapter.notifyDataSetChanged();
                    }
                    loadLounges();
                    // Returning here skips the break, so the break below is reached only after an
                    // exception.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Selected_Gate":
                String gate = event.getData();
                LogUtil.logWarn("LoungeListFragment", "------>gate =" + gate);
                updateGateValue(gate);
                // The tag label has already been updated at this point. If filterJson cannot be
                // parsed or lacks a third filterList entry, the exception is caught and the list
                // is not reloaded.
                try {
                    JSONArray array = new JSONArray();
                    array.add(gate);
                    // Under the title of the gate condition (filterList[2], as the gate page reads it).
                    conditionJson.put(JSON.parseObject(filterJson).getJSONArray("filterList").getJSONObject(2).getString("title"), array);
                    if (loungeItems != null) {
                        loungeItems.clear();
                        loungeAdapter.notifyDataSetChanged();
                    }
                    loadLounges();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Selected_Sort":
                String sort = event.getData();
                LogUtil.logWarn("LoungeListFragment", "------>sort =" + sort);
                updateSortValue(sort);
                try {
                    JSONArray array = new JSONArray();
                    // The value is wrapped in a one-element array, the same shape used for gate
                    // values, and it replaces any earlier sort under that title.
                    array.add(sort);
                    // Under the title of the sort condition (filterList[0], as the sort page reads it).
                    conditionJson.put(JSON.parseObject(filterJson).getJSONArray("filterList").getJSONObject(0).getString("title"), array);
                    if (loungeItems != null) {
                        loungeItems.clear();
                        loungeAdapter.notifyDataSetChanged();
                    }
                    loadLounges();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 判断header是否完全显示
     */
    private boolean isHeaderShown() {
        return ViewHelper.getTranslationY(headerLayout) == 0;
    }

    /**
     * 判断header是否已经隐藏
     */
    private boolean isHeaderHidden() {
        // The header counts as hidden only at exactly -headerHeight. Any offset in between counts
        // as neither shown nor hidden.
        return ViewHelper.getTranslationY(headerLayout) == -headerHeight;
    }

    //    Header down
    private void showHeader() {
        animateHeaderTo(0);
    }

    private void hideHeader() {
        animateHeaderTo(-headerHeight);
    }

    /**
     * With a zero duration the animator moves the header straight to y instead of sliding it. The
     * early return avoids starting an animator when the header is already at y.
     */
    private void animateHeaderTo(float y) {
        if (ViewHelper.getTranslationY(headerLayout) == y) {
            return;
        }
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(ViewHelper.getTranslationY(headerLayout), y).setDuration(0L);
        animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(headerLayout, offset);
            }
        });
        animator.start();
    }

    private void loadLounges() {

        Map<String, String> params = new HashMap<>();
        params.put("sid", loungeId);
        params.put("type", "1");
        params.put("condition", conditionJson.toString());
        // This is evaluated once, before the request, so the cache read and the cache write below
        // agree even if conditionJson changes before the response arrives.
        final boolean hasConditions = !conditionJson.isEmpty();
        ObservableRequest<LoungeListEntity> req = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LOUNGE_LIST, params));
        // The supplier hands ObservableRequest the stored response for this lounge id. It returns
        // null whenever a condition is set.
        req.setCacheSupplier(new Supplier<LoungeListEntity>() {
            @Override
            public ParaseData<LoungeListEntity> get() {
                ParaseData<LoungeListEntity> entity = new ParaseData<>();
                // The cache is keyed by loungeId, the same key used when saving the raw response
                // below, so it is read and written only while no condition is set.
                if (hasConditions) {
                    return null;
                }
                entity.result = CacheStore.getLounge(loungeId);
                return entity;
            }
        });
        // Receives the raw response text. Only unconditioned responses are saved, so a filtered
        // result never replaces the full list in the cache.
        req.setResponseCallback(new StringCallback() {
            @Override
            public void onMessage(String s) {
                if (!hasConditions) {
                    CacheStore.saveLounge(loungeId,s);
                }
            }
        });
        Context context = getContext();
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // dismiss stops the pull-to-refresh spinner, which ends the spinner started in onRefresh
        // once the request completes.
        config.setLoadingHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int i) {
            }

            @Override
            public void dismiss() {
                refreshLayout.setRefreshing(false);
            }
        });
        req.subscribe(new BaseObserver<LoungeListEntity>(context,config) {
            @Override
            public void onError(String error) {
                super.onError(error);
                // On failure, rows already on screen are kept. The empty view appears only when
                // there is nothing to show.
                if (loungeItems.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(LoungeListEntity entity) {
                applyLoungeList(entity);
            }
        });
    }

    /**
     * 展示Lounge列表
     *
     * @param loungeEntity 数据实体
     */
    private void applyLoungeList(LoungeListEntity loungeEntity) {
        try {
            // Any null entry in the response is skipped in both branches below.
            List<LoungeListEntity.LoungeItem> tempLounges = loungeEntity.getList();
            if (loungeItems != null) {
                loungeItems.clear();
            }

            // The limit record is looked up by base URL and agent id. Without a record, or when
            // its data is empty, every lounge in the response is kept.
            AirportProductLimitEntity airLimitEntity = DatabaseProvider.getAirportProductLimitDao().findByLanguageAndAgentIdentity(ApiUrls.getBaseUrl(), UserUtils.getAgentId());
            String airportLimitData = airLimitEntity == null ? null : airLimitEntity.getData();
            //按机场产品限制过滤
            if (!TextUtils.isEmpty(airportLimitData)) {
                JSONObject limitUrlsJson = JSON.parseObject(airportLimitData);
                // The expected shape is {loungeId: [{"lounge": [{"id": ...}, ...]}]}, and only the
                // first element of the outer array is read. When limit data exists but has no
                // non-empty list for this loungeId, nothing is added and the empty view shows.
                if (limitUrlsJson != null && limitUrlsJson.containsKey(loungeId)) {
                    JSONArray limitJsonArray = limitUrlsJson.getJSONArray(loungeId);
                    if (limitJsonArray != null && limitJsonArray.size() != 0) {
                        JSONObject limitJson = limitJsonArray.getJSONObject(0);
                        if (limitJson != null && limitJson.containsKey("lounge")) {
                            JSONArray limitProgramArray = limitJson.getJSONArray("lounge");
                            if (limitProgramArray != null && limitProgramArray.size() != 0) {
                                for (int j = 0; j < tempLounges.size(); j++) {
                                    LoungeListEntity.LoungeItem loungeItem = tempLounges.get(j);
                                    if (loungeItem != null) {
                                        String loungeId = "" + loungeItem.getId();
                                        for (int i = 0; i < limitProgramArray.size(); i++) {
                                            JSONObject item = (JSONObject) limitProgramArray.get(i);
                                            if (item != null) {
                                                String productId = item.getString("id");
                                                // Ids are compared as strings. For example, a limit
                                                // list with ids "7" and "9" against response ids 7,
                                                // 8 and 9 keeps 7 and 9, in response order.
                                                if (productId.equals(loungeId)) {
                                                    loungeItems.add(loungeItem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {    //无限制数据时不过滤
                for (int j = 0; j < tempLounges.size(); j++) {
                    LoungeListEntity.LoungeItem loungeItem = tempLounges.get(j);
                    if (loungeItem != null) {
                        loungeItems.add(loungeItem);
                    }
                }
            }
            // The list view and the empty view swap visibility so that exactly one of them shows.
            if (loungeItems.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                loungeRecyclerView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                loungeRecyclerView.setVisibility(View.VISIBLE);
                // setNewData receives the same list object the adapter was created with.
                loungeAdapter.setNewData(loungeItems);
                loungeAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull triggers a full reload using the current conditions. The spinner is
                // cleared by the loading helper's dismiss.
                refreshLayout.setRefreshing(true);
                loadLounges();
            }
        });
    }

    /**
     * 更新FilterLabel的显示内容
     *
     * @param level 筛选条件JSON
     */
    private void updateFilterLabel(String level) {
        try {
            if (level == null || level.length() == 0) {
                filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
                return;
            }
            JSONObject filterObj = JSON.parseObject(level);
            if (filterObj == null) {
                filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
                return;
            }
            // The label uses the display values under "showJson", not the condition keys. Missing,
            // empty or unparsable input falls back to the translated default filter title.
            JSONArray valueList = filterObj.containsKey("showJson") ? filterObj.getJSONArray("showJson") : null;
            if (valueList == null || valueList.size() == 0) {
                filterTagView.setFilterValue(MyApplication.translate("ProductList_Filter_title"));
                return;
            }
            // Null entries are skipped. For example, ["Free WiFi", null, "Showers"] becomes "Free
            // WiFi,Showers" once the trailing comma is cut below.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < valueList.size(); i++) {
                String item = valueList.getString(i);
                if (item != null) {
                    stringBuffer.append(item + ",");
                }
            }
            String filerValue = stringBuffer.toString();
            if (filerValue.endsWith(",")) {
                filerValue = filerValue.substring(0, filerValue.length() - 1);
            }
            filterTagView.setFilterValue(filerValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateGateValue(String gate) {
        filterTagView.setGateValue(gate);
    }

    private void updateSortValue(String sort) {
        filterTagView.setSortValue(sort);
    }

    private void loadFilter() {

        // The cached configuration is used at once, so the pickers can open before the network
        // answers.
        String cachedJson = CacheStore.getFilter(loungeId, "1");
        if (cachedJson != null && cachedJson.length() != 0) {
            filterJson = cachedJson;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", loungeId);
        params.put("type", "1");
        ObservableRequest<String> req = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LOUNGE_FILTER, params));
        req.setResponseCallback(new StringCallback() {
            @Override
            public void onMessage(String s) {
                // The cache is rewritten only when the text differs from what was cached. An empty
                // response is still saved, but it does not replace filterJson.
                if (s != null && !s.equals(cachedJson)) {
                    CacheStore.saveFilter(loungeId, "1", s);
                }
                if (s == null || s.length() == 0) {
                    return;
                }
                filterJson = s;
                JSONObject obj = JSON.parseObject(filterJson);
                if (obj == null) {
                    return;
                }
                JSONArray filterList = obj.containsKey("filterList") ? obj.getJSONArray("filterList") : null;
                if (filterList == null || filterList.size() == 0) {
                    return;
                }
                // Only the second filterList entry is scanned for innerTitle values. A list with a
                // single entry makes getJSONObject throw here.
                JSONObject filterObj = filterList.getJSONObject(1);
                if (filterObj == null) {
                    return;
                }
                JSONArray valueList = filterObj.containsKey("valueList") ? filterObj.getJSONArray("valueList") : null;
                if (valueList == null || valueList.size() == 0) {
                    return;
                }
                for (int i = 0; i < valueList.size(); i++) {
                    JSONObject item = valueList.getJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    // Each non-empty innerTitle is passed to TitleStore.add. Entries with no
                    // innerTitle, or an empty one, are skipped.
                    String innerTitle = item.containsKey("innerTitle") ? item.getString("innerTitle") : "";
                    if (!TextUtils.isEmpty(innerTitle)) {
                        TitleStore.add(innerTitle);
                    }
                }
            }
        });
        Context context = getContext();
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        // The loading dialog is turned off for this request. Its work is done in the response
        // callback above, so onSuccess does nothing.
        req.subscribe(new BaseObserver<String>(context, config) {
            @Override
            public void onSuccess(String str) {
            }
        });
    }

    private void openFilter() {
        // There is no filter configuration yet from the cache or the network, so the picker would
        // have nothing to show.
        if (filterJson.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filterJson", filterJson);
        ActivityNavigator.startActivityWithBundle(getActivity(), FilterActivity.class, bundle);
    }

    private void openGate() {
        if (filterJson.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filterJson", filterJson);
        ActivityNavigator.startActivityWithBundle(getActivity(), GateActivity.class, bundle);
    }

    /**
     * The search screen is told the product type is "Lounge". It does not depend on filterJson, so
     * it always opens.
     */
    private void openSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "Lounge");
        ActivityNavigator.startActivityWithBundle(getActivity(), SearchProductsActivity.class, bundle);
    }

    private void openSort() {
        if (filterJson.length() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filterJson", filterJson);
        ActivityNavigator.startActivityWithBundle(getActivity(), SortActivity.class, bundle);
    }
}
