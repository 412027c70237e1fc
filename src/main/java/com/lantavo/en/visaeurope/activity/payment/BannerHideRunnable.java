/*
 * Slides the banner back up by the same offset it first started from, and attaches
 * BannerHideEndListener to hide the layout once that animation ends.
 */
package com.lantavo.en.visaeurope.activity.payment;

class BannerHideRunnable implements Runnable {

    final BannerAnimationListener listener;

    BannerHideRunnable(BannerAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.runnable.activity.successLayout.animate()
                .translationY(-listener.runnable.offset)
                .setListener(new BannerHideEndListener(this));
    }
}
