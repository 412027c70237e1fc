/*
 * Shows a full-width, non-focusable banner popup with a message over the activity's content view,
 * then hides it after a delay. The builder is configured once in the constructor. Each showMessage
 * first dismisses the previous window and cancels any pending auto-hide, then sets the text on the
 * shared builder and creates a fresh window from it.
 */
package com.lantavo.en.visaeurope.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;

public class ErrorPopup {

    private CommonPopupWindow popupWindow;
    private CommonPopupWindow.Builder popupBuilder;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object; create ErrorPopup on the main thread.
     */
    private Handler handler = new Handler();
    private Activity activity;
    /**
     * Read only in initPopup, so changing it after construction does not recolor the popup.
     */
    @ColorRes
    private int backgroundColorRes = R.color.color_f6b52b;

    public ErrorPopup(Activity activity) {
        this.activity = activity;
        initPopup();
    }

    private void initPopup() {
        CommonPopupWindow.Builder builder = CommonPopupWindow.builder();
        builder.setContext(activity);
        builder.setOutsideTouchable(false);
        builder.setBackgroundDimEnable(false);
        builder.setFocusable(false);

        builder.setContentView(R.layout.view_error_popup);

        builder.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, backgroundColorRes)));
        builder.setAnimationStyle(R.style.MyPopupAnim);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and as tall as the content.
        builder.setSize(-1, -2);

        popupBuilder = builder;
    }

    /**
     * 显示2000毫秒后自动消失
     */
    public void show(String content) {
        showMessage(content, 2000);
    }

    /**
     * A delay of zero or less posts no timer, so the popup stays until dismiss() or the next show.
     */
    public void showMessage(String content, long delay) {
        dismiss();
        this.popupBuilder.setText(R.id.tv_content, content);
        popupWindow = popupBuilder.create();
        popupWindow.showAtLocation(activity.findViewById(android.R.id.content), 0, 0, 0);
        dismissDelayed(delay);
    }

    private void dismissDelayed(long delay) {
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismisses whichever window the field holds when the timer fires. showMessage
                    // clears older timers before creating a window, so this is the window the
                    // timer was posted for.
                    popupWindow.dismiss();
                    handler.removeCallbacksAndMessages(null);
                }
            }, delay);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
