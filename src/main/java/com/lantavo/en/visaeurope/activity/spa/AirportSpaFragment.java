/*
 * Shows the spa list for one airport. initViews starts from SpaAirportManager's default airport
 * and loads its spas. The airport row opens SearchSpaAirportActivity, and a different pick clears
 * the list and reloads. Swipe-to-refresh reloads silently, and tapping a spa opens
 * SpaDetailActivity. loadSpas sends the airport id as sid, reads and writes a per-airport cache
 * through CacheStore, and applies a response only if its airport is still selected. spaList is the
 * one list the adapter renders, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.adapter.SpaAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.fragment.BaseRetailFragment;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.SpaEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.LoadingBall;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.SpaAirportManager;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirportSpaFragment extends BaseRetailFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener
{
    private MyTextView airportText;
    private MyTextView cityText;
    private NoDataFoundView noDataView;
    /**
     * The same instance is handed to SpaAdapter in initViews, so it must be mutated and never
     * reassigned for the adapter to see changes.
     */
    private List<SpaEntity.Spa> spaList = new ArrayList();
    private SpaAdapter adapter;
    private LoadingBall loadingBall;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the currently selected airport id as a string. onSuccess compares it with the id a
     * request was built for, and the result callback in onClick compares it with a new pick.
     */
    private String airportId;
    /**
     * from and dpid come from the fragment arguments and are only passed on to SpaDetailActivity.
     */
    private String fromSource;
    private String dpId;

    @Override
    public void initImmersion() {
        super.initImmersion();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.statusBarColor(R.color.all_tab);
        immersionBar.init();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_airport_spa;
    }

    @Override
    protected boolean hasConstraintTitle()
    {
        return true;
    }

    @Override
    protected void onLayoutReady()
    {
        super.onLayoutReady();
        // The arguments are the host activity's intent extras; when they are absent, both fields
        // stay null and are forwarded as null.
        Bundle extras = getArguments();
        if (extras != null) {
            this.fromSource = extras.getString("from");
            this.dpId = extras.getString("dpid");
        }
    }

    @Override
    protected void initViews()
    {
        setTitle("Spa_airport_List_title");
        MyTextView airTitle = (MyTextView)findViewById2(R.id.tv_airport_title);
        this.airportText = ((MyTextView)findViewById2(R.id.tv_airport));
        this.cityText = ((MyTextView)findViewById2(R.id.tv_city));
        SpaAirportManager.loadDefaultAirport();
        this.airportText.setText(SpaAirportManager.getDefaultAirportName(this.activity));
        this.cityText.setText(SpaAirportManager.getDefaultAirportLocation(this.activity));
        airTitle.setText(MyApplication.translate("Spa_AirportSelect_Title_Airport"));
        RecyclerView rvSpa = (RecyclerView)findViewById2(R.id.rv_spa);
        rvSpa.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new SpaAdapter(this.spaList);
        this.adapter.setOnItemClickListener(this);
        rvSpa.setAdapter(this.adapter);
        this.loadingBall = ((LoadingBall)findViewById2(R.id.loading_ball));
        this.refreshLayout = ((SwipeRefreshLayout)findViewById2(R.id.swipe_refresh_layout));
        this.refreshLayout.setColorSchemeColors(ContextCompat.getColor(this.activity, R.color.all_tab));
        this.refreshLayout.setOnRefreshListener(this);
        this.noDataView = ((NoDataFoundView)findViewById2(R.id.view_no_data));
        ClickListenerProxy.wrapOnClickListener(findViewById2(R.id.ll_airport), this);

        // airportId must be set before loadSpas, which copies it into the request as sid. This
        // first load is not silent, so the loading ball is shown.
        this.airportId = SpaAirportManager.getDefaultAirportId(this.activity);
        loadSpas(false);
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        if(view.getId() == R.id.ll_airport){
            // Request code 123 is checked again in the callback; SearchSpaAirportActivity returns
            // the pick under key.airport.
            ActivityNavigator.startFragmentActivityForResult(this, SearchSpaAirportActivity.class, 123,new PermissionUtils.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if((resultCode == Activity.RESULT_OK) && (requestCode == 123) && (data != null))
                    {
                        AirportEntity airportEntity = (AirportEntity)data.getSerializableExtra("key.airport");
                        // reload only when a different airport was picked
                        if (!AirportSpaFragment.this.airportId.equals("" + airportEntity.getId())) {
                            AirportSpaFragment.this.airportId = ("" + airportEntity.getId());
                            AirportSpaFragment.this.airportText.setText(airportEntity.getName());
                            // Example: city London with IATA code LHR gives the label London, LHR.
                            String address = airportEntity.getCityName() + ", " + airportEntity.getIataCode();
                            AirportSpaFragment.this.cityText.setText(address);
                            // Clearing before the reload keeps the old airport's spas off screen
                            // in the meantime. If the reload fails, onError finds an empty list
                            // and shows the no-data view.
                            AirportSpaFragment.this.spaList.clear();
                            AirportSpaFragment.this.adapter.notifyDataSetChanged();
                            loadSpas(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * A non-empty response replaces the list and hides the no-data view. An empty list leaves the
     * current items untouched, and the no-data view is shown only if nothing is listed. Example:
     * with 3 spas shown, an empty response keeps the 3 on screen.
     */
    private void updateSpaList(SpaEntity entity) {
        List<SpaEntity.Spa> list = entity.getList();
        if (CommonUtils.isListNotEmpty(list)) {
            this.spaList.clear();
            this.spaList.addAll(list);
            this.adapter.notifyDataSetChanged();
            this.noDataView.setVisibility(View.GONE);
        }
        if (!CommonUtils.isListNotEmpty(this.spaList)) {
            this.noDataView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * silent is true only for swipe-to-refresh, where the SwipeRefreshLayout spinner already shows
     * progress, so the loading ball is not shown.
     */
    private void loadSpas(boolean silent) {
            // Frozen here so onSuccess can tell whether the user has since picked another airport.
            final String requestAirportId = this.airportId;
            Map<String, String> map = new HashMap();
            map.put("sid", requestAirportId);
            ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.SPA_LIST, map));
            // cached spa list of this airport, refreshed from each response
            request.setCacheSource(new Supplier<SpaEntity>()
            {
                @Override
                public ParaseData<SpaEntity> get()
                {
                    ParaseData data = new ParaseData();
                    // airportId is captured when the request is built, not when the cache
                    // callback runs. The same holds for saveSpa below.
                    data.result = CacheStore.getSpaInfo(requestAirportId);
                    return data;
                }
            });
            // Each response string is stored under this request's airport id, the same id the
            // getSpaInfo call above looks up.
            request.setPutCache(new StringCallback()
            {
                @Override
                public void onMessage(String result)
                {
                    CacheStore.saveSpa(requestAirportId, result);
                }
            });
            Context context = getContext();
            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            config.setLoadingDialog(new LoadingDialogHelper(getContext())
            {
                @Override
                public void showCode(int code)
                {
                    if (!silent) {
                        AirportSpaFragment.this.loadingBall.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void dismiss()
                {
                    // Hides the ball only if it is visible, and stops the refresh spinner in every
                    // case, so both indicators end together.
                    if (AirportSpaFragment.this.loadingBall.getVisibility() == View.VISIBLE) {
                        AirportSpaFragment.this.loadingBall.setVisibility(View.GONE);
                    }
                    AirportSpaFragment.this.refreshLayout.setRefreshing(false);
                }
            });
            request.execute(new BaseObserver<SpaEntity>(context, config)
            {
                @Override
                public void onError(String message)
                {
                    super.onError(message);
                    // On failure the current list is kept. The no-data view appears only when
                    // nothing is listed, for example after an airport change has cleared it.
                    if (!CommonUtils.isListNotEmpty(AirportSpaFragment.this.spaList)) {
                        AirportSpaFragment.this.noDataView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(SpaEntity entity)
                {
                    // Guards against stale responses. Example: a request for airport 12 is still
                    // running when the user picks 34. Its success then compares 12 with 34 and is
                    // dropped, leaving the list to the request for 34.
                    if (TextUtils.equals(requestAirportId, AirportSpaFragment.this.airportId)) {
                        AirportSpaFragment.this.updateSpaList(entity);
                    }
                }
            });
    }

    @Override
    public void onRefresh()
    {
        // Reloads the same airport silently; progress comes from the swipe spinner, which dismiss
        // stops.
        loadSpas(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // position indexes spaList directly, which works because the adapter renders that same
        // list.
        SpaEntity.Spa spa = this.spaList.get(position);
        Bundle bundle = new Bundle();
        // The spa id is sent as a string. airportId, from and dpid go along unchanged, and from
        // and dpid may be null.
        bundle.putString("id", "" + spa.getId());
        bundle.putString("airportId", this.airportId);
        bundle.putString("from", this.fromSource);
        bundle.putString("dpid", this.dpId);
        ActivityNavigator.startActivityWithBundle(this.activity, SpaDetailActivity.class, bundle);
    }
}
