/*
 * Shows the cached membership card with a translated redirect hint, then, 3000 ms after each
 * onResume, opens MainActivity, clears the dragon image cache and finishes. The back key is
 * swallowed so that timer is the only exit, and onPause and onDestroy drop the pending runnable;
 * because onResume posts it again, each return restarts the full 3 seconds.
 */
package com.lantavo.en.visaeurope.activity;

import android.os.Handler;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.cache.DragonImageCache;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.mvp.present.LanguagePresent;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.gyf.immersionbar.ImmersionBar;

public class MembershipActivity extends AnimatedBaseActivity {

    private Handler handler = new Handler();
    private LantavoCardView cardView;
    private MyTextView loadingHint;
    DragonCardEntity cardEntity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_membership;
    }

    @Override
    protected void initData() {
        super.initData();

        loadMembershipCard();
        DragonUserUtils.refreshByCode(this, 18);
        LanguagePresent.initLanguages(this);

    }

    /**
     * Binds the cached card only when one exists, using the cardView that initView looks up.
     */
    private void loadMembershipCard() {
        cardEntity = MembershipCardCache.getMembershipCard();
        if (cardEntity != null) {
            cardView.bindCard(cardEntity);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = getImmersionBar();
        mImmersionBar.titleBar(R.id.card_info);
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);

        cardView = findViewById(R.id.card_info);
        loadingHint = findViewById(R.id.tv_loading_hint);

        loadingHint.setText(MyApplication.translate("V2.4_Memberships_Redirect_title"));

    }

    /**
     * Left empty on purpose: the delayed runnable from onResume is the only way off this screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键，跳转由Handler控制
    }


    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(MembershipActivity.this, MainActivity.class);
                DragonImageCache.clearDragonImage(); // 清除龙卡
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending callback so a paused screen never jumps to MainActivity; e.g.
        // leaving after 2 s and returning waits the whole 3 s again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
