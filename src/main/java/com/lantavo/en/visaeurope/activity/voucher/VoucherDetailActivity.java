/*
 * Shows a read-only list of voucher summaries handed in through the launching intent, titled with
 * the voucher type. init pulls the serialized list and the type from the extras. initView wires
 * the list, the empty-state hint and the translated row labels. initData then either reveals the
 * empty view or attaches an adapter that binds each summary into a card, and that adapter reads
 * the labels cached on the activity, so they must hold values before rows are bound.
 */
package com.lantavo.en.visaeurope.activity.voucher;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.net.entity.VoucherSummaryEntity.VoucherSummary.Summary;
import com.lantavo.en.visaeurope.ui.SpaceItemDecoration;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金券详情
 */
public class VoucherDetailActivity extends AnimatedBaseActivity {

    /**
     * Summaries from the "summaries" extra; stays null when the intent carries no extras, which
     * showVouchers treats the same as an empty list.
     */
    private ArrayList<Summary> summaries;

    /**
     * Translated label text, filled in initView and concatenated into every row by the adapter.
     */
    private String voucherLabel;
    private String issuerLabel;
    private String validTillLabel;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Title text from the "voucherType" extra: an empty string when that extra is absent, null
     * when there are no extras at all.
     */
    private String voucherType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_voucher_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            summaries = (ArrayList<Summary>) extras.getSerializable("summaries");
            voucherType = extras.getString("voucherType", "");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showVouchers();
    }

    @Override
    protected void initView() {
        mTvTitle.setText(voucherType);

        emptyView = findViewById(R.id.ll_no_voucher);

        recyclerView = findViewById(R.id.rv_vouchers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 20dp is converted to pixels once and reused for both side arguments of the decoration,
        // with 10dp as the middle argument, the same spacing the select screen uses.
        int paddingHorizontal = ScreenUtils.dp2px(this, 20f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                paddingHorizontal,
                ScreenUtils.dp2px(this, 10f),
                paddingHorizontal));

        ((MyTextView) findViewById(R.id.tv_no_voucher_hint)).setText(MyApplication.translate("NoVoucher_DescV2.4"));

        issuerLabel = MyApplication.translate("V2.4_Voucher_Issuer");
        voucherLabel = MyApplication.translate("V2.4_Voucher_voucher");
        validTillLabel = MyApplication.translate("V2.4_Voucher_validTill");
    }

    private void showVouchers() {
        // Null and empty both show the empty view and leave the list without an adapter; only the
        // empty view's visibility is set here, so any other state comes from the layout.
        if (summaries == null || summaries.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new VoucherDetailAdapter(summaries));
        }
    }

    private class VoucherDetailAdapter extends BaseQuickAdapter<Summary, BaseViewHolder> {

        public VoucherDetailAdapter(List<Summary> data) {
            super(R.layout.item_voucher_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Summary item) {
            // Each card shows the description, a combined line such as "EUR 50 " followed by the
            // voucher label, the currency and face value on their own, and the issuer and expiry
            // appended straight after their labels with no separator; the image comes from
            // VoucherUtil.getVoucherImage.
            helper.setText(R.id.tv_voucher_type, item.getVouchertypeDesc())
                    .setText(R.id.tv_voucher_detail, item.getCurrency()
                            + " " + item.getFacevalue()
                            + " " + voucherLabel)
                    .setText(R.id.tv_voucher_coin_type, item.getCurrency())
                    .setText(R.id.tv_voucher, item.getFacevalue() + "")
                    .setText(R.id.tv_voucher_issuer, issuerLabel + item.getIssuer())
                    .setText(R.id.tv_voucher_valid_till, validTillLabel + item.getExpirydate())
                    .setImageResource(R.id.iv_voucher, VoucherUtil.getVoucherImage(item.getVouchertype()));
        }
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }
}
