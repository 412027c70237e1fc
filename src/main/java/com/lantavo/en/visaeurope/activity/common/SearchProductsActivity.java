/*
 * Searches lounge and dining venues, limited by the "type" extra, and shows the hits in one list
 * whose footer holds a recently viewed section and a popular section. Each change to the query
 * cancels the previous VenueLoader and starts a new one, while screen setup starts a VenueLoadTask
 * for the popular items. Both post to the shared handler, which drops rows whose "code" is not
 * allowed for the nearby airport and then swaps the adapters' data. The allowed codes come from a
 * row of the local SQLCipher database read in init. Tapping a search or popular row stores it in
 * RecentlyProductCache under the current type and opens the lounge or dining detail screen.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.dining.DiningDetailActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.asynctask.VenueLoadTask;
import com.lantavo.en.visaeurope.asynctask.VenueLoader;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.cache.RecentlyProductCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.AirportAllowQueries;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.entity.RecentlyProductInfo;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.ui.RoundAngleImageView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchProductsActivity extends AnimatedBaseActivity {

    /**
     * Created in init and used by every adapter row, so images load through a Glide manager bound
     * to this activity.
     */
    private RequestManager glideManager;
    /**
     * Raw JSON from the database row; null means no filtering is applied, so posted lists are
     * shown as they arrive.
     */
    private String filterJson;
    /**
     * First filter entry for the nearby airport; its "lounge" and "restaurant" arrays list the
     * codes a row must have to be kept.
     */
    private JSONObject filterObject;
    private VenueLoadTask productListTask;
    /**
     * Expected to be "Lounge", "Dining" or "All"; it picks the hint, the default image, the
     * category codes sent to both loaders and the key of the recent-items cache.
     */
    private String type = "All";
    private VenueLoader searchTask;
    /**
     * The handler and the watcher may replace these list references, so each new list is handed to
     * its adapter with setNewData rather than relying on the list given to the adapter's
     * constructor.
     */
    private List<HashMap<String, String>> searchResults = new ArrayList<>();
    private List<HashMap<String, String>> recentResults = new ArrayList<>();
    private List<HashMap<String, String>> popularResults = new ArrayList<>();
    private RecyclerView searchRecyclerView;
    private RecyclerView recentRecyclerView;
    private RecyclerView popularRecyclerView;
    private ProductAdapter searchAdapter;
    private ProductAdapter recentAdapter;
    private ProductAdapter popularAdapter;
    /**
     * Attached as the search adapter's footer, so the popular and recent sections scroll below the
     * search rows and vanish whenever searchRecyclerView is hidden.
     */
    private View footerView;
    private View popularView;
    private View recentView;
    private MyTextView tipsText;
    private EditText searchEditText;
    /**
     * Built while the activity is constructed on the main thread, so it uses that looper and every
     * view change below happens on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 1 rebuilds the search list and case 2 rebuilds the popular list; in both,
            // msg.obj is an ArrayList of row maps that carry a "code" key.
            switch (msg.what) {
                case 1:
                    // A lookup cancelled by clearing the query still posts its rows from the
                    // worker; they are dropped.
                    if (searchTask != null && searchTask.isCancelled()) {
                        break;
                    }
                    try {
                        if (searchResults != null) {
                            searchResults.clear();
                        }

                        // With filter JSON present, a row is kept only if its code appears in the
                        // lounge or restaurant array. If no filter object was found for the nearby
                        // airport, nothing is added and the list stays empty.
                        if (filterJson != null) {
                            if (filterObject != null) {
                                // A row whose code matches more than one entry is added once per
                                // match. A missing "code" in a filter entry throws, and the outer
                                // catch then ends the rebuild with whatever was already added.
                                for (int m = 0; m < ((ArrayList<HashMap<String, String>>) msg.obj).size(); m++) {
                                    HashMap<String, String> productMap = ((ArrayList<HashMap<String, String>>) msg.obj).get(m);
                                    String code = productMap.get("code");
                                    JSONArray productLounge = filterObject.has("lounge") ? filterObject.getJSONArray("lounge") : null;
                                    if (productLounge != null) {
                                        for (int i = 0; i < productLounge.length(); i++) {
                                            JSONObject product = productLounge.getJSONObject(i);
                                            if (product != null) {
                                                if (code.equals(product.getString("code"))) {
                                                    searchResults.add(productMap);
                                                }
                                            }
                                        }
                                    }

                                    JSONArray productDining = filterObject.has("restaurant") ? filterObject.getJSONArray("restaurant") : null;
                                    if (productDining != null) {
                                        for (int i = 0; i < productDining.length(); i++) {
                                            JSONObject product = productDining.getJSONObject(i);
                                            if (product != null) {
                                                if (code.equals(product.getString("code"))) {
                                                    searchResults.add(productMap);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The field now points at the posted list itself, so a later clear()
                            // empties that list.
                            searchResults = ((ArrayList<HashMap<String, String>>) msg.obj);
                        }

                        // The empty message replaces the whole list, footer included, so recent
                        // and popular items are hidden too while a query finds nothing.
                        if (searchResults.size() == 0) {
                            searchRecyclerView.setVisibility(View.GONE);
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.setText(MyApplication.translate("v3_searchProduct_nodata"));
                        } else {
                            searchRecyclerView.setVisibility(View.VISIBLE);
                            tipsText.setVisibility(View.GONE);
                        }

                        // searchResults may be a new list here, so the adapter is given the
                        // current reference before it redraws.
                        if (searchAdapter != null) {
                            searchAdapter.setNewData(searchResults);
                            searchAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Popular rows go through the same code filter as search rows before they fill the
                // footer's popular section.
                case 2:
                    try {
                        if (popularResults != null) {
                            popularResults.clear();
                        }

                        if (filterJson != null) {
                            if (filterObject != null) {
                                for (int m = 0; m < ((ArrayList<HashMap<String, String>>) msg.obj).size(); m++) {
                                    HashMap<String, String> productMap = ((ArrayList<HashMap<String, String>>) msg.obj).get(m);
                                    String code = productMap.get("code");
                                    JSONArray productLounge = filterObject.has("lounge") ? filterObject.getJSONArray("lounge") : null;
                                    if (productLounge != null) {
                                        for (int i = 0; i < productLounge.length(); i++) {
                                            JSONObject product = productLounge.getJSONObject(i);
                                            if (product != null) {
                                                if (code.equals(product.getString("code"))) {
                                                    popularResults.add(productMap);
                                                }
                                            }
                                        }
                                    }

                                    JSONArray productDining = filterObject.has("restaurant") ? filterObject.getJSONArray("restaurant") : null;
                                    if (productDining != null) {
                                        for (int i = 0; i < productDining.length(); i++) {
                                            JSONObject product = productDining.getJSONObject(i);
                                            if (product != null) {
                                                if (code.equals(product.getString("code"))) {
                                                    popularResults.add(productMap);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            popularResults = ((ArrayList<HashMap<String, String>>) msg.obj);
                        }

                        if (popularResults.size() != 0) {
                            popularView.setVisibility(View.VISIBLE);
                            popularAdapter.setNewData(popularResults);
                            popularAdapter.notifyDataSetChanged();
                        } else {
                            popularView.setVisibility(View.GONE);
                        }

                        // Because the footer lives inside searchRecyclerView, the list is hidden
                        // only when the search, popular and recent lists are all empty. Otherwise
                        // it stays visible so the footer sections can show.
                        if (searchResults != null && searchResults.size() == 0 && popularResults != null && popularResults.size() == 0 && recentResults != null && recentResults.size() == 0) {
                            searchRecyclerView.setVisibility(View.GONE);
                            tipsText.setVisibility(View.VISIBLE);
                            tipsText.setText(MyApplication.translate("v3_searchProduct_nodata"));
                        } else {
                            searchRecyclerView.setVisibility(View.VISIBLE);
                            tipsText.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Used by every row as both placeholder and error image; initView switches it to the dining
     * image for the "Dining" type.
     */
    private int defaultImageRes = R.drawable.default_lounge;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field instead of the changed range and trims it, so a query of only
            // spaces counts as empty.
            String value = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                // With no query, the footer with its recent and popular sections returns under the
                // cleared search list.
                footerView.setVisibility(View.VISIBLE);

                if (searchResults != null) {
                    searchResults.clear();
                }

                searchAdapter.setNewData(searchResults);
                searchAdapter.notifyDataSetChanged();

                // Reloaded here because rows tapped during the search may have been recorded since
                // the screen opened.
                recentResults = loadRecentProducts();

                if (recentResults.size() != 0) {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.GONE);
                    recentView.setVisibility(View.VISIBLE);
                    recentAdapter.setNewData(recentResults);
                    recentAdapter.notifyDataSetChanged();
                } else {
                    recentView.setVisibility(View.GONE);
                    // As after the popular load, the list with its footer shows while popular
                    // items remain, even after a search that found nothing.
                    if (popularResults.size() != 0) {
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.GONE);
                    }
                }
            } else {
                // The footer sections are hidden while a query is active, so only search rows
                // show.
                footerView.setVisibility(View.GONE);

                // Category codes are "1" for Lounge, "2" for Dining and "0" for All; any other
                // type starts no lookup. Each branch cancels the running lookup first, so only one
                // lookup is started per change.
                switch (type) {
                    case "Lounge":
                        if (searchTask != null) {
                            searchTask.cancel(true);
                        }
                        searchTask = new VenueLoader(SearchProductsActivity.this, handler, value, "1");
                        searchTask.execute();
                        break;
                    case "Dining":
                        if (searchTask != null) {
                            searchTask.cancel(true);
                        }
                        searchTask = new VenueLoader(SearchProductsActivity.this, handler, value, "2");
                        searchTask.execute();
                        break;
                    case "All":
                        if (searchTask != null) {
                            searchTask.cancel(true);
                        }
                        searchTask = new VenueLoader(SearchProductsActivity.this, handler, value, "0");
                        searchTask.execute();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Recent rows are opened without being recorded again, so tapping one does not change the
     * order of the recent list.
     */
    private BaseQuickAdapter.OnItemClickListener recentItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.logWarn("SearchProductsActivity", "-------->" + "position");
            try {
                if (recentResults != null && recentResults.size() != 0) {
                    HashMap<String, String> product = recentResults.get(position);
                    if (product != null) {
                        openProductDetail(product);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BaseQuickAdapter.OnItemClickListener popularItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.logWarn("SearchProductsActivity", "-------->" + "position");
            try {
                if (popularResults != null && popularResults.size() != 0) {
                    HashMap<String, String> product = popularResults.get(position);
                    if (product != null) {
                        // Recorded before navigating, so the row appears in the recent section
                        // when the query is cleared after returning.
                        recordRecentProduct(product);
                        openProductDetail(product);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BaseQuickAdapter.OnItemClickListener searchItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Logger.logWarn("SearchProductsActivity", "-------->" + "position");
            try {
                if (searchResults != null && searchResults.size() != 0) {
                    HashMap<String, String> product = searchResults.get(position);
                    if (product != null) {
                        recordRecentProduct(product);
                        openProductDetail(product);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Chooses the detail screen from the row's "producttype": "1" opens the lounge detail and "2"
     * opens the dining detail, each given the row's "id". Any other value opens nothing.
     */
    private void openProductDetail(HashMap<String, String> product) {
        try {
            if (product != null) {
                String id = product.get("id");
                // This local variable hides the activity's type field; it holds the row's product
                // type, not the screen's.
                String type = product.get("producttype");
                if (type.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    ActivityNavigator.startActivityWithBundle(SearchProductsActivity.this, LoungeDetailActivity.class, bundle);
                } else if (type.equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    ActivityNavigator.startActivityWithBundle(SearchProductsActivity.this, DiningDetailActivity.class, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        // The base class setup runs before the extras and filter are read.
        super.init();

        glideManager = Glide.with(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The extra replaces the "All" default only when the intent carries extras.
                type = bundle.getString("type");
            }

            // The database is read before the views are built, so the filter is ready before
            // either loader posts rows.
            filterJson = loadFilterJson();

            // For example, filter JSON {"12":[{...}]} with a nearby airport whose id is 12 makes
            // that first object the filter. A parse error or a missing airport leaves filterObject
            // null, and the handler then keeps no rows.
            if (filterJson != null) {
                JSONObject airportObject = new JSONObject(filterJson);
                AirportEntity entity = NearbyAirportCache.loadNearbyAirport();
                if (entity != null) {
                    // The id is turned into a string because the JSON object is keyed by airport
                    // id as text.
                    String airportId = entity.getId() + "";
                    if (airportObject.has(airportId)) {
                        JSONArray filterArray = airportObject.getJSONArray(airportId);
                        if (filterArray != null && filterArray.length() != 0) {
                            filterObject = (JSONObject) filterArray.get(0);
                            Logger.logWarn("SearchProductsActivity", "-------->" + "筛选条件 = " + filterObject.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        searchEditText = findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(textWatcher);
        // The Dining default image must be set here, before any adapter binds a row, since convert
        // reads defaultImageRes.
        if (type.equals("Lounge")) {
            searchEditText.setHint(MyApplication.translate("searchProdcut_lounge_place"));
            defaultImageRes = R.drawable.default_lounge;
        } else if (type.equals("Dining")) {
            searchEditText.setHint(MyApplication.translate("searchProdcut_res_place"));
            defaultImageRes = R.drawable.default_dining;
        } else {
            searchEditText.setHint(MyApplication.translate("searchProdcut_index_place"));
        }

        // Inflated with no parent because the search adapter adopts it as its footer in
        // setupSearchView.
        footerView = getLayoutInflater().inflate(R.layout.view_foot_view_search_products, null);

        popularView = footerView.findViewById(R.id.view_Popular);
        popularView.setVisibility(View.GONE);
        recentView = footerView.findViewById(R.id.view_Recently);
        recentView.setVisibility(View.GONE);
        tipsText = findViewById(R.id.txt_tips);

        // The two footer sections are set up before the search list, and setupSearchView needs
        // footerView to exist when it adds the footer.
        setupPopularView();
        setupRecentView();
        setupSearchView();

        // Opens the soft keyboard after a short delay so the user can type at once.
        showKeyboard();

        // The recent section is filled once at start; the text watcher refreshes it each time the
        // query is cleared.
        recentResults = loadRecentProducts();

        if (recentResults.size() != 0) {
            recentView.setVisibility(View.VISIBLE);
            recentAdapter.setNewData(recentResults);
            recentAdapter.notifyDataSetChanged();
        } else {
            recentView.setVisibility(View.GONE);
        }

        // Started last, after popularAdapter and popularView exist, because the handler's case 2
        // writes to both.
        startProductListTask();
    }

    @Override
    public void onBackPressed() {
        String value = searchEditText.getText().toString().trim();
        // The first back press with a query clears the text, which runs the watcher's empty branch
        // and brings back the footer. Only a back press with an empty field leaves the screen.
        if (value.length() > 0) {
            searchEditText.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The field is cleared and both loaders are cancelled, but each loader keeps the
            // handler reference it was built with.
            if (handler != null) {
                handler = null;
            }
            if (searchTask != null) {
                searchTask.cancel(true);
                searchTask = null;
            }
            if (productListTask != null) {
                productListTask.cancel(true);
                productListTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard() {
        // Runs once after 500 ms on the Timer's own thread; the task cancels the timer so that
        // thread ends after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchEditText, 0);
            }
        }, 500);
    }

    /**
     * Appends a tapped row to the per-type recent list in RecentlyProductCache and saves it,
     * keeping the newest entry at the end.
     */
    private void recordRecentProduct(HashMap<String, String> map) {
        try {
            RecentlyProductInfo recentlyProduct = RecentlyProductCache.getRecentlyProduct(type);
            if (recentlyProduct != null) {
                List<HashMap<String, String>> listProduct = recentlyProduct.getListProduct();
                // If a record exists but its list is null or empty, nothing is added and the
                // record is saved unchanged.
                if (listProduct != null && listProduct.size() != 0) {
                    // contains() compares maps entry by entry, so a row already stored with the
                    // same keys and values is not added again and does not move to the end.
                    if (!listProduct.contains(map)) {
                        // For example, stored [A, B, C] plus a tap on D drops A at index 0 and
                        // gives [B, C, D].
                        if (listProduct.size() >= 3) {
                            listProduct.remove(0);
                        }

                        listProduct.add(map);
                    }
                }
            } else {
                // The first tap for a type creates a record holding just that row.
                recentlyProduct = new RecentlyProductInfo();
                List<HashMap<String, String>> listProduct = new ArrayList<>();
                listProduct.add(map);
                recentlyProduct.setListProduct(listProduct);
            }
            RecentlyProductCache.saveRecentlyProduct(type, recentlyProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the "data" column of the first row the allowed-airports query returns for the
     * configured URL, or null when there is no row or the read fails.
     */
    private String loadFilterJson() {
        String result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(this).open();
            if (db != null) {
                cursor = AirportAllowQueries.queryAllowedAirports(db, ApiUrls.getAirportAllowUrl());
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
                // The cursor and the database are closed in finally, so they are released on
                // success, when no row matches and on error.
                DatabaseManager.getInstance(this).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void startProductListTask() {
        if (productListTask != null) {
            productListTask.cancel(true);
        }
        // Lounge maps to 1, Dining to 2 and anything else to 0; for example "All" gives 0.
        int catagory = "Lounge".equals(type) ? 1 : 0;
        catagory = "Dining".equals(type) ? 2 : catagory;
        productListTask = new VenueLoadTask(this, handler, catagory);
        productListTask.execute();
    }

    /**
     * Returns up to three recent rows for the current type, newest first, or an empty list when
     * nothing is cached or the read fails.
     */
    private List<HashMap<String, String>> loadRecentProducts() {
        List<HashMap<String, String>> records = new ArrayList<>();

        try {
            RecentlyProductInfo recentlyProduct = RecentlyProductCache.getRecentlyProduct(type);
            if (recentlyProduct != null) {
                List<HashMap<String, String>> listProduct = recentlyProduct.getListProduct();
                if (listProduct != null && listProduct.size() != 0) {
                    // The list stored by recordRecentProduct has its newest row at the end, so
                    // reversing puts it first; for example [A, B, C] becomes C, B, A. The reversal
                    // is made on the list the cache returned.
                    Collections.reverse(listProduct);
                    // At most three rows are copied, even if the cached list is longer.
                    if (listProduct.size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            records.add(listProduct.get(i));
                        }
                    } else {
                        for (int i = 0; i < listProduct.size(); i++) {
                            records.add(listProduct.get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return records;
    }

    private void setupPopularView() {
        ((TextView) popularView.findViewById(R.id.txt_most_popular_title)).setText(MyApplication.translate("SearchLounge_Popular"));
        popularRecyclerView = popularView.findViewById(R.id.rv_Most_Popular);
        popularRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        popularAdapter = new ProductAdapter(R.layout.item_search_product, popularResults);
        popularAdapter.setOnItemClickListener(popularItemClickListener);
        popularRecyclerView.setAdapter(popularAdapter);
    }

    private void setupRecentView() {
        ((TextView) recentView.findViewById(R.id.txt_recently_title)).setText(MyApplication.translate("SearchAirport_RecentlyViewed"));
        recentRecyclerView = recentView.findViewById(R.id.rv_Recently);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentAdapter = new ProductAdapter(R.layout.item_search_product, recentResults);
        recentAdapter.setOnItemClickListener(recentItemClickListener);
        recentRecyclerView.setAdapter(recentAdapter);
    }

    private void setupSearchView() {
        searchRecyclerView = findViewById(R.id.rv_Search);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new ProductAdapter(R.layout.item_search_product, searchResults);
        searchAdapter.addFooterView(footerView);
        searchAdapter.setOnItemClickListener(searchItemClickListener);
        searchRecyclerView.setAdapter(searchAdapter);
    }

    /**
     * Binds one row map to the item layout: its "imgUrl" as the image and its "name" as the label.
     */
    private class ProductAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
        public ProductAdapter(int layoutRes, List<HashMap<String, String>> data) {
            super(layoutRes, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, String> product) {
            if (product != null) {
                try {
                    RoundAngleImageView productImage = helper.getView(R.id.imgProduct);
                    String productImageUrl = product.get("imgUrl");
                    // A value starting with "http" is loaded as a remote URI; anything else is
                    // treated as a local file path. A missing "imgUrl" throws here, the catch
                    // skips the row, and its name is not set.
                    Uri imageUri = productImageUrl.startsWith("http") ? Uri.parse(productImageUrl) : Uri.fromFile(new File(productImageUrl));
                    // A 10% thumbnail shows first, the result is capped at 800 by 800 pixels
                    // without transforms, and defaultImageRes fills in while loading or on
                    // failure.
                    glideManager
                            .load(imageUri)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .dontTransform()
                            .override(800, 800)
                            .error(defaultImageRes)
                            .placeholder(defaultImageRes)
                            .into(productImage);

                    helper.setText(R.id.tv_product, product.get("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
