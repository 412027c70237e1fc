/*
 * Shows retail airports from the local database, filtered by a country picker whose options come
 * from a network request that has a cache source. init reads the incoming country name, initView
 * builds the list, and initData wires the listeners, requests the countries and loads airports.
 * When the country response arrives, filterItems is rebuilt with "all" at index 0, selectedIndex
 * is pointed at the incoming country, and the airport list reloads. Tapping an airport returns it
 * as the activity result. filterItems and selectedIndex are shared by the picker, the label and
 * the loader.
 */
package com.lantavo.en.visaeurope.activity.retails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.SearchAdapter;
import com.lantavo.en.visaeurope.cache.UserInfoCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.RetailCountryEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.FilterSelectView;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;

import app.net.callback.Supplier;
import app.storage.MmkvManager;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.List;

public class RetailsAirportsListActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener, FilterSelectView.OnFilterSelectItemClickListener {

    /**
     * Extra key under which the chosen AirportEntity is returned to the caller.
     */
    public static String selectAirportsKey = "bundle_selectairports";
    private SearchAdapter searchAdapter;
    private RecyclerView airportsRecyclerView;
    private NoDataFoundView noDataView;
    private MyTextView filterSelectText;
    private String countryName;
    private List<AirportEntity> airports = new ArrayList<>();
    private FilterSelectView filterSelectPanel;
    private List<String> filterItems = new ArrayList<>();
    private List<RetailCountryEntity.DataBean> countries;
    /**
     * Index into filterItems, where 0 means all countries. It stays 0 until a country response
     * matches countryName.
     */
    private int selectedIndex;

    @Override
    protected void init() {
        super.init();

        countryName = getIntent().getStringExtra("bundle_countryname");
        // Turns null into an empty string, so the countryName.equals check in
        // handleCountryResponse cannot throw.
        countryName = TextUtils.isEmpty(countryName) ? "" : countryName;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retailsairports;
    }

    @Override
    protected void initView() {

        setTitle("Retail_selected_airport_title");
        noDataView = findViewById(R.id.view_no_data);
        MyTextView filterTitle = findViewById(R.id.tv_filter_title);
        filterSelectText = findViewById(R.id.tv_filter_select);
        airportsRecyclerView = findViewById(R.id.rv_retailsairports_list);
        filterSelectPanel = findViewById(R.id.fsv_airports_select);
        airportsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(R.layout.item_search_airport, airports);
        airportsRecyclerView.setAdapter(searchAdapter);

    }

    @Override
    protected void initData() {
        setListeners();

        // With no incoming country, the label shows the translated "all" text.
        filterSelectText.setText(TextUtils.isEmpty(countryName) ? MyApplication.translate("retails_country_select_all") : countryName);
        loadCountries();
        // This first load runs with selectedIndex 0 and shows all airports. handleCountryResponse
        // loads again once the countries arrive.
        loadAirports();
    }

    private void loadCountries() {
        String userid = MyApplication.isLoggedIn() ? UserInfoCache.loadUserInfo().getUserId() : "";

        // The user id is empty when logged out. Including the id and the language gives each user
        // and language pair its own cached country list.
        String countryListCacheKey = "retails_country_list_" + userid + ApiUrls.getLanguage();

        ObservableRequest<String> request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.COUNTRY_LIST_URL));
        // Supplies the string last stored under the same key as the request's cache source.
        request.setCacheSource(new Supplier<String>() {
            @Override
            public ParaseData<String> get() {
                ParaseData<String> paraseData = new ParaseData<>();
                paraseData.result = MmkvManager.decodeString(countryListCacheKey);
                return paraseData;
            }
        });
        // Fresh responses are written back under that key by CacheSaveCallback.
        request.setPutCache(new CacheSaveCallback(RetailsAirportsListActivity.this, countryListCacheKey));
        request.execute(new BaseObserver<String>(RetailsAirportsListActivity.this) {
            @Override
            public void onSuccess(String datas) {
                handleCountryResponse(datas);
            }

        });
    }

    private void setListeners() {
        searchAdapter.setOnItemClickListener(this);
        ClickAspect.setOnClickListener(findViewById(R.id.ll_filter), this);
        filterSelectPanel.setFilterSelectItemClickListener(this);
    }

    private void loadAirports() {
        // Index 0 is "all"; any other picks the airports of that country.
        List<? extends AirportEntity> airportEntities = selectedIndex > 0
                ? DatabaseProvider.getRetailAirportDao().findAirports(ApiUrls.getLanguage(), null, filterItems.get(selectedIndex))
                : DatabaseProvider.getRetailAirportDao().findAllByLanguage(ApiUrls.getLanguage());
        // A null result from the DAO becomes an empty list, so showAirports can call size on it
        // safely.
        List<AirportEntity> airportList = airportEntities == null ? new ArrayList<AirportEntity>() : new ArrayList<AirportEntity>(airportEntities);
        showAirports(airportList);

    }

    private void handleCountryResponse(String response) {
        RetailCountryEntity retailCountry = JSON.parseObject(response, RetailCountryEntity.class);

        // If parsing yields null, the previous filter items and selection stay as they were.
        if (retailCountry != null) {
            countries = retailCountry.getData();

            filterItems.clear();
            filterItems.add(0, MyApplication.translate("retails_country_select_all"));

            // Counting starts at 1 because "all" holds index 0. For countries [A, B] with
            // countryName B, selectedIndex becomes 2, which matches filterItems [all, A, B]. If no
            // name matches, selectedIndex keeps its previous value.
            int startIndex = filterItems.size();
            for (RetailCountryEntity.DataBean country : countries) {
                String name = country.getName();
                if (countryName.equals(name)) {
                    selectedIndex = startIndex;
                }
                filterItems.add(name);
                startIndex++;
            }


            // The label, the airport list and the panel are all refreshed from the same
            // selectedIndex.
            filterSelectText.setText(filterItems.get(selectedIndex));
            loadAirports();
            filterSelectPanel.setItems(filterItems, selectedIndex);
        }
    }

    // Original onCreate body, invoked from the woven onCreate hook
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called here; that call sits in onCreate$___twin___.
        ClickAspect.logOnCreate(this, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_filter) {
            // Tapping the filter row toggles the panel. Showing it passes the items again, so the
            // highlighted entry follows the current selection.
            if (filterSelectPanel.getVisibility() == View.VISIBLE) {
                filterSelectPanel.setVisibility(View.GONE);
            } else {
                filterSelectPanel.setVisibility(View.VISIBLE);
                filterSelectPanel.setItems(filterItems, selectedIndex);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The position indexes the adapter's current data, which is the list last passed to
        // showAirports.
        AirportEntity data = searchAdapter.getData().get(position);
        intent.putExtra(selectAirportsKey, data);
        // Hands the chosen airport back with RESULT_OK and then closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Panel positions match filterItems indexes because the panel is filled from that list.
        // Position 0 reloads all airports.
        selectedIndex = position;
        filterSelectText.setText(filterItems.get(selectedIndex));
        filterSelectPanel.setVisibility(View.GONE);
        loadAirports();
    }

    public void showAirports(List<AirportEntity> airports) {
        // Keeps the field pointing at the same list the adapter displays.
        this.airports = airports;
        searchAdapter.setNewData(this.airports);

        // An empty list hides nothing but shows the no-data view in place of results.
        noDataView.setVisibility(this.airports.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
