/*
 * Slides a view vertically with its property animator and, after a delay, shows or hides it,
 * starting the slide only when showing.
 */
package com.lantavo.dalvitra.utils;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationUtils2 {
    public static ViewPropertyAnimator animateTranslationY(View view, float translationY, AnimatorListenerAdapter listener) {
        return view.animate()
                .translationY(translationY)
                .setListener(listener);
    }

    public static void setVisibilityDelayed(View view, boolean show, long delay, float velocity, AnimatorListenerAdapter listener) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    // The velocity value is used as the target translationY; hiding sets GONE at
                    // once with no animation.
                    animateTranslationY(view, velocity, listener);
                }
            }
        }, delay);
    }
}
