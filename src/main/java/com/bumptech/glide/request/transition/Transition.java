package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * 定义一个转换动画。主要是针对加载的图片转换动画
 */
public interface Transition<R> {
    /**
     * Wraps a view so a transition can read the drawable it currently shows and put the animated
     * replacement in its place.
     */
    interface ViewAdapter {
        @Nullable
        Drawable getCurrentDrawable();
        void setDrawable(Drawable drawable);
    }

    /**
     * Animates the transition between the currently set drawable in the view wrapped by the
     * given adapter and the resource given here.
     *
     * @param current The new resource.
     * @param adapter An adapter wrapping some view that can display a {@link Drawable}.
     * @return {@code true} if an animation was started, and {@code false} if no transition occurred.
     */
    boolean transition(R current, ViewAdapter adapter);
}
