/*
 * Shows the product list of one airport, as lounges when the product type is "1" and as
 * restaurants otherwise. onDataReady reads the airport and type arguments, builds the adapter,
 * loads the list and preloads the filter conditions. The sort, gate and filter tags open
 * ProductFilterActivity with request codes 905, 911 and 921. Their results come back through
 * onActivityResult and are written into the shared conditionJson, keyed by condition title. Every
 * list request sends that JSON, and the list is cached per airport and type only while the JSON is
 * empty. Choosing a different airport resets all conditions and reloads from the network.
 */
package com.lantavo.en.visaeurope.fragment.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.common.AirportSearchActivity;
import com.lantavo.en.visaeurope.activity.common.ProductFilterActivity;
import com.lantavo.en.visaeurope.adapter.ProductListAdapter;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.fragment.BaseRetailFragment;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.ConditionEntity;
import com.lantavo.en.visaeurope.net.entity.FilterEntity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.ProductListEntity;
import com.lantavo.en.visaeurope.net.entity.TagEntity;
import com.lantavo.en.visaeurope.ui.AirportView;
import com.lantavo.en.visaeurope.ui.FilterTagView;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.DetailNavigator;
import com.lantavo.en.visaeurope.utils.FilterParser;
import com.lantavo.dalvitra.dpviews.LoadMaster;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;
import app.net.callback.Transformer;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own tag callback, refresh listener, item click listener and result callback
 * for the filter screens it opens.
 */
public class ProductListFragment extends BaseRetailFragment implements FilterTagView.OnTagClickCallback,
        SwipeRefreshLayout.OnRefreshListener, PermissionUtils.ActivityResultCallback, BaseQuickAdapter.OnItemClickListener {

    /**
     * airportId is sent as "sid" and productType as "type" in both requests; list items can only
     * be opened when both are set.
     */
    private String productType, airportId;
    private FilterTagView filterTagView;
    private SwipeRefreshLayout refreshLayout;
    private AirportView airportView;
    /**
     * Filled by loadFilterConditions and cleared on an airport change; a filter screen opens only
     * when its condition has values.
     */
    private ConditionEntity sortCondition, gateCondition;
    /**
     * After the filter screen returns, this list is replaced by its result, so the selections are
     * kept for the next time the screen opens.
     */
    private ArrayList<FilterEntity> filterList;

    private ProductListAdapter productAdapter;

    /**
     * This header with the offer count is shown only for restaurants.
     */
    private View offersTopLayout;
    private MyTextView offerCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        ImmersionBar _this = getImmersionBar();
        _this.statusBarColor(R.color.all_tab);
        _this.init();
    }

    @Override
    protected boolean hasConstraintTitle() {
        return true;
    }

    @Override
    protected void onDataReady() {
        if (arguments != null) {
            productType = arguments.getString("product_code");
            airportId = arguments.getString("airport_id");
            // setupList must run first because it creates the adapter that reloadProducts fills;
            // -1 preloads the conditions without a dialog and without opening any filter.
            setupList();
            reloadProducts();
            loadFilterConditions(-1);
        } else {
            loadMaster.showEmptyViewAnimated();
        }
        // The airport view is bound to the cached nearby airport whether or not arguments exist.
        airportView.bind(NearbyAirportCache.loadNearbyAirport());
    }

    @Override
    protected void initViews() {
        // Clicks on this view reach onClick below, which opens the airport search.
        airportView = (AirportView) findAndBindClick(R.id.av_product_airport, true);
        filterTagView = (FilterTagView) findViewById(R.id.filter_tag_view);
        // These three default labels are restored whenever the airport changes.
        filterTagView.setFilterValue(LanguageUtils.getString("SearchTag_AllTerminals"));
        filterTagView.setGateValue(LanguageUtils.getString("ProductList_All_title"));
        filterTagView.setSortValue(LanguageUtils.getString("ProductList_Sort_title"));
        filterTagView.setOnClickCallback(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.all_tab);
        refreshLayout.setOnRefreshListener(this);
        // loadMaster switches between the empty view, the no-internet view and the content.
        loadMaster = (LoadMaster) findViewById(R.id.load_master);
        ((AppBarLayout) findViewById(R.id.appbar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 only while the app bar is fully expanded, so pull-to-refresh
                // works only then and does not compete with collapsing the bar.
                refreshLayout.setEnabled(verticalOffset >= 0);
            }
        });

        offersTopLayout = findViewById(R.id.ll_offers_top);
        offerCountView = (MyTextView) findViewById(R.id.tv_offer_size);
        CommonUtils.setAutoSizeText(offerCountView,6,10);
    }

    /**
     * Adds each value in order to the given array and returns that same array; with no values the
     * array is returned unchanged.
     */
    private JSONArray appendValues(JSONArray jsonArray, String... values) {
        if (CollectionUtils2.isEmpty(values)) {
            return jsonArray;
        }
        for (String value : values) {
            jsonArray.put(value);
        }
        return jsonArray;
    }

    /**
     * Returns false when the condition is missing or has no values, so the caller fetches the
     * conditions first; dialogType is passed through unchanged.
     */
    private boolean openFilterIfNotEmpty(ConditionEntity data, int requestCode, int dialogType) {
        if (data == null || CollectionUtils2.isEmpty(data.getValueList())) {
            return false;
        }
        ProductFilterActivity.start(this, requestCode, dialogType, data, this);
        return true;
    }

    /**
     * Maps each condition title to a JSON array of its selected values and is sent as "condition".
     * For example, sort result "A" under title "T" gives {"T":["A"]}.
     */
    private JSONObject conditionJson = new JSONObject();

    /**
     * Replaces any earlier values under the title with a one-element array and reloads. If the
     * JSON put throws, the error is printed and no reload happens.
     */
    private void putCondition(String title, String content) {
        try {
            JSONArray array = new JSONArray();
            appendValues(array, content);
            conditionJson.put(title, array);
            reloadProducts();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void applySortResult(Intent data) {
        String result = FilterParser.getTextData(data);
        // An empty result leaves both the tag label and the conditions unchanged.
        if (!TextUtils.isEmpty(result)) {
            filterTagView.setSortValue(result);
            putCondition(sortCondition.getTitle(), result);
        }
    }

    private void applyGateResult(Intent data) {
        String result = FilterParser.getTextData(data);
        if (!TextUtils.isEmpty(result)) {
            filterTagView.setGateValue(result);
            putCondition(gateCondition.getTitle(), result);
        }
    }

    /**
     * For each returned filter, drops its old key and stores only the selected values, so a filter
     * with nothing selected no longer constrains the list. The label joins all selected values
     * with commas. For example, "T1" and "T2" from one filter and "Gold" from another give
     * "T1,T2,T" followed by "Gold", that is "T1,T2,Gold", once the trailing comma is cut; with
     * nothing selected the all-terminals label is shown.
     */
    private void applyFilterResult(Intent data) {
        ArrayList<FilterEntity> result = FilterParser.getFilterData(data);
        if (!CollectionUtils2.isEmpty(result)) {
            filterList = result;
            try {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < filterList.size(); i++) {
                    FilterEntity filter = filterList.get(i);
                    conditionJson.remove(filter.getTitle());
                    List<TagEntity> valueList = filter.getValueList();
                    if (!CollectionUtils2.isEmpty(valueList)) {
                        JSONArray array = new JSONArray();
                        for (TagEntity tagEntity : valueList) {
                            if (tagEntity.isSelected()) {
                                builder.append(tagEntity.getValue()).append(",");
                                appendValues(array, tagEntity.getValue());
                            }
                        }
                        if (!CollectionUtils2.isEmpty(array)) {
                            conditionJson.put(filter.getTitle(), array);
                        }
                    }
                }
                String text = builder.toString();
                if (text.endsWith(",")) {
                    text = text.substring(0, text.length() - 1);
                }
                filterTagView.setFilterValue(TextUtils.isEmpty(text) ?
                        LanguageUtils.getString("SearchTag_AllTerminals") : text);
                reloadProducts();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadProducts();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; the codes match those passed to
        // ProductFilterActivity.start below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 921:
                    applyFilterResult(data);
                    break;
                case 911:
                    applyGateResult(data);
                    break;
                case 905:
                    applySortResult(data);
                    break;
            }
        }
    }

    private void clearList() {
        productAdapter.getData().clear();
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Placeholders are shown first when the list is empty. When conditions are set, everything is
     * then cleared, so a filtered load shows an empty list rather than the old rows. hasConditions
     * is captured once, so the cache callbacks see the state at the moment of the request.
     */
    private void loadProducts(final boolean useCache) {
        fillPlaceholders();
        final boolean hasConditions = conditionJson.keys().hasNext();
        if (hasConditions){
            clearList();
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", airportId);
        params.put("type", productType);
        params.put("condition", conditionJson.toString());
        ObservableRequest<ProductListEntity> request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.PRODUCT_LIST, params));
        // With useCache false there is no cached result, so only the network response is used. The
        // cache is keyed by airport and lounge or restaurant only, so it is read and written only
        // while no condition is set.
        request.setCacheSource(new Supplier<ProductListEntity>() {
            @Override
            public ParaseData<ProductListEntity> get() {
                if (!useCache || hasConditions) {
                    return null;
                }
                ParaseData data = new ParaseData<>();
                data.result = isLounge() ?
                        CacheStore.getLounge(airportId) : CacheStore.getRestaurant(airportId);
                return data;
            }
        });
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String response) {
                if (hasConditions) {
                    return;
                }
                if (isLounge()) {
                    CacheStore.saveLounge(airportId, response);
                } else {
                    CacheStore.saveRestaurant(airportId, response);
                }
            }
        });
        Context context = getContext();
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        // showCode is left empty, and dismiss only stops the swipe-refresh spinner, so the
        // request's end also ends a pull-to-refresh.
        observerConfig.setLoadingDialogHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int code) {
            }

            @Override
            public void dismiss() {
                ViewUtils.setRefreshingSafe(refreshLayout, false);
            }
        });
        request.execute(new BaseObserver<ProductListEntity>(context, observerConfig) {
            @Override
            public void onError(String message) {
                super.onError(message);
                // The no-internet view appears only when the adapter holds no rows or only
                // placeholders, which are then removed.
                if (productAdapter.getData().size() == 0
                        || ((HomeIndexEntity.InnerData) productAdapter.getData().get(0)).isNull()) {
                    clearList();
                    loadMaster.showNoInternetViewAnimated();
                }
            }

            @Override
            public void onSuccess(ProductListEntity data) {
                // The offers header and its count are updated only for restaurants.
                offersTopLayout.setVisibility(isLounge() ? View.GONE :View.VISIBLE);
                if (!isLounge()){
                    offerCountView.setText(data.getOfferCount());
                }
                // showProductList returns true for a null or empty list, which switches to the
                // empty view.
                if (showProductList(data.getList())) {
                    loadMaster.showEmptyViewAnimated();
                } else {
                    loadMaster.setAllVisibleAnimated();
                }
            }
        });
    }

    // source is the request code of the filter to open once loaded, or -1 for a silent preload
    private void loadFilterConditions(final int source) {
        // Without an airport and a type nothing is requested, so a tag whose conditions are
        // missing then does nothing.
        if (!hasRequiredParams()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", airportId);
        params.put("type", productType);
        ObservableRequest<String> request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.PRODUCT_CONDITIONS, params));
        // Parses the raw response into the sort, gate and filter fields before onSuccess runs; an
        // empty result keeps the previous values.
        request.setMapper(new Transformer<String>() {
            @Override
            public ParaseData<String> transform(ParaseData<String> response) {
                String data = response.result;
                if (!TextUtils.isEmpty(data)) {
                    sortCondition = FilterParser.parseFirstCondition(data);
                    gateCondition = FilterParser.parseSecondCondition(data);
                    filterList = FilterParser.parseFilterList(data);
                }
                return response;
            }
        });
        FragmentActivity context = activity;
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        // The loading dialog and the internet error dialog appear only for loads started by a tag
        // click.
        observerConfig.setShowDialog(source != -1);
        request.execute(new BaseObserver<String>(context, observerConfig) {
            @Override
            public void onError(String message) {
                super.onError(message);
                if (source != -1) {
                    DialogHelper.showInternetDialog(getChildFragmentManager());
                }
            }

            @Override
            public void onSuccess(String data) {
                // With -1 no case in openFilterByCode matches, so a preload opens nothing.
                openFilterByCode(source);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.av_product_airport) {
            openAirportSearch();
        }
    }

    @Override
    public void onGateClick() {
        // Opens at once if the gate condition is already loaded; otherwise it fetches the
        // conditions with code 911 so the screen opens after loading.
        if (openFilterIfNotEmpty(gateCondition, 911, 276)) {
            return;
        }
        loadFilterConditions(911);
    }

    @Override
    public void onSortClick() {
        if (openFilterIfNotEmpty(sortCondition, 905, 576)) {
            return;
        }
        loadFilterConditions(905);
    }

    @Override
    public void onFilterClick() {
        if (openFilterList()) {
            return;
        }
        loadFilterConditions(921);
    }

    private boolean openFilterList() {
        // Only null is checked here, so an empty list still opens the filter screen.
        if (filterList == null) {
            return false;
        }
        ProductFilterActivity.start(this, 921, 176, filterList, this);
        return true;
    }

    private boolean isLounge() {
        return "1".equals(productType);
    }

    private void openAirportSearch() {
        String source;
        String translateType;
        // Restaurants use different strings for the source ("dining") and the translate type
        // ("restaurant").
        if (isLounge()) {
            source = "lounge";
            translateType = "lounge";
        } else {
            source = "dining";
            translateType = "restaurant";
        }
        AirportSearchActivity.startWithLocate(this, source, translateType,
                null, true, new PermissionUtils.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        AirportEntity airportEntity = AirportSearchActivity.parseResultAirport(
                                requestCode, resultCode, data);
                        // Ids are compared as strings, so picking the current airport again, e.g.
                        // id 12 while airportId is "12", changes nothing.
                        if (airportEntity != null && !airportId.equals("" + airportEntity.getId())) {
                            airportView.bind(airportEntity);
                            airportId = "" + airportEntity.getId();
                            // Skips the cache for the new airport. The conditions belong to the
                            // old airport, so they are reset and loaded again.
                            sortCondition = null;
                            gateCondition = null;
                            filterList = null;
                            conditionJson = new JSONObject();
                            filterTagView.setFilterValue(LanguageUtils.getString("SearchTag_AllTerminals"));
                            filterTagView.setGateValue(LanguageUtils.getString("ProductList_All_title"));
                            filterTagView.setSortValue(LanguageUtils.getString("ProductList_Sort_title"));
                            loadProducts(false);
                            loadFilterConditions(-1);
                            EventBusHelper.post("msg_access_location_success");
                        }
                    }
                });
    }

    private boolean hasRequiredParams() {
        return !TextUtils.isEmpty(airportId) && !TextUtils.isEmpty(productType);
    }

    private void reloadProducts() {
        loadProducts(true);
    }

    /**
     * Chooses the title and empty-text keys by type and attaches a fresh adapter that is given the
     * product type.
     */
    private void setupList() {
        String title, loadingError;
        if (isLounge()) {
            title = "lounge_title";
            loadingError = "lounge_list_empty";
        } else {
            title = "dining_title";
            loadingError = "dining_list_empty";
        }
        setTitle(title);
        loadMaster.setEmptyImage(R.drawable.icon_empty_bucket);
        loadMaster.setEmptyText(LanguageUtils.getString(loadingError));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        productAdapter = new ProductListAdapter(activity, productType);
        productAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(productAdapter);
    }

    /**
     * Replaces all rows, placeholders included, with the new list.
     */
    private boolean showProductList(List<HomeIndexEntity.InnerData> productList) {
        productAdapter.getData().clear();
        if (CollectionUtils2.isEmpty(productList)) {
            productAdapter.notifyDataSetChanged();
            return true;
        }
        productAdapter.getData().addAll(productList);
        productAdapter.notifyDataSetChanged();
        return false;
    }

    private void openFilterByCode(final int code) {
        // Reuses the request codes of the tag clicks; any other code, such as -1, opens nothing.
        switch (code) {
            case 905:
                openFilterIfNotEmpty(sortCondition, 905, 576);
                break;
            case 911:
                openFilterIfNotEmpty(gateCondition, 911, 276);
                break;
            case 921:
                openFilterList();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks do nothing without an airport and a type, and placeholder rows cannot be opened.
        if (!hasRequiredParams()) {
            return;
        }
        HomeIndexEntity.InnerData productEntity = (HomeIndexEntity.InnerData) productAdapter.getData().get(position);
        if (productEntity.isNull()) {
            return;
        }
        DetailNavigator.openDetailPage(activity, productEntity, productType);
    }

    // Shows ten empty placeholder items while the list has no data yet
    public void fillPlaceholders(){
        // Only an empty adapter is filled, so rows that are already shown stay visible while a
        // refresh runs.
        if (CollectionUtils2.isEmpty(productAdapter.getData())){
            List<HomeIndexEntity.InnerData> localList = new ArrayList<>();
            HomeIndexEntity.InnerData tempProduct = null;
            for(int i = 0 ; i < 10 ; i++){
                tempProduct = new HomeIndexEntity.InnerData();
                tempProduct.setNull(true);
                localList.add(tempProduct);
            }
            productAdapter.setNewData(localList);
        }
    }

}
