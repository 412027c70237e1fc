/*
 * Wraps a raw Retrofit response observable into a request pipeline that parses the body as JSON
 * into ParaseData<T>. It can add a start delay, retry I/O errors with a delay, merge in a cached
 * copy, drop duplicate or late cache results, and map the output. Setters store options in fields
 * and return this. load or execute then takes an AbsObserver, whose class supplies the JSON target
 * type through resolveType, and builds the chain from the fields at that moment, so configuration
 * must come first. The cache emitter is kept in a field so the result filter can complete it once
 * a network item arrives first.
 */
package dalvitra.lantavo.com.mvpmodel.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.dalvitra.utils.Logger;

import app.net.callback.Callback;
import app.net.callback.ParseCallback;
import app.net.callback.Predicate;
import app.net.callback.RetryPolicy;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;
import app.net.callback.Transformer;
import app.net.http.rx.util.RxUtils;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import dalvitra.lantavo.com.mvpmodel.orther.MyJsonTypes;
import dalvitra.lantavo.com.mvpmodel.throwable.MyIOException;
import dalvitra.lantavo.com.mvpmodel.throwable.TypeThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ObservableRequest<T> {
    private static final String TAG = "c";

    /**
     * Delay in milliseconds chosen for the latest retry, rewritten on each retry.
     */
    private long retryDelay;
    /**
     * When positive, buildObservable waits this many milliseconds before subscribing to source.
     */
    private int delayMillis;
    /**
     * Default limit; load replaces it with the observer's value when that is zero or more.
     */
    private int maxRetries = 2;

    Observable<Response<ResponseBody>> source;

    private Observable<ParaseData<T>> cacheObservable;

    /**
     * Retries used so far; it is set to 0 only in the constructor and is compared with maxRetries
     * in retryWhen.
     */
    private int retryCount;
    private Transformer<T> mapper;
    private Predicate<T> cacheFilter;
    private Class<?> observerClass;
    RetryPolicy backoff;

    Supplier<T> cacheSource;
    AbsObserver<T> observer;
    Callback<T> putCache;
    /**
     * Captured on subscription to the cache observable so the filter can complete it from the
     * network side.
     */
    ObservableEmitter<ParaseData<T>> cacheEmitter;

    public ObservableRequest(
            Observable<Response<ResponseBody>> source) {
        this.source = source;
        retryCount = 0;
    }

    /**
     * Raw, so that a chained load / execute takes the observer's own type.
     */
    public static ObservableRequest from(
            Observable<Response<ResponseBody>> source) {
        return new ObservableRequest<>(source);
    }

    /**
     * Alias of from.
     */
    public static ObservableRequest create(Observable<Response<ResponseBody>> source) {
        return from(source);
    }

    /**
     * Needs observerClass, which load sets, because the target type comes from the observer's
     * generic superclass.
     */
    private T parse(String responseString) {
        Type type = resolveType(observerClass);
        return JSON.parseObject(responseString, type);
    }

    private Observable<ParaseData<T>> buildObservable() {
        Observable<Response<ResponseBody>> upstream = source;

        if (delayMillis > 0) {
            upstream = Observable
                    .timer(delayMillis, TimeUnit.MILLISECONDS)
                    .flatMap(new io.reactivex.functions.Function<Long, ObservableSource<Response<ResponseBody>>>() {
                        @Override
                        public ObservableSource<Response<ResponseBody>> apply(Long aLong) throws Exception {
                            // The timer emits once, so source is subscribed once after the delay.
                            return source;
                        }
                    });
        }

        // I/O errors are retried up to maxRetries times with a growing delay
        Observable<ParaseData<T>> parsed = upstream
                .retryWhen(new io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        return observable.flatMap(new io.reactivex.functions.Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                // Stays empty unless the error is a MyIOException carrying its
                                // URL.
                                String url = "";
                                if ((throwable instanceof IOException)) {
                                    if (throwable instanceof MyIOException) {
                                        url = ((MyIOException)throwable).getUrl();
                                    }
                                    // Example with maxRetries 2 and no backoff: the first
                                    // IOException sets retryCount to 1 and waits 1000 ms, the
                                    // second sets it to 2 and waits 2000 ms, and the third falls
                                    // through to the error below.
                                    if (retryCount < maxRetries) {
                                        retryCount++;
                                        Logger.logWarn(TAG,  "当前重试次数-->" + retryCount + "\n" + url);
                                        retryDelay = backoff != null ?
                                                backoff.retryDelay(retryCount) :
                                                retryCount * 1000L;
                                        return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
                                    }
                                }
                                Logger.logWarn(TAG, "网络请求错误:" + throwable.getMessage());
                                // Network-side failures are built with true; cache failures in
                                // setCacheSource use false.
                                TypeThrowable error = new TypeThrowable(true, throwable);
                                error.setUrl(url);
                                return Observable.error(error);
                            }
                        });
                    }
                })
                .flatMap(new io.reactivex.functions.Function<Response<ResponseBody>, ObservableSource<ParaseData<T>>>() {
                    @Override
                    public ObservableSource<ParaseData<T>> apply(Response<ResponseBody> response) throws Exception {
                        // This check runs after retryWhen, so HTTP error statuses become errors
                        // without being retried. The error body is closed first so the connection
                        // is released.
                        if (!response.isSuccessful()) {
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                errorBody.close();
                            }
                            TypeThrowable error = new TypeThrowable(true, new IOException("HTTP " + response.code()));
                            error.setUrl(response.raw().request().url().toString());
                            return Observable.error(error);
                        }
                        // Reads the whole body as text; the same string is kept in result for
                        // duplicate detection and parsed into data.
                        String result = response.body().string();
                        ParaseData<T> data = new ParaseData<>();
                        data.url = response.raw().request().url().toString();
                        data.result = result;
                        data.data = parse(result);
                        return Observable.just(data);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());

        // The callback reaches the observer only when both are set; observer is assigned in load.
        if (putCache != null && observer != null){
            observer.setPutCache(putCache);
        }

        Observable<ParaseData<T>> finalUpstream;
        // The network and cache streams run at the same time, and an error from either is held
        // back until the other one ends.
        if (cacheSource != null){
            finalUpstream = Observable
                    .mergeDelayError(parsed, cacheObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                    .compose(RxUtils.composeTransformer());
        }else {
            finalUpstream = parsed.compose(RxUtils.composeTransformer())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }

        // Drops cached data once the network answered and skips repeated results
        finalUpstream = finalUpstream.filter(new io.reactivex.functions.Predicate<ParaseData<T>>() {
            // Filter state is created anew on each buildObservable call, so it belongs to one
            // loaded chain.
            String lastResult = "";
            boolean first = true;
            boolean networkSeen;

            @Override
            public boolean test(ParaseData<T> tParaseData) throws Exception {
                // Whichever item arrives first decides. If it comes from the network, the cache
                // emitter is completed, which marks it disposed, so any later cache item is
                // dropped (also when the cache had not started yet).
                if (tParaseData.cache && networkSeen) {
                    return false;
                }
                // Once any network item has passed through here, every later cache item is
                // rejected by the check above.
                networkSeen |= !tParaseData.cache;
                if (cacheEmitter != null){
                    if (tParaseData.cache && cacheEmitter.isDisposed()) {
                        return false;
                    }

                    // Only the very first item decides whether the cache emitter is completed.
                    if (first) {
                        first = false;
                        if (!tParaseData.cache) {
                            cacheEmitter.onComplete();
                        }
                    }
                }

                // Network error items always pass, skipping both the custom filter and duplicate
                // detection.
                if (!tParaseData.cache && tParaseData.mThrowable != null){
                    return true;
                }

                // A custom filter replaces duplicate detection completely.
                if (cacheFilter != null) {
                    return cacheFilter.test(tParaseData);
                }

                // Example: the cache emits a result string, then the network returns the same
                // string, so the second item is dropped and the observer is not notified twice.
                if (lastResult.equals(tParaseData.result)) {
                    return false;
                } else {
                    lastResult = tParaseData.result;
                    return true;
                }
            }
        });

        // Runs after filtering, so only items that passed reach the mapper.
        if (mapper != null) {
            finalUpstream = finalUpstream.map(new io.reactivex.functions.Function<ParaseData<T>, ParaseData<T>>() {
                @Override
                public ParaseData<T> apply(ParaseData<T> tParaseData) throws Exception {
                    return mapper.transform(tParaseData);
                }
            });
        }
        return finalUpstream;
    }

    /**
     * Can be overridden in load by a non-negative value from the observer.
     */
    public ObservableRequest<T> setMaxRetries(int maxRetries){
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * Each callback setter below only stores its callback here, so the last call wins.
     */
    public ObservableRequest<T> setPutCache(Callback<T> callback){
        this.putCache = callback;
        return this;
    }

    public ObservableRequest<T> setParseCallback(ParseCallback<T> callback) {
        return setPutCache(callback);
    }

    public ObservableRequest<T> setStringCallback(StringCallback<T> callback) {
        return setPutCache(callback);
    }

    public ObservableRequest<T> setResponseCallback(StringCallback<T> callback) {
        return setPutCache(callback);
    }

    public ObservableRequest<T> setMessageCallback(StringCallback<T> callback) {
        return setPutCache(callback);
    }

    public ObservableRequest<T> setRetryCount(int maxRetries) {
        return setMaxRetries(maxRetries);
    }

    public ObservableRequest<T> setMapper(Transformer<T> mapper) {
        this.mapper = mapper;
        return this;
    }

    public ObservableRequest<T> setFilter(Predicate<T> filter) {
        this.cacheFilter = filter;
        return this;
    }

    /**
     * Builds the cache observable at once, but the supplier is only queried when the chain is
     * subscribed.
     */
    public ObservableRequest<T> setCacheSource(Supplier<T> cacheSource){
        this.cacheSource = cacheSource;
        this.cacheObservable = Observable.create(new ObservableOnSubscribe<ParaseData<T>>() {
            @Override
            public void subscribe(ObservableEmitter<ParaseData<T>> emitter) throws Exception {
                // Serialized because the filter may call onComplete on this emitter from another
                // thread while this method is still emitting.
                emitter = emitter.serialize();
                cacheEmitter = emitter;
                ParaseData<T> cache = ObservableRequest.this.cacheSource.get();
                if (cache != null) {
                    // The network result may already have completed the emitter, in which case the
                    // cache value is skipped.
                    if (cacheEmitter.isDisposed()) {
                        return;
                    }
                    cache.cache = true; // set the cache to true!
                    // Fills whichever of data and result is missing from the other. The item is
                    // emitted only when both exist, so a cache with neither just completes.
                    if (cache.data == null && !TextUtils.isEmpty(cache.result)){
                        cache.data = parse(cache.result);
                    }

                    if (TextUtils.isEmpty(cache.result) && cache.data != null){
                        cache.result = JSON.toJSONString(cache.data);
                    }

                    if (!TextUtils.isEmpty(cache.result) && cache.data != null){
                        emitter.onNext(cache);
                    }
                }
                emitter.onComplete();
            }
        }).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource<ParaseData<T>>>() {
            @Override
            public ObservableSource<ParaseData<T>> apply(Throwable throwable) throws Exception {
                return Observable.error(new TypeThrowable(false, throwable));
            }
        });
        return this;
    }

    public ObservableRequest<T> setCacheSupplier(Supplier<T> cacheSource) {
        return setCacheSource(cacheSource);
    }

    /**
     * Records the observer and its runtime class, applies its retry limit when that limit is
     * non-negative, and then builds the chain from the current fields.
     */
    public Observable<ParaseData<T>> load(AbsObserver<T> observer){
        this.observer = observer;
        this.observerClass = observer.getClass();
        if (observer.getMaxRetries() >= 0) {
            maxRetries = observer.getMaxRetries();
        }
        return buildObservable();
    }

    /**
     * With no context, the observer is returned without subscribing. Otherwise results are
     * delivered on the Android main thread, and the observer itself is returned as the Disposable.
     */
    public Disposable execute(AbsObserver<T> observer) {
        if (observer.getmContext() == null)
            return observer;
        load(observer)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * Alias of execute.
     */
    public Disposable subscribe(AbsObserver<T> observer) {
        return execute(observer);
    }

    /**
     * The observer's class must directly extend a parameterized type, for example an anonymous
     * AbsObserver<User> subclass, which yields User. A class whose superclass is not parameterized
     * makes this throw. Only the first type argument is used.
     */
    public static Type resolveType(final Class<?> observerType) {
        final Type superclass = observerType.getGenericSuperclass();
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        final ParameterizedType type = (ParameterizedType) superclass;
        Type jsonType = type.getActualTypeArguments()[0];
        return MyJsonTypes.toJsonType(jsonType);
    }
}
