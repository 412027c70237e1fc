/*
 * Shows what a checked card is eligible for and redeems it. init reads the card values passed by
 * VcesCreditCardActivity, initData loads the entitlement list, and the submit button repeats the
 * same request with isRedeem true. A redeem response redirects to the vouchers or cards screen,
 * posts a redeem success event and finishes. The uuid from each response is kept and sent with
 * later requests, and isRedeem records which kind of request a no-internet retry should repeat.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.VcesResultsListEntity;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VcesResultsActivity extends AnimatedBaseActivity implements NoInternetView.ClickCallback {

    private LinearLayout noResultsLayout;
    private RecyclerView resultsList;
    private NoInternetView noInternetView;
    private MyButton submitButton;

    /**
     * Rebuilt as a new empty list at the start of every load and filled only by a successful
     * listing response.
     */
    private List<String> entitlements;
    private String creditCardNo;
    private String templateId;
    /**
     * Null until a response supplies one; after that it is sent back on each request while it is
     * non-empty.
     */
    private String uuid;
    private String dpid;
    private String lastFour;
    private String eligibility;
    /**
     * Mode of the latest loadResults call, so the retry callback repeats either a list load or a
     * redeem.
     */
    private boolean isRedeem;

    private void loadResults(boolean isRedeemVoucher) {
        this.isRedeem = isRedeemVoucher;
        entitlements = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        params.put("creditCardNo", creditCardNo);
        params.put("dpid", dpid);
        params.put("F6L4", lastFour);
        params.put("el", eligibility);
        // Sent as the text "true" or "false".
        params.put("isRedeem", String.valueOf(isRedeemVoucher));
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        }

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService()
                .post(ApiUrls.VCES_RESULTS, params))
                .subscribe(new BaseObserver<VcesResultsListEntity>(this) {
                    @Override
                    public void onSuccess(VcesResultsListEntity data) {
                        noInternetView.setVisibility(View.GONE);
                        List<String> results = data.getEntitlementList();
                        String redirectType = data.getRedirect_type();
                        String message = data.getTips();

                        // Overwritten on every success, even when the response carries none, in
                        // which case the next request omits uuid.
                        uuid = data.getUuid();
                        if (!isRedeemVoucher) {
                            // A null or empty list shows the no-results layout and hides submit,
                            // so nothing can be redeemed.
                            if (results != null && results.size() > 0) {
                                noResultsLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.VISIBLE);
                                entitlements.addAll(results);

                                // A fresh adapter and header are built on each successful list
                                // load, replacing any previous adapter.
                                EntitlementAdapter adapter = new EntitlementAdapter(entitlements);
                                resultsList.setAdapter(adapter);

                                View headerView = View.inflate(VcesResultsActivity.this, R.layout.view_header_vces_results, null);
                                MyTextView tvHeaderTitle = headerView.findViewById(R.id.tv_vces_results_title);
                                tvHeaderTitle.setText(MyApplication.translate("vces_title_you_are_aligible_for"));
                                adapter.addHeaderView(headerView);
                            } else {
                                noResultsLayout.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty redirect type does nothing; "cardList" and any unknown type
                            // both go to the cards screen.
                            if (!TextUtils.isEmpty(redirectType)) {
                                switch (redirectType) {
                                    case "voucher":
                                        finishToVouchers(message);
                                        break;
                                    case "cardList":
                                    default:
                                        finishToCards(message);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // List loads show the no-internet view, whose retry calls onClickCallback.
                        // Redeem failures show the network error dialog instead and leave the list
                        // as it is.
                        super.onError(errorMsg);

                        if (!isRedeemVoucher) {
                            noInternetView.setVisibility(View.VISIBLE);
                        } else {
                            VcesResultsActivity.this.showNetErrorDialog();
                        }
                    }
                });
    }

    /**
     * Opens CardActivity with the server tip, or with "Added successfully." when the tip is empty.
     * It then posts eventmsg_vces_redeem_success, which VcesCreditCardActivity handles by
     * finishing, and finishes this screen.
     */
    private void finishToCards(String redeemSuccessMsg) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(redeemSuccessMsg)) {
            bundle.putString("intent_redeem_success_msg", redeemSuccessMsg);
        } else {
            bundle.putString("intent_redeem_success_msg", "Added successfully.");
        }

        ActivityNavigator.startActivityWithBundle(VcesResultsActivity.this, CardActivity.class, bundle);
        EventBusHelper.post("eventmsg_vces_redeem_success");
        finish();
    }

    /**
     * Same steps as finishToCards, but the destination is VouchersActivity.
     */
    private void finishToVouchers(String redeemSuccessMsg) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(redeemSuccessMsg)) {
            bundle.putString("intent_redeem_success_msg", redeemSuccessMsg);
        } else {
            bundle.putString("intent_redeem_success_msg", "Added successfully.");
        }

        ActivityNavigator.startActivityWithBundle(VcesResultsActivity.this, VouchersActivity.class, bundle);
        EventBusHelper.post("eventmsg_vces_redeem_success");
        finish();
    }

    /**
     * Binds each entitlement string to tv_name in item_vces_results rows.
     */
    private class EntitlementAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public EntitlementAdapter(List<String> dataList) {
            super(R.layout.item_vces_results, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, item);
        }
    }

    // Target of the onCreate timing hook; runs the original onCreate.
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Creation is routed through VcesResultsTimingAop, which calls onCreate$___twin___ and
        // therefore super.onCreate.
        VcesResultsTimingAop.timeOnCreate(this, bundle);
    }

    @Override
    protected void init() {
        super.init();

        // Get values from last Activity
        Bundle intentExtras = getIntent().getExtras();
        // Reads the five values written by VcesCreditCardActivity.openVcesResults. A missing key,
        // or no extras at all, leaves the field null, and it is then sent as a null parameter.
        if (intentExtras != null) {
            creditCardNo = (String) intentExtras.getSerializable("intent_creditcard_no");
            templateId = (String) intentExtras.getSerializable("intent_template_id");
            dpid = (String) intentExtras.getSerializable("intent_dpid");
            lastFour = (String) intentExtras.getSerializable("intent_f6l4");
            eligibility = (String) intentExtras.getSerializable("intent_el");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load is always a list load, never a redeem.
        loadResults(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vces_results;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void initView() {
        submitButton = (MyButton) findViewById(R.id.btn_submit, true);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);
        noResultsLayout = findViewById(R.id.ll_no_results);
        resultsList = findViewById(R.id.rv_vces_list);
        // The list gets its layout manager here, before a later successful load sets the adapter.
        resultsList.setLayoutManager(new LinearLayoutManager(this));

        setTitle("vces_results");
        submitButton.setText(MyApplication.translate("vces_addAccount_btn"));
    }

    @Override
    public void onClickCallback(View v) {
        // Hides the no-internet view and retries in the mode of the last request.
        noInternetView.setVisibility(View.GONE);
        loadResults(isRedeem);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Submit repeats the request with isRedeem true, reusing the stored card values
                // and uuid.
                loadResults(true);
                break;
        }
    }
}
