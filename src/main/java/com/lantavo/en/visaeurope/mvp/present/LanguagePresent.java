/*
 * Handles language changes and the data reloads that follow them. switchLanguage picks a target
 * language from the user's supported list and calls loadLanguageFile. loadLanguageFile applies the
 * language file, reloads logged-in data, fetches the remote settings to download that language's
 * config, and refreshes nearby airports from the cached location. initLanguages is also called
 * after login.
 */
package com.lantavo.en.visaeurope.mvp.present;

import android.content.Context;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.activity.voucher.VoucherUtil;
import com.lantavo.en.visaeurope.cache.LocatorCache;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.manager.AirportRequests;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.visaeurope.net.entity.LanguageSettingListEntity;
import com.lantavo.en.visaeurope.net.entity.LocatorEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.FileUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.lantavo.dalvitra.utils.FileIOUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.io.File;

public class LanguagePresent {

    /**
     * Each loader receives the application context so no activity is held by these background
     * requests. Nothing waits for any of them to finish.
     */
    public static void initLanguages(Context context) {
        AirportManager.loadAllAirports(context.getApplicationContext(), false, null);
        VoucherUtil.requestVoucherSummaryWithMessage(context.getApplicationContext(), "");
        AirportManager.loadRetailAirports(context.getApplicationContext(), false, null);
        AirportManager.loadSpaAirports(context.getApplicationContext(), false, null);
        AirportManager.loadRestaurantAirports(context.getApplicationContext(), false, null);
        AirportManager.loadLoungeAirports(context.getApplicationContext(), false, null);
    }

    private static void loadLanguageFile(final Context context, final String name) {
        String langFolder = StorageDirs.languageDir;
        // A downloaded language file, saved with a .tmp suffix in the language directory, takes
        // priority over the bundled one.
        File localFile = new File(langFolder, name + ".tmp");
        String langPath = localFile.toString();
        if (!localFile.exists()) {
            String localFileName = name + ".json";
            // Without a download, the bundled <name>.json asset is copied into the app's files
            // directory, and that copy's path is used instead.
            FileIOUtils.copyAssetFile(MyApplication.getInstance(), MyApplication.getInstance().getFilesDir().getPath(),
                    localFileName);
            langPath = FileUtils.getFilePath(localFileName);
        }
        LanguageUtils.setLanguageFromFileName(name, langPath);
        // Airport and voucher data are reloaded only for a signed-in user, so they come back in
        // the new language.
        if (MyApplication.isLoggedIn()) {
            initLanguages(context);
        }

        loadLanguageSettings(context, name);

        LocatorEntity locatorEntity = LocatorCache.getLocator();
        // Nearby airports are refreshed only when a location has been cached before. The result
        // replaces the cached nearby-airport entry.
        if (locatorEntity != null) {
            String longtitude = locatorEntity.getLongtitude();
            String latitude = locatorEntity.getLatitude();
            AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
            options.setShowLoading(false);
            AirportRequests.getNearbyAirports(longtitude, latitude,
                    new BaseObserver<AirportEntity>(context, options) {

                        @Override
                        public void onSuccess(AirportEntity data) {
                            NearbyAirportCache.saveNearbyAirport(data);
                        }

                    });
        }
    }

    public static void loadLanguageSettings(final Context context, final String param) {
        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        options.setShowLoading(false);
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LANGUAGE_SETTINGS))
                .execute(new BaseObserver<LanguageSettingListEntity>(context, options) {

                    @Override
                    public void onSuccess(LanguageSettingListEntity data) {
                        for (LanguageSettingItemEntity item : data.getList()) {
                            // Only entries whose param equals the requested language trigger a
                            // config download. An empty list downloads nothing, and duplicate
                            // entries download more than once.
                            if (item.getParam().equals(param)) {
                                Update.downloadJsonConfig(context, item.getParam(), item.getPath(), "");
                            }
                        }
                    }

                });
    }

    public static void switchLanguage(Context context, String supportLangs) {

        String language;
        if (!TextUtils.isEmpty(supportLangs)) {

            // This is a plain substring test on the whole joined string, so the current language
            // keeps its place whenever its name appears anywhere in the list.
            if (supportLangs.contains(LanguageUtils.getCurrentLanguageName())) {
                return;
            }

            // Given "en###fr" with current language "de", the language becomes "en". A string of
            // only "###" splits into an empty array, so the default language is used.
            String[] arr = supportLangs.split("###");
            if (arr.length > 0) {
                language = arr[0];
            } else {
                language = LanguageUtils.DEFAULT_LANGUAGE;
            }
        } else {
            language = LanguageUtils.DEFAULT_LANGUAGE;
        }

        loadLanguageFile(context, language);
    }

}
