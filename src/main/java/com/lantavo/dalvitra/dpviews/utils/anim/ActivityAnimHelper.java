/*
 * Builds pairs of activity transition animations, reads one from the launching intent, and applies
 * it with overridePendingTransition. Each ActivityAnim holds an enter Anim, used by
 * applyEnterAnim, and an exit Anim, used by applyExitAnim. Each Anim pairs the resources for the
 * incoming and outgoing activity. On API 19 and below the factories return null, which applyAnim
 * treats as no animation.
 */
package com.lantavo.dalvitra.dpviews.utils.anim;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.lantavo.dalvitra.dpviews.AnimRes2;

public class ActivityAnimHelper {

    public static ActivityAnim getPushAnim() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return null;
        }
        ActivityAnim.Anim enterAnim = new ActivityAnim.Anim(AnimRes2.activity_push_up_enter, AnimRes2.activity_push_up_exit);
        ActivityAnim.Anim exitAnim = new ActivityAnim.Anim(AnimRes2.activity_pop_down_enter, AnimRes2.activity_pop_down_exit);
        return new ActivityAnim(enterAnim, exitAnim);
    }

    public static ActivityAnim getActivityAnim(Activity activity) {
        Intent intent = activity.getIntent();
        // Returns null when the intent carries no "activity_anim" extra, and the apply methods
        // accept that null.
        return intent.getParcelableExtra("activity_anim");
    }

    /**
     * 应用入场动画
     *
     * @param activity     activity
     * @param activityAnim 动画
     */
    public static void applyEnterAnim(Activity activity, ActivityAnim activityAnim) {
        applyAnim(activity, activityAnim, true);
    }

    private static void applyAnim(Activity activity, ActivityAnim activityAnim, boolean isEnter) {
        if (activityAnim != null) {
            ActivityAnim.Anim anim = isEnter ? activityAnim.getEnterAnim() : activityAnim.getExitAnim();
            if (anim != null) {
                // The first id animates the activity being shown and the second the one leaving;
                // overridePendingTransition is meant to follow startActivity or finish.
                activity.overridePendingTransition(anim.getEnterAnimRes(), anim.getExitAnimRes());
            }
        }
    }

    public static ActivityAnim getOpenCloseAnim() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return null;
        }
        ActivityAnim.Anim enterAnim = new ActivityAnim.Anim(AnimRes2.activity_open_enter, AnimRes2.activity_open_exit);
        ActivityAnim.Anim exitAnim = new ActivityAnim.Anim(AnimRes2.activity_close_enter, AnimRes2.activity_close_exit);
        return new ActivityAnim(enterAnim, exitAnim);
    }

    /**
     * 应用出场动画
     *
     * @param activity     activity
     * @param activityAnim 动画
     */
    public static void applyExitAnim(Activity activity, ActivityAnim activityAnim) {
        applyAnim(activity, activityAnim, false);
    }

}
