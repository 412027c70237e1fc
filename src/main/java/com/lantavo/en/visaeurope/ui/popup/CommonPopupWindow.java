/*
 * The Builder collects options and text overrides; create inflates the layout, writes those texts
 * into matching TextViews and passes the view to the private constructor, which configures a
 * PopupWindow. Showing dims the activity window to half alpha, and every dismissal restores full
 * alpha, through either the dismiss listener or dismiss(). The window keeps its Builder, so later
 * calls to dim read that builder's activity and dim flag.
 */
package com.lantavo.en.visaeurope.ui.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * A popup window built from a layout with {@link Builder}. With background dimming on, the
 * activity behind it is dimmed while it shows.
 */
public class CommonPopupWindow {

    private final Builder builder;
    private final PopupWindow window;

    private CommonPopupWindow(Builder builder, View contentView) {
        this.builder = builder;
        // Width and height default to -2 (WRAP_CONTENT), so a builder that is never sized gives a
        // popup sized by its content.
        window = new PopupWindow(contentView, builder.width, builder.height, builder.focusable);
        window.setOutsideTouchable(builder.outsideTouchable);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores alpha on any dismissal, including an outside touch or back, and not
                // only through dismiss().
                dim(1f);
            }
        });
        if (builder.backgroundDrawable != null) {
            window.setBackgroundDrawable(builder.backgroundDrawable);
        }
        if (builder.animationStyle != 0) {
            window.setAnimationStyle(builder.animationStyle);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
        // Dims only after the window is shown; with dimming off or no activity set, dim does
        // nothing.
        dim(0.5f);
    }

    public void dismiss() {
        window.dismiss();
        // window.dismiss also fires the listener, so alpha 1 is set twice to the same value.
        dim(1f);
    }

    private void dim(float alpha) {
        // Requires setContext as well as the flag: without an activity there is no window to dim.
        if (builder.backgroundDimEnable && builder.activity != null) {
            WindowManager.LayoutParams lp = builder.activity.getWindow().getAttributes();
            // Alpha of the whole activity window: 0.5 shows it at half opacity behind the popup,
            // and 1 restores it.
            lp.alpha = alpha;
            builder.activity.getWindow().setAttributes(lp);
        }
    }

    public static class Builder {
        private Activity activity;
        private int layoutId;
        private int width = -2;
        private int height = -2;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private boolean backgroundDimEnable;
        private Drawable backgroundDrawable;
        private int animationStyle;
        /**
         * Keyed by view id, so setting the same id twice keeps only the last text.
         */
        private final SparseArray<String> texts = new SparseArray<>();

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContentView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** In pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setBackgroundDimEnable(boolean backgroundDimEnable) {
            this.backgroundDimEnable = backgroundDimEnable;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /** The text of a TextView of the layout, set on each window created. */
        public Builder setText(@IdRes int viewId, String text) {
            texts.put(viewId, text);
            return this;
        }

        public CommonPopupWindow create() {
            // activity must be set first, since LayoutInflater.from needs a context. With no
            // parent, the layout file's root params are not applied, so the size comes only from
            // setSize.
            View contentView = LayoutInflater.from(activity).inflate(layoutId, null);
            for (int i = 0; i < texts.size(); i++) {
                TextView textView = contentView.findViewById(texts.keyAt(i));
                // Ids not found in the layout are skipped without any error.
                if (textView != null) {
                    textView.setText(texts.valueAt(i));
                }
            }
            return new CommonPopupWindow(this, contentView);
        }
    }
}
