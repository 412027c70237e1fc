/*
 * Lists the spa vouchers the user can open, followed by an optional purchase row and an optional
 * redeem row, and routes a tap on a row to the matching screen. loadVouchers runs on every
 * onResume and on retry. It rebuilds items from the response and refreshes the adapter, which
 * shares that list. An item decoration adds fixed spacing by adapter position. onItemClick maps
 * the tapped item's type to a target activity, and when a voucher is opened it passes the
 * voucher's dpid, the spa name and the launch source.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.vces.VcesCreditCardActivity;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.adapter.SpaVoucherAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.SpaVoucherEntity;
import com.lantavo.en.visaeurope.net.entity.SpaVoucherListEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.List;

public class SpaVoucherAccessActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private SpaVoucherAdapter voucherAdapter;

    /**
     * Shared with voucherAdapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged. After a successful load, position 0 is the header.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * The from extra. onItemClick uses it to choose the voucher target and forwards it to that
     * screen.
     */
    private String fromSource;

    /**
     * Becomes false once a response holds at least one voucher, and nothing sets it back, so later
     * reload errors keep the listed rows instead of showing the error view.
     */
    private boolean shouldShowLoadError = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_voucher_access;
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

        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    protected void initView() {
        setTitle("Spa_Voucher_Access_Title");

        RecyclerView recyclerView = findViewById(R.id.rv_voucher_access);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Converted once here and captured by the decoration below.
        int topPadding = CommonUtils.dpToPx(this, 20.0F);
        int bottomPadding = CommonUtils.dpToPx(this, 24.0F);
        int normalPadding = CommonUtils.dpToPx(this, 10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets by adapter position. Row 0 gets 20dp above and 24dp below, row 1 nothing
                // above, later rows 10dp above, and the last row 20dp below. With four rows:
                // header 20 above and 24 below, row 1 none above, row 2 10 above, row 3 10 above
                // and 20 below. A lone header is also the last row, so its bottom becomes 20dp.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    outRect.top = topPadding;
                    outRect.bottom = bottomPadding;
                } else {
                    outRect.top = position == 1 ? 0 : normalPadding;
                }
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = topPadding;
                }
            }
        });

        voucherAdapter = new SpaVoucherAdapter(items);
        // The activity handles taps itself and uses the position to index items.
        voucherAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(voucherAdapter);
    }

    @Override
    public void onRetry(View view) {
        loadVouchers();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the shared items list, so it matches only while the adapter
        // reflects the current list.
        MultiItemEntity multiItemEntity = items.get(position);
        Class<? extends android.app.Activity> target = null;
        Bundle bundle = null;
        // Only the three commented types navigate; any other type leaves target null and the
        // method returns.
        switch (multiItemEntity.getItemType()) {
            case 364: // voucher entry
                bundle = new Bundle();
                bundle.putString("dpid", ((SpaVoucherEntity) multiItemEntity).getDpid());
                bundle.putString("spa_name", getIntent().getStringExtra("spa_name"));
                bundle.putString("from", fromSource);
                // Opened from VouchersActivity, the voucher goes to AirportSpaActivity, otherwise
                // to SpaVoucherDetailActivity, which reads the dpid and spa_name keys set here.
                target = VouchersActivity.class.getSimpleName().equals(fromSource) ? AirportSpaActivity.class : SpaVoucherDetailActivity.class;
                break;
            case 654: // purchase entry
                target = SpaVoucherPurchaseActivity.class;
                break;
            case 587: // redeem entry
                target = VcesCreditCardActivity.class;
                break;
            default:
                break;
        }
        if (target == null) return;

        // Purchase and redeem rows carry no extras, so only the voucher case takes the bundle
        // path.
        if (bundle == null) ActivityNavigator.startActivity(this, target);
        else ActivityNavigator.startActivityWithBundle(this, target, bundle);
    }

    private void loadVouchers() {
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        ObservableRequest.from(
                ApiClientFactory.createDefaultService().request(ApiUrls.SPA_VOUCHER_LIST)
        ).execute(new BaseObserver<SpaVoucherListEntity>(this, config) {
            @Override
            public void onStart() {
                // Built-in loading is turned off in the config, so onStart shows the page loader
                // directly.
                mLoadMaster.showLoading();
            }

            @Override
            public void onSuccess(SpaVoucherListEntity spaVoucherListEntity) {
                mLoadMaster.showContent();
                // Rebuilt from scratch on each response, so repeated loads from onResume do not
                // duplicate rows.
                items.clear();
                items.add(new SpaVoucherAdapter.HeaderEntity(
                        MyApplication.translate("Spa_VoucherList_selectVoucherToAccess")
                ));

                List<SpaVoucherEntity> vouchers = spaVoucherListEntity.getSpaVoucherList();
                // A missing or empty voucher list still leaves the header, and the error flag
                // keeps its earlier value.
                if (CommonUtils.isListNotEmpty(vouchers)) {
                    shouldShowLoadError = false;
                    items.addAll(vouchers);
                }

                String price = spaVoucherListEntity.getPrice();
                // The purchase row appears only with a non-empty price. Its label is the
                // translated text plus " @" and the price, e.g. price "25" appends " @25".
                if (!TextUtils.isEmpty(price)) {
                    items.add(new SpaVoucherAdapter.PurchaseEntity(
                            MyApplication.translate("spaVoucher_list_addBtn") + " @" + price
                    ));
                }

                if (spaVoucherListEntity.isSpaRedeem()) {
                    String redeemText = MyApplication.translate("spaVoucher_list_RedeemBtn") + "\n";
                    String logText =  MyApplication.translate("spaVoucher_list_RedeemBtn_orther");
                    SpannableString spannableStringText = new SpannableString(redeemText + logText);
                    // The span starts after the first text and its newline and runs to the end, so
                    // only the second text is drawn at 80% size. For example, if the first part
                    // with its newline is 7 characters, characters 7 onward shrink.
                    spannableStringText.setSpan(
                            new RelativeSizeSpan(0.8f),
                            redeemText.length(),
                            spannableStringText.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    items.add(new SpaVoucherAdapter.RedeemEntity(spannableStringText));
                }

                // refresh
                voucherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ParaseData<SpaVoucherListEntity> paraseData, String msg) {
                super.onFailed(paraseData, msg);
                // A failed response closes the screen after the base handling.
                finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The error view appears only while no voucher has ever loaded; otherwise the
                // previous rows stay visible.
                if (shouldShowLoadError) mLoadMaster.showError();
                else mLoadMaster.showContent();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also performs the first load, since initView requests nothing. It then refreshes the
        // list each time the user returns to this screen.
        loadVouchers();
    }
}
