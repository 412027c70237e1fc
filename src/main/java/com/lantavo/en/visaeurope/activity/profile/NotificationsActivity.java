/*
 * Shows a paged notification list with pull-to-refresh, load-more, an empty view and an offline
 * view. Tapping an item opens NotificationDetailActivity with that item under the key
 * "notification". Each load goes through loadData, which checks connectivity before calling
 * requestNotifications. A refresh resets page to 1, and page advances only while the loaded count
 * is below the server's total. notifications is filled alongside the adapter's data, and
 * onItemClick indexes it by adapter position, so the two must hold the same items in the same
 * order.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.Notification;
import com.lantavo.en.visaeurope.net.entity.NotificationListEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import app.net.callback.LoadingDialogHelper;
import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationsActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The 1-based page number of the next request. A refresh resets it to 1, and a successful page
     * that leaves items outstanding advances it.
     */
    private int page = 1;
    private List<Notification> notifications;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;

    private class NotificationAdapter extends BaseQuickAdapter<Notification, BaseViewHolder> {
        public NotificationAdapter(List<Notification> data) {
            super(R.layout.item_notification, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Notification item) {
            helper.setText(R.id.tv_content, item.getDescription())
                    .setText(R.id.tv_title, item.getTitle());

            ImageView iconView = helper.itemView.findViewById(R.id.icon_notification);
            Glide.with(NotificationsActivity.this).load(item.getIcon()).placeholder(R.drawable.icon_notifications_details_promotion).dontAnimate().into(iconView);
        }
    }

    /**
     * The key must match what NotificationDetailActivity reads in init.
     */
    private void openDetail(Notification notification) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("notification", notification);
        ActivityNavigator.startActivityWithBundle(this, NotificationDetailActivity.class, bundle);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner showing while the request runs. The loading helper's dismiss
                // turns it off.
                refreshLayout.setRefreshing(true);
                loadData(true);
            }
        });
    }

    private void loadData(boolean isRefreshData) {
        // When offline, no request is sent and only the no-internet view is visible.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            requestNotifications(isRefreshData);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notifications;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.rv_notifications);
        // 10dp, converted to pixels, is used for each of the three spacing arguments.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(this, 10.0F), ScreenUtils.dp2px(this, 10.0F), ScreenUtils.dp2px(this, 10.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataView = findViewById(R.id.view_no_data);
        noDataView.setNoDataImg(R.drawable.icon_no_notification);
        noDataView.setTipsContent("There is no notifications currently.");
        noDataView.setBg(R.color.flight_recommend_bg);
        noDataView.setTextColor(getResources().getColor(R.color.txt_order_item));

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // The retry button runs a full refresh from page 1.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                loadData(true);
            }
        });
    }

    @Override
    protected void initData() {
        notifications = new ArrayList<Notification>();
        adapter = new NotificationAdapter(notifications);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter fires this when the user scrolls to the end. The call uses refresh false, so
        // it requests the current page and adds it to the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        setupRefresh();
        // The first load is a refresh, so it starts at page 1 and replaces any data.
        loadData(true);
    }

    public void requestNotifications(final boolean isRefreshData) {
        if (isRefreshData) {
            // Only a refresh resets the page. Load-more requests whatever page the last success
            // left.
            page = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));

        ObservableRequest<NotificationListEntity> request = ObservableRequest.from(ApiClientFactory.createDefaultService()
                .fetchWithParams(ApiUrls.NOTIFICATION_LIST, params));
        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        // The loading UI is requested only for refreshes. The helper below maps its show and
        // dismiss calls onto the swipe spinner instead of a dialog.
        options.setShowLoading(isRefreshData);
        options.setLoadingHelper(new LoadingDialogHelper(this) {

            @Override
            public void showCode(int code) {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void dismiss() {
                refreshLayout.setRefreshing(false);
            }
        });
        request.execute(new BaseObserver<NotificationListEntity>(this, options) {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // An error on refresh replaces the list with the no-data view; an error on
                        // a later page keeps the loaded items.
                        adapter.loadMoreFail();
                        if (isRefreshData) {
                            recyclerView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            noInternetView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(NotificationListEntity notificationListEntity) {
                        if (notificationListEntity != null && notificationListEntity.getList() != null && notificationListEntity.getList().size() > 0) {
                            // total is sent as a string and parsed here.
                            int total = Integer.valueOf(notificationListEntity.getTotal());
                            if (isRefreshData) {
                                // On refresh, the list is emptied so that after addAll it holds
                                // only page 1, in step with setNewData.
                                notifications.clear();
                                adapter.setNewData(notificationListEntity.getList());
                            } else {
                                adapter.addData(notificationListEntity.getList());
                            }
                            notifications.addAll(notificationListEntity.getList());
                            // For example, with total 25 and pages of 10, pages 1 and 2 leave 10
                            // and then 20 loaded, so load-more stays open and page becomes 2 and
                            // then 3. Page 3 brings the count to 25, which ends load-more.
                            if (notifications.size() < total) {
                                adapter.loadMoreComplete();
                                page++;
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // An empty first page shows the empty view and stops load-more. An
                            // empty later page also stops load-more, without advancing the page.
                            if (isRefreshData) {
                                recyclerView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noInternetView.setVisibility(View.GONE);
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter, so the item is looked up in the list that is filled
        // alongside it.
        openDetail(notifications.get(position));
    }
}
