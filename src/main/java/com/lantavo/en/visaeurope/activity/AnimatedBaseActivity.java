/*
 * Base activity that picks an enter/exit animation once in init and replays it on finish. It
 * chooses a push animation for a fixed set of screens, otherwise the helper's per-activity
 * animation, otherwise open/close. For the exact MainActivity and GuideActivity classes it handles
 * Back itself: it pops a fragment first, and otherwise needs a second press within two seconds
 * before exitApp clears state and closes every activity.
 */
package com.lantavo.en.visaeurope.activity;

import android.view.KeyEvent;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.activity.card.CardDetailsActivity;
import com.lantavo.en.visaeurope.activity.card.CardListActivity;
import com.lantavo.en.visaeurope.activity.common.AirportSearchActivity;
import com.lantavo.en.visaeurope.activity.common.PhoneCodeActivity;
import com.lantavo.en.visaeurope.activity.common.ProductFilterActivity;
import com.lantavo.en.visaeurope.activity.common.ProductsSearchActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeFacilityActivity;
import com.lantavo.en.visaeurope.activity.payment.MySavedPaymentCardsActivity;
import com.lantavo.en.visaeurope.activity.voucher.VoucherSelectActivity;
import com.lantavo.en.visaeurope.utils.SecurityUtils;
import com.lantavo.dalvitra.dpviews.utils.anim.ActivityAnim;
import com.lantavo.dalvitra.dpviews.utils.anim.ActivityAnimHelper;
import com.lantavo.dalvitra.modules.base.BaseActivity;
import com.lantavo.dalvitra.utils.ActivityStackManager;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 实现退出时还原退出动画
 */

public abstract class AnimatedBaseActivity extends BaseActivity {
    /**
     * Set by init and read again by finish, so the exit animation matches the enter one; it is
     * null until init has run.
     */
    protected ActivityAnim mActivityAnim;

    /**
     * 需要做push动画的类名列表
     */
    private List<String> getPushAnimClassList() {
        // Built fresh on each call and matched by simple name only, so a subclass of a listed
        // activity has a different name and does not get the push animation.
        List<String> pushAnimList = new ArrayList<>();
        pushAnimList.add(AirportSearchActivity.class.getSimpleName());
        pushAnimList.add(CardDetailsActivity.class.getSimpleName());
        pushAnimList.add(PhoneCodeActivity.class.getSimpleName());
        pushAnimList.add(LoungeFacilityActivity.class.getSimpleName());
        pushAnimList.add(VoucherSelectActivity.class.getSimpleName());

        pushAnimList.add(CardListActivity.class.getSimpleName());
        pushAnimList.add(ProductFilterActivity.class.getSimpleName());
        pushAnimList.add(MySavedPaymentCardsActivity.class.getSimpleName());
        pushAnimList.add(ProductsSearchActivity.class.getSimpleName());

        return pushAnimList;
    }

    /**
     * Clears cookies before closing the activity stack, then clears the language cache, and only
     * then finishes this activity so its exit animation still plays.
     */
    @Override
    protected void exitApp() {
        SecurityUtils.getInstance().clearCookies();
        // 关闭所有Activity
        ActivityStackManager.getInstance().finishAllActivities();
        LanguageUtils.getInstance().clearCache();
        // 销毁当前Activity
        finish();
    }

    /**
     * 退出时还原动画
     */
    @Override
    public void finish() {
        // The exit animation is applied after the parent's finish, using the animation chosen in
        // init.
        super.finish();
        ActivityAnimHelper.applyExitAnim(this, mActivityAnim);
    }

    /**
     * The first match wins. For example, CardListActivity equals a list entry and gets the push
     * animation. An unlisted screen takes the helper's animation for this activity, or open/close
     * when that lookup returns null.
     */
    protected ActivityAnim getActivityAnim() {
        List<String> pushAnimClassNameList = getPushAnimClassList();
        for (String pushAnimClassName : pushAnimClassNameList) {
            if (getClass().getSimpleName().equals(pushAnimClassName)) {
                return ActivityAnimHelper.getPushAnim();
            }
        }
        ActivityAnim activityAnim = ActivityAnimHelper.getActivityAnim(this);
        if (activityAnim == null) {
            activityAnim = ActivityAnimHelper.getOpenCloseAnim();
        }
        return activityAnim;
    }

    @Override
    protected void init() {
        super.init();
        // Must be stored before the enter animation is applied, because finish later reuses the
        // same field.
        mActivityAnim = getActivityAnim();
        ActivityAnimHelper.applyEnterAnim(this, mActivityAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check is on the exact class, so subclasses such as WelcomeActivity (a GuideActivity)
        // fall through to the parent handling.
        if (getClass() == MainActivity.class || getClass() == GuideActivity.class) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // An open fragment back stack is unwound one entry per Back press before the
                    // exit logic is reached.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                        return true;
                    }
                    // mExitTime is the time of the last warning press. With a press at 10000 ms,
                    // one at 11500 ms (1500 ms later) exits, while one at 12500 ms (2500 ms later)
                    // shows the toast again and resets the time.
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        ToastUtils.show(MyApplication.translate("toast_exit"));
                        // 记录时间戳
                        mExitTime = System.currentTimeMillis();
                    } else {
                        exitApp();
                    }
                    return true;
                }
            }
        }
        // Other keys, other actions and other activity classes get the parent's key handling.
        return super.onKeyDown(keyCode, event);
    }

}
