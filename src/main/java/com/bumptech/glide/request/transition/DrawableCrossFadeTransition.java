/*
 * Animates a newly loaded Drawable into a view. It stacks the view's current Drawable and the new
 * one in a TransitionDrawable and starts it for the configured duration in milliseconds. A view
 * that shows nothing fades in from a transparent layer.
 */
package com.bumptech.glide.request.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 实现Transition接口
 * 作用是将图片之间的转换动画实现见简单点
 *
 */

public class DrawableCrossFadeTransition implements Transition<Drawable> {
    /**
     * 过渡时长
     * */
    private final int duration;
    /**
     * 是否启用交叉淡化
     * */
    private final boolean crossFade;

    public DrawableCrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, ViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        if (previous == null) {
            // The TransitionDrawable needs a layer at index 0, so an empty view gets a transparent
            // placeholder.
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {previous,
                current});

        // With cross-fade off, the first layer stays fully drawn while the second fades in over
        // it.
        transitionDrawable.setCrossFadeEnabled(crossFade);
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);

        // Always reports that an animation started, whatever the inputs.
        return true;
    }
}
