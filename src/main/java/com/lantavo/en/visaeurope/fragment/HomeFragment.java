/*
 * Runs the home screen: it shows the current airport, a tab strip of product categories and a
 * two-column list built from the home index response for that airport. onDataReady finds an
 * airport (the saved one, or one from AirportManager) and then calls requestHome. requestHome
 * cancels any earlier request and may offer the cached body first. A filter drops any body equal
 * to lastResult, so the same body from cache and network binds once. Bodies that pass are bound by
 * bindHomeData and written to the cache and the product database. airport, bootUpEntity,
 * lastResult, requestCount and requestDisposable are shared by these steps; the filter and
 * cancelRequest read and change the last three under the fragment's own lock. Event-bus messages
 * and user taps change the airport or reload, and taps open product lists, detail pages or a
 * dialog.
 */
package com.lantavo.en.visaeurope.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.common.AirportSearchActivity;
import com.lantavo.en.visaeurope.activity.spa.AirportSpaFragment;
import com.lantavo.en.visaeurope.adapter.HomeAdapter;
import com.lantavo.en.visaeurope.adapter.HomePagerAdapter;
import com.lantavo.en.visaeurope.cache.BootUpCache;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.db.ProductQuery;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;
import com.lantavo.en.visaeurope.fragment.product.ProductListFragment;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.mvp.present.ImagePresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.BootUpEntity;
import com.lantavo.en.visaeurope.net.entity.DealsEntity;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.net.entity.EmptyEntity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.InternetEntity;
import com.lantavo.en.visaeurope.ui.AirportView;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.DetailNavigator;
import com.lantavo.en.visaeurope.utils.UserInfoUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;
import com.lantavo.dalvitra.dpviews.floattabs.CustomTabLayout;
import com.lantavo.dalvitra.dpviews.floattabs.TabItem2;
import com.lantavo.dalvitra.utils.ActivityUtils;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.ParseCallback;
import app.net.callback.Predicate;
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

public class HomeFragment extends BaseRetailFragment implements SwipeRefreshLayout.OnRefreshListener,
        CustomTabLayout.OnTabClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = "HomeFragment";
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private AirportView airportView;
    private CustomTabLayout tabLayout;
    /**
     * Current airport. It is null until loadSavedAirport or AirportManager supplies one, and
     * requestHome, saveLocalIndex and openProductByType read its id without a null check.
     */
    private AirportEntity airport;
    /**
     * Feature flags that decide which tabs and list sections appear. onCreate restores them from
     * the saved state, and loadBootUp fills them from BootUpCache.
     */
    private BootUpEntity bootUpEntity;
    /**
     * Handle of the home request in flight, kept so that cancelRequest can dispose it.
     */
    private Disposable requestDisposable;
    /**
     * Raw body of the last result that passed the filter in requestHome; equals() on it decides
     * whether a new body is bound.
     */
    private String lastResult;
    // Counts cancelRequest calls; a filter still running for a cancelled request records nothing.
    private int requestCount;

    /**
     * Asks for the logo URL, sending the screen width in pixels and no loading dialog, then loads
     * it into iv_logo through Glide with logo_home passed as the drawable argument.
     */
    private void loadLogo() {
        ImageView ivLogo = findViewById(R.id.iv_logo);
        Map<String, String> params = new HashMap<>();
        params.put("screenWidth", ScreenUtils.getScreenWidth(activity) + "");
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        ImagePresent.loadImage(ApiUrls.INDEX_IMAGE, params, new BaseObserver<DragonImageEntity>(getContext(), config) {
            @Override
            public void onSuccess(DragonImageEntity result) {
                GlideUtils.loadImage(activity, result.getIndexLogo(), ivLogo, R.drawable.logo_home);
            }
        });
    }

    /**
     * 重新加载相关的数据
     */
    private void reload() {
        // Boot-up flags are read again first so that the tabs and the next bindHomeData use the
        // new flags. requestHome(false, false) skips the cache and shows no refresh spinner.
        loadBootUp();
        updateTabs(tabLayout, bootUpEntity);
        requestHome(false, false);
    }

    /**
     * 产品内容item
     */
    private void dispatchHomeItem(HomeAdapter adapter, int position) {
        // The entity at this adapter position is cast by its item type. Only discount frames and
        // service products react to a tap, and other types fall through.
        HomeMultipleEntity entity = adapter.getData().get(position);
        switch (entity.getItemType()) {
            case HomeMultipleEntity.ITEM_TYPE_DISCOUNTS:
                openFrame((HomeIndexEntity.Frame) entity);
                break;
            case HomeMultipleEntity.ITEM_TYPE_SERVICE:
                openProduct((HomeIndexEntity.Product) entity);
                break;
        }
    }

    private void dispatchPagerItem(HomePagerAdapter adapter, int position) {
        // An empty pager type ignores the tap. Type "0" reports the item's id to the server as the
        // chosen airport, and any other type opens a detail page for that type.
        String type = adapter.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        HomeIndexEntity.InnerData item = adapter.getData().get(position);
        switch (type) {
            case "0":
                openInnerData(item);
                break;
            default:
                DetailNavigator.openDetailPage(activity, item, type);
                break;
        }
    }


    /**
     * A null airport is ignored.
     */
    private void selectAirport(AirportEntity airport) {
        if (airport == null) {
            return;
        }
        // Picking the airport already shown does nothing, so a second tap does not reload. A new
        // airport first clears the list so that the old airport's items are not shown. It then
        // expands the app bar without animation, loads from the network with the spinner and
        // stores the airport as the nearby one.
        if (this.airport == null || this.airport.getId() != airport.getId()) {
            this.airport = airport;
            showAirport();
            homeAdapter.getData().clear();
            homeAdapter.notifyDataSetChanged();
            appBarLayout.setExpanded(true, false);
            loadData(false);
            NearbyAirportCache.saveNearbyAirport(airport);
        }
    }

    private void openFrame(HomeIndexEntity.Frame model) {
        // bindHomeData sets positions 0 to 3. Positions 0 and 1 open product codes "1" and "2",
        // the same codes the lounge and dining tabs use, and any other position does nothing.
        switch (model.getPosition()) {
            case 0:
                openProductByType("1");
                break;
            case 1:
                openProductByType("2");
                break;
            case 2:
                openLimousineOrProduct();
                break;
            case 3:
                openMeetGreet();
                break;
        }

    }


    private void openInnerData(HomeIndexEntity.InnerData innerData) {
        // The item's id is sent as the airport id to SET_AIRPORT.
        String airportId = innerData.getId() + "";
        postAirportId(airportId);
    }

    private void openProduct(HomeIndexEntity.Product model) {
        // bindHomeData sets the type to "limousine" or "vvip", so every type other than
        // "limousine" goes to meet and greet.
        if ("limousine".equals(model.getType())) {
            openLimousineOrProduct();
        } else {
            openMeetGreet();
        }
    }

    /**
     * 绑定主页数据
     */
    private void bindHomeData(HomeIndexEntity index, boolean cache) {
        // Rebuilds the adapter's own list in place in this order: flight, four entry frames, index
        // sections, limousine, meet and greet, then a placeholder if nothing was added.
        final List<HomeMultipleEntity> dataList = homeAdapter.getData();
        dataList.clear();
        HomeIndexEntity.Flight flight = index.getFlight();
        if (flight != null) {// 添加航班
            dataList.add(flight);
        }
        List<HomeIndexEntity.Frame> dragonLounge = index.getFrameList();
        // Frames are added only when there are exactly four, so a list of three adds none. Each
        // frame gets its index as its position so that openFrame can map a tap to an action.
        if (!CollectionUtils2.isEmpty(dragonLounge) && dragonLounge.size() == 4) {// 添加四个入口图标
            for (int i = 0; i < dragonLounge.size(); i++) {
                HomeIndexEntity.Frame frame = dragonLounge.get(i);
                frame.setPosition(i);
            }
            dataList.addAll(dragonLounge);
        }

        List<HomeIndexEntity.IndexInfo> list = index.getList();
        if (!CollectionUtils2.isEmpty(list)) {
            for (HomeIndexEntity.IndexInfo indexInfo : list) {
                String type = indexInfo.getType();
                List<HomeIndexEntity.InnerData> innerArray = indexInfo.getInnerArray();
                // A section with an empty type or no inner items is skipped.
                if (!TextUtils.isEmpty(type) && !CollectionUtils2.isEmpty(innerArray)) {
                    Object item = indexInfo;
                    // A continue inside this switch moves to the next section of the enclosing for
                    // loop. Type "0" wraps the inner items in a DealsEntity, and types "1" to "4"
                    // add the section itself only when the matching boot-up flag is true. Every
                    // other type is dropped.
                    switch (type) {
                        case "0":
                            item = new DealsEntity(innerArray);
                            break;
                        case "1":
                            if (!bootUpEntity.isLoungeIcon()) {
                                continue;
                            }
                            break;
                        case "2":
                            if (!bootUpEntity.isDiningIcon()) {
                                continue;
                            }
                            break;
                        case "3":
                            if (!bootUpEntity.isSpaIcon()) {
                                continue;
                            }
                            break;
                        case "4":
                            if (!bootUpEntity.isRetailIcon()) {
                                continue;
                            }
                            break;
                        default:
                            continue;
                    }
                    // Both DealsEntity and IndexInfo reach this cast, so each must be a
                    // HomeMultipleEntity.
                    dataList.add((HomeMultipleEntity) item);
                }
            }
        }

        HomeIndexEntity.Product limousine = index.getLimousine();
        // Limousine needs a boot-up entity with its flag set, while meet and greet is also shown
        // when no boot-up entity exists.
        if (limousine != null && bootUpEntity != null && bootUpEntity.isLimousineIcon()) {// 豪华轿车
            limousine.setType("limousine");
            dataList.add(limousine);
        }

        HomeIndexEntity.Product meetGreet = index.getMeetGreet();
        if (meetGreet != null && (bootUpEntity == null || bootUpEntity.isVvipIcon())) {// meet & greet
            meetGreet.setType("vvip");
            dataList.add(meetGreet);
        }

        // An empty result still shows an EmptyEntity row instead of a blank list.
        if (CollectionUtils2.isEmpty(dataList)) {// 增加空页面
            dataList.add(new EmptyEntity());
        }

        homeAdapter.clearSavedStates();
    }

    /**
     * Stamps each inner item with the current airport id and collects all of them for the
     * database. Each section keeps at most its first 10 items; for example, a section of 25 stores
     * 25 rows but keeps 10.
     */
    private void saveLocalIndex(ParaseData<HomeIndexEntity> pd) {
        List<HomeIndexEntity.InnerData> allInnerData = null;
        List<HomeIndexEntity.IndexInfo> list = pd.data.getList();
        if (!CollectionUtils2.isEmpty(list)) {
            allInnerData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HomeIndexEntity.IndexInfo indexInfo = list.get(i);
                List<HomeIndexEntity.InnerData> innerArray = indexInfo.getInnerArray();

                List<HomeIndexEntity.InnerData> limited = new ArrayList<>();
                if (!CollectionUtils2.isEmpty(innerArray)) {
                    for (int j = 0; j < innerArray.size(); j++) {
                        HomeIndexEntity.InnerData innerData = innerArray.get(j);
                        // 将机场id存到实体表
                        innerData.setAirportId(airport.getId() + "");
                        // 存储所有的内容到本地数据库
                        allInnerData.add(innerData);
                        // 每个类型只保留前10条
                        if (limited.size() < 10) {
                            limited.add(innerData);
                        }
                    }
                    // Replaces the section's array inside pd.data with the trimmed list; a section
                    // with no items keeps its array.
                    indexInfo.setInnerArray(limited);
                }
            }
        }
        LogUtil.logWarn(TAG, "更新本地休息室和餐厅列表...");
        // The full list goes both to the product DAO and to ProductQuery, keyed by the API cache
        // key and the airport id.
        DatabaseProvider.getAirportProductDao().insertProducts(allInnerData);
        ProductQuery.replaceProducts(MyApplication.instance, ApiUrls.getCacheKey(), airport.getId() + "", allInnerData);
    }

    /**
     * 加载首页数据
     */
    private void loadData(boolean useCache) {
        // Always shows the refresh spinner. useCache decides only whether the cached body is
        // offered before the network.
        requestHome(useCache, true);
    }

    private void requestHome(boolean useCache, boolean showLoading) {
        // cancelRequest bumps requestCount. The number is captured right after so that the filter
        // can tell whether this request has since been replaced.
        cancelRequest();
        final int requestNumber = requestCount;
        Map<String, String> params = new HashMap<>();
        params.put("airportId", airport.getId() + "");

        ObservableRequest<HomeIndexEntity> request = ObservableRequest.from(ApiClientFactory.createDefaultService()
                .postForm(ApiUrls.HOME_INDEX, params));
        if (useCache) {
            // The cached raw body for this airport is offered as a result source. It passes the
            // same filter as the network body.
            request.setCacheSource(new Supplier<HomeIndexEntity>() {
                @Override
                public ParaseData<HomeIndexEntity> get() {
                    ParaseData<HomeIndexEntity> pd = new ParaseData<>();
                    pd.result = CacheStore.getHomeIndex(airport.getId() + "");
                    return pd;
                }
            });
        }
        // Runs for a body that passed the filter: it stores the raw text per airport, then trims
        // the sections and writes the items to the database.
        request.setPutCache(new ParseCallback<HomeIndexEntity>() {
            @Override
            public void onParsed(ParaseData<HomeIndexEntity> pd) {
                // Only a result that passed the filter below (one differing from the last) gets here.
                LogUtil.logWarn(TAG, "数据产生变化，保存数据");
                CacheStore.saveHomeIndex(airport.getId() + "", pd.result);
                saveLocalIndex(pd);
            }
        });
        request.setFilter(new Predicate<HomeIndexEntity>() {
            @Override
            public boolean test(ParaseData<HomeIndexEntity> pd) {
                // A result equal to lastResult is dropped before it reaches onSuccess, so when the
                // cache and the network return the same body, the list is bound only once. Any
                // other result becomes the new lastResult. A request cancelled meanwhile keeps its
                // result out of lastResult, so the request that replaced it binds.
                synchronized (HomeFragment.this) {
                    if (requestNumber != requestCount || pd.result.equals(lastResult)) {// 若结果与上次相同，则忽略回调
                        return false;
                    } else {// 若不同于上次，则更新上次记录
                        lastResult = pd.result;
                        return true;
                    }
                }
            }
        });

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // The spinner is driven through the swipe-refresh view rather than a dialog, and only when
        // showLoading is true.
        config.setLoadingView(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int requestCode) {
                if (showLoading) {
                    ViewUtils.setRefreshingSafe(refreshLayout, true);
                }
            }

            @Override
            public void dismiss() {
                if (showLoading) {
                    ViewUtils.setRefreshingSafe(refreshLayout, false);
                }
            }
        });
        // Kept so that a later requestHome or onDestroy can dispose this request.
        requestDisposable = request.execute(new BaseObserver<HomeIndexEntity>(getContext(), config) {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        // Only a failure of a non-cached response is handled. If every row in the
                        // list has item type 16 or 9, the list is replaced by a single
                        // InternetEntity, whose retry button calls loadData(true). For example, a
                        // list holding only a type 16 row becomes one InternetEntity, while any
                        // other row keeps the list as it is.
                        if (getCurrParaseData() != null && !getCurrParaseData().cache) {
                            boolean hasData = false;
                            for (HomeMultipleEntity entity : homeAdapter.getData()) {
                                int itemType = entity.getItemType();
                                if (itemType != 16 && itemType != 9) {
                                    hasData = true;
                                    break;
                                }
                            }
                            if (!hasData) {

                                homeAdapter.getData().clear();
                                homeAdapter.getData().add(new InternetEntity());
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(HomeIndexEntity result) {
                        // getCurrParaseData() tells whether the bound body came from the cache.
                        bindHomeData(result, getCurrParaseData().cache);
                    }
                }
        );
    }

    /**
     * 查询到最近的机场时，询问是否更新当前机场
     */
    private void askUpdateLocalAirport(AirportEntity nearByAirportEntity) {
        // Nothing is shown without a current airport or once the activity is no longer alive.
        if (airport == null || !ActivityUtils.isContextAlive(activity)) {
            return;
        }
        DialogCommon.newInstance().setOnViewCreateListener(new EuropeViewCreateListener() {
                    @Override
                    public void onViewCreated(Window window, View dialogView, TextView tvTitle,
                                              TextView tvContent, Button btnLeft, Button btnRight,
                                              ConstraintLayout clayoutMain) {
                        super.onViewCreated(window, dialogView, tvTitle, tvContent, btnLeft, btnRight, clayoutMain);
                        tvTitle.setVisibility(View.GONE);
                        int padding = ScreenUtils.dp2px(dialogView.getContext(), 25.0F);
                        clayoutMain.setPadding(padding, padding, padding, padding);
                        // The "%@" placeholder in the translated text is replaced with the nearby
                        // airport's name.
                        tvContent.setText(LanguageUtils.getString("v3_index_AskUpdateLocal")
                                .replace("%@", nearByAirportEntity.getName()));
                    }
                }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialogFragment, int action) {
                        dialogFragment.dismiss();
                        // The dialog always closes; only action code 407 switches to the nearby
                        // airport, through selectAirport.
                        if (action == 407) {
                            selectAirport(nearByAirportEntity);
                        }
                    }
                }).
                show(getChildFragmentManager(), DialogCommon.class.getSimpleName());


    }

    /**
     * Posts the id to SET_AIRPORT with no loading indicator.
     */
    private void postAirportId(String airportId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", airportId);
        ObservableRequest<String> request = ObservableRequest.from(ApiClientFactory.createDefaultService()
                .postForm(ApiUrls.SET_AIRPORT, params));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        request.execute(new BaseObserver<String>(activity, config) {
            @Override
            public void onSuccess(String result) {

            }
        });
    }

    private void openProductByType(String productType) {
        Fragment fragment = null;
        // Codes "1" and "2" share ProductListFragment and tell it apart through product_code. "3"
        // opens the spa fragment and "4" the retail list. "7" and unknown codes open nothing.
        switch (productType) {
            case "1":
            case "2":
                fragment = new ProductListFragment();
                break;
            case "7":
                fragment = null;
                break;
            case "3":
                fragment = new AirportSpaFragment();
                break;
            case "4":
                fragment = RetailsListFragment.newInstance();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // Each opened screen gets the airport id, the product code and the airport entity
            // itself.
            Bundle bundle = new Bundle();
            bundle.putString("airport_id", airport.getId() + "");
            bundle.putString("product_code", productType);
            bundle.putSerializable("airport", airport);
            fragment.setArguments(bundle);
            // this.activity is cast to MainActivity, and the fragment replaces
            // android.R.id.content with a fade.
            @Nullable MainActivity activity = (MainActivity) this.activity;
            if (activity != null) {
                ActivityNavigator.replaceFragmentWithTransition(activity.getSupportFragmentManager(),
                        android.R.id.content, fragment, FragmentTransaction.TRANSIT_FRAGMENT_FADE, true);
            }
        }
    }

    private void loadBootUp() {
        // The cache is keyed by agent id. A missing entry is replaced by a fresh BootUpEntity, so
        // bootUpEntity is non-null after this call.
        bootUpEntity = BootUpCache.getBootUpEntity(UserInfoUtils.getAgentId());
        if (bootUpEntity == null) {
            bootUpEntity = new BootUpEntity();
        }
    }

    /**
     * Shares the fragment's lock with the filter in requestHome. Raising requestCount makes a
     * filter still running for an older request return false.
     */
    private synchronized void cancelRequest() {
        requestCount++;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            // Its result may have passed the filter without reaching onSuccess; the next one binds.
            lastResult = null;
        }
    }

    private void openAirportSearch() {
        // A cancelled search makes parseResultAirport return null, and the current airport is
        // kept.
        AirportSearchActivity.startCommon(this, new PermissionRequester.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                AirportEntity airportEntity = AirportSearchActivity.parseResultAirport(requestCode, resultCode, data);
                if (airportEntity != null) {
                    selectAirport(airportEntity);
                }
            }
        });
    }

    private void openMeetGreet() {
        if (!MyApplication.isLoggedIn()) {
            UserSession.openGuide(activity);
            return;
        }
    }

    private void refreshHome() {
        // Offers the cached body first and then the network body, with the spinner. The filter
        // binds a second, identical body only once.
        requestHome(true, true);
    }

    private void showAirport() {
        // Needs a non-null airport and airportView already found.
        LogUtil.logWarn(TAG, "airport Name : " + airport.getName());
        airportView.bind(airport);
    }

    /**
     * Reloads from the network only for a logged-in user.
     */
    private void refreshIfLoggedIn() {
        if (MyApplication.isLoggedIn()) {
            loadData(false);
        }
    }

    private void loadSavedAirport() {
        // Restores the last chosen or located airport; when it is null, onDataReady asks
        // AirportManager instead.
        airport = NearbyAirportCache.loadNearbyAirport();
        if (airport != null) {
            showAirport();
        }
    }

    private void initData() {
        loadLogo();
        loadSavedAirport();
        // A boot-up entity restored in onCreate is kept, and the cache is read only when none was
        // restored.
        if (bootUpEntity == null) {
            loadBootUp();
        }
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onTabClick(View v, int index) {
        // The tab's id is stored as the view's tag, the third TabItem2 argument below, so the tag
        // must be an Integer.
        int id = (int) v.getTag();
        switch (id) {
            case R.id.tab_lounge:                        // 休闲室
                openProductByType("1");
                break;
            case R.id.tab_dining:                        // 餐厅
                openProductByType("2");
                break;
            case R.id.tab_retail:                        // 免税商店
                openProductByType("4");
                break;
            case R.id.tab_limousine:                     // 豪华轿车
                openLimousineOrProduct();
                break;
            case R.id.tab_meet_greet:                    // Meet & Greet
                openMeetGreet();
                break;
            case R.id.tab_spa:                           // 水疗
                openProductByType("3");
                break;
            default:
                break;
        }
    }

    public void updateTabs(CustomTabLayout tabLayout, BootUpEntity bootUpEntity) {
        boolean loungeIcon, diningIcon, limousineIcon, spaIcon, vvipIcon, retailIcon;
        // Without boot-up data every category counts as enabled.
        if (bootUpEntity == null) {
            loungeIcon = true;
            diningIcon = true;
            limousineIcon = true;
            vvipIcon = true;
            spaIcon = true;
            retailIcon = true;
        } else {
            loungeIcon = bootUpEntity.isLoungeIcon();
            diningIcon = bootUpEntity.isDiningIcon();
            limousineIcon = bootUpEntity.isLimousineIcon();
            vvipIcon = bootUpEntity.isVvipIcon();
            spaIcon = bootUpEntity.isSpaIcon();
            retailIcon = bootUpEntity.isRetailIcon();
        }

        LogUtil.logWarn(TAG, "------->loungeIcon = " + loungeIcon + "\n------->diningIcon = "
                + diningIcon + "\n------->limousineIcon = " + limousineIcon + "\n------->spaIcon = "
                + spaIcon + "\n------->vvipIcon = " + vvipIcon);
        // Tabs are built for lounge, dining, retail and spa, in that order, each only when its
        // flag is set; the list is then handed to the tab layout in one call.
        List<TabItem2> items = new ArrayList<>();
        if (loungeIcon) {   // 休闲室
            TabItem2 item = new TabItem2(R.drawable.icon_home_lounge,
                    LanguageUtils.getString("v3_IndexSearchView_lounge"), R.id.tab_lounge);
            items.add(item);
        }
        if (diningIcon) {   // 餐厅
            TabItem2 item = new TabItem2(R.drawable.icon_home_dining,
                    LanguageUtils.getString("v3_IndexSearchView_dining"), R.id.tab_dining);
            items.add(item);
        }
        if (retailIcon) {
            TabItem2 item = new TabItem2(R.drawable.icon_home_retail,
                    MyApplication.translate("v3_IndexSearchView_retails"), R.id.tab_retail);
            items.add(item);
        }
        if (spaIcon) {  // 水疗
            TabItem2 item = new TabItem2(R.drawable.home_icon_spa,
                    LanguageUtils.getString("v3_IndexSearchView_spa"), R.id.tab_spa);
            items.add(item);
        }
        tabLayout.setTabs(items, true);
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        // refreshLayout is given to ImmersionBar as the title bar, with the status bar in the
        // all_tab colour.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(refreshLayout);
        immersionBar.statusBarColor(R.color.all_tab);
        immersionBar.init();
    }

    @Override
    protected boolean isLoadMasterEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void onDataReady() {
        // With no airport yet, the page shows its loading state until AirportManager returns one,
        // then binds it and refreshes. Otherwise it refreshes at once.
        if (airport == null) {
            loadMaster.showLoading();
            AirportManager.getCurrentAirport(new AirportManager.AirportEntityCallback() {
                @Override
                public void onAirportReceived(AirportEntity entity) {
                    airport = entity;
                    showAirport();
                    refreshHome();
                    loadMaster.showContent();
                }
            });
        } else {
            refreshHome();
        }
    }

    public void openLimousineOrProduct() {
        if (!MyApplication.isLoggedIn()) {
            UserSession.openGuide(activity);
            return;
        }
    }

    @Override
    protected void initViews() {
        // airportView has to be found before initData, because loadSavedAirport binds the saved
        // airport to it.
        airportView = findViewById(R.id.av_airprt);
        ClickListenerAop.setOnClickListenerAop(findViewById(R.id.rel_Airport), this);
        initData();

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.all_tab));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.rv_home);
        ViewUtils.disableChangeAnimations(recyclerView);
        // Two columns; each row's width in columns comes from its entity's getSpanSize below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = lp.getViewAdapterPosition();
                // Only the last item gets an extra 20 dp bottom offset.
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = ViewUtils.dp2px(view.getContext(), 20.0F);
                }
            }
        });
        homeAdapter = new HomeAdapter();
        homeAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return homeAdapter.getData().get(position).getSpanSize();
            }
        });

        appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0). A
                // collapsed bar has a negative offset, which disables it so that the gesture
                // scrolls the bar back.
                refreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        homeAdapter.setOnItemClickListener(this);
        homeAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(homeAdapter);

        tabLayout = findViewById(R.id.custom_tab_layout);
        // initData ran earlier, so bootUpEntity is already set when the tabs are first built.
        updateTabs(tabLayout, bootUpEntity);
        tabLayout.setOnTabClickListener(this);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The airport bar's listener is set through ClickListenerAop in initViews.
        if (id == R.id.rel_Airport) {// 选择机场
            openAirportSearch();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 恢复
        if (savedInstanceState != null) {
            // Restored before super.onCreate so that initData later keeps these flags and does not
            // read the cache again.
            bootUpEntity = (BootUpEntity) savedInstanceState.getSerializable("boot_up");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the request in flight and raises requestCount, so that no result is bound after
        // destruction.
        cancelRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        // Screen unlock reloads for a logged-in user, and a location success selects the stored
        // nearby airport. A boot-up refresh calls reload, and "locate_finished" carries the nearby
        // AirportEntity in getObj() for the confirmation dialog.
        switch (event.getMsg()) {
            case Intent.ACTION_USER_PRESENT:    // 用户解锁屏幕
                refreshIfLoggedIn();
                break;
            case "msg_access_location_success": // 定位成功
                selectAirport(NearbyAirportCache.loadNearbyAirport());
                break;
            case "msg_boot_up_refresh":  // 启动信息更新
                reload();
                break;
            case "locate_finished":      // 询问是否更新当前机场
                askUpdateLocalAirport((AirportEntity) event.getObj());
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // One listener serves both the main list and the pager adapters, and the adapter's class
        // picks the handler.
        if (adapter instanceof HomeAdapter) {
            dispatchHomeItem((HomeAdapter) adapter, position);
        } else if (adapter instanceof HomePagerAdapter) {
            dispatchPagerItem((HomePagerAdapter) adapter, position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_Try) {// 重试
            // The retry button of the InternetEntity row offers the cache first and then the
            // network.
            loadData(true);
        } else if (id == R.id.constraint_product_title) {// 点击产品标题头
            // The item at this position must be an IndexInfo. Its section type is used as the
            // product code, so a "2" section opens ProductListFragment and a "0" section opens
            // nothing.
            HomeIndexEntity.IndexInfo info = (HomeIndexEntity.IndexInfo) adapter.getData().get(position);
            String type = info.getType();
            openProductByType(type);
        }
    }

    @Override
    public void onRetry(View v) {
        // Retrying repeats onDataReady, including the airport lookup when no airport is known.
        onDataReady();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 保存
        super.onSaveInstanceState(outState);
        // Only a non-null entity is saved, so onCreate finds "boot_up" only after loadBootUp or a
        // restore has set it.
        if (bootUpEntity != null) {
            outState.putSerializable("boot_up", bootUpEntity);
        }
    }
}
