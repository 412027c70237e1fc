/*
 * Lets the user pick an airport from a searchable list and hands it back to the calling fragment
 * as a serializable "airport" extra under request code 358. initData reads the launch extras and
 * sets localized titles, then on a background thread loads product-limit JSON and starts an "init"
 * AirportTask. Its callback, onAirportsLoaded, fills in the recent airports and either enables the
 * search box or first refreshes the airport store. Each text change cancels the running task,
 * clears the earlier results from the top of the list and starts a "search" task. When location is
 * required, one location fix inserts or replaces a nearby airport between the results and the
 * recent airports; searchResults, recentAirports and titledAirports record which adapter rows
 * belong to which section.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.AirportsAdapter;
import com.lantavo.en.visaeurope.asynctask.AirportTask;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.cache.SearchHistoryCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.manager.AirportRequests;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;
import com.lantavo.en.visaeurope.net.entity.SearchEmptyEntity;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.dalvitra.dpviews.LoadMaster;
import com.lantavo.dalvitra.utils.ActivityResultHelper;
import com.lantavo.dalvitra.utils.ActivityUtils;
import com.lantavo.dalvitra.utils.BaiduLocationListener;
import com.lantavo.dalvitra.utils.BaiduLocationUtil;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.KeyboardUtils2;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AirportSearchActivity extends AnimatedBaseActivity implements TextWatcher,
        AirportTask.OnAirportsLoadedListener, BaseQuickAdapter.OnItemClickListener {

    private EditText searchInput;
    private AirportsAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Sent with both the airport update and the nearby request; it is null when the caller passed
     * none.
     */
    private String pmCode;
    /**
     * Chooses the hint strings, whether product limits are read and whether picks are cached;
     * initData sets it to "common" when the extra is missing.
     */
    private String source;
    /**
     * When non-empty, a nearby airport is dropped unless its type, as a string, equals this value.
     */
    private String airportType;
    private boolean requireLocate;

    /**
     * Written on the background thread before the init task is built; it stays null when nothing
     * is stored or the stored text fails to parse.
     */
    private JSONObject productLimitData;

    /**
     * True from initData until the background runnable finishes its database read; while it is
     * true, back presses are ignored.
     */
    private boolean initializing;

    /**
     * The rows at the top of the adapter from the latest search, or the single empty-result row;
     * afterTextChanged removes them on every edit.
     */
    private List<MultiItemEntity> searchResults = new ArrayList<>();
    private List<AirportEntity> recentAirports = new ArrayList<>();
    /**
     * Recent airports that already had a title when applyTitle ran; they are taken out of the list
     * while search rows show and put back at the end when the box is cleared.
     */
    private List<AirportEntity> titledAirports = new ArrayList<>();

    private String recentTitle;
    private String nearbyTitle;

    private AirportTask task;
    private BaiduLocationUtil locationHelper;

    /**
     * Empty strings are left out, so getStringExtra in initData returns null for them, and a
     * missing source then becomes "common".
     */
    private static Bundle buildArgs(String source, String pmCode, String airportType, boolean requireLocate) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(airportType)) {
            args.putString("airport_type", airportType);
        }
        if (!TextUtils.isEmpty(source)) {
            args.putString("source", source);
        }

        if (!TextUtils.isEmpty(pmCode)) {
            args.putString("pm_code", pmCode);
        }

        args.putBoolean("require_locate", requireLocate);

        return args;
    }

    /**
     * Callers pass in their own onActivityResult arguments; it returns null for any other request
     * code, for a cancelled result or when no intent came back.
     */
    public static AirportEntity parseResultAirport(int requestCode, int resultCode, Intent data) {
        if (requestCode == 358 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                return (AirportEntity) data.getSerializableExtra("airport");
            }
        }
        return null;
    }

    /**
     * Changes the airports in place. With three airports of which one already has a title, the
     * other two get the given title and titledAirports grows by one.
     */
    private List<AirportEntity> applyTitle(String title, List<AirportEntity> airports) {
        for (AirportEntity ae : airports) {
            if (TextUtils.isEmpty(ae.getTitle())) {
                ae.setTitle(title);
            } else {
                Logger.logVerbose(TAG, String.format("%s已有标题：%s", ae.getName(), ae.getTitle()));
                titledAirports.add(ae);
            }
        }
        return airports;
    }

    /**
     * The coordinates are sent as decimal strings built by concatenation, and the loading
     * indicator is turned off so the nearby row appears without blocking the screen.
     */
    private void searchNearby(double lng, double lat) {
        String longitude = lng + "";
        String latitude = lat + "";
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        AirportRequests.getNearbyAirports(longitude, latitude, pmCode, new BaseObserver<AirportEntity>(this, config) {
            @Override
            public void onSuccess(AirportEntity ae) {
                ae.setTitle(nearbyTitle);
                if (!TextUtils.isEmpty(airportType) && !("" + ae.getType()).equals(airportType)) return;
                List<MultiItemEntity> adapterData = adapter.getData();
                // The adapter list is laid out as search results, then at most one nearby airport,
                // then the recent airports still listed (a search takes the titled ones out), so
                // this index is just past the nearby slot. With 3 results, 1 nearby and 4 recent
                // the size is 8 and the index is 4.
                int index = adapterData.size();
                for (AirportEntity recent : recentAirports) {
                    if (adapterData.contains(recent)) index--;
                }
                // Index 0 means the list holds only recent rows, and index equal to
                // searchResults.size() means no nearby row exists yet, so both insert. Otherwise
                // the row just before index is the earlier nearby airport and is replaced. With 3
                // results and 4 recent rows and no nearby row, the size is 7 and the index is 3,
                // so it inserts at 3. Once a nearby row exists, the index is 4, so row 3 is
                // replaced.
                if (index == 0 || index - searchResults.size() == 0) {
                    adapterData.add(index, ae);
                    adapter.notifyItemInserted(index);
                } else {
                    adapterData.remove(--index);
                    adapterData.add(index, ae);
                    adapter.notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * Opens with source "common", no pm code and no type filter, and with location required.
     */
    public static void startCommon(Fragment reference, ActivityResultHelper.ActivityResultCallback callback) {
        start(reference, "common", null, null, callback);
    }

    /**
     * Always asks for location; use startWithLocate to choose.
     */
    public static void start(Fragment reference, String source, String pmCode, String airportType, ActivityResultHelper.ActivityResultCallback callback) {
        ActivityUtils.startActivityForResult(reference, AirportSearchActivity.class, buildArgs(source, pmCode, airportType, true), 358, callback);
    }

    public static void startWithLocate(Fragment reference, String source, String pmCode, String airportType, boolean requireLocate, ActivityResultHelper.ActivityResultCallback callback) {
        ActivityUtils.startActivityForResult(reference, AirportSearchActivity.class, buildArgs(source, pmCode, airportType, requireLocate), 358, callback);
    }

    /**
     * Does nothing before the first task exists.
     */
    private void cancelTask() {
        if (task != null) task.cancel(true);
    }

    /**
     * A positive count from the init task means local airport data exists, so typing is allowed at
     * once. Zero first runs loadAirports, which enables the box only after the update succeeds.
     */
    private void afterCountLoaded(int count) {
        if (count > 0) {
            enableSearch();
        } else {
            loadAirports();
        }
    }

    private void addTitledAirports(String title, List<AirportEntity> airports, List<AirportEntity> dest) {
        if (CollectionUtils2.isEmpty(airports)) return;
        applyTitle(title, airports);
        dest.addAll(airports);
    }

    /**
     * Uses the single-location option, and the listener stays registered until stopLocating runs.
     */
    private void startLocating() {
        locationHelper = new BaiduLocationUtil(this);
        locationHelper.setLocationOption(locationHelper.getSingleLocationOption());
        locationHelper.registerLocationListener(locationCallback);
        locationHelper.startLocate();
    }

    /**
     * initView disables the box, so this is the only path that lets the user type.
     */
    private void enableSearch() {
        searchInput.setEnabled(true);
        KeyboardUtils2.showKeyboard(searchInput);
    }

    /**
     * "limo" and "vvip" get their own keys; every other source, including "common", uses the
     * default keys. It must run before the init task, which uses recentTitle.
     */
    private void initHints() {
        String searchHintKey;
        String nearbyKey;
        String rvKey;
        switch (source) {
            case "limo":
                searchHintKey = "Limousine_HomePage_searchairport_title";
                nearbyKey = "Limousine_SearchAirport_Nearby";
                rvKey = "Limousine_SearchAirport_RecentlyViewed";
                break;
            case "vvip":
                searchHintKey = "MeetGreet_HomePage_searchairport_title";
                nearbyKey = "MeetGreet_SearchAirport_Nearby";
                rvKey = "MeetGreet_SearchAirport_RecentlyViewed";
                break;
            default:
                searchHintKey = "HomePage_searchairport_title";
                nearbyKey = "SearchAirport_Nearby";
                rvKey = "SearchAirport_RecentlyViewed";
                break;
        }
        searchInput.setHint(LanguageUtils.getString(searchHintKey));
        nearbyTitle = LanguageUtils.getString(nearbyKey);
        recentTitle = LanguageUtils.getString(rvKey);
    }

    /**
     * Runs on every onStart. If fine location is already granted it locates at once. Otherwise it
     * asks for fine and background location together and starts locating when fine location is
     * granted, whatever the background answer.
     */
    private void requestLocationPermission() {
        if (!requireLocate) return;
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocating();
        } else {
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        Logger.logWarn(TAG, "Map: " + result + ", result size: " + result.size());
                        if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
                            Logger.logWarn(TAG, "获得定位权限");
                            startLocating();
                        }
                    }).launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            });
        }
    }

    /**
     * Skipped when location was not required; locationHelper is null if no fix was ever requested.
     */
    private void stopLocating() {
        if (!requireLocate) return;
        if (locationHelper != null) {
            locationHelper.unregisterLocationListener(locationCallback);
            locationHelper.stopLocate();
        }
    }

    /**
     * Shows the loading overlay. On failure the error view appears, and its retry button comes
     * back here through onRetry.
     */
    private void loadAirports() {
        mLoadMaster.showLoading();
        AirportManager.loadAirportsByType(AirportSearchActivity.this, pmCode, new AirportManager.AirportUpdateListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                Logger.logWarn(TAG, "更新机场失败: " + pmCode);
                mLoadMaster.showError();
            }

            @Override
            public void onSuccess(@Nullable List<? extends AirportEntity> result) {
                Logger.logWarn(TAG, "更新机场成功: " + pmCode);
                mLoadMaster.showContent();
                enableSearch();
            }
        });
    }

    @Override
    public void onAirportsLoaded(List<AirportEntity> airports, String keyword, String source, int count) {
        // The recent airports are appended after anything already listed, such as a nearby airport
        // whose fix arrived first.
        if ("init".equals(source)) {
            addTitledAirports(recentTitle, airports, recentAirports);
            List<MultiItemEntity> data = adapter.getData();
            int posInsert = data.size();
            data.addAll(recentAirports);
            adapter.notifyItemRangeInserted(posInsert, recentAirports.size());
            afterCountLoaded(count);
        } else {
            // searchResults was cleared in afterTextChanged, so from here it holds only this
            // search's rows.
            boolean isEmpty = CollectionUtils2.isEmpty(airports);
            if (isEmpty) {
                SearchEmptyEntity se = new SearchEmptyEntity(LanguageUtils.getString("no_search_airport"),
                        353);
                searchResults.add(se);
            } else {
                searchResults.addAll(airports);
            }
            // Results go in front of the nearby and recent rows. When no titled airports exist, a
            // range insert is enough; otherwise those rows are removed from scattered positions
            // and the whole list is refreshed.
            adapter.getData().addAll(0, searchResults);
            if (!isEmpty) {
                if (CollectionUtils2.isEmpty(titledAirports)) {
                    adapter.notifyItemRangeInserted(0, searchResults.size());
                } else {
                    adapter.getData().removeAll(titledAirports);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The titled airports are hidden behind the empty row too, as behind results.
                adapter.getData().removeAll(titledAirports);
                adapter.notifyDataSetChanged();
            }

            // Keeps the first result in view after the list changes.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancelling first keeps a task for the old text from adding rows after they are removed.
        cancelTask();
        adapter.getData().removeAll(searchResults);
        // The removal is reported before clear() because the old size is still needed. With 5
        // earlier results, rows 0 to 4 are removed.
        adapter.notifyItemRangeRemoved(0, searchResults.size());
        searchResults.clear();
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            task = new AirportTask(source, productLimitData, "search", airportType, this);
            task.execute(keyword);
        } else if (!CollectionUtils2.isEmpty(titledAirports)) {
            int posInsert = adapter.getData().size();
            adapter.getData().addAll(titledAirports);
            adapter.notifyItemRangeInserted(posInsert, titledAirports.size());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_airport_search;
    }

    @Override
    protected void initData() {
        airportType = getIntent().getStringExtra("airport_type");
        source = getIntent().getStringExtra("source");

        if (TextUtils.isEmpty(source)) {
            source = "common";
        }

        pmCode = getIntent().getStringExtra("pm_code");
        // Location is required unless the caller explicitly passed false.
        requireLocate = getIntent().getBooleanExtra("require_locate", true);

        Logger.logInfo(TAG, "current pmcode: " + pmCode + ", source: " + source + ", requireLocate: " + requireLocate);

        initHints();

        initializing = true;
        // The database read runs off the main thread; the task is then created and executed from
        // this background thread.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // 初始时
                if (!"limo".equals(source) && !"vvip".equals(source)
                        && !"spa".equals(source)
                        && !"retail".equals(source)) {
                    // The stored limits are looked up by base URL and agent id, only for sources
                    // other than limo, vvip, spa and retail.
                    AirportProductLimitEntity apl = DatabaseProvider.getAirportProductLimitDao()
                            .findByLanguageAndAgentIdentity(ApiUrls.getBaseUrl(), DragonUserUtils.getAgentId());
                    String data = apl == null ? null : apl.getData();
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            productLimitData = new JSONObject(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 加载初始数据
                initializing = false;
                task = new AirportTask(source, productLimitData, "init", airportType, AirportSearchActivity.this);
                task.execute();
            }
        };
        ThreadUtils.submit(r);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.constraint_search_header).init();
    }

    @Override
    protected void initView() {
        searchInput = findViewById(R.id.et_search);
        // Kept disabled until afterCountLoaded or loadAirports confirms that airport data is
        // ready.
        searchInput.setEnabled(false);
        searchInput.addTextChangedListener(this);
        RecyclerView rv = findViewById(R.id.rv_airports);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new AirportsAdapter();
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);

        // The activity itself handles retry through onRetry.
        mLoadMaster = findViewById(R.id.load_master);
        mLoadMaster.setOnRetryListener(this);
    }

    @Override
    public void onBackPressed() {
        // 初始化时不退出
        if (!initializing) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityCreateTracer.logOnCreateTime(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not airports, such as the empty-search row, do nothing when tapped.
        MultiItemEntity entity = this.adapter.getData().get(position);
        if (entity instanceof AirportEntity) {
            AirportEntity airport = (AirportEntity) entity;
            // Only these three sources update the nearby cache.
            if ("common".equals(source) || "dining".equals(source) || "lounge".equals(source)) {
                NearbyAirportCache.saveNearbyAirport(airport);
            }
            // The history write runs on a background thread, and dining and lounge picks are
            // stored under "common".
            ThreadUtils.submit(new Runnable() {
                @Override
                public void run() {
                    String usedSource = source;
                    if ("dining".equals(source) || "lounge".equals(source)) {
                        usedSource = "common";
                    }
                    SearchHistoryCache.addSearchHistory(airportType, usedSource, airport);
                }
            });

            Bundle bundle = new Bundle();
            bundle.putSerializable("airport", airport);
            // The result bundle's "airport" key is the one parseResultAirport reads back.
            ActivityUtils.finishWithResult(this, bundle);
        }
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        loadAirports();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on every start and stopped in onStop, so a return to the screen
        // can trigger a fresh nearby lookup.
        requestLocationPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocating();
    }

    /**
     * Kept in a field so that stopLocating unregisters the same instance that startLocating
     * registered.
     */
    private final BaiduLocationListener locationCallback = new BaiduLocationListener() {
        @Override
        protected void onLocationValid(BDLocation location) {
            super.onLocationValid(location);
            // Every valid fix goes through searchNearby, which replaces any nearby row already
            // shown.
            searchNearby(location.getLongitude(), location.getLatitude());
        }
    };

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
