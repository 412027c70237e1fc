/*
 * Screen that shows one dining discount. launch packs a DiningInfo and a DiscountEntity into a
 * Bundle; initView then sets the title, requests the coupon logo, binds both objects plus the
 * discount's dragon card to a DiscountView, and applies WindowUtils.setup. A home button added to
 * the title bar opens MainActivity. Creation passes through DiningViewHooks.traceOnCreate, which
 * times onCreate$___twin___ and logs the extras.
 */
package com.lantavo.en.visaeurope.activity.dining;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.DragonImagePresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DiningDetailEntity;
import com.lantavo.en.visaeurope.net.entity.DiscountEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.ui.DiscountView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.modules.base.BaseActivity;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.WindowUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import java.util.HashMap;
import java.util.Map;

public class DiningDiscountDetailsActivity extends BaseActivity {

    /**
     * The two Bundle keys must match the ones loadDiscountView reads back with
     * getSerializableExtra.
     */
    public static void launch(Context context, DiningDetailEntity.DiningInfo diningInfo, DiscountEntity discount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dining_info", diningInfo);
        bundle.putSerializable("discount_entity", discount);
        ActivityNavigator.startActivityWithBundle(context, DiningDiscountDetailsActivity.class, bundle);
    }

    /**
     * Expects the discount extra to be present: a null DiscountEntity makes getDragonCard throw,
     * while diningInfo is handed to bind as read, even when null.
     */
    private void loadDiscountView() {
        DiningDetailEntity.DiningInfo diningInfo = (DiningDetailEntity.DiningInfo) getIntent().getSerializableExtra("dining_info");
        DiscountEntity discountEntity = (DiscountEntity) getIntent().getSerializableExtra("discount_entity");
        DragonCardEntity dragonCardEntity = discountEntity.getDragonCard();
        DiscountView discountView = findViewById(R.id.view_discount);
        discountView.bind(discountEntity, diningInfo, dragonCardEntity);
    }

    /**
     * Invoked by DiningViewHooks.traceOnCreate so BaseActivity's onCreate runs inside the timed
     * span.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dining_discount_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("ServerNetWork_redeemdiscount_btn");
        loadLogo();
        loadDiscountView();

        WindowUtils.setup(this);
    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleLayout) {
        // Inflated through the timing proxy without attaching, so the layout params come from
        // titleLayout and can be constrained before addView.
        ImageButton imgBtnHome = (ImageButton) DiningViewHooks.inflateTimed(getLayoutInflater(), R.layout.btn_home, titleLayout, false);
        imgBtnHome.setOnClickListener(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgBtnHome.getLayoutParams();

        // Constraining top and bottom to the parent centres the button vertically; endToEnd pins
        // it to the end edge.
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayout.addView(imgBtnHome, params);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; only the view with id imb_home then opens
        // MainActivity with the argument 2.
        super.onClick(v);
        if (v.getId() == R.id.imb_home) {
            MainActivity.start(this, 2);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The body is replaced by the tracer, which calls onCreate$___twin___ and logs its time
        // and the intent extras.
        DiningViewHooks.traceOnCreate(this, bundle);
    }

    /**
     * 加载logo
     */
    private void loadLogo() {
        ImageView ivLogo = findViewById(R.id.iv_logo);
        Map<String, String> options = new HashMap<>();
        options.put("screenWidth", "" + ScreenUtils.getScreenWidth(this));

        String url = ApiUrls.DRAGON_IMAGE;
        AbsObserver.ObserverOptions observerOptions = new AbsObserver.ObserverOptions();
        observerOptions.setShowLoading(false);
        // The request sends the screen width in pixels as a string and shows no loading indicator;
        // on success Glide loads the returned coupon logo, with the same white logo drawable as
        // placeholder and error image.
        DragonImagePresent.loadDragonImage(url, options, new BaseObserver<DragonImageEntity>(this, observerOptions) {
            @Override
            public void onSuccess(DragonImageEntity data) {
                GlideUtils.loadImage(DiningDiscountDetailsActivity.this, data.getCouponLogo(), ivLogo, 222, R.drawable.logo_dragonvisa_white, R.drawable.logo_dragonvisa_white, false);
            }
        });
    }
}
