/*
 * Shows a Dining Fast Pay order: init reads the order number from the intent, initView binds views
 * and sets the translated title, and initData starts the detail request. The request gets a cache
 * source that reads a stored response for this order and user from CacheStore, and every server
 * message is saved back under the same keys. The observer receives the raw JSON string, which
 * showOrder parses with fastjson into an image, a name and a list of label/value rows.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.OrderDetailEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.GlideUtils;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dining Fast Pay订单详情
 * Dining订单详情
 *
 */
public class DiningOrderDetailActivity extends AnimatedBaseActivity {
    private TitleBar titleBar;
    private LinearLayout dataContainer;
    private MyTextView nameView;
    private ImageView dishImage;
    /**
     * Set in init; it stays null when the intent has no orderNo, which stops loadOrderDetail from
     * requesting anything.
     */
    private String orderNo;

    // 供插桩类调用原始的 onCreate
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_dining_fastpay;
    }

    @Override
    protected void init() {
        super.init();
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void initData() {
        loadOrderDetail();
    }

    @Override
    protected void initView() {
        dishImage = findViewById(R.id.img);
        nameView = findViewById(R.id.tv_name);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setText(MyApplication.translate("OrderCenter_OrderHistoryDesc_FastPay_title"));
        dataContainer = findViewById(R.id.ll_data);
    }

    // 经由插桩类统计 onCreate 耗时并打印 extras
    @Override
    protected void onCreate(Bundle bundle) {
        DiningOrderDetailHook.traceOnCreate(this, bundle);
    }

    private void loadOrderDetail() {
        // An empty or missing order number sends no request and leaves the fields unfilled.
        if (TextUtils.isEmpty(orderNo)) return;

        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.ORDER_DETAIL, map));
        // The supplier wraps the cached string for this orderNo and the current user's id in a
        // ParaseData, using the same keys as the save below.
        request.setCacheSource(new Supplier<String>() {
            @Override
            public ParaseData<String> get() {
                ParaseData<String> data = new ParaseData<>();
                data.result = CacheStore.getOrderDetail(orderNo, MyApplication.getUserInfo().getUserId());
                return data;
            }
        });
        request.setResponseCallback(new StringCallback() {
            @Override
            public void onMessage(String response) {
                // Stores the raw response string, not the parsed entity, so the cache holds the
                // same text that showOrder parses.
                CacheStore.saveOrderDetail(orderNo, response, MyApplication.getUserInfo().getUserId());
            }
        });
        request.execute(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String response) {
                showOrder(response);
            }
        });
    }

    private void showOrderDetails(List<OrderDetailEntity.OrderBean.CommonBean> commonBeanList) {
        dataContainer.removeAllViews();//先清空以前的数据
        // Clearing comes before this return, so an empty list wipes rows from an earlier response.
        if (commonBeanList == null || commonBeanList.size() == 0) return;

        for (int i = 0; i < commonBeanList.size(); i++) {
            View table_row;//容器
            OrderDetailEntity.OrderBean.CommonBean commonBean = commonBeanList.get(i);
            // If the last entry is null, no value is bolded, because the bold check uses the list
            // index and not the count of rows added.
            if (commonBean != null) {
                table_row = LayoutInflater.from(this).inflate(R.layout.item_my_order_label, null);
                TextView tvKey = (MyTextView) table_row.findViewById(R.id.tv_key);
                TextView tvValue = (MyTextView) table_row.findViewById(R.id.tv_value);
                tvKey.setText(commonBean.getLabel());
                tvValue.setText(commonBean.getValue());

                // 将最后一项的值字体加粗
                if (i == commonBeanList.size() - 1) {
                    tvValue.getPaint().setFakeBoldText(true);
                }
                dataContainer.addView(table_row);
            }
        }
    }

    private void showOrder(String response) {
        // An empty response returns before parsing, so the previous display stays.
        if (TextUtils.isEmpty(response)) return;
        OrderDetailEntity entity = JSON.parseObject(response, OrderDetailEntity.class);
        if (entity != null) {
            OrderDetailEntity.OrderBean orderBean = entity.getOrder();
            if (orderBean != null) {
                GlideUtils.loadImageCrop(this, orderBean.getImgUrl(), dishImage, R.drawable.img_dining_fastpay_default);
                nameView.setText(orderBean.getName());

                // Because of this check, a null list keeps rows from an earlier display, whereas
                // an empty list reaches showOrderDetails and clears them.
                if (orderBean.getOrderDetails() != null) {
                    showOrderDetails(orderBean.getOrderDetails());
                }
            }
        }
    }
}
