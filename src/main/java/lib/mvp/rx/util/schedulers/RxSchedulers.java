package lib.mvp.rx.util.schedulers;

import app.net.util.RxTransformers;

import io.reactivex.ObservableTransformer;

/**
 * The same thread switch as RxTransformers.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return RxTransformers.applySchedulers();
    }
}
