/*
 * Ends the banner's slide-in step: it clears the flag that caused the banner and queues
 * BannerHideRunnable on the activity's handler 3000 ms later.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BannerAnimationListener extends AnimatorListenerAdapter {

    final BannerSlideRunnable runnable;

    BannerAnimationListener(BannerSlideRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 688 marks the note banner; 658, the card-saved code, lands in the else branch and clears
        // cardAdded.
        if (runnable.code == 688) {
            runnable.activity.noteLoaded = false;
        } else {
            runnable.activity.cardAdded = false;
        }
        runnable.activity.handler.postDelayed(new BannerHideRunnable(this), 3000);
    }
}
