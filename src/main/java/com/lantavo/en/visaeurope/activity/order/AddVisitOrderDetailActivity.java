/*
 * Shows one Add Visit order whose order number comes from the launching intent. The order detail
 * is requested from the server on each onResume and on each retry tap in the no-internet view. A
 * successful reply reveals the data container and fills the status, a table of label/value rows
 * and the notes lines; a failed one hides the data and shows the no-internet view. onCreate passes
 * through AddVisitOrderDetailHook, and onCreate$___twin___ gives that hook a path to the base
 * class's onCreate.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.AddVisitOrderEntity;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add Visit订单详情
 *
 */
public class AddVisitOrderDetailActivity extends AnimatedBaseActivity {
    private TitleBar titleBar;
    private MyTextView statusTitleView, statusView, notesTitleView;
    private LinearLayout orderContainer, notesContainer, dataContainer;
    private NoInternetView noInternetView;

    /**
     * Holds the last entity passed to showOrder, including null; it is only written, never read.
     */
    private AddVisitOrderEntity entity;
    private String orderNo;

    // 供插桩类调用原始的 onCreate
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_add_visit;
    }

    @Override
    protected void initData() {
        // Reads views assigned in initView, so initView must have run before this or titleBar
        // would be null here.
        orderNo = getIntent().getStringExtra("orderNo");
        titleBar.setText(MyApplication.translate("OrderCenter_OrderHistoryDesc_Add_Visit_title"));
        statusTitleView.setText(MyApplication.translate("OrderCenter_OrderHistoryDesc_Add_Visit_Status"));
        notesTitleView.setText(MyApplication.translate("OrderHistoryDescView_notes_title"));
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        statusView = findViewById(R.id.tv_status);
        statusTitleView = findViewById(R.id.tv_title_status);
        notesTitleView = findViewById(R.id.txt_title_notes);
        orderContainer = findViewById(R.id.ll_order);
        notesContainer = findViewById(R.id.ll_note);
        dataContainer = findViewById(R.id.ll_data);
        noInternetView = findViewById(R.id.view_no_internet);
        // A retry repeats the same request for the stored orderNo.
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                loadOrderDetail();
            }
        });
    }

    // 经由插桩类统计 onCreate 耗时并打印 extras
    @Override
    protected void onCreate(Bundle bundle) {
        AddVisitOrderDetailHook.traceOnCreate(this, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the order each time the activity returns to the
        // foreground.
        loadOrderDetail();
    }

    private void showOrder(AddVisitOrderEntity entity) {
        // Any exception while filling views is printed and swallowed, leaving whatever was already
        // shown.
        try {
            this.entity = entity;
            // A null entity changes no view, so earlier content stays on screen.
            if (this.entity != null) {
                statusView.setText(this.entity.getStatus());
                // A null or empty list clears orderContainer's earlier rows.
                addOrderDetailRows(entity.getOrderDetails(), orderContainer, R.layout.item_limousine_order, true);

                String notesContent = entity.getNotes();
                // Cleared first so that repeated loads on resume do not stack duplicate note rows.
                notesContainer.removeAllViews();
                if (!TextUtils.isEmpty(notesContent)) {
                    notesTitleView.setVisibility(View.VISIBLE);
                    notesContainer.setVisibility(View.VISIBLE);
                    // Each line becomes one row: "A\nB" gives two rows and "A\n\nB" gives three,
                    // the middle one empty. split drops trailing empty strings, so "A\n" gives one
                    // row.
                    if (notesContent.contains("\n")) {
                        String[] content = notesContent.split("\n");
                        for (int i = 0; i < content.length; i++) {
                            View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                            TextView txtRow = view.findViewById(R.id.txtContent);
                            txtRow.setText(content[i]);
                            notesContainer.addView(view);
                        }
                    } else {
                        View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                        TextView txtRow = view.findViewById(R.id.txtContent);
                        txtRow.setText(notesContent);
                        notesContainer.addView(view);
                    }
                } else {
                    notesTitleView.setVisibility(View.GONE);
                    notesContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态添加行
     *
     * @param commonBeanList key&value
     * @param linearLayout   待添加的容器
     * @param layoutId       row布局id
     * @param boldFont       最后一项字体是否加粗
     */
    private void addOrderDetailRows(List<AddVisitOrderEntity.CommonBean> commonBeanList, LinearLayout linearLayout, int layoutId, boolean boldFont) {
        linearLayout.removeAllViews();//先清空以前的数据
        if (commonBeanList == null) {
            return;
        }
        for (int i = 0; i < commonBeanList.size(); i++) {
            View table_row;//容器
            AddVisitOrderEntity.CommonBean commonBean = commonBeanList.get(i);
            // Null entries get no row but still count toward the index, so no row is bolded if the
            // last entry is null. With three entries, the bold row is at i = 2.
            if (commonBean != null) {
                table_row = LayoutInflater.from(this).inflate(layoutId, null);
                // The casts require both views to be MyTextView; a mismatch throws a
                // ClassCastException that lands in showOrder's catch.
                TextView tv_key = (MyTextView) table_row.findViewById(R.id.tv_key);
                TextView tv_value = (MyTextView) table_row.findViewById(R.id.tv_value);
                tv_key.setText(commonBean.getLabel());
                tv_value.setText(commonBean.getValue());

                // 将最后一项字体加粗
                if (i == commonBeanList.size() - 1 && boldFont) {
                    TextPaint tp_key = tv_key.getPaint();
                    TextPaint tp_value = tv_value.getPaint();
                    tp_key.setFakeBoldText(true);
                    tp_value.setFakeBoldText(true);
                }

                linearLayout.addView(table_row);
            }
        }
    }

    private void loadOrderDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        // Success and failure switch dataContainer and noInternetView in opposite directions, so
        // only one of them is visible after each reply.
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.ADD_VISIT_ORDER_DETAIL, map)).execute(new BaseObserver<AddVisitOrderEntity>(this) {
            @Override
            public void onError(String msg) {
                // Runs the base observer's error handling before the views are switched.
                super.onError(msg);
                dataContainer.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(AddVisitOrderEntity entity) {
                dataContainer.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.GONE);
                showOrder(entity);
            }
        });
    }
}
