/*
 * Static helpers for views: dp conversion, detaching a view from its parent, marquee text, turning
 * off RecyclerView change animations, and setting refresh state.
 */
package com.lantavo.dalvitra.dpviews.dimens;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ViewUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, density 2.75 and 10
     * dp give 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context ctx, float dp) {
        return (int) (ctx.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // Ends any transition the parent is still keeping the view in before the view is
            // removed.
            parent.endViewTransition(view);
            parent.removeView(view);
        }
    }

    public static void enableMarquee(TextView textView) {
        // A marquee scrolls only on a single selected line, and a repeat limit of -1 makes it
        // repeat forever.
        textView.setSingleLine(true);
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * 禁用改变动画效果
     */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Posting defers setRefreshing to the view's UI message queue instead of running it inside the
     * caller's current step.
     */
    public static void setRefreshingSafe(SwipeRefreshLayout refreshLayout, boolean refreshing) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }
}
