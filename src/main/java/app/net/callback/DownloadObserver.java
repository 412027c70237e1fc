package app.net.callback;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.BaseView;
import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;

/**
 * <pre>
 *     desc   : 下载默认回调
 * </pre>
 *
 */

public abstract class DownloadObserver {

    /* 配置 */
    BaseView loading;
    /**
     * Passed to loading.showCode when a download reports state 2.
     */
    private int theme;
    private boolean dialogEnabled;

    /**
     * @param context context-required
     */
    public DownloadObserver(Context context) {
        // Uses the default ObserverConfig.
        this(context, null);
    }

    /**
     * @param context context-required
     * @param config
     */
    public DownloadObserver(Context context, AbsObserver.ObserverConfig config) {

        // A null config falls back to a default ObserverConfig, so callers may pass null.
        if (config == null) {
            config = new AbsObserver.ObserverConfig();
        }

        if (config.getLoadingView() == null) {
            loading = new LoadingDialogHelper(context);
        } else {
            loading = config.getLoadingView();
        }

        this.dialogEnabled = config.isDialogEnabled();
        this.theme = config.getTheme();// obtain theme
    }

    /**
     * 是否可以显示 dialog
     * <p>
     * 需要注意的是：
     * 如果context不是Activity或者Fragment的子类，Dialog显示的时候就有可能出问题。
     *
     * @return isAttached
     */
    private boolean isAttached() {
        // The dialog is used only when enabled and the context is an AppCompatActivity; other
        // contexts get no dialog.
        return dialogEnabled
                && (loading.getContext() instanceof AppCompatActivity);
    }

    /**
     * 返回当前 DownloadEntity 的状态为下载暂停的时候回调该方法
     */
    public void onPrepare(DownloadEntity entity) {
    }

    /**
     * 返回当前 DownloadEntity 的状态为等待下载的时候回调该方法
     */
    public void onResume(DownloadEntity entity) {
    }

    /**
     * 返回当前 DownloadEntity 的状态为开始下载的时候回调该方法
     */
    public void onProgress(DownloadEntity entity) {
        // DownloadManager calls this for state 2, once its request is subscribed.
        if (isAttached()) {
            loading.showCode(theme);
        }
    }

    /**
     * 返回当前 DownloadEntity 的状态为下载中的时候回调该方法
     */
    public void onStop(DownloadEntity entity) {
    }

    /**
     * 返回当前 DownloadEntity 的状态为下载停止的时候回调该方法
     */
    public void onSuccess(DownloadEntity entity) {
        // Reached for state 128; hides the dialog shown for state 2.
        if (isAttached()) {
            loading.dismiss();
        }
    }

    /**
     * 返回当前 DownloadEntity 的状态为下载失败的时候回调该方法
     */
    public void onError(DownloadEntity entity, Throwable throwable) {
        // Reached for state 16, from both HTTP errors and failed writes.
        if (isAttached()) {
            loading.dismiss();
        }
    }

    /**
     * 返回当前 DownloadEntity 的状态为下载成功的时候回调该方法
     */
    public void onStart(DownloadEntity entity) {
        // Reached for state 8, after the finished task was removed from the manager.
        if (isAttached()) {
            loading.dismiss();
        }
        onDownloaded(entity);
    }

    /**
     * The file is complete (state 8); called at the end of onStart.
     */
    public void onDownloaded(DownloadEntity entity) {
    }
}
