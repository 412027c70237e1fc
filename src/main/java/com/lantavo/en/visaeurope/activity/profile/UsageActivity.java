/*
 * Shows the user's usage records as a paged list. loadUsageRecords sends endId, which is "0" at
 * first and later the id of the last loaded record, and appends each page to usageRecords. The
 * adapter was given that same list object, so notifyDataSetChanged shows the appended rows.
 * Load-more and the no-internet retry both call it again, and an empty page sets noMoreData so
 * further load-more requests end the footer instead of requesting. Errors show the retry view; an
 * empty first page shows the no-data view.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.UsageListEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.CustomLoadMoreView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.LogUtil;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageActivity extends AnimatedBaseActivity {

    /**
     * Paging cursor: "0" requests the first page, and afterwards it holds the id of the last
     * record in usageRecords.
     */
    private String endId = "0";
    private RecyclerView recyclerView;
    /**
     * Shared by reference with usageAdapter; rows are added here, not through the adapter.
     */
    private List<UsageListEntity.UsageEntity> usageRecords;
    private UsageAdapter usageAdapter;
    /**
     * Set once any page comes back empty and never reset, so later scrolls stop requesting.
     */
    private boolean noMoreData = false;
    private LinearLayout errorLayout;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_usage;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("v3_userCenter_myVisitedPlaces");

        errorLayout = findViewById(R.id.ll_Error);
        noDataView = findViewById(R.id.view_no_data);
        noDataView.setTipsContent(MyApplication.translate("UserCenter_ACTIVITY_NoData"));
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View view) {
                // Retry resends with the current endId, so it continues from the last loaded
                // record rather than restarting.
                loadUsageRecords();
            }
        });

        usageRecords = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_usage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        usageAdapter = new UsageAdapter(R.layout.item_usage_lounge, usageRecords);
        recyclerView.setAdapter(usageAdapter);

        usageAdapter.setLoadMoreView(new CustomLoadMoreView());
        usageAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);

        loadUsageRecords();
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtil.logWarn("UsageActivity", "--------->onLoadMoreRequested");
            // Ends load-more with true instead of sending another request once noMoreData is set.
            if (noMoreData) usageAdapter.loadMoreEnd(true);
            else loadUsageRecords();
        }
    };

    private void loadUsageRecords() {
        Map<String, String> requestMap = new HashMap<>();
        // The server pages by endId rather than by page number.
        requestMap.put("endId", endId);

        ObservableRequest.from(ApiClient.getApiService().requestWithParams(ApiUrls.USAGE_RECORDS, requestMap))
                .execute(new BaseObserver<UsageListEntity>(this) {

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Marks the load-more footer as failed and shows the no-internet view alongside
                // any rows already loaded.
                usageAdapter.loadMoreFail();
                errorLayout.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(UsageListEntity data) {
                List<UsageListEntity.UsageEntity> tmpRecords = data.getRecordList();
                usageAdapter.loadMoreComplete();
                // An empty page flags the end of the data for the load-more listener.
                if (tmpRecords.size() == 0) noMoreData = true;

                for (int j = 0; j < tmpRecords.size(); j++) {
                    UsageListEntity.UsageEntity entity = tmpRecords.get(j);
                    usageRecords.add(entity);
                }
                // endId is updated only after this check, so "0" here means the response was for
                // the first page; an empty first page shows the no-data view.
                if (endId.equals("0") && usageRecords.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
                noInternetView.setVisibility(View.GONE);
                // The cursor becomes the last appended record's id; for ids 30, 29 and 28 it
                // becomes "28". An empty list keeps the old value.
                if (usageRecords.size() - 1 >= 0)
                    endId = "" + usageRecords.get(usageRecords.size() - 1).getId();

                usageAdapter.notifyDataSetChanged();
            }
        });
    }

    final void onCreate$___twin___(Bundle bundle) {
        // Runs the superclass onCreate directly, skipping the overridden onCreate below.
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Creation is delegated to the timing hook with this activity and the bundle.
        UsageActivityTimingHook.logOnCreateTiming(this, bundle);
    }

    /**
     * UsageEntity 的数据适配器
     */
    private class UsageAdapter extends BaseQuickAdapter<UsageListEntity.UsageEntity, BaseViewHolder> {
        public UsageAdapter(int layoutResId, List<UsageListEntity.UsageEntity> records) {
            super(layoutResId, records);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, UsageListEntity.UsageEntity item) {
            viewHolder.setText(R.id.tv_usage_airport, MyApplication.translate("UserCenter_ACTIVITY_airportTitle"));
            viewHolder.setText(R.id.tv_airport, MyApplication.translate("UserCenter_ACTIVITY_airportTitle"));

            viewHolder.setText(R.id.tv_usage_lounge, MyApplication.translate("UserCenter_ACTIVITY_loungeTitle"));
            viewHolder.setText(R.id.tv_lounge, MyApplication.translate("UserCenter_ACTIVITY_loungeTitle"));
            viewHolder.setText(R.id.tv_usage_Date2, MyApplication.translate("UserCenter_ACTIVITY_dataTitle"));
            viewHolder.setText(R.id.tv_usage_visits, MyApplication.translate("usage_visits"));
            // The membership label and value are both shown only when the dragon code is
            // non-empty.
            viewHolder.setVisible(R.id.tv_membership_no, !TextUtils.isEmpty(item.getDragoncode()))
                    .setVisible(R.id.tv_usage_membership_no, !TextUtils.isEmpty(item.getDragoncode()))
                    .setText(R.id.tv_usage_membership_no, MyApplication.translate("V2.4_UserCenter_ACTIVITY_membershipNoTitle"))
                    .setText(R.id.tv_membership_no, item.getDragoncode());

            viewHolder.setText(R.id.tv_number, item.getNo());
            // tv_airport and tv_lounge were given label texts above and are overwritten here, so
            // the record's values are what is displayed.
            viewHolder.setText(R.id.tv_airport, item.getAirportName());
            viewHolder.setText(R.id.tv_lounge, item.getRestroomName());
            viewHolder.setText(R.id.tv_date, item.getDate());
            // Concatenating with "" turns the person count into a String for setText.
            viewHolder.setText(R.id.tv_visits, "" + item.getPersonCount());

            ImageView usageIcon = viewHolder.getView(R.id.iv_head);
            //使用Glide加载图片
            GlideUtils.loadImage(UsageActivity.this, item.getImage(), usageIcon, R.drawable.usage_bg_lounge);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops only the activity's reference after super.onDestroy; the adapter was given the
        // same list object.
        super.onDestroy();
        try {
            if (usageRecords != null) {
                usageRecords = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
