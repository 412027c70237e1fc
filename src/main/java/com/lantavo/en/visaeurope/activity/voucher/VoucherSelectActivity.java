/*
 * Lets the user pick one voucher to apply to an order, or take back one already applied. init
 * reads the order type, the id of any voucher already chosen and the order total; initData
 * requests the voucher list for that order type, keeps only vouchers whose minimum amount the
 * total meets, and marks the row matching the passed id. Row taps move selectedPosition and flip
 * the action button between use and remove labels, and the adapter redraws the tick from that
 * shared field. Confirming returns RESULT_OK, with the picked voucher under "voucher_name" unless
 * the highlighted row is the one passed in.
 */
package com.lantavo.en.visaeurope.activity.voucher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.net.entity.VoucherEntity;
import com.lantavo.en.visaeurope.net.entity.VoucherEntity.Voucher;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.DisplayUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.ActivityHelper;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用兑换券
 */
public class VoucherSelectActivity extends AnimatedBaseActivity
        implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MyTextView actionButton;
    private FrameLayout selectLayout;

    /**
     * Every voucher the server returned for this order type; recreated on each load.
     */
    private List<Voucher> vouchers;
    /**
     * Vouchers whose minimum amount the total meets; this is the adapter's data, so row positions
     * index into it.
     */
    private List<Voucher> usableVouchers;

    private String orderType;
    /**
     * Id of the voucher already applied, from the "selectedId" extra; -1 means none, and a load
     * resets it to -1 when no usable voucher carries it.
     */
    private long selectedId;

    private VoucherSelectAdapter adapter;

    /**
     * Row of usableVouchers currently highlighted, -1 until a row is marked or tapped; the adapter
     * shows the tick only at this position.
     */
    private int selectedPosition = -1;
    /**
     * True when the highlighted row is the voucher whose id equals selectedId; that state switches
     * the button to the remove label and makes confirmSelection return no data.
     */
    private boolean selected;

    /**
     * Order total from the "totalAmount" extra, compared with each limited voucher's minimum; -1
     * when the extra is missing.
     */
    private double totalAmount;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_voucher_select;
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
    protected void init() {
        super.init();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderType = extras.getString("orderType");
            selectedId = extras.getLong("selectedId", -1);
            totalAmount = extras.getDouble("totalAmount", -1);
            LogUtil.logWarn("VoucherSelectActivity", "传过来的总金额-->" + totalAmount);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadVouchers();
    }

    @Override
    protected void initView() {
        // With the back arrow hidden, the way out of the title bar is the cancel text added in
        // addViewToTitle.
        setBackButtonVisible(false);
        setTitle("VoucherListView_title");

        recyclerView = findViewById(R.id.rv_vouchers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int paddingHorizontal = ScreenUtils.dp2px(this, 20f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                paddingHorizontal,
                ScreenUtils.dp2px(this, 10f),
                paddingHorizontal));

        // The base activity's two-argument findViewById returns the bottom action button; onClick
        // routes its id to confirmSelection.
        actionButton = (MyTextView) findViewById(R.id.tv_voucher, true);
        actionButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
        selectLayout = findViewById(R.id.fl_select);

        // The loading helper's empty state, used when nothing is usable, gets the no-voucher image
        // and the translated hint.
        mLoadMaster.getEmptyView().setNoDataImg(R.drawable.icon_no_voucher);
        mLoadMaster.getEmptyView().setTipsContent(MyApplication.translate("NoVoucher_DescV2.4"));
    }

    @Override
    protected void addViewToTitle(ConstraintLayout title) {
        super.addViewToTitle(title);
        MyTextView textView = new MyTextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setText(ActivityHelper.getString("VoucherListView_cancelBtn_title"));
        int padding = DisplayUtils.dp2px(this, 15f);
        textView.setPadding(padding, padding, padding, padding);
        // Tapping this finishes without calling setResult, so the caller receives RESULT_CANCELED.
        title.addView(textView, getLeftLayoutParams());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadVouchers() {
        // Both lists are recreated so that a reload through onRetry starts from empty instead of
        // appending to earlier results.
        vouchers = new ArrayList<>();
        usableVouchers = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // orderType is sent as the single request parameter.
        map.put("orderType", orderType);
        ObservableRequest.from(ApiClient.createDefaultService().requestWithParams(ApiUrls.VOUCHER_LIST, map))
                .execute(new BaseObserver<VoucherEntity>(this) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        mLoadMaster.showError();
                    }

                    @Override
                    public void onSuccess(VoucherEntity data) {
                        // Content is shown first, then replaced by the empty view in each branch
                        // that finds nothing to list.
                        mLoadMaster.showContent();

                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            vouchers.addAll(data.getList());
                            // filterUsableVouchers returns true when nothing passed the amount
                            // check, so a non-empty server list can still end in the empty state
                            // with the select bar hidden.
                            if (filterUsableVouchers()) {
                                mLoadMaster.showEmpty();
                                selectLayout.setVisibility(View.GONE);
                                return;
                            } else {
                                selectLayout.setVisibility(View.VISIBLE);
                            }
                            // Finds the first usable voucher whose id equals selectedId and opens
                            // the screen with it highlighted and the button enabled and labelled
                            // for removal.
                            for (int i = 0; i < usableVouchers.size(); i++) {
                                Voucher voucher = usableVouchers.get(i);
                                if (selectedId == voucher.getId()) {
                                    selectedPosition = i;
                                    actionButton.setBackgroundResource(R.drawable.bg_full_blue);
                                    actionButton.setText(MyApplication.translate("Voucher_voucherList_btn_title_removeRedemption"));
                                    selected = true;
                                    actionButton.setEnabled(true);
                                    break;
                                }
                            }

                            // When the passed voucher is not among the usable ones, selectedId
                            // drops to -1, so no later tap can match it as the applied voucher.
                            if (!selected) {
                                selectedId = -1;
                            }

                            adapter = new VoucherSelectAdapter(usableVouchers);
                            recyclerView.setAdapter(adapter);

                            // onItemClick calls notifyDataSetChanged on this.adapter, so the
                            // listener is set only after the adapter is assigned.
                            adapter.setOnItemClickListener(VoucherSelectActivity.this);

                        } else {
                            mLoadMaster.showEmpty();
                            selectLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        loadVouchers();
    }

    private boolean filterUsableVouchers() {
        // Example: with a total of 50, a limited voucher with minimum 80 is skipped and one with
        // minimum 50 is kept, while a voucher without a limit is kept whatever the total; with the
        // default total of -1, a limited voucher passes only if its minimum is -1 or lower.
        if (vouchers.size() > 0) {
            for (int i = 0; i < vouchers.size(); i++) {
                Voucher voucher = vouchers.get(i);
                boolean amountLimited = voucher.isIsAmountLimited();
                if (amountLimited) {
                    // 有最小金额限制的，只添加不小于最小金额的
                    if (totalAmount >= voucher.getMinAmount()) {
                        usableVouchers.add(voucher);
                    }
                } else {
                    // 不需要判断最小金额的
                    usableVouchers.add(voucher);
                }
            }
        }
        // Returns true when no voucher is usable, including when vouchers itself is empty.
        return usableVouchers.size() == 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_voucher:
                // tv_voucher is the action button found in initView.
                confirmSelection();
                break;

            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void confirmSelection() {
        Intent intent = null;
        // A newly highlighted voucher is returned under "voucher_name"; when the highlighted row
        // is the voucher passed in as selectedId, the intent stays null and RESULT_OK carries no
        // extras, matching the remove label shown in that state.
        if (selectedId == -1 || !selected) {
            intent = new Intent();
            intent.putExtra("voucher_name", usableVouchers.get(selectedPosition));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the row that is already highlighted changes nothing.
        if (selectedPosition != position) {
            actionButton.setEnabled(true);
            actionButton.setBackgroundResource(R.drawable.bg_full_blue);
            // Comparing with selectedId picks the label: the row of the voucher passed in reads as
            // remove, any other row as use.
            if (selectedId != usableVouchers.get(position).getId()) {
                selected = false;
                actionButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
            } else {
                selected = true;
                actionButton.setText(MyApplication.translate("Voucher_voucherList_btn_title_removeRedemption"));
            }
            selectedPosition = position;
            // A full refresh rebinds every row, so the tick leaves the old position and appears on
            // the new one, because convert reads selectedPosition.
            this.adapter.notifyDataSetChanged();
        }
    }

    private class VoucherSelectAdapter extends BaseQuickAdapter<Voucher, BaseViewHolder> {

        public VoucherSelectAdapter(List<Voucher> data) {
            super(R.layout.item_voucher_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Voucher item) {
            // Reuses the detail screen's row layout and translates the labels on each bind; the
            // tick shows only where the holder's layout position equals selectedPosition.
            helper.setText(R.id.tv_voucher_type, item.getVouchertypeDesc())
                    .setText(R.id.tv_voucher_detail, item.getCurrency()
                            + " " + item.getFaceValue()
                            + " " + MyApplication.translate("V2.4_Voucher_voucher"))
                    .setText(R.id.tv_voucher_coin_type, item.getCurrency())
                    .setText(R.id.tv_voucher, item.getFaceValue() + "")
                    .setText(R.id.tv_voucher_issuer, MyApplication.translate("V2.4_Voucher_Issuer") + item.getIssuer())
                    .setText(R.id.tv_voucher_valid_till, MyApplication.translate("V2.4_Voucher_validTill") + item.getExpiryDate())
                    .setVisible(R.id.iv_tick, helper.getLayoutPosition() == selectedPosition)
                    .setImageResource(R.id.iv_voucher, VoucherUtil.getVoucherImage(item.getVoucherType()));
        }
    }
}
