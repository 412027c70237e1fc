/*
 * Loads the user's voucher redemption history from the REDEMPTION_HISTORY endpoint, parses the raw
 * JSON by hand into RedemptionHistoryBean objects, and shows them as cards in a RecyclerView, each
 * card listing its order details as label/value rows. The activity and its adapter share one list,
 * histories, which the response handler clears and refills before notifying the adapter. One of
 * three states is shown: the list, an empty-data message, or an error view with a retry control
 * that reloads when the network is up. Tapping a card opens RedeemDetailsActivity with that
 * record.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.VoucherHistory;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistoryActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter as its data, so it must be changed in place rather than replaced for
     * notifyDataSetChanged to pick up new items.
     */
    private ArrayList<VoucherHistory.RedemptionHistoryBean> histories=new ArrayList<>();
    private RedeemHistoryAdapter adapter;
    private LinearLayout noDataView;
    private LinearLayout errorView;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_redeemhistory;
    }

    // Runs the original onCreate; called back from the onCreate proxy
    final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs only if this helper calls back into callSuperOnCreate.
        RedeemHistoryTimingAop.timeOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        loadRedeemHistory();


    }

    /**
     * Public so the retry handler can rerun it. The callbacks touch adapter, errorView,
     * noDataView, noInternetView and recyclerView, so initView must have run before a response
     * arrives.
     */
    public void loadRedeemHistory(){
        ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.REDEMPTION_HISTORY))
                .execute(new BaseObserver<String>(this){
                    @Override
                    public void onError(String result) {
                        super.onError(result);
                        // A failed request shows the error container with its no-internet retry
                        // view and hides the empty-data message.
                        errorView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Cleared before parsing so a reload replaces the old cards instead of
                            // appending to them.
                            histories.clear();
                            JSONObject responseObject = new JSONObject(result);
                            //VCES历史列表
                            JSONArray jaRedemptionHistory = responseObject.getJSONArray("redemptionHistory");
                            if (jaRedemptionHistory!=null){
                                for (int i = 0; i < jaRedemptionHistory.length(); i++) {
                                    JSONObject  jo = jaRedemptionHistory.getJSONObject(i);
                                    VoucherHistory.RedemptionHistoryBean bean=new VoucherHistory.RedemptionHistoryBean();
                                    String barColor = jo.getString("barColor");;
                                    String title = jo.getString("title");;
                                    bean.setBarColor(barColor);
                                    bean.setTitle(title);
                                    // Every record gets the same translated state text; the
                                    // response supplies no per-record state.
                                    bean.setState(MyApplication.translate("Redeem_History_State"));
                                    JSONArray jaOrderObj = jo.getJSONArray("orderDetails");
                                    List<VoucherHistory.RedemptionHistoryBean.OrderDetailsBean> orderDetailsBeans = new ArrayList<>();
                                    // getString throws when a key is missing, so one incomplete
                                    // detail aborts the whole parse into the catch below.
                                    for (int j = 0; j < jaOrderObj.length(); j++) {
                                        JSONObject jot = jaOrderObj.getJSONObject(j);
                                        VoucherHistory.RedemptionHistoryBean.OrderDetailsBean orderDetails = new VoucherHistory.RedemptionHistoryBean.OrderDetailsBean();
                                        String label = jot.getString("label");
                                        String value = jot.getString("value");
                                        orderDetails.setLabel(label);
                                        orderDetails.setValue(value);
                                        orderDetailsBeans.add(orderDetails);
                                    }
                                    bean.setOrderDetails(orderDetailsBeans);
                                    histories.add(bean);
                                }
                            }
                            // An empty array counts as no data, not as an error: the list is
                            // hidden and the empty-data message shown instead of the retry view.
                            if (histories.size()!=0){
                                adapter.notifyDataSetChanged();
                                errorView.setVisibility(View.GONE);
                            }else {
                                errorView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noInternetView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            noInternetView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setText(MyApplication.translate("spa_voucher_history"));
        titleBar.setOnBackClickListener(this);
        recyclerView = findViewById(R.id.rv_redeemhistory_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置item间距
        final int spacing = CommonUtils.dpToPx(this, 20.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = spacing;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom=spacing;
            }
        });
        adapter=new RedeemHistoryAdapter(R.layout.item_my_order,histories);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        noDataView = (LinearLayout) findViewById(R.id.view_no_data);
        TextView tips = (TextView) findViewById(R.id.txt_tips);
        tips.setText(MyApplication.translate("nopurchase_nodata"));
        errorView = (LinearLayout) findViewById(R.id.ll_Error);
        noInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View view) {
                // 重新加载数据的逻辑
                Boolean isNetAvailable = NetWorkUtils.isNetworkAvailable(RedeemHistoryActivity.this);
                if (isNetAvailable) {
                    loadRedeemHistory();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The list has no header, so the adapter position indexes histories directly.
        VoucherHistory.RedemptionHistoryBean clickBean = histories.get(position);
        Bundle bundle=new Bundle();
        // The record is passed by serialization under the same key that RedeemDetailsActivity.init
        // reads.
        bundle.putSerializable("intent_data",clickBean);
        ActivityNavigator.startActivityWithBundle(this, RedeemDetailsActivity.class,bundle);
    }

    /**
     * Binds one history card: status text, title, a coloured bar and the order-detail rows.
     */
    private static class RedeemHistoryAdapter extends BaseQuickAdapter<VoucherHistory.RedemptionHistoryBean, BaseViewHolder>{

        public RedeemHistoryAdapter(int layoutResId, List<VoucherHistory.RedemptionHistoryBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoucherHistory.RedemptionHistoryBean item) {
            // Everything after the null check sits inside a catch-all. A bad colour or a bar
            // background that is not a GradientDrawable stops binding that card midway, so its
            // detail rows are not rebuilt, without crashing.
            if (item==null) return;
            try {
                LinearLayout llData =helper.getView(R.id.ll_data);
                helper.setText(R.id.txt_status, item.getState());
                helper.setText(R.id.txt_type, item.getTitle());
                ImageView barView=helper.getView(R.id.iv_bar);
                GradientDrawable myGrad = (GradientDrawable)barView.getBackground();
                // barColor arrives without the leading hash, e.g. "1A73E8" becomes "#1A73E8";
                // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
                myGrad.setColor(Color.parseColor("#" + item.getBarColor()));
                addOrderDetails(item.getOrderDetails(),llData);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private void addOrderDetails(List<VoucherHistory.RedemptionHistoryBean.OrderDetailsBean> orderDetails, LinearLayout llData) {
            // Card views are recycled, so rows from the previously bound record must be removed
            // before this record's rows are added.
            llData.removeAllViews();
            if (null==orderDetails || orderDetails.size()==0) return;
            for (int i = 0; i < orderDetails.size(); i++) {
                VoucherHistory.RedemptionHistoryBean.OrderDetailsBean bean = orderDetails.get(i);
                if (bean==null)continue;
                // Uses the adapter's inflater. Null detail entries are skipped, and a null or
                // empty list leaves the card with no rows.
                View rowView= mLayoutInflater.inflate(R.layout.item_my_order_label,null);
                MyTextView key = (MyTextView) rowView.findViewById(R.id.tv_key);
                MyTextView value = (MyTextView) rowView.findViewById(R.id.tv_value);
                key.setText(bean.getLabel());
                value.setText(bean.getValue());
                llData.addView(rowView);
            }
        }
    }
}
