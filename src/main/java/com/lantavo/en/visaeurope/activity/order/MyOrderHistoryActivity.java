/*
 * Shows the signed-in user's order history as a list and opens a detail screen matched to each
 * order's type when a row is tapped. Orders load through an ObservableRequest that can read from
 * and write to a per-user cache. Loading runs from initData, from the no-internet retry button
 * when the network is up, and whenever an "Order_User_Callback" event arrives. Each successful
 * response refills the one orders list the adapter was built on. A failure only switches to an
 * error view while no orders are shown. Leaving the screen posts a pay-success-back event when it
 * was opened from one of four payment-success screens.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.HistoryOrderEntity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity for my orders
 */

public class MyOrderHistoryActivity extends AnimatedBaseActivity {
    private OrderListAdapter adapter;
    private RecyclerView recyclerView;
    private NoDataFoundView noDataView;
    private NoInternetView noInternetView;
    private LinearLayout errorLayout;
    /**
     * Handed to the adapter in initView and only ever cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged always redraws from the list the adapter holds.
     */
    private ArrayList<HistoryOrderEntity.ListBean> orders = new ArrayList<>();
    /**
     * Name of the launching screen from the "from" extra; stays null when the intent has no
     * extras, and handleBack then posts nothing.
     */
    private String from;

    @Override
    protected void init() {
        super.init();
        Bundle data = getIntent().getExtras();
        if (data != null) {
            from = data.getString("from");
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_order;
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("v3_userCenter_myOrderHistory");
        errorLayout = (LinearLayout) findViewById(R.id.ll_Error);
        noDataView = (NoDataFoundView) findViewById(R.id.view_no_data);
        noDataView.setTipsContent(MyApplication.translate("nopurchase_nodata"));
        noInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        // A retry tap with no network does nothing, so the no-internet view stays on screen until
        // a tap happens while connected.
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View view) {
                if (NetWorkUtils.isNetworkAvailable(MyOrderHistoryActivity.this)) {
                    loadOrders();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and itemClickListener both read the same orders list, so a click position
        // indexes straight into orders.
        adapter = new OrderListAdapter(R.layout.item_my_order, orders);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps the tapped order's type code to its detail screen and passes the order number along.
     * For example, type "8" with order number "A1" opens the lounge detail with extra orderNo
     * "A1". Codes not listed in the switch, and rows with an empty number or type, are ignored.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The catch also covers orders.get(position), which throws if the position lies
            // outside the list.
            try {
                if (orders == null || orders.size() == 0) {
                    return;
                }
                HistoryOrderEntity.ListBean item = orders.get(position);
                if (item != null) {
                    String orderNo = item.getOrderNo();
                    String orderType = item.getOrderType();
                    if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(orderType)) {
                        switch (orderType) {
                            case "3":
                                openTransportDetail(orderNo);

                                break;
                            case "9":
                                openDiningDetail(orderNo);

                                break;
                            case "8":
                                openLoungeDetail(orderNo);

                                break;
                            case "4":
                                openMeetGreetDetail(orderNo);

                                break;
                            case "13":
                                openSpaDetail(orderNo);

                                break;
                            case "2":
                                openAddVisitDetail(orderNo);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        loadOrders();
    }

    /**
     * Rebuilds orders from the response, skipping null entries, then picks which of the list,
     * no-data and no-internet views to show.
     */
    private void updateOrderList(HistoryOrderEntity entity) {
        try {
            orders.clear();
            List<HistoryOrderEntity.ListBean> list = entity.getList();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    HistoryOrderEntity.ListBean bean = list.get(i);
                    if (bean != null) {
                        orders.add(bean);
                    }
                }
            }
            // Counts entries after null filtering, so a response whose list holds only nulls shows
            // the no-data view just as an empty or missing list does.
            if (orders.size() == 0) {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.GONE);
            }

            // Needed because orders was changed in place rather than through the adapter's own
            // data methods.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one label/value row per non-null detail entry to an item's container. Clearing it first
     * matters because RecyclerView reuses item views, and rows from an earlier binding would
     * otherwise pile up. Null or empty data leaves the container empty.
     */
    private void fillOrderDetails(List<HistoryOrderEntity.ListBean.CommonBean> data, LinearLayout parentLayout) {
        parentLayout.removeAllViews();
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            HistoryOrderEntity.ListBean.CommonBean comm = data.get(i);
            if (comm != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_my_order_label, null);
                TextView tv_key = (MyTextView) view.findViewById(R.id.tv_key);
                TextView tv_value = (MyTextView) view.findViewById(R.id.tv_value);
                tv_key.setText(comm.getLabel());
                tv_value.setText(comm.getValue());
                parentLayout.addView(view);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
        super.onBackPressed();
    }

    /**
     * Converts the launching screen's name into an index from 0 to 3. Any of the four known names
     * posts "msg_pay_success_back" on the default EventBus. Any other name keeps the index at -1
     * and posts nothing.
     */
    private void handleBack() {
        if (!TextUtils.isEmpty(from)) {
            int tablePosition = -1;
            switch (from) {
                case "LimousinePaySuccessActivity":
                    tablePosition = 0;
                    break;
                case "MeetGreetPaySuccessActivity":
                    tablePosition = 1;
                    break;
                case "LoungePaySuccessActivity":
                    tablePosition = 2;
                    break;
                case "DiningFastPaySuccessActivity":
                    tablePosition = 3;
                    break;
            }
            // Equivalent to the index having moved off -1, that is, "from" matched one of the four
            // cases.
            if (tablePosition == 0 || tablePosition == 1|| tablePosition == 2|| tablePosition == 3) {
                MsgEvent event = new MsgEvent();
                event.setMsg("msg_pay_success_back");
                EventBus.getDefault().post(event);
            }
        }


        // Runs whether or not an event was posted, so every back path closes this screen.
        finish();
    }

    /**
     * The title-bar back button goes through handleBack, so it posts the same event as the system
     * back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                handleBack();
                break;
        }
    }

    private void loadOrders() {
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.MY_ORDER_HISTORY));
        // Supplies the cached order list for the current user id, and setPutCache below stores the
        // raw response under that same id, so each account reads only its own entry.
        request.setCacheSource(new Supplier<HistoryOrderEntity>() {
            @Override
            public ParaseData<HistoryOrderEntity> get() {
                ParaseData data = new ParaseData<>();
                data.result = CacheStore.getMyOrderList(MyApplication.getUserInfo().getUserId());

                return data;
            }
        });

        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String t) {
                CacheStore.saveMyOrderList(t, MyApplication.getUserInfo().getUserId());
            }
        });
        request.execute(new BaseObserver<HistoryOrderEntity>(this) {
            @Override
            public void onSuccess(HistoryOrderEntity entity) {
                updateOrderList(entity);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // Only acts when no orders are shown, so a list already loaded, for example from
                // cache, stays visible after a failed refresh.
                if (!CommonUtils.isListNotEmpty(orders)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // With a connection up, the failure is shown as no data; without one, the
                    // no-internet view appears so its retry button can reload.
                    if (NetWorkUtils.isNetworkAvailable(MyOrderHistoryActivity.this)) {
                        noDataView.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private class OrderListAdapter extends BaseQuickAdapter<HistoryOrderEntity.ListBean, BaseViewHolder> {
        public OrderListAdapter(int layoutResId, List<HistoryOrderEntity.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryOrderEntity.ListBean item) {
            if (item != null) {
                try {
                    LinearLayout ll_data = (LinearLayout) helper.getView(R.id.ll_data);
                    helper.setText(R.id.txt_status, item.getStatus());
                    helper.setText(R.id.txt_type, item.getTitle());
                    ImageView imageView = helper.getView(R.id.iv_bar);
                    // The bar's background must be a GradientDrawable for this cast to work. The
                    // colour code arrives without "#", so "FF8800" becomes "#FF8800". A value that
                    // fails to parse throws here, the catch logs it, and the detail rows for that
                    // item are not rebuilt.
                    GradientDrawable rectgleBg = (GradientDrawable) imageView.getBackground();
                    rectgleBg.setColor(Color.parseColor("#" + item.getBarColor()));
                    fillOrderDetails(item.getOrderDetails(), ll_data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void openDiningDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, DiningOrderDetailActivity.class, data);
    }

    private void openTransportDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, TransportOrderDetailActivity.class, data);
    }

    private void openLoungeDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, LoungeOrderDetailActivity.class, data);
    }

    private void openMeetGreetDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, MeetGreetOrderDetailActivity.class, data);
    }

    private void openAddVisitDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, AddVisitOrderDetailActivity.class, data);
    }

    private void openSpaDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, SpaOrderDetailActivity.class, data);
    }

    /**
     * Only the "Order_User_Callback" message triggers a reload; every other message is logged and
     * then ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn("MyOrderHistoryActivity", "------>onEventMainThread =" + event.getMsg());
        if (event != null) {
            String msg = event.getMsg();
            switch (msg) {
                case "Order_User_Callback":
                    loadOrders();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // References are dropped only after the base class has finished its own teardown.
        super.onDestroy();
        try {
            if (adapter != null) {
                adapter = null;
            }

            if (noDataView != null) {
                noDataView = null;
            }

            if (noInternetView != null) {
                noInternetView = null;
            }

            if (errorLayout != null) {
                errorLayout = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
