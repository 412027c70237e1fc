package app.net.http.rx.util;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import io.reactivex.ObservableTransformer;

public class RxUtils {

    /**
     * An error of the request stream reaches the observer as a last item carrying it in
     * mThrowable, and the stream completes.
     */
    public static <T> ObservableTransformer<ParaseData<T>, ParaseData<T>> composeTransformer() {
        return upstream -> upstream.onErrorReturn(throwable -> {
            ParaseData<T> data = new ParaseData<>();
            data.mThrowable = throwable;
            return data;
        });
    }
}
