/*
 * Builds a general-purpose dialog on top of BaseDialogFragment. setupViews looks up the title,
 * content, button and container views by id, then passes them first to the overridable
 * onContentViewCreated hook and next to an optional OnViewCreateListener. loadData attaches this
 * object as the click handler of both buttons, and a click on either one becomes an action code
 * handed to dispatchAction. The cancel flag and any non-default layout id are written to the
 * saved-state bundle and read back in onCreate; the listener is not part of that bundle.
 */
package com.lantavo.dalvitra.dpviews.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.dalvitra.dpviews.AppIds;
import com.lantavo.dalvitra.dpviews.AppLayouts;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.utils.LogUtil;

import java.io.Serializable;

/**
 * description 通用dialog
 */
public class DialogCommon extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Assigned in setupViews and read in loadData, so clicks are wired only when setupViews has
     * already run. The null checks in loadData keep a null lookup result from failing.
     */
    private Button positiveButton;

    private Button negativeButton;

    private DialogCommon.OnViewCreateListener viewCreateListener;

    /**
     * Defaults to true and is applied with setCancelable in setupViews, so setCancelFlag takes
     * effect only if it is called before the views are set up.
     */
    private boolean cancelFlag = true;

    /**
     * -1 means no custom layout, so getLayoutId falls back to dialog_common. In this class only
     * the restore in onCreate gives it another value.
     */
    private int layoutId = -1;

    /**
     * 创建实例
     */
    public static DialogCommon newInstance() {
        DialogCommon dialogCommon = new DialogCommon();
        dialogCommon.setAnimationStyle(android.R.style.Animation_Dialog);
        return dialogCommon;
    }

    /**
     * 设置窗口view创建监听
     */
    public DialogCommon setOnViewCreateListener(DialogCommon.OnViewCreateListener listener) {
        viewCreateListener = listener;
        return this;
    }

    public DialogCommon setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
        return this;
    }

    @Override
    protected void applyWindowStyle(Window window) {
        DialogHelper.applyDialogWindow(context, window);
    }

    protected void onContentViewCreated(@Nullable Window window,
                                        @NonNull View contentView,
                                        @Nullable TextView tvTitle,
                                        @Nullable TextView tvContent,
                                        @Nullable Button btnNegative,
                                        @Nullable Button btnPositive,
                                        @Nullable ConstraintLayout clMain) {
    }

    @Override
    protected int getLayoutId() {
        return (layoutId == -1) ? AppLayouts.dialog_common : layoutId;
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
    }

    @Override
    protected void setupViews() {
        setCancelable(cancelFlag);
        positiveButton = (Button) findViewOf(AppIds.btn_positive);
        negativeButton = (Button) findViewOf(AppIds.btn_negative);
        TextView tvTitle = (TextView) findViewOf(AppIds.tv_title);
        TextView tvContent = (TextView) findViewOf(AppIds.tv_content);
        ConstraintLayout clMain = (ConstraintLayout) findViewOf(AppIds.cl_main);
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        // The subclass hook always runs before the external listener, so a listener sees views the
        // subclass has already adjusted. window is null when no dialog exists.
        onContentViewCreated(window, rootView, tvTitle, tvContent, negativeButton, positiveButton, clMain);
        if (getViewCreateListener() != null) {
            getViewCreateListener().onViewCreated(window, rootView, tvTitle, tvContent, negativeButton, positiveButton, clMain);
        }
    }

    @Override
    public void onClick(View v) {
        int actionId;
        if (v.getId() == AppIds.btn_positive) {
            // Positive maps to 407 and negative to 406; a click on any other view returns without
            // dispatching.
            actionId = 407;
        } else if (v.getId() == AppIds.btn_negative) {
            actionId = 406;
        } else {
            return;
        }
        dispatchAction(actionId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logVerbose(tag, "onCreate savedInstanceState=" + savedInstanceState
                + "mOnViewCreateListener=" + viewCreateListener);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("layout_id", -1);
            cancelFlag = savedInstanceState.getBoolean("cancel_flag", true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The default -1 is left out of the bundle, and the getInt default of -1 in onCreate
        // reproduces it on restore.
        if (layoutId != -1) {
            outState.putInt("layout_id", layoutId);
        }
        outState.putBoolean("cancel_flag", cancelFlag);
    }

    public OnViewCreateListener getViewCreateListener() {
        return viewCreateListener;
    }

    /**
     * Extends Serializable, so a lambda written for this interface is serializable only when
     * everything it captures is serializable too.
     */
    public interface OnViewCreateListener extends Serializable {
        void onViewCreated(@Nullable Window window,
                           @NonNull View contentView,
                           @Nullable TextView tvTitle,
                           @Nullable TextView tvContent,
                           @Nullable Button btnNegative,
                           @Nullable Button btnPositive,
                           @Nullable ConstraintLayout clMain);
    }
}
