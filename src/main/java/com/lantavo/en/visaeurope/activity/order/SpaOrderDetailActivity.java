/*
 * Shows one spa order's detail rows and notes for the order number passed in the "orderNo" extra.
 * loadOrder first draws any cached JSON for that order and user, then always asks the server for
 * fresh detail. The server response is written back to the cache, and it is redrawn only when its
 * text differs from what was cached. The full-screen loading and error states appear only when
 * nothing was cached, so cached content stays visible while a refresh runs or after it fails.
 * onRetry repeats the same sequence.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.SpaOrderEntity;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;

import app.net.callback.StringCallback;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaOrderDetailActivity extends AnimatedBaseActivity {
    private LinearLayout orderLayout;
    private LinearLayout notesLayout;
    private MyTextView titleNotes;
    /**
     * Read from the intent in init; serves as both the cache key and the server request parameter.
     */
    private String orderNo;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_spa;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        Intent data = getIntent();
        orderNo = data.getStringExtra("orderNo");
    }

    @Override
    protected void initView() {
        setTitle("Spa_Voucher_Order_Detail_Title");
        titleNotes = (MyTextView) findViewById(R.id.tv_title_notes);
        titleNotes.setText(MyApplication.translate("Spa_Order_Detail_Notes_Title"));
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        notesLayout = (LinearLayout) findViewById(R.id.ll_note);

    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onRetry(View view) {
        loadOrder();
    }

    @Override
    protected void initData() {
        super.initData();
        loadOrder();

    }

    /**
     * Inflates one row per non-null entry from the given layout. When useBoldText is set, the row
     * at the last list index gets bold label and value: with three entries, index 2. If that last
     * entry is null, no row is bolded. Callers must pass a non-null list; showOrder checks that it
     * is non-empty first.
     */
    private void fillOrderDetails(List<SpaOrderEntity.OrderBean.OrderDetailsBean> data, LinearLayout parentLayout, int layoutId, boolean useBoldText) {
        parentLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            SpaOrderEntity.OrderBean.OrderDetailsBean comm = data.get(i);
            if (comm != null) {
                View view = LayoutInflater.from(this).inflate(layoutId, null);
                TextView tv_key = (MyTextView) view.findViewById(R.id.tv_key);
                TextView tv_value = (MyTextView) view.findViewById(R.id.tv_value);
                tv_key.setText(comm.getLabel());
                tv_value.setText(comm.getValue());
                //需加粗内容
                if (i == data.size() - 1 && useBoldText) {
                    TextPaint tp = tv_key.getPaint();
                    TextPaint tp2 = tv_value.getPaint();
                    tp.setFakeBoldText(true);
                    tp2.setFakeBoldText(true);
                }

                parentLayout.addView(view);
            }
        }
    }

    private void loadOrder() {
        String cachedDetail = CacheStore.getOrderDetail(orderNo, MyApplication.getUserInfo().getUserId());
        if (!TextUtils.isEmpty(cachedDetail)) {
            showOrder(cachedDetail);
        }

        fetchOrderFromServer(cachedDetail);
    }

    /**
     * Parses the JSON with fastjson. Nothing is drawn, the notes included, unless the order has at
     * least one detail entry.
     */
    private void showOrder(String temp) {
        if (!TextUtils.isEmpty(temp)) {
            SpaOrderEntity entity = JSON.parseObject(temp, SpaOrderEntity.class);
            if (entity != null) {
                SpaOrderEntity.OrderBean orderBean = entity.getOrder();
                if (orderBean != null) {
                    List<SpaOrderEntity.OrderBean.OrderDetailsBean> detailBeans = orderBean.getOrderDetails();
                    if (detailBeans != null && detailBeans.size() > 0) {
                        fillOrderDetails(detailBeans, orderLayout, R.layout.item_limousine_order, true);
                        String notes = entity.getNotes();
                        ViewUtils.populateTips(getLayoutInflater(), notes, notesLayout, titleNotes);
                    }
                }

            }
        }
    }

    private void fetchOrderFromServer(final String cachedDetail) {
        final boolean hasCache = !TextUtils.isEmpty(cachedDetail);
        if (!hasCache) {
            // The loading view is shown only when there is nothing cached to display meanwhile.
            mLoadMaster.showLoading();
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.SPA_ORDER_DETAIL, map));
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String response) {
                CacheStore.saveOrderDetail(orderNo, response, MyApplication.getUserInfo().getUserId());
            }
        });
        // Turns off the observer's own loading display, because mLoadMaster already handles that
        // state here.
        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        options.setShowLoading(false);
        request.execute(new BaseObserver<String>(this, options) {
            @Override
            public void onSuccess(String response) {
                // Called on every success, which clears the loading view shown when nothing was
                // cached.
                mLoadMaster.showContent();
                // With no cache, cachedDetail is null and equals returns false, so the response is
                // always drawn. A response identical to the cached text is not redrawn.
                if (!response.equals(cachedDetail)) {
                    showOrder(response);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);

                // When cached content is on screen, a failed refresh leaves it in place instead of
                // showing the error view.
                if (!hasCache) {
                    mLoadMaster.showError();
                }
            }
        });
    }

}
