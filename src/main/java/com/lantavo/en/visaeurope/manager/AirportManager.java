/*
 * Fetches airport lists for each product type from the API, replaces the locally cached rows for
 * the current cache key, and reports the results to an AirportUpdateListener. Each loader first
 * cancels its own type's earlier request through a static Disposable. It then builds an
 * ObservableRequest whose parse callback deletes and rewrites that type's table and calls
 * onUpdate. The request runs with a BaseObserver that calls onSuccess or onFailure and clears the
 * stored Disposable when the request completes. Loaders of different types never cancel each
 * other; only a repeat call of the same loader does. getCurrentAirport reads the nearby airport
 * from a cache, with no request.
 */
package com.lantavo.en.visaeurope.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.AirportSearchQueries;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.CommonAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.DiningAirportEntity;
import com.lantavo.en.visaeurope.net.entity.DiningAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.LimoAirportEntity;
import com.lantavo.en.visaeurope.net.entity.LimoAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeAirportEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.RetailAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity;
import com.lantavo.en.visaeurope.net.entity.SpaAirportEntity;
import com.lantavo.en.visaeurope.net.entity.SpaAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.VvipAirportEntity;
import com.lantavo.en.visaeurope.net.entity.VvipAirportListEntity;
import com.lantavo.dalvitra.utils.CollectionUtils2;

import app.net.callback.ParseCallback;
import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class AirportManager {

    /**
     * This and the six fields below each hold one running request per type: vvip, all, lounge,
     * restaurant, car, retail and spa. The next call of the same loader passes its field to
     * cancelRequest.
     */
    private static Disposable vvipDisposable;

    private static Disposable allDisposable;

    private static Disposable loungeDisposable;

    private static Disposable restaurantDisposable;

    private static Disposable carDisposable;

    private static Disposable retailDisposable;

    private static Disposable spaDisposable;

    /**
     * Called synchronously from getCurrentAirport with the cached nearby airport.
     */
    public interface AirportEntityCallback {

        void onAirportReceived(AirportEntity airport);
    }

    /**
     * Passes no callback, so the airport read from the cache is not delivered anywhere.
     */
    public static void loadAirports() {
        getCurrentAirport(null);
    }

    /**
     * Null or empty type loads every type. Strings are matched exactly and case-sensitively, so
     * "Lounge" matches no case. These loads never show the loading indicator.
     */
    public static void loadAirportsByType(Context context, String type, AirportUpdateListener listener) {
        if (TextUtils.isEmpty(type)) {
            loadAllAirports(context, false, listener);
        } else {
            // Unknown types load nothing
            switch (type) {
                case "vvip":
                    loadVvipAirports(context, false, listener);
                    break;
                case "lounge":
                    loadLoungeAirports(context, false, listener);
                    break;
                case "restaurant":
                    loadRestaurantAirports(context, false, listener);
                    break;
                case "car":
                    loadCarAirports(context, false, listener);
                    break;
                case "retail":
                    loadRetailAirports(context, false, listener);
                    break;
                case "spa":
                    loadSpaAirports(context, false, listener);
                    break;
                case "all":
                    loadAllAirports(context, false, listener);
                    break;
            }
        }
    }

    /**
     * Fetches airports for every product type. The parse callback replaces the cached rows and
     * reports them through onUpdate, while the observer reports onSuccess or onFailure.
     */
    public static void loadAllAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        Map<String, String> map = new ArrayMap<>();
        map.put("pmCode", "all");

        // Drops any earlier all-types request so only the newest one writes the cache.
        cancelRequest(allDisposable);
        ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.AIRPORT_LIST, map));
        // This is the only loader here that sets a retry count; the others use the request's
        // default.
        request.setRetryCount(3);
        request.setParseCallback((ParseCallback<Object>) o -> {
            // Rows for the current cache key are deleted before the new ones are inserted. An
            // empty response therefore leaves no cached rows for that key.
            DatabaseProvider.getCommonAirportDao().deleteByLanguage(ApiUrls.getCacheKey());
            // The response is assumed to be a CommonAirportListEntity; another type would make
            // this cast throw.
            CommonAirportListEntity airportList = (CommonAirportListEntity) o.data;
            if (!CollectionUtils2.isEmpty(airportList.getList())) {
                DatabaseProvider.getCommonAirportDao().insertAll(airportList.getList());
            }
            // The search data is replaced even when the list is empty, so searches for this key
            // then find nothing.
            AirportSearchQueries.replaceAirports(context, ApiUrls.getCacheKey(), airportList.getList());

            if (listener != null) {
                listener.onUpdate(airportList.getList());
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        allDisposable = request.execute(new BaseObserver<CommonAirportListEntity>(context, config) {

            @Override
            public void onComplete() {
                super.onComplete();
                // Cleared only on normal completion; onError leaves the old handle, which the next
                // call passes to cancelRequest.
                allDisposable = null;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (listener != null) {
                    // Runs after BaseObserver's own error handling.
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(CommonAirportListEntity result) {
                if (listener != null) {
                    listener.onSuccess(result.getList());
                }
            }

        });
    }

    /**
     * Synchronous: the callback, if any, runs before this method returns.
     */
    public static void getCurrentAirport(AirportEntityCallback listener) {
        AirportEntity nearbyAirport = NearbyAirportCache.getNearbyAirportOrDefault();

        if (listener != null) {
            listener.onAirportReceived(nearbyAirport);
        }
    }

    /**
     * Caches dining rows. A null list still clears the old rows for the key, skips the insert and
     * gives onUpdate null.
     */
    public static void loadRestaurantAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        Map<String, String> map = new ArrayMap<>();
        map.put("pmCode", "restaurant");

        cancelRequest(restaurantDisposable);
        ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.AIRPORT_LIST, map));
        request.setParseCallback((ParseCallback<Object>) o -> {
            DatabaseProvider.getDiningAirportDao().deleteByLanguage(ApiUrls.getCacheKey());
            List<DiningAirportEntity> entities = ((DiningAirportListEntity) o.data).getList();
            if (entities != null) {
                DatabaseProvider.getDiningAirportDao().insertAll(entities);
            }

            if (listener != null) {
                listener.onUpdate(entities);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        restaurantDisposable = request.execute(
                new BaseObserver<DiningAirportListEntity>(context, config) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        restaurantDisposable = null;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(DiningAirportListEntity result) {
                        if (listener != null) {
                            listener.onSuccess(result.getList());
                        }
                    }

                });
    }

    /**
     * Same flow as the restaurant loader, using the limo table.
     */
    public static void loadCarAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        Map<String, String> map = new ArrayMap<>();
        map.put("pmCode", "car");

        cancelRequest(carDisposable);
        ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.AIRPORT_LIST, map));
        request.setParseCallback((ParseCallback<Object>) o -> {
            DatabaseProvider.getLimoAirportDao().deleteByLanguage(ApiUrls.getCacheKey());
            List<LimoAirportEntity> entities = ((LimoAirportListEntity) o.data).getList();
            if (entities != null) {
                DatabaseProvider.getLimoAirportDao().insertAll(entities);
            }
            if (listener != null) {
                listener.onUpdate(entities);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        BaseObserver<LimoAirportListEntity> observer = new BaseObserver<LimoAirportListEntity>(context, config) {

            @Override
            public void onComplete() {
                super.onComplete();
                carDisposable = null;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(LimoAirportListEntity result) {
                if (listener != null) {
                    listener.onSuccess(result.getList());
                }
            }

        };
        // The return value of execute is not used here. The observer itself is stored as the
        // handle, which compiles only because BaseObserver is a Disposable.
        request.execute(observer);
        carDisposable = observer;
    }

    /**
     * Same flow as the restaurant loader, using the lounge table and pmCode "lounge".
     */
    public static void loadLoungeAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        Map<String, String> parmas = new ArrayMap<>();
        parmas.put("pmCode", "lounge");

        cancelRequest(loungeDisposable);
        ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.AIRPORT_LIST, parmas));
        request.setParseCallback((ParseCallback<Object>) o -> {
            DatabaseProvider.getLoungeAirportDao().deleteByLanguage(ApiUrls.getCacheKey());
            List<LoungeAirportEntity> entities = ((LoungeAirportListEntity) o.data).getList();
            if (entities != null) {
                DatabaseProvider.getLoungeAirportDao().insertAll(entities);
            }

            if (listener != null) {
                listener.onUpdate(entities);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        loungeDisposable = request.execute(
                new BaseObserver<LoungeAirportListEntity>(context, config) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loungeDisposable = null;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(LoungeAirportListEntity result) {
                        if (listener != null) {
                            listener.onSuccess(result.getList());
                        }
                    }

                });
    }

    /**
     * Uses its own endpoint and sends no pmCode parameters.
     */
    public static void loadRetailAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        cancelRequest(retailDisposable);
        ObservableRequest request = ObservableRequest.from(
            ApiClient.createDefaultService().request(ApiUrls.RETAIL_AIRPORT_LIST));
        request.setParseCallback((ParseCallback<Object>) o -> {
            DatabaseProvider.getRetailAirportDao().deleteByLanguage(ApiUrls.getCacheKey());

            // The response's getData list is cast unchecked to retail entities.
            List<RetailsAirportEntity> entities = (List) ((RetailAirportListEntity) o.data).getData();
            if (!CollectionUtils2.isEmpty(entities)) {
                // Copies country and city into the name fields before the rows are stored, so the
                // cached rows carry both.
                for (RetailsAirportEntity airportEntity : entities) {
                    airportEntity.setCountryName(airportEntity.getCountry());
                    airportEntity.setCityName(airportEntity.getCity());
                }
                DatabaseProvider.getRetailAirportDao().insertAll(entities);
            }

            if (listener != null) {
                listener.onUpdate(entities);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        retailDisposable = request.execute(
                new BaseObserver<RetailAirportListEntity>(context, config) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        retailDisposable = null;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(RetailAirportListEntity result) {
                        if (listener != null) {
                            // onSuccess gets the response's getList, while the parse callback
                            // cached and reported the getData list.
                            listener.onSuccess(result.getList());
                        }
                    }

                });
    }

    /**
     * Cancels first, then queries the spa endpoint with pmCode "spa"; otherwise the flow matches
     * the restaurant loader.
     */
    public static void loadSpaAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        cancelRequest(spaDisposable);
        Map<String, String> parmas = new ArrayMap<>();
        parmas.put("pmCode", "spa");
        ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.SPA_AIRPORT_LIST, parmas));
        request.setParseCallback((ParseCallback<Object>) o -> {
            DatabaseProvider.getSpaAirportDao().deleteByLanguage(ApiUrls.getCacheKey());
            List<SpaAirportEntity> entities = ((SpaAirportListEntity) o.data).getList();
            if (entities != null) {
                DatabaseProvider.getSpaAirportDao().insertAll(entities);
            }

            if (listener != null) {
                listener.onUpdate(entities);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        spaDisposable = request.execute(
                new BaseObserver<SpaAirportListEntity>(context, config) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        spaDisposable = null;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(SpaAirportListEntity result) {
                        if (listener != null) {
                            listener.onSuccess(result.getList());
                        }
                    }

                });
    }

    /**
     * Uses the VVIP endpoint, and its table's insertAirports instead of insertAll.
     */
    public static void loadVvipAirports(Context context, boolean showLoading, AirportUpdateListener listener) {
        Map<String, String> parmas = new ArrayMap<>();
        parmas.put("pmCode", "vvip");
        cancelRequest(vvipDisposable);
        ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.VVIP_AIRPORT_LIST, parmas));
        request.setParseCallback((ParseCallback<Object>) o -> {
            DatabaseProvider.getVvipAirportDao().deleteByLanguage(ApiUrls.getCacheKey());

            List<VvipAirportEntity> entities = ((VvipAirportListEntity) o.data).getList();
            if (entities != null) {
                DatabaseProvider.getVvipAirportDao().insertAirports(entities);
            }

            if (listener != null) {
                listener.onUpdate(entities);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoading);
        BaseObserver<VvipAirportListEntity> observer = new BaseObserver<VvipAirportListEntity>(context, config) {

            @Override
            public void onComplete() {
                super.onComplete();
                vvipDisposable = null;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(VvipAirportListEntity result) {
                if (listener != null) {
                    listener.onSuccess(result.getList());
                }
            }

        };
        // As in the car loader, the observer itself is kept as the handle to cancel.
        request.execute(observer);
        vvipDisposable = observer;
    }

    /**
     * Null and already disposed handles are ignored, so callers can pass any of the fields
     * unchecked.
     */
    public static void cancelRequest(@Nullable Disposable disposable) {
        if (disposable == null) { return; }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only onSuccess has to be implemented; onUpdate and onFailure do nothing by default. The
     * lists given to these callbacks may be null.
     */
    public static abstract class AirportUpdateListener {

        /**
         * Called from the parse callback with the list just written to the cache, which may be
         * null.
         */
        public void onUpdate(@Nullable List<? extends AirportEntity> entities) { }

        /**
         * Gets the list from the observer's response; for retail this is getList rather than the
         * cached getData.
         */
        public abstract void onSuccess(@Nullable List<? extends AirportEntity> entities);

        /**
         * Called after any request error, once BaseObserver has handled it.
         */
        public void onFailure() { }

    }

}
