/*
 * Picks the transition to play when a Drawable arrives. Images served from the memory cache get no
 * animation. Any other source gets one cross-fade transition, built lazily from the stored
 * duration and cross-fade flag and then reused. The nested Builder collects those two settings and
 * is the public way to make a factory, since the constructor is protected.
 */
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * 生产DrawableCrossFadeTransition
 */

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private final int duration;
    private final boolean crossFade;
    /**
     * Created on the first build call for a non-memory-cache source and shared by every later
     * call.
     */
    private DrawableCrossFadeTransition transition;

    /**
     * 创建实例
     * */
    protected DrawableCrossFadeFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    private Transition<Drawable> getTransition() {
        if (transition == null) {
            transition = new DrawableCrossFadeTransition(duration, crossFade);
        }
        return transition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // isFirstResource is not consulted; only the data source decides between no animation and
        // the cross-fade.
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.get() : getTransition();
    }

    public static class Builder {
        private final int duration;
        private boolean crossFade;

        public Builder() {
            // Default duration is 300 ms; crossFade stays false unless setCrossFadeEnabled is
            // called.
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.crossFade = isCrossFadeEnabled;
            return this;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(duration, crossFade);
        }
    }
}
