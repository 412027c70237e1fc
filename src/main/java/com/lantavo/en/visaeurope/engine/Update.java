/*
 * Starts the app's background refreshes of user info, boot-up data, offline packs, country phone
 * codes and language files, each as an ObservableRequest with a BaseObserver. Results are
 * persisted through UserSession, BootUpProcessor, the database, the "offline" shared preferences
 * or LanguageUtils. Completion is broadcast as a MsgEvent with a caller-given type on the default
 * EventBus, or, for country codes, through a callback run on the UI thread. Offline packs and
 * language files take two steps: a list request picks the entry for the current language, then
 * DownloadManager fetches the file. The user-info and boot-up requests are kept in static
 * Disposables so that a new call disposes the previous one.
 */
package com.lantavo.en.visaeurope.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity;
import com.lantavo.en.visaeurope.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.visaeurope.net.entity.LanguageSettingListEntity;
import com.lantavo.en.visaeurope.net.entity.OfflinePackEntity;
import com.lantavo.en.visaeurope.net.entity.OfflinePackListEntity;
import com.lantavo.en.visaeurope.net.entity.UpdateUserInfoEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.en.visaeurope.utils.FileUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.UnzipTask;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.net.callback.DownloadObserver;
import app.net.callback.ParseCallback;
import app.net.callback.StringCallback;
import app.net.client.RetrofitClient;
import app.net.download.DownloadManager;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息、国家区号、离线包、语言配置及boot up数据的更新
 */

public class Update {

    /**
     * Request started by updateUserInfo; cleared on completion and disposed by
     * cancelUserInfoUpdate or by the next update.
     */
    private static Disposable userInfoDisposable;

    /**
     * In-flight boot-up request; updateBootUpData disposes it before starting another, so only the
     * latest call's observer stays subscribed.
     */
    private static Disposable configDisposable;

    /**
     * Package-level entry to postEvent; a null or empty type posts nothing.
     */
    static void notifyUpdate(String type) {
        postEvent(type);
    }

    /**
     * Refreshes user info with the application context and no loading dialog.
     */
    public static void updateUserInfoDefault() {
        updateUserInfo(MyApplication.getInstance(), false);
    }

    public static void cancelUserInfoUpdate() {
        disposeSafely(userInfoDisposable);
    }

    /**
     * The previous request is disposed first. The raw response is stored into UserSession by the
     * string callback, while the observer only posts "MSG_UPDATE_USER_INFO" on success.
     */
    public static void updateUserInfo(Context context, boolean showLoadingDialog) {
        cancelUserInfoUpdate();
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.UPDATE_USER_INFO));
        request.setStringCallback(new StringCallback() {
            @Override
            public void onMessage(String response) {
                UserSession.saveUserInfo(JSON.parseObject(response, UpdateUserInfoEntity.class).getUserInfo());
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoadingDialog);
        userInfoDisposable = request.execute(new BaseObserver<UpdateUserInfoEntity>(context, config) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the field on completion means a later cancel has nothing to dispose.
                userInfoDisposable = null;
            }

            @Override
            public void onSuccess(UpdateUserInfoEntity entity) {
                notifyUpdate("MSG_UPDATE_USER_INFO");
            }
        });
    }

    /**
     * 更新boot up数据
     */
    public static void updateBootUpData(Context context, boolean showLoadingDialog, final String messageType) {
        // 先取消没有完成的请求，接口调用只是做BootUp数据更新
        disposeSafely(configDisposable);
        // The agent id is captured when the request starts so that BootUpProcessor can discard the
        // response if the agent has changed by the time it arrives.
        final String identity = DragonUserUtils.getAgentId();
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.BOOT_UP));
        request.setStringCallback(new StringCallback<String>() {
            @Override
            public void onMessage(String response) {
                BootUpProcessor.applyBootUp(response, identity);
                // The message is posted whether or not applyBootUp stored anything, so listeners
                // hear of each response even when it matched local data.
                notifyUpdate(messageType);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoadingDialog);
        configDisposable = request.execute(new BaseObserver<String>(context, config) {
            @Override
            public boolean isPutCache(ParaseData<String> data) {
                return true;
            }

            @Override
            public void onSuccess(String model) {
            }
        });
    }

    /**
     * Only list entries whose param equals the current language are considered. For each, a
     * download starts when the local zip is missing, or when the md5 or app version saved in the
     * "offline" preferences differs.
     */
    public static void updateOfflinePacks(final Context context) {
        final ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.OFFLINE_PACK_LIST));

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        request.execute(new BaseObserver<OfflinePackListEntity>(context, config) {
            @Override
            public void onSuccess(OfflinePackListEntity entity) {

                List<OfflinePackEntity> list = entity.getList();
                if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        OfflinePackEntity pack = list.get(i);
                        String language = pack.getParam();
                        String md5Str = pack.getMd5Str();
                        String url = pack.getPath();
                        // Example: the zip exists and the md5 matches, but the app was upgraded,
                        // so the saved version no longer equals getAppVersionName and the pack is
                        // fetched again. The loop does not stop after a match, so each matching
                        // entry can start a download.
                        if (ApiUrls.getLanguage().equals(language)) {
                            File zipFile = new File(StorageDirs.OFFLINE_DIR + ApiUrls.getLanguage() + ".zip");
                            if (!zipFile.exists()) {
                                // The context passed on is null, both for the download manager and
                                // for the observer.
                                downloadOfflinePack(null, md5Str, url, language);
                            } else {
                                // These preferences hold a single md5 and version, not one per
                                // language, so they describe the most recently downloaded pack.
                                String md5 = MyApplication.getInstance().getSharedPreferences("offline", 0).getString("md5", "");
                                String version = MyApplication.getInstance().getSharedPreferences("offline", 0).getString("version", "");
                                if (!MyApplication.getAppVersionName().equals(version) || !md5.equals(md5Str)) {
                                    downloadOfflinePack(null, md5Str, url, language);
                                }
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * Does nothing unless external storage is mounted. The zip is written as <language>.zip in
     * OFFLINE_DIR and, once downloaded, unpacked into a folder named after the language inside
     * OFFLINE_DIR.
     */
    public static void downloadOfflinePack(final Context context, final String md5, final String download_url, final String language) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String target_dir = StorageDirs.OFFLINE_DIR;
            final File target_name = new File(target_dir, language + ".zip");
            DownloadEntity entity = new DownloadEntity();
            entity.file = target_name;
            entity.download_url = download_url;
            DownloadManager manager = DownloadManager.getInstance(context);
            final RetrofitClient client = ApiClientFactory.createDefaultRetrofit();
            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            config.setShowLoading(false);
            manager.start(client, entity, new DownloadObserver(context, config) {
                @Override
                public void onDownloaded(DownloadEntity entity) {
                    super.onDownloaded(entity);
                    UnzipTask task = new UnzipTask(target_name.getAbsolutePath(), target_dir + language + "/", context, true);
                    task.execute();
                    // The md5 and app version are saved right after the unzip task is started, and
                    // are what updateOfflinePacks compares on its next run; commit writes them
                    // synchronously.
                    SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences("offline", 0).edit();
                    editor.putString("md5", md5);
                    editor.putString("version", MyApplication.getAppVersionName());
                    editor.commit();


                }

                @Override
                public void onError(DownloadEntity entity, Throwable e) {
                    super.onError(entity, e);
                }
            });




        }
    }

    /**
     * Refreshes the country table with no dialog and no callback, so only the database changes.
     */
    public static void updateCountryCodesWithoutCallback(Context context) {
        updateCountryCodes(context, false, null);
    }

    /**
     * Requests the list with an empty "area" parameter. The parse callback writes the database;
     * the observer then reports the list and its initial letters through notifyCountryCodes, while
     * an error or an empty list reports onEmpty.
     */
    public static void updateCountryCodes(Context context, boolean dialog, final CountryCodeUpdateCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("area", "");
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().getWithParams(ApiUrls.COUNTRY_CODE_LIST, map));

        request.setParseCallback(new ParseCallback<CountryListEntity>() {
            @Override
            public void onParsed(ParaseData< CountryListEntity> paraseData) {
                List<CountryListEntity.CountryItem> list = paraseData.data.getList();
                // Rows for the current language are deleted before the emptiness check, so an
                // empty list leaves that language with no stored codes.
                DatabaseProvider.getCountryPhoneDao().deleteByLanguage(ApiUrls.getLanguage());
                    if (!CollectionUtils2.isEmpty(list)) {
                        final List<String> letterList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            CountryListEntity.CountryItem countryItem = list.get(i);
                            String firstWord = countryItem.getFirstWord();
                            // An entry without telabbr is logged but still inserted.
                            if (TextUtils.isEmpty(countryItem.getTelabbr())) {
                                Logger.logError("Update", "国家数据: " + countryItem.getName() + " 缺少telabbr字段");
                            }
                            if (!TextUtils.isEmpty(firstWord) && !letterList.contains(firstWord)) {
                                letterList.add(firstWord);
                            }
                            // position keeps the server order, 0 for the first entry.
                            countryItem.setPosition(i);
                        }

                        DatabaseProvider.getCountryPhoneDao().insertAll(list);
                        Logger.logError("Update", "插入国家电话号码列表成功：" + list.size());
                    }
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        request.execute(new BaseObserver<CountryListEntity>(context, config) {
            @Override
            public void onError(@NonNull Throwable t) {
                // On a request error the callback, if any, receives onEmpty.
                super.onError(t);
                notifyCountryCodes(null, null, callback);
            }

            @Override
            public void onSuccess(CountryListEntity model) {
                List<CountryListEntity.CountryItem> list = model.getList();
                if (CollectionUtils2.isEmpty(list)) {
                    notifyCountryCodes(null, null, callback);
                    return;
                }
                // Collects distinct non-empty first letters in first-seen order; first words "A",
                // "A", "B", "" give ["A", "B"].
                final List<String> letterList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String firstWord = list.get(i).getFirstWord();
                    if (!TextUtils.isEmpty(firstWord) && !letterList.contains(firstWord)) {
                        letterList.add(firstWord);
                    }
                }
                notifyCountryCodes(list, letterList, callback);
            }
        });
    }

    /**
     * 语言下载
     */
    public static void downloadJsonConfig(final Context context, final String param,
                                           String download_url, final String messageType) {
        // The download lands in a .tmp file named after param under LANGUAGE_DIR, and its content
        // reaches LanguageUtils only if it parses as a JSON object.
        final File target_name = new File(StorageDirs.LANGUAGE_DIR, param + ".tmp");
        DownloadEntity entity = new DownloadEntity();
        entity.file = target_name;
        entity.download_url = download_url;
        DownloadManager manager = DownloadManager.getInstance(context);
        final RetrofitClient client = ApiClientFactory.createDefaultRetrofit();
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        manager.start(client, entity, new DownloadObserver(context, config) {
            @Override
            public void onDownloaded(DownloadEntity entity) {
                super.onDownloaded(entity);
                String json = FileUtils.readFromStorage(target_name.getAbsolutePath());
                try {
                    // Parsing serves only as validation: malformed content throws JSONException,
                    // caught below, so nothing is stored and no message is posted.
                    new JSONObject(json);
                    if (!TextUtils.isEmpty(json)) {
                        LanguageUtils.setLanguageJson(param, json);
                        notifyUpdate(messageType);
                    }


                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onError(DownloadEntity downloadEntity, Throwable e) {
                super.onError(downloadEntity, e);
            }
        });

    }

    /**
     * 语言配置获取
     */
    public static void updateLanguageSettings(final Context activity, boolean showLoadingDialog, final String messageType) {
        final ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().get(ApiUrls.LANGUAGE_SETTING_LIST));

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(showLoadingDialog);
        request.execute(new BaseObserver<LanguageSettingListEntity>(activity, config) {

            @Override
            public void onError(String errorString) {
                super.onError(errorString);
            }

            @Override
            public void onSuccess(LanguageSettingListEntity entity) {
                // Only the first entry matching the current language name is used. Its version is
                // compared with the one in that language's stored JSON: a difference starts
                // downloadJsonConfig, which posts messageType after storing the file, and equality
                // posts it at once. If no entry matches, nothing is posted.
                String current_language = LanguageUtils.getCurrentLanguageName();
                try {

                    List<LanguageSettingItemEntity> itemEntityList = entity.getList();
                    int size = itemEntityList.size();

                    for (int i = 0; i < size; i++) {

                        LanguageSettingItemEntity itemEntity = itemEntityList.get(i);
                        String language = itemEntity.getParam();
                        String version = itemEntity.getVersion();
                        String url = itemEntity.getPath();
                        if (current_language.equals(language)) {
                            if (!version.equals(LanguageUtils.getVersionFromJson(current_language))) {
                                downloadJsonConfig(activity, current_language, url, messageType);
                            } else {
                                notifyUpdate(messageType);
                            }
                            break;

                        }

                    }


                } catch (Exception e) {
                    // A null list or null version ends up here and is only printed, with no
                    // message posted.
                    e.printStackTrace();
                }

            }


        });


    }

    /**
     * Accepts null and skips an already disposed Disposable, so it can be called repeatedly on the
     * same field.
     */
    public static void disposeSafely(Disposable disposable) {
        if (null != disposable) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    private static void postEvent(String type) {
        // Events are posted only for a non-empty type.
        if (!TextUtils.isEmpty(type)) {
            EventBus.getDefault().post(new MsgEvent(type));
        }
    }

    /**
     * Without a callback nothing happens. Otherwise the result is delivered on the UI thread: a
     * non-empty list goes to onCountryCodesLoaded with its letters, a null or empty one to
     * onEmpty.
     */
    private static void notifyCountryCodes(final List<CountryListEntity.CountryItem> cachedList,
                                           final List<String> letterList,
                                           final CountryCodeUpdateCallback callback) {
        if (null != callback) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtils2.isEmpty(cachedList)) {
                        callback.onCountryCodesLoaded(cachedList, letterList);
                    } else {
                        callback.onEmpty();
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of updateCountryCodes on the UI thread: the loaded list with its
     * distinct first letters, or onEmpty when there is nothing to show.
     */
    public interface CountryCodeUpdateCallback {

        void onCountryCodesLoaded(List<CountryListEntity.CountryItem> cachedList,
                                  List<String> letterList);

        void onEmpty();
    }
}
