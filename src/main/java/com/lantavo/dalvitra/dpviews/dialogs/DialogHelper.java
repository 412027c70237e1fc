/*
 * Offers static shortcuts that create a dialog fragment, show it through the given FragmentManager
 * with its class's simple name as tag, and return it so the caller can keep a reference. The
 * close-dialog methods form a chain of overloads, each filling in defaults and passing on until
 * showCloseDialog or showBottomDialogWithStyle builds the fragment from a CloseDialogConfig.
 * applyDialogWindow is the window setup that DialogCommon calls, sizing the window relative to the
 * screen width.
 */
package com.lantavo.dalvitra.dpviews.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lantavo.dalvitra.dpviews.ContextHolder;
import com.lantavo.dalvitra.dpviews.DrawableRes2;
import com.lantavo.dalvitra.dpviews.dialogs.close.BlueCloseDialog;
import com.lantavo.dalvitra.dpviews.dialogs.close.CloseDialog;
import com.lantavo.dalvitra.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.dalvitra.utils.ScreenUtils;

public class DialogHelper {


    public static InternetDialog showInternetDialog(FragmentManager fm) {
        InternetDialog internetDialog = new InternetDialog();
        internetDialog.show(fm, InternetDialog.class.getSimpleName());
        return internetDialog;
    }

    /**
     * 中央默认样式的 Close Dialog
     */
    public static CloseDialog showCloseDialogDefault(@NonNull FragmentManager fm, String content) {
        // Default chain: cancellable becomes true, then the button text becomes null, then a
        // config is built in which only the content comes from the caller.
        return showCloseDialogContent(fm, content, true);
    }

    /**
     * 中央只显示内容 Close Dialog
     */
    public static CloseDialog showCloseDialogContent(@NonNull FragmentManager fm, String content, boolean isCancellable) {
        return showCloseDialogFull(fm, content, null, isCancellable);
    }

    /**
     * 中央自定义按钮 Close Dialog
     */
    public static CloseDialog showCloseDialogWithButton(@NonNull FragmentManager fm, String content, String buttonText) {
        return showCloseDialogFull(fm, content, buttonText, true);
    }

    /**
     * 中央完全自定义 Close Dialog
     */
    public static CloseDialog showCloseDialogFull(@NonNull FragmentManager fm, String content, String buttonText, boolean isCancellable) {
        CloseDialogConfig config = new CloseDialogConfig.Builder()
                .content(content)
                .button(buttonText)
                .cancellable(isCancellable)
                .build();
        return showCloseDialog(fm, config);
    }

    /**
     * 中央完全自定义 Close Dialog
     */
    public static CloseDialog showCloseDialog(@NonNull FragmentManager fm, @NonNull CloseDialogConfig config) {
        // The tag is the class's simple name, so dialogs of this class shown together share one
        // tag, and a lookup by tag returns only one of them.
        CloseDialog closeDialog = CloseDialog.newInstance(config);
        closeDialog.show(fm, CloseDialog.class.getSimpleName());
        return closeDialog;
    }

    /**
     * 底部默认样式 蓝色背景白色按钮 Dialog 只显示内容
     */
    public static BlueCloseDialog showBottomDialog(@NonNull FragmentManager fm, String content) {
        return showBottomDialogWithButton(fm, content, null);
    }

    /**
     * 底部默认样式 蓝色背景白色按钮 Dialog
     */
    public static BlueCloseDialog showBottomDialogWithButton(@NonNull FragmentManager fm, String content, String buttonText) {
        return showBottomDialogFull(fm, content, buttonText, true);
    }

    /**
     * 底部完全自定义 蓝色背景白色按钮 Dialog
     */
    public static BlueCloseDialog showBottomDialogFull(@NonNull FragmentManager fm, String content, String buttonText, boolean isCancellable) {
        // Every shorter bottom overload ends here, so they all get the bg_bottom_radius_12_blue
        // background and -1 as the button text colour.
        return showBottomDialogWithStyle(fm, DrawableRes2.bg_bottom_radius_12_blue, content, buttonText, -1, isCancellable);
    }

    /**
     * 底部 蓝色背景 Dialog
     */
    public static BlueCloseDialog showBottomDialogWithStyle(@NonNull FragmentManager fm, @DrawableRes int buttonBg, String content,
                                                            String buttonText, int buttonTextColor, boolean isCancellable) {
        // Each size is converted from dp with the context held by ContextHolder, not with anything
        // taken from the FragmentManager.
        int marginHorizontal = ScreenUtils.dp2px(ContextHolder.getContext(), 50f);
        int paddingHorizontal = ScreenUtils.dp2px(ContextHolder.getContext(), 25f);
        int paddingVertical = ScreenUtils.dp2px(ContextHolder.getContext(), 20f);
        // rootPadding receives {50dp, 0, 50dp, 0} and contentPadding receives {20dp, 25dp, 20dp,
        // 25dp}; what each array index stands for is decided by CloseDialogConfig.
        CloseDialogConfig config = new CloseDialogConfig.Builder()
                .content(content)
                .button(buttonText)
                .cancellable(isCancellable)
                .buttonRes(buttonBg)
                .buttonTextColor(buttonTextColor)
                // 距离两边50dp
                .rootPadding(new int[]{marginHorizontal, 0, marginHorizontal, 0})
                .contentPadding(new int[]{paddingVertical, paddingHorizontal, paddingVertical, paddingHorizontal})
                .build();

        BlueCloseDialog blueCloseDialog = BlueCloseDialog.newInstance(config);
        blueCloseDialog.show(fm, BlueCloseDialog.class.getSimpleName());
        return blueCloseDialog;
    }

    /**
     * Clears the window background to transparent, then sets the width to 85% of the screen width,
     * truncated to int, and lets the height wrap the content. For example, a 1080-pixel screen
     * gives 918, and a 1081-pixel screen gives 918.85, truncated to 918.
     */
    public static void applyDialogWindow(Context context, Window window) {
        // 窗口背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置布局参数
        window.setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
