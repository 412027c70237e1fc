/*
 * Abstract activity that builds each screen in a fixed order during onCreate. It applies the saved
 * language to the base context, answers a targeted intent message, and optionally sets secure mode
 * and EventBus registration. It then assembles the content view from an optional title bar, the
 * subclass layout and an optional LoadMaster overlay. After the view exists it sets the layout
 * direction, wires the back button and the immersive status bar, and finally calls init, initView
 * and initData. Subclasses steer this by overriding boolean hooks such as hasTitleBar,
 * isSupportLoadingView, isSecurity and isEventSubscribe, several of which are read again later, so
 * they should return stable values.
 */
package com.lantavo.dalvitra.modules.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lantavo.dalvitra.dpviews.DisplayUtils;
import com.lantavo.dalvitra.dpviews.LoadMaster;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.modules.LayoutIds;
import com.lantavo.dalvitra.modules.ViewIds;
import com.lantavo.dalvitra.utils.ActivityStackManager;
import com.lantavo.dalvitra.utils.KeyboardUtils2;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.QuickClickUtils;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.lantavo.dalvitra.utils.language.LocaleHelper;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements LoadMaster.OnRetryListener, View.OnClickListener {
    public TextView mTvTitle;//title
    protected TextView mTvSubTitle;//副标题
    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity, so log tags identify the
     * concrete screen.
     */
    protected final String TAG = getClass().getSimpleName();
    protected static final int DEFAULT_EXIT_TIME = 2 * 1000;
    protected long mExitTime;
    protected ImageView mBtnBack;
    protected View mContentView;
    protected LoadMaster mLoadMaster;


    /**
     * 是否使用所选语言包装Context. 默认开启.
     */
    protected boolean isWrapLang() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above Android N the wrapped context is handed to super, so the attached base already
        // carries the locale; on N and below the plain context is attached first and the activity
        // itself is then passed to LocaleHelper.wrap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (isWrapLang()) {
                newBase = LocaleHelper.wrap(newBase, LanguageUtils.getLocalLanguageName());
            }
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(newBase);
            if (isWrapLang()) {
                LocaleHelper.wrap(this, LanguageUtils.getLocalLanguageName());
            }
        }
    }

    /**
     * 渲染页面布局
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 是否有标题栏
     */
    protected boolean hasTitleBar() {
        return false;
    }

    protected long getClickInterval() {
        return 1000;
    }

    protected boolean isSecurity() {
        return false;
    }

    /**
     * 将标题栏添加到参数{@code linearLayout}中.
     */
    protected void initTitleBar(LinearLayout linearLayout) {
        // The title bar is inflated straight into the vertical LinearLayout, so it sits above the
        // content that onCreate adds later.
        AopHooks.inflateTimed(getLayoutInflater(), LayoutIds.view_titlebar, linearLayout, true);

        mTvTitle = linearLayout.findViewById(ViewIds.tv_title);
        mTvSubTitle = linearLayout.findViewById(ViewIds.tv_sub_title);

        setupTitleStyle(mTvTitle);

        // 在这个父布局中添加标题栏的其他View.
        ConstraintLayout constraintLayout = linearLayout.findViewById(ViewIds.constraint_title);
        // Hook for subclasses to add views into the title's ConstraintLayout; the layout-params
        // helpers below position such views.
        addViewToTitle(constraintLayout);
    }

    protected void addViewToTitle(ConstraintLayout constraintLayout) {
    }

    protected void setupTitleStyle(TextView tvTitle) {
        DisplayUtils.ViewUtils.enableMarquee(tvTitle);
    }

    protected ConstraintLayout.LayoutParams getCenterVerticalParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Constraining both top and bottom to the parent centres the view vertically; the left and
        // right variants then add a start or end anchor.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParams;
    }

    protected ConstraintLayout.LayoutParams getLeftLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = getCenterVerticalParams();
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParams;
    }

    protected ConstraintLayout.LayoutParams getRightLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = getCenterVerticalParams();
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParams;
    }

    /**
     * 初始化
     */
    protected void init() {
    }

    /**
     * 设置view
     */
    protected abstract void initView();

    /**
     * 设置data
     */
    protected void initData() {
    }

    /**
     * 设置副标题
     */
    protected void setSubTitle(String subTitle) {
        if (mTvSubTitle != null) {
            mTvSubTitle.setText(LanguageUtils.getString(subTitle));
        }
    }

    /**
     * 设置标题
     */
    protected void setTitle(String text) {
        if (mTvTitle != null) {
            mTvTitle.setText(LanguageUtils.getString(text));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void disableAutoFill() {
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public boolean popBackStack() {
        // Returns true only when a fragment entry exists; FragmentManager.popBackStack is
        // asynchronous, so the entry is gone only after pending transactions run.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    protected void replyAction() {
    }


    /**
     * 是否需要支持加载状态视图(loading, retry)
     */
    protected boolean isSupportLoadingView() {
        return false;
    }

    /**
     * 填充页面布局, 需要时外层包裹加载状态视图
     */
    protected View wrapLoadingView(ViewGroup parent) {
        // With loading support, the page is inflated into a full-size FrameLayout and the
        // LoadMaster is added after it, so it draws on top of the page; otherwise mLoadMaster
        // stays null.
        if (isSupportLoadingView()) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AopHooks.inflateTimed(getLayoutInflater(), getLayoutRes(), frameLayout, true);
            mLoadMaster = initLoadMasterView(this);
            frameLayout.addView(mLoadMaster);
            return frameLayout;
        } else {
            // Passing the parent with attachToRoot false lets the inflated root take layout params
            // from that parent type while leaving the caller to add it; without a title bar the
            // parent is null.
            return AopHooks.inflateTimed(getLayoutInflater(), getLayoutRes(), parent, false);
        }
    }

    /**
     * 初始化状态布局,默认为{@link com.lantavo.dalvitra.dpviews.LoadMaster}
     */
    protected LoadMaster initLoadMasterView(Context context) {
        LoadMaster loadMaster = new LoadMaster(context);
        // The activity becomes the retry listener, so a retry tap reaches onRetry, which does
        // nothing unless overridden.
        loadMaster.setOnRetryListener(this);
        return loadMaster;
    }

    @Override
    public void onRetry(View view) {

    }

    /**
     * 默认alpha=0.3
     */
    protected float getDefAlpha() {
        return 0.3f;
    }

    /**
     * 是否启用沉浸式状态栏配置
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /*是否注册EventBus*/
    protected boolean isEventSubscribe() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils2.hideSoftKeyboard(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so overrides can change the window before anything else is
        // set up.
        updateTheme();
        super.onCreate(savedInstanceState);

        String msgIssued = getIntent().getStringExtra("bundle_issue");
        String msgReceiveClass = getIntent().getStringExtra("bundle_receive");
        // Both extras must be non-empty; replyAction runs only if bundle_receive equals this
        // class's canonical name, and the extras are then removed so later reads of this intent no
        // longer see them.
        if (!TextUtils.isEmpty(msgIssued) && !TextUtils.isEmpty(msgReceiveClass)) {
            LogUtil.logError(TAG, msgIssued + "=======" + msgReceiveClass);
            if (getClass().getCanonicalName().equals(msgReceiveClass)) {
                replyAction();
                getIntent().removeExtra("bundle_issue");
                getIntent().removeExtra("bundle_receive");
            }
        }

        if (isSecurity()) {
            // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Registration here is paired with unregistration in onDestroy, which reads
        // isEventSubscribe again.
        if (isEventSubscribe()) EventBusHelper.register(this);
        // 设置布局view
        if (getLayoutRes() != -1) {
            // Reached only when getLayoutRes is not -1; a layout id of -1 skips building and
            // setting a content view.
            View contentView;
            if (hasTitleBar()) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                initTitleBar(linearLayout);
                // In the titled case, the page is inflated against the LinearLayout and then added
                // below the title bar.
                linearLayout.addView(wrapLoadingView(linearLayout));
                contentView = linearLayout;
            } else {
                contentView = wrapLoadingView(null);
            }
            mContentView = contentView;
            setContentView(contentView);
        }
        // These steps run after setContentView because they look up views, such as the content
        // root and the back button, in the finished hierarchy.
        supportRTL();

        addBackOnClickListener();

        if (isImmersionBarEnabled()) initImmersionBar();

        // Subclass hooks run last, once the content view, title and status bar are in place.
        init();
        initView();
        initData();
    }

    private void addBackOnClickListener() {
        // The back button is optional; layouts without btn_back leave mBtnBack null.
        mBtnBack = (ImageView) findViewById(ViewIds.btn_back);
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(this);
        }
    }

    protected void updateTheme() {
        // Clearing the window background means it is not drawn beneath the content view.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * 按当前语言适配布局方向
     */
    protected void supportRTL() {
        // Direction follows the locale applied in attachBaseContext, so right-to-left languages
        // mirror the layout.
        ViewGroup contentView = findViewById(android.R.id.content);
        contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutoFill();
        }
    }

    /**
     * 标题栏是否可见
     */
    protected boolean isTitleVisible() {
        // Requires a title bar; without constraint_title the lookup returns null.
        return findViewById(ViewIds.constraint_title).getVisibility() == View.VISIBLE;
    }

    /**
     * 设置标题栏是否可见, 并重新配置状态栏样式
     */
    protected void setTitleLayoutVisible(boolean visible) {
        View titleView = findViewById(ViewIds.constraint_title);
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the title resets the immersion bar to dark navigation icons, keyboard adjustment
        // and a status bar alpha of 1.0; showing it reapplies the default setup only when
        // immersion is enabled.
        if (!visible) {
            ImmersionBar immersionBarTemp = getImmersionBar();
            immersionBarTemp.reset();
            immersionBarTemp.navigationBarDarkIcon(true);
            immersionBarTemp.keyboardEnable(true);
            immersionBarTemp.statusBarAlpha(1.0f);
            immersionBarTemp.init();
        } else {
            if (isImmersionBarEnabled()) {
                getImmersionBar().reset();
                initImmersionBar();
            }
        }
    }

    protected ImmersionBar getImmersionBar() {
        // Returns ImmersionBar.with(this); the configuration takes effect only once init is
        // called, as each caller below does.
        return ImmersionBar.with(this);
    }

    protected void darkFont(ImmersionBar immersionBarTemp) {
        // Passes getDefAlpha, 0.3 by default, as the status bar alpha argument.
        immersionBarTemp.statusBarDarkFont(true, getDefAlpha());
        immersionBarTemp.init();
    }

    protected void initImmersionBar() {
        ImmersionBar immersionBarTemp = getImmersionBar();
        immersionBarTemp.navigationBarDarkIcon(true);
        if (hasTitleBar()) {
            // Gives ImmersionBar the title view to adjust for the status bar height.
            immersionBarTemp.titleBar(ViewIds.constraint_title);
        }
        immersionBarTemp.init();
    }

    /**
     * 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // The default handler only logs; it runs on the main thread and receives events only while
        // registered through isEventSubscribe.
        LogUtil.logError(TAG, TAG + " receive msg: " + event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventSubscribe()) EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; subclasses that override onClick for other views
        // should call super to keep it.
        if (v.getId() == ViewIds.btn_back) {
            finish();
        }
    }

    public void setBackButtonRes(@DrawableRes int res) {
        if (mBtnBack != null) {
            mBtnBack.setImageResource(res);
        }
    }

    protected void setBackButtonVisible(boolean visible) {
        // Unlike setBackButtonRes, this does not check for null, so it needs a layout with
        // btn_back.
        mBtnBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected <T extends View> T findViewById(@IdRes int id, boolean addClickListener) {
        T view = findViewById(id);
        if (addClickListener) {
            // Routing through AopHooks wraps this activity in a DebouncedClickListener before
            // setting it.
            AopHooks.setOnClickListenerLogged(view, this);
        }
        return view;
    }

    /**
     * 判断快速点击
     */
    protected boolean isQuickClick(View view) {
        // Delegates to QuickClickUtils using getClickInterval, which is 1000 ms by default.
        return QuickClickUtils.isFastClick(view, getClickInterval());
    }

    public DialogFragment showNetErrorDialog() {
        return DialogHelper.showInternetDialog(getSupportFragmentManager());
    }

    @Override
    public void finish() {
        // Hides the keyboard before finishing, as onPause does, so it is not left open.
        KeyboardUtils2.hideSoftKeyboard(this);
        super.finish();
    }

    /**
     * Closes the tracked activities and releases language state before killing the process, which
     * ends the app without normal lifecycle callbacks for anything still running.
     */
    protected void exitApp() {
        // 退出程序
        ActivityStackManager.getInstance().finishAllActivities();
        LanguageUtils.getInstance().release();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
