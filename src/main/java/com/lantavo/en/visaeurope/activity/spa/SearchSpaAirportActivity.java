/*
 * Lets the user pick an airport for the spa screen and returns it to the caller. On start, an init
 * AirportTask fills allAirports. Each edit of the search box cancels the current search task and
 * starts a new one with the text, while an empty box restores the full list. onAirportsLoaded
 * tells the two kinds of result apart by the callback string. A tapped entry is sent back under
 * key.airport via finishWithResult.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.SpaAirportAdapter;
import com.lantavo.en.visaeurope.asynctask.AirportTask;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchSpaAirportActivity extends AnimatedBaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener, AirportTask.OnAirportsLoadedListener
{
    private RecyclerView resultList;
    private MyTextView noResultText;
    /**
     * This is the list the adapter renders; it is refilled in place from search results or from
     * allAirports.
     */
    private List<AirportEntity> airports = new ArrayList<>();
    private SpaAirportAdapter adapter;
    /**
     * Holds the full result of the init load, so clearing the search box can restore it without
     * another request.
     */
    private List<AirportEntity> allAirports = new ArrayList<>();

    /**
     * Non-null while a search is active. It is null before any typing and after the box is
     * emptied, which is how onAirportsLoaded decides whether init results may be shown.
     */
    private AirportTask airportTask;
    private AirportTask initTask;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_search_spa_airport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        SearchSpaAirportHook.traceOnCreate(this, savedInstanceState);

    }

    final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        loadAirports();
    }

    @Override
    protected void initImmersionBar()
    {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.ll_top);
        immersionBar.init();
    }

    @Override
    protected void initView()
    {
        SearchSpaAirportHook.wrapOnClickListener(findViewById(R.id.btn_back), this);
        MyEditText searchText = (MyEditText)findViewById(R.id.et_search);
        this.noResultText = ((MyTextView)findViewById(R.id.tv_no_result));
        searchText.setHint(MyApplication.translate("Spa_SearchStation_placeholder"));
        this.noResultText.setText(MyApplication.translate("Spa_SearchAirport_NoResults"));
        searchText.addTextChangedListener(this);
        this.resultList = ((RecyclerView)findViewById(R.id.rv_spa_airport));
        this.resultList.setLayoutManager(new LinearLayoutManager(this));
        this.resultList.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(this, 1.0F), ContextCompat.getColor(this, R.color.line_gray)));
        this.adapter = new SpaAirportAdapter(this.airports);
        this.adapter.setOnItemClickListener(this);
        this.resultList.setAdapter(this.adapter);
    }

    /**
     * Cancels the search task airportTask holds. The "init" load runs in its own task and is not
     * cancelled by typing.
     */
    private void cancelSearch() {
        if (this.airportTask != null) {
            this.airportTask.cancel(true);
        }
    }

    private void loadAirports() {
        // onAirportsLoaded treats a callback value of "init" as this load's result.
        this.initTask = new AirportTask("spa", null, "init", null, this);
        this.initTask.execute(new String[0]);
    }

    private void updateResultVisibility()
    {
        if (this.airports.size() > 0)
        {
            this.resultList.setVisibility(View.VISIBLE);
            this.noResultText.setVisibility(View.GONE);
        }
        else
        {
            this.noResultText.setVisibility(View.VISIBLE);
            this.resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s)
    {
        // The previous search is cancelled first, whether the box now holds text or is empty.
        cancelSearch();
        if (!TextUtils.isEmpty(s))
        {
            this.airportTask = new AirportTask("spa", null, "search", null, this);
            // The whole current text is the single task parameter. Typing abc starts three tasks
            // in turn, each one issuing a cancel on the one before.
            this.airportTask.execute(new String[] { s.toString() });
        }
        else
        {
            // empty query: show the full list again
            this.airportTask = null;
            this.airports.clear();
            // allAirports may still be empty here if the init load has not finished. Its later
            // result is then shown, because airportTask is null.
            this.airports.addAll(this.allAirports);
            this.adapter.notifyDataSetChanged();
            this.noResultText.setVisibility(View.GONE);
            this.resultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAirportsLoaded(List<AirportEntity> airports, String lounge, String callback, int status)
    {
        if ("init".equals(callback))
        {
            // An empty init result is ignored without touching the adapter.
            if (!CommonUtils.isListNotEmpty(airports)) {
                return;
            }
            this.allAirports.addAll(airports);
            // Init results go on screen only when no search is active, so they never overwrite
            // search results being shown.
            if (this.airportTask == null) {
                this.airports.addAll(airports);
            }
        }
        else
        {
            // Search results replace the visible list outright. An empty result leaves it empty,
            // and updateResultVisibility then shows the no-result text.
            this.airports.clear();
            if (!CollectionUtils2.isEmpty(airports)) {
                this.airports.addAll(airports);
            }
            updateResultVisibility();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // An out-of-range position or any other exception is printed, and the activity stays open
        // without a result.
        try
        {
            AirportEntity airportEntity = this.airports.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key.airport", airportEntity);
            // AirportSpaFragment reads the entity back under key.airport in its result callback
            // for request code 123.
            ActivityNavigator.finishWithResult(this, bundle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
