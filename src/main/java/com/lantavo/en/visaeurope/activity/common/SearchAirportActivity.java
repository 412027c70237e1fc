/*
 * Lets the user pick an airport by typing a query or by tapping an entry in sections kept in a
 * footer under the results: the nearest airport from a location fix, recently picked airports,
 * and, in retail mode, airports with retail listings. The "from" extra sets one of three modes
 * (retail, limousine, default), and the mode decides which search task runs, which recent-history
 * cache is read and written, and how a pick is reported. Each text change cancels the running
 * search task and starts a new one that is handed resultHandler, and that handler takes the result
 * list from a message with what == 1. Location runs between onStart and onStop, and the nearby
 * result arrives through SearchAirportEncoder, which writes straight into nearbyList, nearbyView
 * and nearbyAdapter. A non-null pick ends with an event bus post, plus a cache write in default
 * mode, and then finishes the activity.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.Manifest;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.asynctask.AirportLoadTask;
import com.lantavo.en.visaeurope.asynctask.DbSearchTask;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.cache.RecentAirportCache;
import com.lantavo.en.visaeurope.cache.RecentlyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.AirportAllowQueries;
import com.lantavo.en.visaeurope.db.AirportRetailQuery;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.entity.RecentlyAirportInfo;
import com.lantavo.en.visaeurope.fragment.RetailsListFragment;
import com.lantavo.en.visaeurope.manager.AirportRequests;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.BaiduLocationUtil;
import com.lantavo.dalvitra.utils.KeyboardUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;

/**
 * 机场选择页面
 */
public class SearchAirportActivity extends AnimatedBaseActivity {

    private EditText searchEditText;
    private AirportAdapter searchAdapter;
    private AirportAdapter recentAdapter;
    private RecyclerView searchRecycler;
    private RecyclerView recentRecycler;
    private TextView noResultText;
    /**
     * Inflated once in initView and attached as the footer of the search list, so the nearby,
     * recent and available sections scroll together with the results.
     */
    private View footerView;

    /**
     * Replaced by the list carried in each result message, and read by position when a search row
     * is clicked, so it must stay the list the search adapter shows.
     */
    private List<HashMap<String, String>> searchResults = new ArrayList<>();
    private List<HashMap<String, String>> recentList = new ArrayList<>();

    /**
     * Stays empty unless the "from" extra is given, and an empty value selects the default mode.
     */
    private String fromPage = "";
    private BaiduLocationUtil locationHelper;
    /**
     * Stays null in retail mode, and also when the query finds no row or fails, but it is still
     * passed to every DbSearchTask.
     */
    private String airportData;

    /**
     * Runs on the main thread, so the result list can be put straight into the views here.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The task must send an ArrayList of airport maps, or this cast throws.
                searchResults = (ArrayList<HashMap<String, String>>) msg.obj;
                // With no matches, the recent section in the footer is shown again if it has
                // entries, so the user still has something to pick, and the no-result text is
                // shown either way.
                if (searchResults.size() == 0) {
                    if (recentList != null && recentList.size() != 0) {
                        searchRecycler.setVisibility(View.VISIBLE);
                        recentView.setVisibility(View.VISIBLE);
                        recentAdapter.setNewData(recentList);
                        recentAdapter.notifyDataSetChanged();
                    } else {
                        searchRecycler.setVisibility(View.GONE);
                    }
                    noResultText.setVisibility(View.VISIBLE);
                } else {
                    searchRecycler.setVisibility(View.VISIBLE);
                    noResultText.setVisibility(View.GONE);
                }

                if (searchAdapter != null) {
                    searchAdapter.setNewData(searchResults);
                }
            }
        }
    };
    /**
     * Only the latest task is kept, so a result from a query that has been replaced is cancelled
     * rather than shown.
     */
    private AsyncTask<URL, Integer, Boolean> searchTask;
    AirportAdapter nearbyAdapter;
    View nearbyView;
    List<HashMap<String, String>> nearbyList = new ArrayList<>();
    /**
     * When false, nearbyAdapter is never created and location never starts, so
     * SearchAirportEncoder is never reached and never touches the null adapter.
     */
    private boolean needLocation = true;//是否需要定位
    /**
     * Passed to both the database search and the nearby-airport request.
     */
    private String pmCode = "";
    private View recentView;

    private View availableView;//可用机场视图
    private RecyclerView nearbyRecycler;
    private AirportAdapter availableAdapter;
    private RecyclerView availableRecycler;
    private List<HashMap<String, String>> availableList = new ArrayList<HashMap<String, String>>();
    /**
     * Used only in limousine mode, where it is the type filter for DbSearchTask and for the recent
     * list, which keeps only maps whose "type" equals it.
     */
    private String airportType = "1";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        super.init();

        Bundle tBundle = getIntent().getExtras();
        if (tBundle != null) {
            if (tBundle.containsKey("from")) {
                fromPage = tBundle.getString("from");
                LogUtil.logWarn("SearchAirportActivity", "from=" + fromPage);
            }
            // The current values act as defaults, so a missing key keeps an empty pmCode and
            // location turned on.
            pmCode = tBundle.getString("bundle_pmcode", pmCode);
            needLocation = tBundle.getBoolean("bundle_needlocation", needLocation);
        }

        // Outside retail mode, a logged-out user has the allowed-airport rows for the current
        // cache key deleted before loadAirportData reads them below.
        if (!isFromRetails() && !MyApplication.isLoggedIn()) {
            updateAirportDatabase();
        }

        if (!isFromRetails()) {
            airportData = loadAirportData();
        }
    }

    /**
     * Package-visible and final because SearchAirportEncoder calls it to filter the nearby result.
     */
    final boolean isLimousineSearch() {
        return "LimousineSearchFlightNoActivity".equals(fromPage);
    }

    private boolean isFromRetails() {
        return RetailsListFragment.TAG.equals(fromPage);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBarMarginTop(R.id.rl_top);
        immersionBar.statusBarColor(R.color.all_tab);
        immersionBar.init();
    }

    /**
     * Order matters here: the footer sections must exist before their init methods look up child
     * views, initSearchView must run before the scroll listener is added to searchRecycler, and
     * recentAdapter must exist before the recent list is loaded into it.
     */
    @Override
    protected void initView() {
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(searchWatcher);

        searchEditText.setHint(MyApplication.translate("HomePage_searchairport_title"));

        noResultText = (TextView) findViewById(R.id.tv_nosearch);

        // Inflated with no parent because the search adapter attaches it as a footer.
        footerView = getLayoutInflater().inflate(R.layout.view_footer_view_search_airport, null);

        nearbyView = footerView.findViewById(R.id.view_Nearby_Airport);
        nearbyView.setVisibility(View.GONE);

        recentView = footerView.findViewById(R.id.view_Recently);
        recentView.setVisibility(View.GONE);
        availableView = footerView.findViewById(R.id.view_Available);
        availableView.setVisibility(View.GONE);

        // The nearby section stays hidden until SearchAirportEncoder gets a usable airport.
        if (needLocation) {
            initNearbyView();
        }

        initRecentView();

        initSearchView();

        showKeyboard();

        // The adapter was built on the empty list from the field, so the loaded list has to be
        // handed to it with setNewData.
        recentList = loadRecentAirports();
        if (recentList.size() != 0) {
            recentView.setVisibility(View.VISIBLE);
            recentAdapter.setNewData(recentList);
            recentAdapter.notifyDataSetChanged();
        } else {
            recentView.setVisibility(View.GONE);
        }

        // availableAdapter exists only in retail mode, and the click listener compares against it,
        // so in other modes that branch never matches.
        if (isFromRetails()) {
            initAvailableView();
        }

        // 滚动结果列表时隐藏键盘
        searchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        KeyboardUtils.hideKeyboard(SearchAirportActivity.this);
                    }
                }
        );
    }

    private void initSearchView() {
        searchRecycler = (RecyclerView) findViewById(R.id.rv_Search);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new AirportAdapter(R.layout.item_search_airport, searchResults);
        searchRecycler.setAdapter(searchAdapter);

        // The footer stays visible under an empty result list, which is how the sections show when
        // the query is blank.
        searchAdapter.addFooterView(footerView);
        searchAdapter.setOnItemClickListener(itemClickListener);
    }

    private void initRecentView() {
        TextView recently = (TextView) recentView.findViewById(R.id.txt_recently_title);
        recently.setText(MyApplication.translate("SearchAirport_RecentlyViewed"));
        recentRecycler = (RecyclerView) recentView.findViewById(R.id.rv_Recently);
        recentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentAdapter = new AirportAdapter(R.layout.item_search_airport, recentList);
        recentRecycler.setAdapter(recentAdapter);
        recentAdapter.setOnItemClickListener(itemClickListener);
    }

    private void initNearbyView() {
        TextView nearbyTitle = (TextView) nearbyView.findViewById(R.id.txt_nearby_title);
        nearbyTitle.setText(MyApplication.translate("SearchAirport_Nearby"));
        nearbyRecycler = (RecyclerView) nearbyView.findViewById(R.id.rv_Nearby_Airport);
        nearbyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nearbyAdapter = new AirportAdapter(R.layout.item_search_airport, nearbyList);
        nearbyRecycler.setAdapter(nearbyAdapter);
        nearbyAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            // Clearing the text fires searchWatcher, which cancels any running search task before
            // the activity finishes.
            searchEditText.setText("");
            finish();
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Reads the trimmed text from the field itself rather than from s, so a query made only of
        // spaces counts as empty.
        @Override
        public void afterTextChanged(Editable s) {
            //检查是否需要停止上一个查询任务
            if (searchTask != null) {
                // Cancelling with true may interrupt the background work, so a superseded query's
                // result is not shown.
                searchTask.cancel(true);
            }

            String key = searchEditText.getText().toString().trim();
            // A non-empty key hides the nearby and available sections while results are shown.
            // Retail mode uses AirportLoadTask without the cached data, limousine mode filters by
            // airportType, and the default mode passes an empty type.
            if (key.length() > 0) {
                nearbyView.setVisibility(View.GONE);
                availableView.setVisibility(View.GONE);
                if (isFromRetails())
                    searchTask = new AirportLoadTask(SearchAirportActivity.this, resultHandler, key);
                else if (isLimousineSearch()) {
                    searchTask = new DbSearchTask(
                            SearchAirportActivity.this, resultHandler, key, airportData, airportType, pmCode);
                } else
                    searchTask = new DbSearchTask(SearchAirportActivity.this, resultHandler, key, airportData, "", pmCode);

                searchTask.execute();
            } else {
                noResultText.setVisibility(View.GONE);
                searchRecycler.setVisibility(View.VISIBLE);

                if (nearbyList != null && nearbyList.size() != 0) {
                    nearbyView.setVisibility(View.VISIBLE);
                } else {
                    nearbyView.setVisibility(View.GONE);
                }

                if (isFromRetails() && availableList != null & availableList.size() > 0) {
                    availableView.setVisibility(View.VISIBLE);
                }

                // A fresh list is given, so the searchResults field still holds the last result
                // until the next message replaces it.
                searchAdapter.setNewData(new ArrayList<HashMap<String, String>>());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    /**
     * Permission is requested on every start, so locating restarts each time the activity comes
     * back, and a denial hides the nearby section.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (needLocation) {
            PermissionUtils.fromActivity(this).requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                startLocating();
                            } else {
                                nearbyView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Pairs with onStart so the location listener is unregistered whenever the activity is not
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (needLocation) {
            stopLocating();//停止定位
        }
    }

    /**
     * Cancelling the task and dropping the handler reference keep a late search result from
     * updating views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (searchTask != null) {
                searchTask.cancel(true);
                searchTask = null;
            }
            if (resultHandler != null) {
                resultHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful fix of one of the three listed types triggers the nearby request. Any
     * other type is ignored and locating keeps running.
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation tLocation) {
            try {
                if (tLocation != null) {
                    LogUtil.logWarn("SearchAirportActivity", "------->loc =" + tLocation.toString());
                    // 61 ： GPS定位结果，GPS定位成功
                    // 161： 网络定位结果，网络定位成功
                    // 66:离线定位结果。网络连接失败时，查找本地离线定位时对应的返回结果。
                    int locType = tLocation.getLocType();
                    if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeOffLineLocation) {
                        // Coordinates are sent as strings built by concatenating with "".
                        String longitude = tLocation.getLongitude() + "";
                        String latitude = tLocation.getLatitude() + "";
                        searchNearbyAirports(latitude, longitude);
                        // Locating stops after the first usable fix, so the nearby request is made
                        // at most once per start.
                        stopLocating();//停止定位
                    }
                } else {
                    nearbyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 开始定位
     */
    private void startLocating() {
        // The helper is created once and reused, and the listener is registered again on each
        // start because stopLocating unregisters it.
        try {
            if (locationHelper == null) {
                locationHelper = new BaiduLocationUtil(this);
            }

            //注册监听
            locationHelper.registerLocationListener(locationListener);
            // Sets the helper's own option back on itself before starting.
            locationHelper.setLocationOption(locationHelper.getLocationOption());

            //开始定位
            locationHelper.startLocate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        try {
            if (locationHelper != null && locationListener != null) {
                //注销监听
                locationHelper.unregisterLocationListener(locationListener);
                //停止定位
                locationHelper.stopLocate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取附近的机场
     */
    private void searchNearbyAirports(String lat, String lon) {
        // The loading indicator is turned off so the nearby request runs without blocking the
        // search screen.
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        // Note the order: the request takes longitude first, while this method receives latitude
        // first. The response is handled by SearchAirportEncoder.
        AirportRequests.getNearbyAirports(lon, lat, pmCode, new SearchAirportEncoder(this, this, config));
    }

    /**
     * Finds the clicked list by comparing the adapter instance. Picks from search results and
     * available airports are always saved to history, nearby picks are saved except in limousine
     * mode, and recent picks are never saved again.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.logWarn("SearchAirportActivity", "-------->position");
            try {
                boolean save = false;
                HashMap<String, String> airport = null;
                if (adapter == searchAdapter) {
                    // The size check skips a click that arrives while the list is empty. A
                    // non-empty list is still read by position without a range check, and any
                    // exception is caught below.
                    if (searchResults != null && searchResults.size() != 0) {
                        save = true;
                        airport = searchResults.get(position);
                    }
                } else if (adapter == recentAdapter) {
                    if (recentList != null && recentList.size() != 0) {
                        airport = recentList.get(position);
                    }
                } else if (adapter == nearbyAdapter) {
                    if (nearbyList != null && nearbyList.size() != 0) {
                        airport = nearbyList.get(position);
                        if (!(isLimousineSearch())) {
                            save = true;
                        }
                    }
                } else if (adapter == availableAdapter) {
                    if (availableList != null && availableList.size() != 0) {
                        save = true;
                        airport = availableList.get(position);
                    }
                }
                // A null airport, from an unmatched adapter or an empty list, makes selectAirport
                // do nothing.
                selectAirport(airport, save);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * History is saved before the mode branch, and every branch finishes the activity, so a
     * non-null pick always closes the screen.
     */
    private void selectAirport(HashMap<String, String> airport, boolean save) {
        if (airport != null) {
            if (save) {
                saveRecentAirport(airport);//保存最近查看过的机场
            }
            if (isFromRetails()) {
                sendChangeAirport(airport);
            } else if (isLimousineSearch()) {
                sendLimousineResult(airport);
            } else {
                // Default mode stores the pick in the nearby-airport cache before posting the
                // event.
                saveSelectedAirport(airport);
                sendLocationSuccess();
            }
        }
    }

    private void showKeyboard() {
        // The keyboard is shown 500 ms later instead of during initView.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SearchAirportActivity.this, searchEditText);
            }
        }, 500);
    }

    private void sendLocationSuccess() {
        MsgEvent event = new MsgEvent();
        event.setMsg("msg_access_location_success");
        EventBus.getDefault().post(event);
        finish();
    }

    private void sendChangeAirport(HashMap<String, String> airport) {
        EventBusHelper.post("bus_changeairport", airport);
        finish();
    }

    private void sendLimousineResult(HashMap<String, String> airport) {
        MsgEvent event = new MsgEvent();
        event.setMsg("MSG_LIMOUSINE_SEARCH");
        event.setMap(airport);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 最近搜索的机场
     */
    private void saveRecentAirport(HashMap<String, String> airport) {
        try {
            RecentlyAirportInfo recentAirportInfo;
            if (isFromRetails()) {
                recentAirportInfo = RecentAirportCache.loadRecentAirportInfo();
            } else {
                recentAirportInfo = RecentlyAirportCache.getRecentlyAirportInfo();
            }

            List<HashMap<String, String>> list;
            if (recentAirportInfo != null) {
                list = recentAirportInfo.getListAirport();
                if (list != null) {
                    if (!list.contains(airport)) {
                        // Example: history [A, B, C] and a pick of D drops A and gives [B, C, D].
                        // A pick of B leaves [A, B, C] as it was.
                        if (list.size() >= 3) {
                            list.remove(0);
                        }
                        list.add(airport);
                    }
                }
            } else {
                recentAirportInfo = new RecentlyAirportInfo();
                list = new ArrayList<HashMap<String, String>>();
                list.add(airport);
                recentAirportInfo.setListAirport(list);
            }

            if (isFromRetails())
                RecentAirportCache.saveRecentAirportInfo(recentAirportInfo);
            else
                RecentlyAirportCache.saveRecentlyAirportInfo(recentAirportInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns up to three entries, newest first, from the history for the current mode. In
     * limousine mode only entries whose "type" equals airportType count toward the three.
     */
    private List<HashMap<String, String>> loadRecentAirports() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {
            RecentlyAirportInfo recentAirportInfo;
            if (isFromRetails())
                recentAirportInfo = RecentAirportCache.loadRecentAirportInfo();
            else
                recentAirportInfo = RecentlyAirportCache.getRecentlyAirportInfo();

            if (recentAirportInfo != null) {
                List<HashMap<String, String>> tempList = recentAirportInfo.getListAirport();
                if (tempList != null && tempList.size() != 0) {
                    // Reversing turns pick order into newest first. Example: stored [A, B, C]
                    // gives C, B, A. This reverses the list object returned by the cache in place.
                    Collections.reverse(tempList);
                    for (int i = 0; i < tempList.size(); i++) {
                        if (list.size() < 3) {
                            if (isLimousineSearch()) {
                                // Entries that are null, have no "type", or have a different type
                                // are skipped without using up one of the three slots.
                                if (tempList.get(i) != null
                                        && tempList.get(i).containsKey("type")
                                        && tempList.get(i).get("type").equals(airportType))
                                    list.add(tempList.get(i));//按选择时间顺序倒序排序,取最近选中的三条
                            } else {
                                list.add(tempList.get(i));//按选择时间顺序倒序排序,取最近选中的三条
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Package-visible so SearchAirportEncoder can call it. A missing or non-numeric "id", "cityId"
     * or "type" makes the parse throw, the exception is caught, and nothing is saved.
     */
    final void saveSelectedAirport(HashMap<String, String> airport) {
        try {
            AirportEntity airportInfo = new AirportEntity();
            airportInfo.setName(airport.get("name"));
            airportInfo.setId(Long.parseLong(airport.get("id")));
            airportInfo.setCityName(airport.get("cityName"));
            airportInfo.setCountryName(airport.get("countryName"));
            airportInfo.setCityId(Long.parseLong(airport.get("cityId")));
            airportInfo.setIataCode(airport.get("iataCode"));
            airportInfo.setType(Integer.parseInt(airport.get("type")));
            NearbyAirportCache.saveNearbyAirport(airportInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The database is closed in finally, so it is closed even when opening it or deleting the rows
     * throws.
     */
    private static void updateAirportDatabase() {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.instance).open();
            AirportAllowQueries.deleteAllowedAirports(db, ApiUrls.getCacheKey());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getInstance(MyApplication.instance).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 从本地数据库读取机场数据
    private String loadAirportData() {
        String data = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(this).open();
            // This early return still runs the finally block below, which closes the database.
            if (db == null)
                return data;

            cursor = AirportAllowQueries.queryAllowedAirports(db, ApiUrls.getCacheKey());
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    data = cursor.getString(cursor.getColumnIndex("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) cursor.close();
                DatabaseManager.getInstance(this).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * The retail query runs on the io scheduler and the result is delivered on the main thread. An
     * empty list emits only onComplete, so the available section stays hidden.
     */
    private void loadAvailableAirports() {
        Observable.create(new ObservableOnSubscribe<List<HashMap<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HashMap<String, String>>> observableEmitter) throws Exception {
                List<HashMap<String, String>> availables = AirportRetailQuery.loadAirportRetailMaps(SearchAirportActivity.this, ApiUrls.getCacheKey());
                if (availables.size() > 0)
                    observableEmitter.onNext(availables);
                observableEmitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HashMap<String, String>>>() {
                    @Override
                    public void accept(List<HashMap<String, String>> airRetailInfos) throws Exception {
                        // The field is replaced instead of filled, so the click listener reads the
                        // same list the adapter now shows.
                        SearchAirportActivity.this.availableList = airRetailInfos;
                        SearchAirportActivity.this.availableView.setVisibility(View.VISIBLE);
                        SearchAirportActivity.this.availableAdapter.setNewData(SearchAirportActivity.this.availableList);
                    }
                });
    }

    /**
     * The adapter must be set up before loadAvailableAirports, because its callback writes into
     * availableAdapter.
     */
    private void initAvailableView() {
        availableRecycler = (RecyclerView) availableView.findViewById(R.id.rv_available);
        availableRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        availableAdapter = new AirportAdapter(R.layout.item_search_airport, availableList);
        availableAdapter.setOnItemClickListener(itemClickListener);
        availableRecycler.setAdapter(availableAdapter);
        loadAvailableAirports();
    }

    /**
     * Each row shows the airport name with its IATA code, and a location line below it that is
     * hidden when empty.
     */
    class AirportAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

        public AirportAdapter(int layoutResId, @Nullable List<HashMap<String, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder item, HashMap<String, String> map) {
            try {
                if (map != null) {
                    // With an IATA code the title reads name ( code ), for example "X ( ABC )".
                    // Without one it is the name alone.
                    String name = map.get("iataCode");
                    if (TextUtils.isEmpty(name))
                        name = map.get("name");
                    else
                        name = map.get("name") + " ( " + map.get("iataCode") + " )";
                    item.setText(R.id.tv_airport, name);
                    MyTextView tvCity = item.getView(R.id.tv_city);

                    String city = "";
                    String country = "";
                    if (map.containsKey("cityName")) {
                        city = map.get("cityName");
                    }
                    if (map.containsKey("countryName")) {
                        country = map.get("countryName");
                    }

                    // Joins city and country with ", " and drops the country when it equals the
                    // city. For example city A and country B gives "A, B", and city A with country
                    // A gives "A".
                    StringBuffer sb = new StringBuffer();
                    if (!TextUtils.isEmpty(city))
                        sb.append(city);
                    if (!TextUtils.isEmpty(country)) {
                        String cityName = sb.toString().trim();
                        if (cityName.length() == 0)
                            sb.append(country);
                        else if (!cityName.equals(country))
                            sb.append(", ").append(country);
                    }

                    String location = sb.toString().trim();
                    if (!TextUtils.isEmpty(location)) {
                        tvCity.setVisibility(View.VISIBLE);
                        tvCity.setText(location);
                    } else {
                        tvCity.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands creation to ActivityCreateDelegate and does not call super.onCreate itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityCreateDelegate.hookOnCreate(this, savedInstanceState);
    }

    /**
     * Gives outside code a way to run the base class's onCreate, which the override above skips.
     */
    final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
