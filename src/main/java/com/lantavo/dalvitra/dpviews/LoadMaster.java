/*
 * Frame holding three full-size state views: no internet, empty and loading, all hidden at start.
 * Each show method makes one of them visible and hides the others, fading out the hidden ones when
 * animated; showing content means hiding all three. Retry clicks on the no-internet view arrive
 * through onClickCallback and go to the OnRetryListener, and a callback from LoadingCallbackHolder
 * may adjust the loading view once, when it is built.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * 加载主控件，内含
 * <ul>
 * <li>无网络view</li>
 * <li>无数据view</li>
 * <li>加载中view</li>
 * </ul>
 */

public class LoadMaster extends FrameLayout implements NoInternetView.ClickCallback {

    public interface OnRetryListener {

        void onRetry(View view);
    }

    /**
     * Protected so subclasses can reach them or rebuild them by overriding initViews.
     */
    protected ViewGroup loadingView;
    protected NoInternetView noInternetView;
    protected NoDataFoundView emptyView;
    private OnRetryListener retryListener;

    public LoadMaster(@NonNull Context context) {
        this(context, null);
    }

    public LoadMaster(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMaster(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs from the constructor, so a subclass override runs before that subclass's own field
        // initializers.
        initViews();
    }

    protected void initViews() {
        noInternetView = new NoInternetView(getContext());
        noInternetView.setClickCallback(this);
        // Added in the order no-internet, empty, loading; a FrameLayout draws later children on
        // top, so loading covers the other two.
        addView(noInternetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        emptyView = new NoDataFoundView(getContext());
        addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with the application context and not attached, then added below with
        // match-parent size.
        loadingView = (ViewGroup) LayoutInflaterProxy.inflate(
                                        LayoutInflater.from(getContext().getApplicationContext()),
                                        AppLayouts.view_loading, this, false);
        loadingView.setBackgroundColor(ContextCompat.getColor(getContext(), AppColors.color_3c3c3c));

        // The secondary callback is read only here, so one registered later does not affect views
        // already built.
        if (LoadingCallbackHolder.getInstance().getSecondaryCallback() != null){
            LoadingCallbackHolder.getInstance().getSecondaryCallback().onViewCreated(loadingView,
                                                loadingView.findViewById(AppIds.progress_loading),
                                                loadingView.findViewById(AppIds.tipTextView));
        }
        addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        noInternetView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    protected void hideWithAnimation(View view) {
        // Views already GONE or INVISIBLE are skipped, so an INVISIBLE view stays INVISIBLE rather
        // than becoming GONE.
        if (isViewVisible(view)) {
            view.setAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes2.alpha_out));
            view.setVisibility(GONE);
        }
    }

    /**
     * 显示无数据UI
     */
    public void showEmptyView(final boolean animated) {
        if (animated) {
            hideWithAnimation(noInternetView);
            hideWithAnimation(loadingView);
        } else {
            noInternetView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        }

        // The empty view appears without animation in both modes.
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * 显示无数据UI, default 动画
     */
    public void showEmptyViewAnimated() {
        showEmptyView(true);
    }

    /**
     * 显示"无网络" UI
     */
    public void showNoInternetView(final boolean animated) {
        noInternetView.setVisibility(VISIBLE);
        if (animated) {
            hideWithAnimation(loadingView);
            hideWithAnimation(emptyView);
        } else {
            loadingView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }

    protected boolean isViewVisible(View view) {
        return view.getVisibility() == VISIBLE;
    }

    /**
     * 显示"无网络" UI , default animated
     */
    public void showNoInternetViewAnimated() {
        showNoInternetView(true);
    }

    /**
     * 隐藏全部UI
     */
    public void setAllVisible(final boolean animated) {
        // Used by showContent; in animated mode only views that are currently VISIBLE fade out.
        if (animated) {
            hideWithAnimation(noInternetView);
            hideWithAnimation(loadingView);
            hideWithAnimation(emptyView);
        } else {
            noInternetView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Never animated, and it leaves only the loading view visible of the three.
     */
    public void showLoadingView() {
        noInternetView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * 隐藏全部UI，default animated
     */
    public void setAllVisibleAnimated() {
        setAllVisible(true);
    }

    /**
     * 获取无数据UI
     */
    public NoDataFoundView getEmptyView() {
        return emptyView;
    }

    /**
     * 获取加载中UI
     */
    public ViewGroup getLoadingView() {
        return loadingView;
    }

    /**
     * 获取无网络UI
     */
    public NoInternetView getNoInternetView() {
        return noInternetView;
    }

    public OnRetryListener getOnRetryListener() {
        return retryListener;
    }

    /**
     * Registered on the no-internet view in initViews; without a listener the click does nothing.
     */
    @Override
    public void onClickCallback(final View v) {
        if (null != retryListener) {
            retryListener.onRetry(v);
        }
    }

    public void setEmptyImage(int resId) {
        emptyView.setNoDataImg(resId);
    }

    public void setEmptyText(String content) {
        emptyView.setTipsContent(content);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setRetryVisible(boolean visible) {
        // false hides the retry button with GONE, not INVISIBLE.
        noInternetView.setTryButtonVisibility(visible ? VISIBLE : GONE);
    }

    /** Short names the screens use: loading, the page itself, the retry view, the empty view. */
    public void showLoading() {
        showLoadingView();
    }

    /**
     * Fades out whichever of the three state views is visible.
     */
    public void showContent() {
        setAllVisibleAnimated();
    }

    public void showError() {
        showNoInternetViewAnimated();
    }

    public void showEmpty() {
        showEmptyViewAnimated();
    }
}
