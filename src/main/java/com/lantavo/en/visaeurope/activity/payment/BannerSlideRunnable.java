/*
 * First step of the banner sequence: animates successLayout from its raised position down to
 * translationY 0 and hands itself to BannerAnimationListener.
 */
package com.lantavo.en.visaeurope.activity.payment;

class BannerSlideRunnable implements Runnable{

    final MyPaymentCardsActivity activity;
    final int code;
    /**
     * BannerHideRunnable reuses this pixel offset to slide the banner back out.
     */
    final int offset;

    BannerSlideRunnable(MyPaymentCardsActivity activity, int code, int offset) {
        this.activity = activity;
        this.code = code;
        this.offset = offset;
    }

    @Override
    public void run() {
        activity.successLayout.animate()
                .translationY(0)
                .setListener(new BannerAnimationListener(this))
                .start();
    }
}
