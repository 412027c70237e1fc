/*
 * Shows retail offers in one of two modes. In airport mode (mode 2) it lists one airport's offers
 * and an offer count; in any other mode it lists store locations for the retail codes of an offer
 * passed in the arguments. onLayoutReady reads the arguments, then onDataReady attaches the
 * matching adapter and calls initBackButton. That call loads the terminal and gate filters, builds
 * the filter tabs, and only then fetches the list, so every list load follows a filter load.
 * Picking a filter value or another airport reloads the list with a JSON condition; list caches
 * are used only when no filter is active.
 */
package com.lantavo.en.visaeurope.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.WelcomeActivity;
import com.lantavo.en.visaeurope.activity.common.AirportSearchActivity;
import com.lantavo.en.visaeurope.activity.retails.RetailsDetailsActivity;
import com.lantavo.en.visaeurope.adapter.FilterTabAdapter;
import com.lantavo.en.visaeurope.adapter.RetailsListAdapter;
import com.lantavo.en.visaeurope.adapter.RetailsLocationAdapter;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.FilterBean;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsFilterEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsListEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsLocationEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsTopEntity;
import com.lantavo.en.visaeurope.ui.AirportView;
import com.lantavo.en.visaeurope.ui.FilterSelectView;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  品牌选品列表fragment
 */
public class RetailsListFragment extends BaseRetailFragment implements BaseQuickAdapter.OnItemClickListener, FilterSelectView.OnFilterSelectItemClickListener {

    public static final String TAG = RetailsListFragment.class.getSimpleName();
    /**
     * Bundle keys: argKey carries the mode int and ARG_RETAILDATA the serialized offer;
     * createWithArgs writes them and onLayoutReady reads them back.
     */
    public static String argKey = "ARG_STATE";
    public static String ARG_RETAILDATA = "ARG_RETAILDATA";


    //RV_列表 L_筛选
    private RecyclerView listRecycler, filterRecycler;
    private AirportView airportView;
    private MyTextView toastText, offerCountText;
    private NoDataFoundView noDataView;
    private LinearLayout offersTopLayout;

    //筛选视图
    private FilterSelectView filterSelectView;
    /**
     * The filter tabs, terminal (type 1) then gate (type 2), rebuilt by loadFilters; each holds
     * its value list and the selected position that buildFilterCondition reads.
     */
    private List<FilterBean> filters = new ArrayList<>();
    private FilterTabAdapter filterTabAdapter;
    private RetailsListAdapter listAdapter;
    private RetailsLocationAdapter locationAdapter;
    private Button noInternetButton;
    /**
     * Offer from the arguments; it supplies retailCodes, and a location tap opens redemption only
     * when it is set.
     */
    private HomeIndexEntity.InnerData offerData;

    //state 启动模式
    private int mode = 2;
    /**
     * Airport id as a string, taken from the nearby-airport cache in onDataReady or from an
     * airport search result; in airport mode it is both the query parameter and the cache key, and
     * in location mode it is never set.
     */
    private String trafficSiteId;
    /**
     * Observer of the latest list request per mode; it is disposed before the next request starts
     * so a slower earlier response cannot overwrite the newer list.
     */
    private Disposable airportRequest, locationRequest;
    /**
     * Filter whose tab opened the select view and that tab's index; -1 means no tab is open, and
     * onItemSelected relies on a tab click having set selectedFilter first.
     */
    private FilterBean selectedFilter;
    private int selectedFilterIndex = -1;
    /**
     * Codes from the passed offer, sent as the query parameter and used as cache key outside
     * airport mode; stays empty when no offer was passed.
     */
    private String retailCodes = "";
    /**
     * Number of skeleton rows shown in airport mode while filters and list load.
     */
    private int placeholderCount = 5;

    /**
     * Fills the offer list with rows flagged null; hasListRows ignores them and onItemClick does
     * not open details for them.
     */
    private void showPlaceholders() {
        List<HomeIndexEntity.InnerData> placeholders = new ArrayList<>();
        for (int i = 0; i < placeholderCount; i++) {
            HomeIndexEntity.InnerData placeholder = new HomeIndexEntity.InnerData();
            placeholder.setNull(true);
            placeholders.add(placeholder);
        }
        listAdapter.setNewData(placeholders);
    }

    /**
     *  创建带参数的新实例
     *  {@link RetailsListFragment}
     */
    public static RetailsListFragment createWithArgs(int mode, HomeIndexEntity.InnerData data) {
        // Mode always goes into the arguments and the offer only when given, so without one
        // onLayoutReady leaves offerData null and retailCodes empty.
        RetailsListFragment fragment = new RetailsListFragment();
        Bundle args = new Bundle();
        args.putInt(argKey, mode);
        if (data != null) {
            args.putSerializable(ARG_RETAILDATA, data);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     *  data > list
     */
    private void showList(String data, String filterStr) {
        // An empty body means no list; the empty-state wording depends on whether a filter was
        // applied.
        if (TextUtils.isEmpty(data)) {
            showEmptyState(filterStr);
            return;
        }
        RetailsListEntity retailsListEntity = JSON.parseObject(data, RetailsListEntity.class);
        if (CommonUtils.isListNotEmpty(retailsListEntity.getList())) {
            noDataView.setVisibility(View.GONE);
            listRecycler.setVisibility(View.VISIBLE);
            // setNewData replaces any skeleton rows, so hasListRows turns true once real rows
            // arrive.
            listAdapter.setNewData(retailsListEntity.getList());
        } else {
            showEmptyState(filterStr);
        }
    }

    /**
     * filter > list
     */
    private List<String> buildTerminalLabels(List<RetailsFilterEntity.DataBean.TerminalsBean> beans, List<String> selectTitleList) {
        // Shop-count units are fetched only outside airport mode; in airport mode they stay empty,
        // so no count suffix is added and each label is the terminal name plus a trailing space.
        String shopNumUnitSg = "";
        String shopNumUnitPl = "";
        if (mode != 2) {
            shopNumUnitSg = MyApplication.translate("Retail_All_shop_number_1");
            shopNumUnitPl = MyApplication.translate("Retail_All_shop_number_2");
        }

        final List<String> list = new ArrayList<>();
        for (RetailsFilterEntity.DataBean.TerminalsBean bean : beans) {
            String postfix = "";
            if (!TextUtils.isEmpty(shopNumUnitPl)) {
                // Counts of 0 or 1 take the singular unit; for a terminal named A with num 3 the
                // label is "A (3 <plural unit>)".
                String shopNumUnit = bean.getNum() <= 1 ? shopNumUnitSg : shopNumUnitPl;
                postfix = "(" + bean.getNum() + " " + shopNumUnit + ")";
            }
            String title = bean.getTerminal() + " " + postfix;
            // The bare terminal names are collected separately; loadFilters swaps them in as the
            // selectable values, so the condition carries the name without the count suffix.
            if (selectTitleList != null) {
                selectTitleList.add(bean.getTerminal());
            }
            list.add(title);
        }
        return list;
    }

    /**
     * 输入筛选信息对象
     *
     * @param title 筛选的标题
     */
    private void addFilter(String title, List<String> selectTitle, String placeHolder, int filterType) {
        // Builds one tab. A null value list (no response or no gates) becomes empty, and the
        // placeholder goes into slot 0 only when there are no real values; buildFilterCondition
        // treats position 0 as no selection. Tabs are appended in call order, which sets their
        // grid column order.
        FilterBean filterBean = new FilterBean();
        filterBean.setTitle(title);
        filterBean.setType(filterType);
        if (selectTitle == null) {
            selectTitle = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(placeHolder) && selectTitle.size() == 0) {
            selectTitle.add(0, placeHolder);
        }
        filterBean.setSelectTitle(selectTitle);
        filters.add(filterBean);
    }

    /**
     * data > List(filter)
     */
    private void loadFilters(String data) {
        List<String> selectTitleList = new ArrayList<>();
        RetailsFilterEntity entity = null;
        List<String> terminalTitleList = null, gateTitleList = null;
        // On an empty response entity stays null and both value lists stay null, so each filter
        // holds only its placeholder.
        if (!TextUtils.isEmpty(data)) {
            entity = JSON.parseObject(data, RetailsFilterEntity.class);
            terminalTitleList = buildTerminalLabels(entity.getData().getTerminals(), selectTitleList);
            gateTitleList = entity.getData().getGates();
        }

        // Cleared first so a reload after an airport change or reconnection replaces the two tabs
        // rather than adding more; the old FilterBean objects and their selected positions are
        // discarded.
        filters.clear();
        addFilter(MyApplication.translate("ProductList_Filter"), terminalTitleList, MyApplication.translate("Retail_AreaSelect_Filter_content"), 1);
        addFilter(MyApplication.translate("ProductList_Gate"), gateTitleList, MyApplication.translate("Retail_AreaSelect_Gate_content"), 2);

        // For the terminal filter the labels are replaced by the bare names whenever any terminal
        // exists; with no terminals it keeps the placeholder list.
        if (entity != null && CommonUtils.isListNotEmpty(filters)) {
            for (FilterBean filter : filters) {
                if (filter.getType() == 1 && CommonUtils.isListNotEmpty(selectTitleList)) {
                    filter.setSelectTitle(selectTitleList);
                }
            }
        }
        // setupFilters also triggers the list load, so the list always runs against the freshly
        // built filters.
        setupFilters();
    }


    /**
     * data > List
     */
    private void showLocations(String data) {
        // Shows the no-data view when the body or its list is empty; the tip text for location
        // mode was set in onDataReady.
        if (TextUtils.isEmpty(data)) {
            noDataView.setVisibility(View.VISIBLE);
            listRecycler.setVisibility(View.GONE);
            return;
        }
        RetailsLocationEntity entity = JSON.parseObject(data, RetailsLocationEntity.class);
        if (CommonUtils.isListNotEmpty(entity.getList())) {
            noDataView.setVisibility(View.GONE);
            listRecycler.setVisibility(View.VISIBLE);
            locationAdapter.setNewData(entity.getList());
        } else {
            noDataView.setVisibility(View.VISIBLE);
            listRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * data > offerCount
     */
    private void showOfferCount(String data) {
        // Expects a non-empty body with a data object; the count is shown as plain text with
        // auto-size bounds 6 and 10.
        RetailsTopEntity entity = JSON.parseObject(data, RetailsTopEntity.class);
        int offerCount = entity.getData().getOfferCount();
        CommonUtils.setAutoSizeText(offerCountText, 6, 10);
        offerCountText.setText(offerCount + "");
    }

    /**
     * Opens the welcome screen with a "from" extra naming the caller; used when a logged-out user
     * taps a location.
     */
    private void openWelcomeActivity(final String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        ActivityNavigator.startActivityWithBundle(getContext(), WelcomeActivity.class, bundle);
    }

    /**
     *  信息显示
     */
    private void showEmptyState(String filterStr) {
        // An empty filterStr means an unfiltered request came back empty; otherwise the filtered
        // wording is used.
        if (TextUtils.isEmpty(filterStr)) {
            noDataView.setTipsContent(LanguageUtils.getString("retail_list_empty"));
        } else {
            noDataView.setTipsContent(LanguageUtils.getString("retail_list_no_item_toast_location"));
        }
        noDataView.setVisibility(View.VISIBLE);
        listRecycler.setVisibility(View.GONE);
    }

    /**
     * Airport-mode instance with no offer, so retailCodes stays empty.
     */
    public static RetailsListFragment newInstance() {
        return createWithArgs(2, null);
    }

    /**
     * 加载筛选条件
     */
    private void initBackButton() {
        // Loads the filter options for the current mode and then, through loadFilters and
        // setupFilters, the list. Airport mode shows skeleton rows first. The query sends codes
        // outside airport mode and trafficSiteId in it, never both. It runs from onDataReady,
        // after an airport is picked, and on reconnection.
        if (isAirportMode()) {
            showPlaceholders();
        }
        Map<String, String> query = new HashMap<>();
        if (mode != 2) {
            query.put("codes", retailCodes);
        } else {
            query.put("trafficSiteId", trafficSiteId);
        }
        // Same value as the query parameter, so cached filters are kept per airport in airport
        // mode and per code string otherwise.
        final String cacheKey = getRequestCode();

        ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.RETAIL_FILTER, query))
                .setCacheSource(new Supplier<String>() {
                    @Override
                    public ParaseData<String> get() {
                        // Returns null when nothing is cached, otherwise wraps the stored string
                        // as the result.
                        String cache = CacheStore.getRetailsFilterData(cacheKey);
                        if (TextUtils.isEmpty(cache)) {
                            return null;
                        } else {
                            ParaseData<String> stringParaseData = new ParaseData<>();
                            stringParaseData.result = cache;
                            return stringParaseData;
                        }
                    }
                }).setPutCache(new StringCallback<String>() {
            @Override
            public void onMessage(String s) {
                CacheStore.saveRetailsFilterData(cacheKey, s);
            }
        }).execute(new BaseObserver<String>(getContext(), new AbsObserver.ObserverConfig().setShowLoading(mode != 2)) {
            @Override
            public void onSuccess(String data) {
                loadFilters(data);
            }
        });
    }

    /**
     * Mode-dependent key that matches the query parameter sent by initBackButton.
     */
    private String getRequestCode() {
        return mode != 2 ? retailCodes : trafficSiteId;
    }

    /**
     * 加载机场零售列表
     */
    private void loadFilteredList() {
        // Hides an earlier empty view so skeleton or previous rows stay visible while loading.
        noDataView.setVisibility(View.GONE);

        Map<String, String> query = new HashMap<>();
        final String filterStr = buildFilterCondition();
        if (!TextUtils.isEmpty(filterStr)) {
            query.put("condition", filterStr);
        }
        query.put("trafficSiteId", trafficSiteId);
        // Disposing the previous observer stops its callbacks, so only the latest filter choice or
        // airport updates the list.
        if (airportRequest != null) {
            airportRequest.dispose();
        }

        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.RETAIL_LIST, query))
                .setCacheSource(new Supplier<String>() {
                    @Override
                    public ParaseData<String> get() {
                        ParaseData<String> data = new ParaseData<>();
                        // The cache is keyed by airport id and holds only the unfiltered list.
                        if (!TextUtils.isEmpty(filterStr)) {
                            return null;
                        }
                        data.result = CacheStore.getRetailsListData(trafficSiteId);
                        return data;
                    }
                }).setPutCache(new StringCallback<String>() {
                    @Override
                    public void onMessage(String data) {
                        if (TextUtils.isEmpty(filterStr)) {
                            CacheStore.saveRetailsListData(trafficSiteId, data);
                        }
                    }
                });

        // No loading dialog here; the skeleton rows from initBackButton take its place.
        BaseObserver<String> baseObserver = new BaseObserver<String>(getContext(), new AbsObserver.ObserverConfig().setShowLoading(false)) {
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                // On error, rows already shown stay visible, and skeleton rows do not count as rows.
                // The empty state appears when the adapter holds no real rows.
                if (!hasListRows()) {
                    showEmptyState(filterStr);
                }
            }

            @Override
            public void onFailed(ParaseData<String> data, String errMsg) {
                super.onFailed(data, errMsg);
                if (!hasListRows()) {
                    showEmptyState(filterStr);
                }
            }

            @Override
            public void onSuccess(String data) {
                showList(data, filterStr);
            }
        };
        request.execute(baseObserver);
        // Kept after execute so the next call can dispose it.
        airportRequest = baseObserver;
    }

    /**
     * True when at least one adapter item is not a skeleton row; an empty adapter or one holding
     * only placeholders gives false. Every item is cast to InnerData, so this fits only the offer
     * list adapter.
     */
    private boolean hasListRows() {
        for (Object item : listAdapter.getData()) {
            if (!((HomeIndexEntity.InnerData) item).isNull()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载门店列表
     */
    private void loadLocationList() {
        // Loads stores for retailCodes with the current filter condition. Unlike the airport list
        // there are no skeleton rows, and on error or failure the no-data view appears only if the
        // adapter is still empty.
        Map<String, String> query = new HashMap<>();
        final String filterStr = buildFilterCondition();
        if (!TextUtils.isEmpty(filterStr)) {
            query.put("condition", filterStr);
        }
        query.put("retailCodes", retailCodes);
        if (locationRequest != null) {
            locationRequest.dispose();
        }
        BaseObserver<String> baseObserver = new BaseObserver<String>(getContext()) {
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                showLocationEmpty();
            }

            @Override
            public void onFailed(ParaseData<String> data, String errMsg) {
                super.onFailed(data, errMsg);
                showLocationEmpty();
            }

            @Override
            public void onSuccess(String data) {
                showLocations(data);
            }
        };
        ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.RETAIL_LOCATIONS, query))
                .setCacheSource(new Supplier<String>() {
                    @Override
                    public ParaseData<String> get() {
                        // Cached locations are read and written only for the unfiltered request,
                        // keyed by retailCodes, so a filtered result never replaces the unfiltered
                        // entry.
                        if (TextUtils.isEmpty(filterStr)) {
                            ParaseData<String> data = new ParaseData<>();
                            data.result = CacheStore.getRetailsLocationData(retailCodes);
                            return data;
                        } else {
                            return null;
                        }
                    }
                }).setPutCache(new StringCallback<String>() {
            @Override
            public void onMessage(String result) {
                if (TextUtils.isEmpty(filterStr)) {
                    CacheStore.saveRetailsLocationData(retailCodes, result);
                }
            }
        }).execute(baseObserver);
        // Kept so the next location load can dispose it first.
        locationRequest = baseObserver;
    }

    /**
     * 生成筛选条件
     */
    private String buildFilterCondition() {
        // Builds a JSON object with one single-element array per filter whose selected position is
        // not 0, keyed Terminal for type 1 and Gate for type 2; other types are skipped. Example:
        // terminal values [A, B, C] at position 2 and gate at position 0 give {"Terminal":["C"]}.
        // With no selection it returns an empty string, which callers use to omit the condition
        // and allow caching.
        boolean isSelected = false;
        JSONObject jsonObject = new JSONObject();
        for (FilterBean filter : filters) {
            int selectPostition = filter.getSelectPostition();
            if (selectPostition != 0) {
                String selectTitle = filter.getSelectTitle().get(selectPostition);
                String name = "";
                if (filter.getType() == 1) {
                    name = "Terminal";
                } else if (filter.getType() == 2) {
                    name = "Gate";
                } else {
                    continue;
                }
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(selectTitle);
                jsonObject.put(name, jsonArray);
                isSelected = true;
            }
        }
        if (!isSelected) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 请求接口获取数据
     */
    private void loadOfferCount() {
        // The request sends the airport id, but the cache entry is a single one not keyed by
        // trafficSiteId.
        Map<String, String> query = new HashMap<>();
        query.put("trafficSiteId", trafficSiteId);

        ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.RETAIL_TOP, query))
                .setCacheSource(new Supplier<String>() {
                    @Override
                    public ParaseData<String> get() {
                        ParaseData<String> data = new ParaseData<>();
                        data.result = CacheStore.getRetailsTop();
                        return data;
                    }
                }).setPutCache(new StringCallback<String>() {
                    @Override
                    public void onMessage(String data) {
                        CacheStore.saveRetailsTop(data);
                    }
                })
                .execute(new BaseObserver<String>(getContext(), new AbsObserver.ObserverConfig().setShowLoading(false)) {
                    @Override
                    public void onSuccess(String data) {
                        showOfferCount(data);
                    }
                });
    }

    /**
     * Item clicks from both list adapters and the select view come back to this fragment; the
     * filter tab adapter is wired in setupFilters because it is recreated on every filter load.
     */
    private void bindListeners() {
        locationAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemClickListener(this);
        filterSelectView.setFilterSelectItemClickListener(this);
        airportView.setOnClickListener(this);
    }

    private boolean isAirportMode() {
        return mode == 2;
    }

    /**
     * 无数据时显示空视图
     */
    private void showLocationEmpty() {
        // Only an empty adapter switches to the no-data view, so stores from an earlier successful
        // load stay visible after an error.
        if (!CommonUtils.isListNotEmpty(locationAdapter.getData())) {
            noDataView.setVisibility(View.VISIBLE);
            listRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化筛选器
     */
    private void setupFilters() {
        // One grid column per filter, so the tabs share the row width; each call sets a new layout
        // manager and FilterTabAdapter, replacing the previous ones.
        if (filters.size() > 0) {
            filterRecycler.setLayoutManager(new GridLayoutManager(getContext(), filters.size()));
            filterTabAdapter = new FilterTabAdapter(filters);
            filterTabAdapter.setOnItemClickListener(this);
            filterRecycler.setAdapter(filterTabAdapter);
        }
        // The list loads only here, after the filters exist, so buildFilterCondition sees the
        // current tabs.
        if (isAirportMode()) {
            loadFilteredList();
        } else {
            loadLocationList();
        }
    }

    /**
     * Called by the select view after a tab opened it. It stores the picked position on that
     * filter, redraws just that tab, closes the view and reloads the list with the new condition;
     * picking position 0 clears that filter.
     */
    @Override
    public void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        filterSelectView.setVisibility(View.GONE);
        selectedFilter.setSelectPostition(position);
        filterTabAdapter.notifyItemChanged(selectedFilterIndex);
        selectedFilterIndex = -1;
        if (isAirportMode()) {
            loadFilteredList();
        } else {
            loadLocationList();
        }
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        // Sets the status bar colour on each immersion init.
        ImmersionBar mImmersionBar = getImmersionBar();
        mImmersionBar.statusBarColor(R.color.all_tab);
        mImmersionBar.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retails;
    }

    @Override
    protected boolean hasConstraintTitle() {
        return true;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Arguments are read before onDataReady, so mode, offerData and retailCodes are set when
        // the views are configured; without arguments the defaults (airport mode, empty codes)
        // apply.
        final Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt(argKey, mode);
            offerData = (HomeIndexEntity.InnerData) args.getSerializable(ARG_RETAILDATA);
            if (offerData != null) {
                retailCodes = offerData.getRetailCodes();
            }
        }
    }

    @Override
    protected void onDataReady() {

        // Shows the offline button when no network is available; onResume and the connectivity
        // events keep it current.
        if (NetWorkUtils.isNetworkAvailable(getContext())) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }

        // Adds a 1 px divider between filter tabs: getItemOffsets reserves a 1 px gap right of
        // every tab except the last adapter position, and onDraw fills that gap with the line
        // colour.
        filterRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG) {
                {
                    setColor(ContextCompat.getColor(activity, R.color.line_gray));
                }
            };

            /**
             * 用设定彩色线条注释区分
             */
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    // Compares the child index with the last filter index; with two filters only
                    // the first child gets a line.
                    if (i != filters.size() - 1) {
                        View child = parent.getChildAt(i);
                        c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
                    }
                }
            }

            /**
             * 设置空格隔开
             */
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != filters.size() - 1) {
                    outRect.right = 1;
                }
            }
        });

        //初始化
        if (isAirportMode()) {
            noDataView.setTipsContent(LanguageUtils.getString("retail_list_no_item_toast"));
            // The airport id must be set before initBackButton, whose query and cache key use it
            // in airport mode.
            trafficSiteId = "" + NearbyAirportCache.loadNearbyAirport().getId();
            titleView.setText(MyApplication.translate("retails_airport_offers"));
            final AirportEntity entity = NearbyAirportCache.loadNearbyAirport();
            entity.setIataCode("");
            airportView.bind(entity);
            // Airport mode attaches the offer adapter and location mode the store adapter, so only
            // one of the two fills listRecycler.
            listRecycler.setAdapter(listAdapter);
            toastText.setVisibility(View.GONE);
            offersTopLayout.setVisibility(View.VISIBLE);
            loadOfferCount();
        } else {
            noDataView.setTipsContent(LanguageUtils.getString("retail_list_no_item_toast_location"));
            airportView.setVisibility(View.GONE);
            // Mode 8 gets the all-locations title; every other non-airport mode gets the selection
            // title.
            if (mode == 8) {
                titleView.setText(MyApplication.translate("retails_location_title_all"));
            } else {
                titleView.setText(MyApplication.translate("retails_location_title_select"));
            }
            toastText.setVisibility(View.VISIBLE);
            offersTopLayout.setVisibility(View.GONE);
            toastText.setText(MyApplication.translate("retails_location_top_message"));
            toastText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            toastText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_151A5A));
            listRecycler.setAdapter(locationAdapter);
        }
        // Listeners are bound after the adapter choice, then filters load, which in turn loads the
        // list.
        bindListeners();
        initBackButton();
    }

    @Override
    protected void initViews() {
        // Binds views and creates both adapters with empty lists; onDataReady later attaches the
        // one matching the mode, and both must exist before bindListeners runs.
        airportView = findViewById2(R.id.av_airprt);
        toastText = findViewById2(R.id.tv_retails_toast);
        noDataView = findViewById2(R.id.view_no_data);
        noDataView.setNoDataImg(R.drawable.icon_empty_bucket);
        filterRecycler = findViewById2(R.id.rv_retails_filter);
        listRecycler = findViewById2(R.id.rv_retails_list);
        filterSelectView = findViewById2(R.id.fsv_retails_select);
        noInternetButton = findViewById2(R.id.btn_no_internet);
        offerCountText = findViewById2(R.id.tv_offer_size);
        offersTopLayout = findViewById2(R.id.ll_offers_top);
        noInternetButton.setText(MyApplication.translate("Offline_Desc"));

        listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        listRecycler.addItemDecoration(new SpaceItemDecoration(1, ContextCompat.getColor(getContext(), R.color.gray)));
        locationAdapter = new RetailsLocationAdapter(getContext(), new ArrayList<RetailsLocationEntity.ListBean>());
        listAdapter = new RetailsListAdapter(getContext(), new ArrayList<HomeIndexEntity.InnerData>());
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the airport view opens airport search. A returned airport replaces
        // trafficSiteId, refreshes the offer count and reloads filters and list; a null result
        // changes nothing.
        if (v.getId() == R.id.av_airprt) {
            AirportSearchActivity.startWithLocate(this, "retail", "retail", null, false, new PermissionUtils.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    final AirportEntity airportEntity = AirportSearchActivity.parseResultAirport(requestCode, resultCode, data);
                    if (airportEntity != null) {
                        trafficSiteId = "" + airportEntity.getId();
                        airportView.bind(airportEntity);
                        loadOfferCount();
                        initBackButton();
                    }
                }
            });
            // An open filter select view is closed as soon as the search starts, before any
            // result.
            if (filterSelectView.getVisibility() != View.GONE) {
                filterSelectView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 订阅事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // Null events are ignored.
        if (event != null)
            switch (event.getMsg()) {
                //机场切换
                case "bus_changeairport":
                case "internet_disconnected":
                    noInternetButton.setVisibility(View.VISIBLE);
                    break;
                // On reconnection the offline button is hidden and filters and list are reloaded
                // for the current mode.
                case "msg_internet_connected":
                    noInternetButton.setVisibility(View.GONE);
                    initBackButton();
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tab clicks toggle the select view: tapping the open tab closes it, and any other tab
        // reopens it with that filter's values and current position.
        if (adapter instanceof FilterTabAdapter) {
            if (selectedFilterIndex == position && filterSelectView.getVisibility() == View.VISIBLE) {
                filterSelectView.setVisibility(View.GONE);
                selectedFilterIndex = -1;
            } else {
                if (filterSelectView.getVisibility() == View.GONE) {
                    filterSelectView.setVisibility(View.VISIBLE);
                }
                selectedFilter = filters.get(position);
                selectedFilterIndex = position;
                filterSelectView.setItems(selectedFilter.getSelectTitle(), selectedFilter.getSelectPostition());
            }
        } else if (adapter instanceof RetailsListAdapter) {
            // Skeleton rows do not open details.
            HomeIndexEntity.InnerData data = (HomeIndexEntity.InnerData) listAdapter.getData().get(position);
            if (!data.isNull()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(RetailsDetailsActivity.EXTRA_DATA, data);
                ActivityNavigator.startActivityWithBundle(getContext(), RetailsDetailsActivity.class, bundle);
            }

        } else if (adapter instanceof RetailsLocationAdapter) {
            // A logged-out tap goes to the welcome screen; a logged-in tap opens redemption only
            // when an offer was passed in the arguments, and otherwise does nothing.
            if (MyApplication.isLoggedIn()) {
                if (offerData != null) {
                    RetailsLocationEntity.ListBean listBean = (RetailsLocationEntity.ListBean) locationAdapter.getData().get(position);
                    RetailsDetailsActivity.openRedeem(getActivity(), listBean.getCode(), offerData, listBean);
                }
            } else {
                openWelcomeActivity(RetailsListFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the offline button on every resume, since connectivity may have changed while
        // paused.
        if (NetWorkUtils.isNetworkAvailable(getContext())) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }

    }
}
