package dalvitra.lantavo.com.mvpmodel.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.ToastUtils;

import app.net.callback.Callback;
import app.net.callback.Executor;
import app.net.callback.LoadingDialogHelper;
import app.net.callback.ParseCallback;
import app.net.callback.StringCallback;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives the results of an ObservableRequest: shows the loading view while the request runs,
 * hands a server result to the put-cache callback, then to getHandleResult(), which decides
 * between onSuccess and onFailed. Errors end in onError(String).
 */
public abstract class AbsObserver<T> extends DisposableObserver<ParaseData<T>> {
    private static final String TAG = "AbsObserver";

    /**
     * The loading view: the one the options name, else a loading dialog on the context.
     */
    public BaseView mView;
    /**
     * The options' handleError: the caller checks the state itself.
     */
    public boolean isCustom;
    private final Context mContext;
    private final ObserverOptions options;
    private Callback<T> putCache;
    private ParaseData<T> currParaseData;
    private boolean ended;

    public AbsObserver(Context context) {
        this(context, null);
    }

    public AbsObserver(Context context, ObserverOptions options) {
        this.mContext = context;
        this.options = options == null ? new ObserverOptions() : options;
        this.isCustom = this.options.handleError;
        this.mView = this.options.getLoadingView() != null ? this.options.getLoadingView() : new LoadingDialogHelper(context);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onStart() {
        if (options.isDialogEnabled()) {
            mView.showCode(options.getTheme());
        }
    }

    @Override
    public void onNext(ParaseData<T> data) {
        currParaseData = data;
        if (data.mThrowable != null) {
            onError(data.mThrowable);
            return;
        }
        try {
            if (!data.cache && putCache != null && isPutCache(data)) {
                if (putCache instanceof ParseCallback) {
                    ((ParseCallback<T>) putCache).onParsed(data);
                } else if (putCache instanceof StringCallback) {
                    ((StringCallback<T>) putCache).onMessage(data.result);
                }
            }
            getHandleResult().execute(data, this);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.logWarnWithTrace(TAG, e);
        end();
        onError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
        end();
    }

    /**
     * The request is over, after success or failure alike; runs once.
     */
    public void onEnd() {
    }

    /**
     * A failed request. The loading view shows the message unless the options turn errors off.
     */
    public void onError(String message) {
        if (options.showError) {
            mView.showMessage(message);
        }
    }

    /**
     * A server answer whose state is not success; msg is its note, shown as a toast unless the
     * options turn errors off (setShowErrorToast).
     */
    public void onFailed(ParaseData<T> data, String msg) {
        if (options.showError) {
            ToastUtils.showToast(msg);
        }
    }

    public void requestSuccess(ParaseData<T> data) {
        onSuccess(data.data);
    }

    /**
     * Whether a server result goes to the put-cache callback: by default only a successful one.
     */
    public boolean isPutCache(ParaseData<T> data) {
        BaseResponseEntity entity = data.data instanceof BaseResponseEntity
                ? (BaseResponseEntity) data.data
                : JSON.parseObject(data.result, BaseResponseEntity.class);
        return entity != null && "11".equals(entity.getState());
    }

    /**
     * Routes a result; this one passes every result to requestSuccess.
     */
    public Executor getHandleResult() {
        return new Executor() {
            @Override
            public <E> void execute(ParaseData<E> parse, AbsObserver<E> observer) {
                observer.requestSuccess(parse);
            }
        };
    }

    public void setPutCache(Callback<T> putCache) {
        this.putCache = putCache;
    }

    public Context getmContext() {
        return mContext;
    }

    public ParaseData<T> getCurrParaseData() {
        return currParaseData;
    }

    /**
     * -1 when the options leave the request's own retry count.
     */
    public int getMaxRetries() {
        return options.maxRetries;
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        if (options.isDialogEnabled()) {
            mView.dismiss();
        }
        onEnd();
    }

    /**
     * How an observer shows itself: loading view on or off, its view and theme (4: the user
     * can't cancel it), errors shown or not, state handled by the caller, retries.
     */
    public static class ObserverOptions {
        boolean showLoading = true;
        boolean showError = true;
        boolean handleError;
        int theme;
        int maxRetries = -1;
        BaseView loadingView;

        public ObserverOptions setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public ObserverOptions setShowDialog(boolean showDialog) {
            return setShowLoading(showDialog);
        }

        /**
         * Shows the loading view with the given theme.
         */
        public ObserverOptions showLoadingView(int theme) {
            this.showLoading = true;
            this.theme = theme;
            return this;
        }

        public ObserverOptions setLoadingType(int theme) {
            this.theme = theme;
            return this;
        }

        public ObserverOptions setCancelable(boolean cancelable) {
            this.theme = cancelable ? 0 : 4;
            return this;
        }

        public ObserverOptions setBlocking(boolean blocking) {
            return setCancelable(!blocking);
        }

        public ObserverOptions setLoadingView(BaseView loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public ObserverOptions setLoadingHelper(BaseView loadingView) {
            return setLoadingView(loadingView);
        }

        public ObserverOptions setLoadingDialog(BaseView loadingView) {
            return setLoadingView(loadingView);
        }

        public ObserverOptions setLoadingDialogHelper(BaseView loadingView) {
            return setLoadingView(loadingView);
        }

        public ObserverOptions setShowError(boolean showError) {
            this.showError = showError;
            return this;
        }

        public ObserverOptions setShowErrorTip(boolean showError) {
            return setShowError(showError);
        }

        public ObserverOptions setShowErrorToast(boolean showError) {
            return setShowError(showError);
        }

        /**
         * Neither loading view nor errors.
         */
        public ObserverOptions setSilent(boolean silent) {
            this.showLoading = !silent;
            this.showError = !silent;
            return this;
        }

        public ObserverOptions setHandleError(boolean handleError) {
            this.handleError = handleError;
            return this;
        }

        public ObserverOptions setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public BaseView getLoadingView() {
            return loadingView;
        }

        public boolean isDialogEnabled() {
            return showLoading;
        }

        public int getTheme() {
            return theme;
        }
    }

    public static class ObserverConfig extends ObserverOptions {
    }

    public static class Config extends ObserverOptions {
    }

    public static class Options extends ObserverOptions {
    }
}
