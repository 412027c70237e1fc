/*
 * Base fragment that builds its view once and then reuses it. The first onCreateView inflates
 * getLayoutId(), optionally inside a FrameLayout with a LoadMaster on top and optionally below an
 * inflated title bar. It then wires the back button and runs onLayoutReady, initViews and
 * onDataReady in that order. Later calls return the cached rootView after detaching it from its
 * old parent. Subclasses turn features on through the boolean hooks. EventBus registration in
 * onCreate and unregistration in onDestroy both follow isEventBusEnabled, and initImmersion
 * handles the title bar when hasConstraintTitle is true.
 */
package com.lantavo.dalvitra.modules.immersion.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.lantavo.dalvitra.dpviews.LoadMaster;
import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;
import com.lantavo.dalvitra.modules.LayoutIds;
import com.lantavo.dalvitra.modules.ViewIds;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoadFragment extends ImmersionFragment implements View.OnClickListener, LoadMaster.OnRetryListener {

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    protected final String logTag = this.getClass().getSimpleName();

    /**
     * 调用initViews()方法前回调
     */
    protected void onLayoutReady() {

    }

    /**
     * 调用initViews()方法后回调
     */
    protected void onDataReady() {

    }

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 是否订阅EventBus消息
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 是否启用加载组件
     */
    protected boolean isLoadMasterEnabled() {
        return false;
    }

    /**
     * 是否启用当前布局约束状态栏
     */
    protected boolean hasConstraintTitle() {
        return false;
    }

    /**
     * 返回当前业务页面的布局Id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected Bundle arguments;
    /**
     * Never reset in this class, so every later onCreateView reuses this same tree.
     */
    protected View rootView;
    protected LoadMaster loadMaster;
    /** The same LoadMaster, under the name some screens use. */
    protected LoadMaster statusLayout;
    protected TextView titleView;
    protected FragmentActivity activity;
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and context hold the same object, captured before onCreateView uses activity to
        // build the title bar layout.
        activity = getActivity();
        context = activity;
        arguments = getArguments();
        if (isEventBusEnabled()) {
            EventBusHelper.register(this);
        }
    }

    /**
     * Only valid once onCreateView has set rootView; findViewById and findView both delegate here.
     */
    protected <T extends View> T findViewById2(@IdRes int id) {
        return rootView.findViewById(id);
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return findViewById2(id);
    }

    protected <T extends View> T findView(@IdRes int id) {
        return findViewById2(id);
    }

    /**
     * The view is returned even when bind is false. When bind is true, clicks reach this
     * fragment's onClick, which reacts only to btn_back unless overridden.
     */
    protected <T extends View> T findAndBindClick(@IdRes int id, boolean bind) {
        T view = findViewById2(id);
        if (bind) {
            ImmersionAopHooks.setOnClickListenerWithLog(view, this);
        }
        return view;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logWarn(logTag, "onCreateView: mRootView: " + rootView);
        // The whole build path runs only on the first view creation.
        if (rootView == null) {
            if (hasConstraintTitle()) {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                addTitleBar(inflater, linearLayout);
                // The LinearLayout is the parent here, so the content's layout params resolve
                // against it, below the title bar added just before.
                linearLayout.addView(createContentView(activity, inflater, linearLayout));
                rootView = linearLayout;
            } else {
                rootView = createContentView(activity, inflater, container);
            }
            // The tree must exist before these steps, because the back button and the subclass
            // hooks look up views through rootView.
            initBackButton();
            onLayoutReady();
            initViews();
            onDataReady();
        } else {
            // A reused view is passed to ViewUtils.removeFromParent before it is returned, since
            // Android does not add a view that still has a parent.
            ViewUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_back) {
            // Back navigation goes through the activity, so the activity's own back handling
            // applies.
            activity.onBackPressed();
        }
    }

    /**
     * 创建内容布局，添加LoadMaster
     */
    protected View createContentView(Context context, @NonNull LayoutInflater inflater, ViewGroup parent) {
        View contentView = null;
        if (isLoadMasterEnabled()) {
            contentView = new FrameLayout(context);
            // Attaching into the FrameLayout first means the LoadMaster added after it is drawn
            // above the content.
            ImmersionAopHooks.inflateWithTiming(inflater, getLayoutId(), (FrameLayout) contentView, true);
            loadMaster = createLoadMaster(context);
            statusLayout = loadMaster;
            ((FrameLayout) contentView).addView(loadMaster);
        } else {
            // Without a LoadMaster, the layout's own root is the content view. It is inflated
            // against the container but not attached, as onCreateView requires.
            contentView = ImmersionAopHooks.inflateWithTiming(inflater, getLayoutId(), parent, false);
        }
        return contentView;
    }

    protected LoadMaster createLoadMaster(Context context) {
        LoadMaster loadMaster = new LoadMaster(context);
        // Retry taps come back to this fragment, where onRetry does nothing unless a subclass
        // overrides it.
        loadMaster.setOnRetryListener(this);
        return loadMaster;
    }

    @Override
    public void onRetry(View view) {

    }

    protected void addTitleBar(@NonNull LayoutInflater inflater, LinearLayout linearLayout) {
        ImmersionAopHooks.inflateWithTiming(inflater, LayoutIds.view_titlebar, linearLayout, true);
        // The search covers only the new LinearLayout, which holds just the title bar at this
        // point.
        titleView = linearLayout.findViewById(ViewIds.tv_title);
        TextView tv_sub_title = linearLayout.findViewById(ViewIds.tv_sub_title);
        ConstraintLayout constraint_title = linearLayout.findViewById(ViewIds.constraint_title);
        onTitleBarCreated(constraint_title);
    }

    protected void onTitleBarCreated(ConstraintLayout contraintView) {

    }

    protected void setTitle(String title) {
        // titleView is set only in addTitleBar, so without a constraint title bar this call does
        // nothing; otherwise the text passes through LanguageUtils.getString.
        if (titleView != null) {
            titleView.setText(LanguageUtils.getString(title));
        }
    }

    /**
     * 【注意】
     * 若当前页面的状态栏布局ID为"constraint_title"，请重写hasConstraintTitle()方法并返回true。
     */
    @Override
    public void initImmersion() {
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.navigationBarDarkIcon(true);
        if (hasConstraintTitle()) {
            // With a title bar present, its constraint_title view is handed to ImmersionBar so it
            // can be adjusted for the status bar.
            immersionBar.titleBar(ViewIds.constraint_title);
        }
        immersionBar.init();
    }

    /**
     * Overridable factory; initImmersion configures and initialises whatever instance this
     * returns.
     */
    protected ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    /**
     * 初始化后退按钮的点击事件
     */
    private void initBackButton() {
        View btnBack = findViewById2(ViewIds.btn_back);
        if (btnBack != null) {
            // Layouts without btn_back are simply skipped.
            ImmersionAopHooks.setOnClickListenerWithLog(btnBack, LoadFragment.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must give the same answer as in onCreate, so that registration and unregistration
        // pair up.
        if (isEventBusEnabled()) {
            EventBusHelper.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn(logTag, logTag + " receive msg: " + event);
    }

}
