/*
 * Loads startup data by zipping three requests: the boot-up config, the common-airport list and,
 * when a location is cached, the nearest airport. The combiner saves a nearby airport, replaces
 * the cached common airports in the database, applies the boot-up result and reports true to
 * onNext. An error on the boot-up or common-airport request yields false and skips all storage.
 * The returned Disposable lets the caller cancel the load.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.cache.LocatorCache;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.engine.BootUpProcessor;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.CommonAirportEntity;
import com.lantavo.en.visaeurope.net.entity.CommonAirportListEntity;
import com.lantavo.en.visaeurope.net.entity.LocatorEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;

import com.lantavo.dalvitra.utils.CollectionUtils2;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import dalvitra.lantavo.com.mvpmodel.orther.NullObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import lib.mvp.rx.util.schedulers.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBaseDataHelper {

	public static Disposable loadAppData(final Context mContext, Consumer<Boolean> onNext) {
		// Read before any request starts, so boot-up is applied for the agent that was current
		// when loading began.
		final String agentId = DragonUserUtils.getAgentId();

		Observable<ParaseData<String>> demapObservable = ObservableRequest.from(
				ApiClientFactory.createDefaultService().request(ApiUrls.URL_BOOT_UP))
				.load(new NullObserver<String>() {
				});

		Map<String, String> paras = new HashMap<>();
		paras.put("pmCode", "all");
		Observable<ParaseData<CommonAirportListEntity>> shortAirportObservable = ObservableRequest.from(
				ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.URL_COMMON_AIRPORTS, paras))
				.load(new NullObserver<CommonAirportListEntity>() {
				});

		Observable<ParaseData<AirportEntity>> airportNearbyObservable;
		final LocatorEntity locator = LocatorCache.getLocator();
		if (locator != null) {
			Map<String, String> nearbyParas = new HashMap<>();
			nearbyParas.put("longitude", locator.getLongtitude());
			nearbyParas.put("latitude", locator.getLatitude());
			airportNearbyObservable = ObservableRequest.from(
					ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.URL_NEARBY_AIRPORT, nearbyParas))
					.load(new NullObserver<AirportEntity>() {
					});
		} else {
			// With no cached location, an empty ParaseData is emitted so zip still receives three
			// sources. Its null data sends the combiner to the common-list fallback.
			airportNearbyObservable = Observable.just(new ParaseData<AirportEntity>());
		}

		return Observable.zip(demapObservable, shortAirportObservable, airportNearbyObservable,
				new Function3<ParaseData<String>, ParaseData<CommonAirportListEntity>,
						ParaseData<AirportEntity>, Boolean>() {
					@Override
					public Boolean apply(ParaseData<String> stringParaseData,
									 ParaseData<CommonAirportListEntity> airportParaseData,
									 ParaseData<AirportEntity> airportNearbyParaseData) throws Exception {
						// Only these two errors abort; an error on the nearby-airport result is
						// not checked here.
						if (stringParaseData.mThrowable != null || airportParaseData.mThrowable != null) {
							return false;
						}

						CommonAirportListEntity shortListEntity = airportParaseData.data;
						List<CommonAirportEntity> shortAirportList = shortListEntity.getList();

						AirportEntity nearby = airportNearbyParaseData.data;
						if (nearby == null) {
							// Example: no nearby result and a list of three airports, so the first
							// list entry is saved as the nearby airport.
							if (CollectionUtils2.isEmpty(shortAirportList)) {
								NearbyAirportCache.getNearbyAirportOrDefault();
							} else {
								nearby = shortAirportList.get(0);
								NearbyAirportCache.saveNearbyAirport(nearby);
							}
						} else {
							NearbyAirportCache.saveNearbyAirport(nearby);
						}

						try {
							// Delete-then-insert under the current cache key replaces the stored
							// list, and an empty list leaves that key with no rows. Database
							// errors are printed and swallowed, so boot-up is still applied and
							// true is returned.
							DatabaseProvider.getCommonAirportDao().deleteByLanguage(ApiUrls.getCacheKey());
							if (!CollectionUtils2.isEmpty(shortAirportList)) {
								DatabaseProvider.getCommonAirportDao().insertAll(shortAirportList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						BootUpProcessor.applyBootUp(stringParaseData.result, agentId);
						return true;
					}
				})
				.compose(RxSchedulers.applySchedulers())
				.subscribe(onNext);
	}
}
