/*
 * Base class for dialog fragments whose subclasses supply a layout id and three setup hooks. Each
 * lifecycle step feeds the next. onGetLayoutInflater sets a no-title style before the dialog is
 * built, and onCreateDialog applies any custom window animation. onCreateView inflates the layout
 * through InflateTimer, styles the window and disables cancelling. onActivityCreated then runs
 * loadArguments, setupViews, bindEvents and loadData in that order. Only the animation style
 * survives a save and restore, and a restored instance dismisses itself straight away.
 */
package com.lantavo.dalvitra.dpviews.dialogs.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lantavo.dalvitra.utils.Logger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Simple class name of the concrete subclass, used as the log tag.
     */
    protected final String tag = getClass().getSimpleName();
    protected Bundle arguments;
    protected View rootView;
    protected Context context;

    private OnActionListener onActionListener;
    /**
     * Zero means no custom window animation, so both onCreateDialog and onSaveInstanceState skip
     * it.
     */
    private int animationStyle = 0;

    protected abstract int getLayoutId();

    protected abstract void bindEvents();

    protected abstract void loadData();

    protected abstract void setupViews();

    /**
     * Returns this so setters can be chained, for example
     * newInstance(config).setOnActionListener(l).setAnimationStyle(s).
     */
    public BaseDialogFragment setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
        return this;
    }

    /**
     * Does nothing when no listener has been set, so callers need no null check.
     */
    protected void dispatchAction(@DialogAction int action) {
        if (getOnActionListener() != null) {
            getOnActionListener().onAction(this, action);
        }
    }

    /**
     * Runs from onCreateView right after inflation, so subclasses can override it to size or
     * colour the window differently.
     */
    protected void applyWindowStyle(Window window) {
        // Transparent background, full width and content height
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * With the default of false the back key is consumed in onKey and the dialog stays open;
     * subclasses return true to allow closing on back.
     */
    protected boolean isDismissibleOnBack() {
        return false;
    }

    /**
     * Works only after onCreateView has assigned rootView. The cast to T is unchecked, so asking
     * for the wrong view type fails with ClassCastException at the caller.
     */
    protected <T extends View> T findViewOf(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public BaseDialogFragment setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    /**
     * Subclasses that parse extra arguments override this and call super first, so that arguments
     * is already assigned.
     */
    protected void loadArguments() {
        arguments = getArguments();
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before setupViews so that subclasses can build their views from them.
        loadArguments();
        setupViews();
        bindEvents();
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logVerbose(tag, "onCreate savedInstanceState=" + savedInstanceState + ", mAnimationStyle=" + animationStyle + ", mOnActionListener=" + onActionListener);
        if (savedInstanceState != null) {
            Logger.logVerbose(tag, "savedInstanceState!=NULL");
            // Only the animation style is restored; listeners are not
            animationStyle = savedInstanceState.getInt("animation_style", 0);
            // A recreated dialog has lost its listeners, so it closes itself
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (animationStyle != 0) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.windowAnimations = animationStyle;
                window.setAttributes(lp);
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog's content view is passed as the root so the layout's own params resolve, but
        // not attached; DialogFragment attaches the returned view itself. The dialog already
        // exists here because onGetLayoutInflater created it.
        rootView = InflateTimer.inflateTimed(inflater, getLayoutId(), (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        context = getContext();
        applyWindowStyle(getDialog().getWindow());
        // Subclasses can override this later, since setupViews runs afterwards in
        // onActivityCreated.
        setCancelable(false);
        return rootView;
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The style has to be set before super creates the dialog
        setStyle(STYLE_NO_TITLE, 0);
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back events are consumed whether or not the dialog closes, so the dialog's default back
        // handling does not run; all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissIfDismissible();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when non-zero, and onCreate falls back to 0 when the key is absent.
        if (animationStyle != 0) {
            outState.putInt("animation_style", animationStyle);
        }

        Logger.logVerbose(tag, "onSaveInstanceState mAnimationStyle=" + animationStyle + ", mOnActionListener=" + onActionListener);
    }

    protected void dismissIfDismissible() {
        if (isDismissibleOnBack()) {
            dismiss();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Failures in show, such as calling it after state is saved, are printed rather than
        // thrown, so the caller carries on and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker for action codes with source retention; it lists no values, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogAction {
    }

    public interface OnActionListener extends Serializable {
        void onAction(DialogFragment dialogFragment, @DialogAction int code);
    }

    public interface OnViewCreateListener extends Serializable {
        void onViewCreated(View view);
    }

}
