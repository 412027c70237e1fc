/*
 * Last step of the banner sequence: when the slide-out ends, it reaches the activity through the
 * hide runnable and listener chain, hides successLayout and puts its translation back to 0.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BannerHideEndListener extends AnimatorListenerAdapter {

    final BannerHideRunnable hideRunnable;

    BannerHideEndListener(BannerHideRunnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        hideRunnable.listener.runnable.activity.successLayout.setVisibility(View.GONE);
        hideRunnable.listener.runnable.activity.successLayout.setTranslationY(0);
    }
}
