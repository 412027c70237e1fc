package dalvitra.lantavo.com.mvpmodel.orther;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

/**
 * An observer without a context or callbacks: it only carries the result type for
 * ObservableRequest.load, whose stream the caller subscribes to itself.
 */
public class NullObserver<T> extends AbsObserver<T> {

    public NullObserver() {
        super(null);
    }

    @Override
    public void onSuccess(T t) {
    }
}
