/*
 * Shows one spa voucher's code, expiry date, remaining uses, QR code and terms, fetched by its
 * dpid. initView sets the translated labels, reads dpid and spa_name from the launching intent and
 * calls loadDetail. loadDetail posts the dpid and, on success, hands the response data to
 * showDetail. showDetail fills the text views, renders the QR code through showQrCode and lets
 * ViewUtils fill the tips layout; the retry action repeats loadDetail.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.SpaVoucherDetailEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.QrCodeUtil;
import com.lantavo.dalvitra.utils.WindowUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.HashMap;
import java.util.Map;

public class SpaVoucherDetailActivity extends AnimatedBaseActivity {

    /**
     * Voucher id from the intent, sent as the only request parameter.
     */
    private String dpid;

    private String spaName;

    private MyTextView titleText;
    private MyTextView serviceText;

    private MyTextView codeText;
    private MyTextView expiryText;
    private MyTextView remainText;
    private ImageView qrCodeImage;

    private MyTextView tipsTitleText;
    private LinearLayout tipsLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_voucher_detail;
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
        titleText = findViewById(R.id.tv_spa_title);
        serviceText = findViewById(R.id.tv_spa_service);
        MyTextView tipsText = findViewById(R.id.tv_spa_use_tip);
        MyTextView codeTitleText = findViewById(R.id.tv_code_title);
        codeText = findViewById(R.id.tv_code);
        MyTextView expiryTitleText = findViewById(R.id.tv_expiry_date_title);
        expiryText = findViewById(R.id.tv_expiry_date);
        qrCodeImage = findViewById(R.id.iv_code);
        tipsLayout = findViewById(R.id.ll_tips);
        remainText = findViewById(R.id.tv_service_remain);
        tipsTitleText = findViewById(R.id.tv_tips_title);

        setTitle("Spa_Voucher_Detail_Title");
        tipsText.setText(MyApplication.translate("usd_spa_titleTips"));
        codeTitleText.setText(MyApplication.translate("Spa_Discount_DiscountCode_CodeTitle"));
        expiryTitleText.setText(MyApplication.translate("Spa_Discount_DiscountCode_ExpiryDateTitle"));
        tipsTitleText.setText(MyApplication.translate("use_spa_t&Ctitle"));

        // Read before loadDetail below, which sends whatever dpid holds when it is called; a
        // missing extra sends null.
        dpid = getIntent().getStringExtra("dpid");
        spaName = getIntent().getStringExtra("spa_name");

        titleText.setText(spaName);

        loadDetail();
    }

    @Override
    public void onRetry(View view) {
        loadDetail();
    }

    /**
     * Renders the given content as a 500x500 QR code into the image view.
     */
    public void showQrCode(String imgHash, @NonNull ImageView imageView) {
        try {
            // Null or empty content leaves the image view unchanged, and encoding errors are
            // printed rather than thrown.
            if (!TextUtils.isEmpty(imgHash)) {
                Bitmap bitmap = QrCodeUtil.createQrCode(imgHash, 500, 500);
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDetail(final SpaVoucherDetailEntity entity) {
        serviceText.setText(entity.getService());
        codeText.setText(entity.getDragoncode());
        expiryText.setText(entity.getExpiry());
        try {
            // The count arrives as a string. For example, "3" shows 3 with the plural text, while
            // "1" or "0" uses the singular text. A null or non-numeric value throws; the exception
            // is printed and remainText keeps its previous text.
            Integer remain = Integer.valueOf(entity.getServiceRemain());
            String remainStr;
            if (remain > 1) {
                remainStr = remain + " " + MyApplication.translate("Spa_use_services");
            } else {
                remainStr = remain + " " + MyApplication.translate("Spa_use_service");
            }
            remainText.setText(remainStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the count fails to parse, because the try covers only the count.
        showQrCode(entity.getQrCode(), qrCodeImage);
        String tips = entity.getTips();
        ViewUtils.populateTips(getLayoutInflater(), tips, tipsLayout, tipsTitleText);
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("dpid", dpid);
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // Built-in loading is off, so onStart drives the page loader. onError switches to the
        // error view, whose retry calls loadDetail.
        config.setShowLoading(false);
        ObservableRequest.from(
                ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.SPA_VOUCHER_DETAIL, params)
        ).execute(new BaseObserver<BaseResponseEntity<SpaVoucherDetailEntity>>(this, config) {
            @Override
            public void onStart() {
                mLoadMaster.showLoading();
            }

            @Override
            public void onSuccess(BaseResponseEntity<SpaVoucherDetailEntity> detailEntity) {
                mLoadMaster.showContent();
                showDetail(detailEntity.getData());
                // Window settings are applied only after a successful load, not when the screen
                // first opens.
                WindowUtils.applyWindowSettings(SpaVoucherDetailActivity.this);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                mLoadMaster.showError();
            }
        });
    }
}
