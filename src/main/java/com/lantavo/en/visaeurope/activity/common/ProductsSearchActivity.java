/*
 * Searches products for one airport and product code, showing results above "popular" and
 * "recently viewed" sections. initData runs an "init" SearchTask whose result fills both sections
 * and opens the keyboard. Each edit of the search box cancels the running task, strips the old
 * results and starts a "search" task whose rows are inserted at the top. Tapping a product opens
 * its detail page and records it in the search history on a pooled thread. The recently viewed
 * section is then rebuilt on the UI thread.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.ProductSearchAdapter;
import com.lantavo.en.visaeurope.asynctask.SearchTask;
import com.lantavo.en.visaeurope.cache.SearchHistoryCache2;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.SearchEmptyEntity;
import com.lantavo.en.visaeurope.net.entity.SearchEntity;
import com.lantavo.en.visaeurope.utils.DetailNavigator;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.KeyboardUtils2;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Lounge或餐厅
 */
public class ProductsSearchActivity extends AnimatedBaseActivity
        implements TextWatcher, SearchTask.SearchCallback, BaseQuickAdapter.OnItemClickListener {

    /**
     * Rows of the current search. They are inserted at index 0 of the adapter data, so search can
     * remove them as the range starting at 0.
     */
    private List<MultiItemEntity> searchResults = new ArrayList<>();
    /**
     * The recently viewed rows now in the adapter, kept so loadRecent can remove exactly these
     * before adding the refreshed history.
     */
    private List<HomeIndexEntity.InnerData> recentItems = new ArrayList<>();
    private ProductSearchAdapter productAdapter;
    private MyEditText searchInput;
    private LinearLayoutManager layoutManager;
    private String productCode, airportId;
    private SearchTask searchTask;

    /**
     * Stamps every item with the section title in place and returns the same list.
     */
    private List<HomeIndexEntity.InnerData> applyTitle(String title,
                                                       List<HomeIndexEntity.InnerData> recentList) {
        for (HomeIndexEntity.InnerData item : recentList) {
            item.setTitle(title);
        }
        return recentList;
    }

    private void loadRecent(final HomeIndexEntity.InnerData data) {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                // The history write runs off the UI thread; the adapter is only touched inside
                // runOnUiThread.
                final List<HomeIndexEntity.InnerData> recentList =
                        SearchHistoryCache2.addSearchHistory(productCode, data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<MultiItemEntity> allProducts = productAdapter.getData();
                        // The whole old section is removed before the refreshed list is appended
                        // at the end, so the section is replaced rather than grown.
                        allProducts.removeAll(recentItems);
                        recentItems.clear();
                        appendSection(LanguageUtils.getString("SearchAirport_RecentlyViewed"),
                                recentList, recentItems);
                        allProducts.addAll(recentItems);
                        productAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void cancelSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    private void appendSection(String title,
                               List<HomeIndexEntity.InnerData> all,
                               List<HomeIndexEntity.InnerData> recent) {
        // A null or empty list adds nothing, so an empty section takes no rows.
        if (!CollectionUtils2.isEmpty(all)) {
            applyTitle(title, all);
            recent.addAll(all);
        }
    }

    private void readIntentExtras() {
        productCode = getIntent().getStringExtra("product_code");
        if (TextUtils.isEmpty(productCode)) {
            // A missing product code falls back to "0", which also selects the general search hint
            // in initView.
            productCode = "0";
        }
        airportId = getIntent().getStringExtra("airport_id");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        search(keyword);
    }

    private void search(String keyword) {
        cancelSearch();
        // The removal is reported as range 0 to size-1 before searchResults is cleared, because
        // that size is still needed. A blank keyword only clears the old results.
        productAdapter.getData().removeAll(searchResults);
        productAdapter.notifyItemRangeRemoved(0, searchResults.size());
        searchResults.clear();
        if (!TextUtils.isEmpty(keyword)) {
            searchTask = new SearchTask("search", this);
            searchTask.execute(airportId, productCode, keyword);
        }
    }

    @Override
    public void onSearchResult(SearchEntity entity, String action) {
        List<HomeIndexEntity.InnerData> products = entity.getResult();
        if ("init".equals(action)) {
            List<HomeIndexEntity.InnerData> popularList = new ArrayList<>();
            appendSection(LanguageUtils.getString("SearchLounge_Popular"),
                    products,
                    popularList);
            List<HomeIndexEntity.InnerData> recentList = entity.getHistory();
            appendSection(LanguageUtils.getString("SearchAirport_RecentlyViewed"),
                    recentList,
                    recentItems);
            productAdapter.getData().addAll(popularList);
            productAdapter.getData().addAll(recentItems);
            productAdapter.notifyItemRangeInserted(0, popularList.size() + recentItems.size());
            KeyboardUtils2.showKeyboard(searchInput);
        } else {
            // No matches yields a single SearchEmptyEntity row carrying the no-data text. Results
            // go in at index 0, and the list scrolls back to the top to show them.
            if (CollectionUtils2.isEmpty(products)) {
                String tip = LanguageUtils.getString("v3_searchProduct_nodata");
                SearchEmptyEntity empty = new SearchEmptyEntity(tip, 353);
                searchResults.add(empty);
            } else {
                searchResults.addAll(products);
            }
            productAdapter.getData().addAll(0, searchResults);
            productAdapter.notifyItemRangeInserted(0, searchResults.size());
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_products_search;
    }

    @Override
    protected void initData() {
        // Uses airportId and productCode, which readIntentExtras fills in initView; the keyword
        // "init" goes with the "init" action.
        searchTask = new SearchTask("init", this);
        searchTask.execute(airportId, productCode, "init");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.constraint_search_header);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        readIntentExtras();
        searchInput = findViewById(R.id.et_search);
        // Product codes "1" and "2" pick their own hint keys; any other code uses the general one.
        searchInput.setHint(LanguageUtils.getString("1".equals(productCode) ?
                "searchProdcut_lounge_place" :
                "2".equals(productCode) ? "searchProdcut_res_place" : "searchProdcut_index_place"));
        searchInput.addTextChangedListener(this);
        RecyclerView productList = findViewById(R.id.rv_products);
        layoutManager = new LinearLayoutManager(this);
        productList.setLayoutManager(layoutManager);
        productAdapter = new ProductSearchAdapter(productCode);
        productAdapter.setOnItemClickListener(this);
        productList.setAdapter(productAdapter);
    }

    @Override
    protected void onDestroy() {
        cancelSearch();
        // The shared DatabaseManager instance is closed after the task is cancelled and before the
        // base class teardown.
        DatabaseManager.getInstance(MyApplication.getInstance())
                       .close();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity object = productAdapter.getData()
                                               .get(position);
        // Only product rows react, so the empty-result placeholder is ignored. The keyboard is
        // hidden before the detail page opens, and the product is then added to the history.
        if (object instanceof HomeIndexEntity.InnerData) {
            final HomeIndexEntity.InnerData data = (HomeIndexEntity.InnerData) object;
            KeyboardUtils2.hideKeyboard(searchInput);
            DetailNavigator.openDetailPage(this, data, productCode);
            loadRecent(data);
        }
    }
}
