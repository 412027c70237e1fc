/*
 * Holds the app's translated strings in one eagerly created instance. loadLanguage fills
 * languageMap from the current language's JSON pack, and fills fallbackMap from the
 * DEFAULT_LANGUAGE pack; getString looks keys up in that order. init should run first: it stores
 * the Application that asset loading needs, and it picks the language, using the saved choice or
 * else the system language matched against the supported list. setLanguage and its variants
 * persist a new language or a newer pack version and reload the maps. Reads reload lazily when
 * languageMap is empty, and problems are reported through the optional LanguageCallback.
 */
package com.lantavo.dalvitra.utils.language;

import android.app.Application;
import android.text.TextUtils;
import android.widget.TextView;

import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.FileIOUtils;
import com.lantavo.dalvitra.utils.LogUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtils {

    /**
     * The fallback code, "en_US" with the default SEPARATOR. Its pack fills fallbackMap whenever
     * another language is current.
     */
    public static final String DEFAULT_LANGUAGE = "en" + LocaleHelper.SEPARATOR + "US";
    private static final LanguageUtils instance = new LanguageUtils();
    /**
     * Filled by loadLanguage from the current pack's "content" object; emptied only by clearCache
     * and release.
     */
    private final Map<String, String> languageMap = new ConcurrentHashMap<>();
    /**
     * Texts from the DEFAULT_LANGUAGE pack, read by translate only for keys missing from
     * languageMap. The map stays empty while DEFAULT_LANGUAGE itself is current.
     */
    private final Map<String, String> fallbackMap = new ConcurrentHashMap<>();
    /**
     * The "version" of the last loaded pack. applyLanguage compares it with an incoming pack to
     * decide whether a pack for the same language must still be stored and reloaded.
     */
    private String languageVersion;
    private Application application;
    /**
     * The current language code. It names both the MMKV key of the pack JSON and the asset file
     * "<code>.json".
     */
    private String language;
    private String localLanguage;

    private LanguageCallback callback;

    private LanguageUtils() {
    }

    /**
     * 隐式设置语言
     */
    public static void setLanguage(String language, String languageName, String content) {
        LanguageUtils.getInstance().applyLanguage(language, languageName, content);
    }

    /**
     * 隐式设置语言
     */
    public static void setLanguageFromFile(String language, String languageName, String filePath) {
        LanguageUtils.getInstance().applyLanguageFile(language, languageName, filePath);
    }

    public static void setLanguageFromFileName(String language, String filePath) {
        setLanguageFromFile(language, null, filePath);
    }

    public static void setLanguageJson(String language, String content) {
        setLanguage(language, null, content);
    }

    /**
     * Loads into the maps without clearing them first, so keys from an earlier load stay unless
     * clearCache ran before.
     */
    public static void reload() {
        LanguageUtils.getInstance().loadLanguage();
    }

    public static void setTexts(TextView[] texts, String[] keys) {
        LanguageUtils.getInstance().applyTexts(texts, keys);
    }

    public static void setHints(TextView[] texts, String[] keys) {
        LanguageUtils.getInstance().applyHints(texts, keys);
    }

    public static void init(Application application, String... languages) {
        LanguageUtils.getInstance().bindApplication(application, languages);
    }

    /**
     * Returns the stored pack's "version"; optString gives "" when the field is absent. Any
     * exception, for example from unparseable text, is logged and gives null.
     */
    public static String getVersionFromJson(String name) {
        try {
            String json = LanguageJsonPaperUtil.getLanguageJson(name);
            JSONObject rootObj = new JSONObject(json);
            return rootObj.optString("version");
        } catch (Exception e) {
            LogUtil.logError("LanguageUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Drops the loaded texts and the change callback (on exit).
     */
    public void release() {
        languageMap.clear();
        fallbackMap.clear();
        callback = null;
    }

    public static LanguageUtils getInstance() {
        return instance;
    }

    public static String getString(String key) {
        return LanguageUtils.getInstance().translate(key);
    }

    public static String getCurrentLanguageName() {
        return LanguageUtils.getInstance().getLanguage();
    }

    public static String getLocalLanguageName() {
        return LanguageUtils.getInstance().getLocalLanguage();
    }

    /**
     * Persists a new LanguageInfo holding only the language, so a display name saved before is not
     * carried over; applyLanguage writes the name back when one is passed.
     */
    public void saveLanguage(String language) {
        LanguageInfo info = new LanguageInfo();
        info.setLanguage(language);
        LanguagePaperUtil.saveLanguageInfo(info);
        setCurrentLanguage(language);
    }

    public void setCurrentLanguage(String language) {
        setLocalLanguage(language);
        this.language = language;
    }

    public LanguageInfo getLanguageInfo() {
        return LanguagePaperUtil.getLanguageInfo();
    }

    public String getCurrentVersion() {
        return LanguageUtils.getInstance().getLanguageVersion();
    }

    public String getLanguageVersion() {
        return languageVersion;
    }

    /**
     * optString returns "" instead of null when "version" is missing, so only a null rootObj
     * yields null here.
     */
    public String getVersion(JSONObject rootObj) {
        return rootObj != null ? rootObj.optString("version") : null;
    }

    /**
     * isTitle selects setText, otherwise setHint. A null view is logged and skipped, so the
     * remaining views in the array are still filled.
     */
    private void applyText(final TextView text, String key, String value, boolean isTitle) {
        if (text != null) {
            if (isTitle) {
                text.setText(value);
            } else {
                text.setHint(value);
            }
        } else {
            LogUtil.logFailure("LanguageUtils", "TextView is null, skip setText(), the key is : " + key);
        }
    }

    public String getLocalLanguage() {
        return localLanguage;
    }

    /**
     * Pairs texts[i] with keys[i]. If keys is shorter than texts, the index exception ends the
     * loop in the catch, and views before that index keep their new text.
     */
    private void applyTexts(final TextView[] texts, final String[] keys) {
        try {
            for (int i = 0; i < texts.length; i++) {
                String value = translate(keys[i]);
                applyText(texts[i], keys[i], value, true);
            }
        } catch (Exception e) {
            LogUtil.logError("LanguageUtils", e.getMessage());
        }
    }

    private void applyHints(final TextView[] texts, final String[] keys) {
        try {
            for (int i = 0; i < texts.length; i++) {
                String value = translate(keys[i]);
                applyText(texts[i], keys[i], value, false);
            }
        } catch (Exception e) {
            LogUtil.logError("LanguageUtils", e.getMessage());
        }
    }

    /**
     * Runs once from init. It only picks and saves a code; the pack itself is loaded later, by the
     * first lookup or reload.
     */
    private void resolveLanguage(String... supportedLanguages) {
        final LanguageInfo languageInfo = LanguageUtils.getInstance().getLanguageInfo();
        if (languageInfo == null) {
            String initDefaultLanguage = DEFAULT_LANGUAGE;
            // break NETWORK leaves this block with initDefaultLanguage already set, so no later
            // test overrides an earlier match.
            NETWORK:
            if (!CollectionUtils2.isEmpty(supportedLanguages)) {
                String language = LocaleHelper.getLanguageTag(application);

                LogUtil.logWarn("LanguageUtils", "System Language --> " + language);

                // An entry that equals the system tag wins. Otherwise list order decides: the first
                // entry that shares its part before SEPARATOR wins. For example, system "zh_HK" with
                // entries {"zh_TW", "zh_CN"} picks "zh_TW" on the prefix test.
                if (Arrays.asList(supportedLanguages).contains(language)) {
                    String message = String.format("find %s in supportLanguages{%s}", language, Arrays.toString(supportedLanguages));
                    LogUtil.logWarn("LanguageUtils", message);
                    initDefaultLanguage = language;
                    break NETWORK;
                }
                for (String languageHit : supportedLanguages) {
                    // Entries are expected to contain SEPARATOR. Without it separatorIndex is -1,
                    // the prefix is empty and it matches any system language.
                    int separatorIndex = languageHit.indexOf(LocaleHelper.SEPARATOR);
                    String languagePrefix = languageHit.substring(0, separatorIndex + 1);
                    if (language.startsWith(languagePrefix)) {
                        String message = String.format("find %s like in supportLanguages{%s}", languageHit, Arrays.toString(supportedLanguages));
                        LogUtil.logWarn("LanguageUtils", message);
                        initDefaultLanguage = languageHit;
                        break NETWORK;
                    }
                }
            }
            // The choice is saved, so later starts take the else branch and keep it. With an empty
            // or unmatched supported list, DEFAULT_LANGUAGE is saved.
            saveLanguage(initDefaultLanguage);
        } else {
            // A saved choice wins over the current system language.
            LanguageUtils.getInstance().setCurrentLanguage(languageInfo.getLanguage());
        }
    }

    private void bindApplication(Application application, String... languages) {
        this.application = application;
        resolveLanguage(languages);
    }

    /**
     * Example: the current language is "en_US" with languageVersion "3". A call with "en_US" and a
     * pack of version "4" gives rebuild false and updateVersion true, so the pack is stored and
     * reloaded. The same call with version "3" only logs. Changing the code always rebuilds once
     * the json parses.
     */
    private void applyLanguage(String language, String languageName, String json) {
        boolean rebuild = false;
        String former = this.language;
        if (former == null) {
            rebuild = true;
        } else {
            if (!former.equals(language)) {
                rebuild = true;
            }
        }

        // Unparseable json gives null and fires onLanguageChanged; nothing is stored or reloaded
        // then.
        String version = parseVersion(json);
        if (version == null) {
            return;
        }
        boolean updateVersion = false;
        // languageVersion stays null until a pack has been loaded, so the first pack applied after
        // start counts as an update.
        final String localVersion = this.languageVersion;
        if (localVersion == null) {
            updateVersion = true;
        } else {
            if (!localVersion.equals(version)) {
                updateVersion = true;
            }
        }
        String message = "try to update lang , former lang : " +
                this.language + " , target lang : " + language + ", 语种是否更新：" + rebuild;
        if (!rebuild) {
            if (updateVersion) {
                message += ", 语言包版本存在更新, 本地版本: " + this.languageVersion + ", 目标版本: " + version;
            } else {
                message += ", 语言包版本无更新，当前版本：" + this.languageVersion;
            }
        }
        LogUtil.logWarn("LanguageUtils", message);
        if (rebuild || updateVersion) {
            // Order matters: saveLanguage sets this.language, and saveLanguageJson stores the pack
            // under it before reload reads both. clearCache empties both maps first, so keys
            // missing from the new pack fall back instead of keeping the old language's text.
            saveLanguage(language);
            LanguageJsonPaperUtil.saveLanguageJson(language, json);
            clearCache();
            reload();
        }

        // Runs after any switch: saveLanguage has just replaced the stored LanguageInfo, so the
        // name is set on the new entry and saved again.
        if (!TextUtils.isEmpty(languageName)) {
            LanguageInfo languageInfo = getLanguageInfo();
            if (languageInfo != null) {
                languageInfo.setName(languageName);
                LanguagePaperUtil.saveLanguageInfo(languageInfo);
                LogUtil.logWarn("LanguageUtils", String.format("给%s更新默认的显示名称%s, entity=%s",
                        getCurrentLanguageName(), languageName, languageInfo));
            }
        }
    }

    /**
     * The file's text takes the same path as setLanguage, including the version check and the
     * callback on a failed parse.
     */
    private void applyLanguageFile(String language, String languageName, String filePath) {
        String json = FileIOUtils.readString(filePath, "utf8");
        setLanguage(language, languageName, json);
    }

    /**
     * 解析 json 中的语言版本号
     */
    public String parseVersion(String json) {
        try {
            JSONObject rootObj = new JSONObject(json);
            return getVersion(rootObj);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is reported through onLanguageChanged, the callback method used for
            // load and parse errors.
            notifyLoadFailed();
            return null;
        }
    }

    /**
     * Returns the current pack's text, else the DEFAULT_LANGUAGE text, else "". An empty key
     * returns "" at once. Example: key "ok" absent from a zh_CN pack but "OK" in en_US gives "OK",
     * and the key is still reported as missing.
     */
    private String translate(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtil.logWarn("LanguageUtils", "获取语言包key为空");
            notifyKeyNotFound(key);
            return "";
        }
        String value = "";
        try {
            if (languageMap == null || languageMap.size() == 0) {
                // The first lookup after start, clearCache or release loads the pack here. If no
                // pack exists anywhere, every call retries this.
                reload();
            }
            if (languageMap.containsKey(key)) {
                value = languageMap.get(key);
                // A key that is present but has empty text is reported separately from a missing
                // key, and the empty text is returned.
                notifyEmptyValue(key, value);
            } else {
                notifyKeyNotFound(key);
                if (fallbackMap.containsKey(key)) {
                    value = fallbackMap.get(key);
                }
                LogUtil.logFailure("LanguageUtils", "语言包缺失: " + key);
            }
        } catch (Exception e) {
            LogUtil.logError("LanguageUtils", e.getMessage());
            notifyLoadFailed();
        }
        // 输出getString方法的返回值调试消息
        if (isDebugLogEnabled()) {
            LogUtil.logDebug("LanguageUtils", "getString key = " + key + ", value = " + value);
        }
        return value;
    }

    /**
     * 获取当前语言
     */
    private String getLanguage() {
        // Falls back to the saved LanguageInfo; without one the result can still be null.
        if (TextUtils.isEmpty(language)) {
            loadSavedLanguage();
        }
        return language;
    }

    /**
     * 是否输出语言包调试日志
     */
    private boolean isDebugLogEnabled() {
        return false;
    }

    /**
     * Fills languageVersion, fallbackMap and languageMap for the current language. Any exception,
     * including one from the fallback pack, is caught, logged and reported through
     * onLanguageChanged.
     */
    private void loadLanguage() {
        String json = null;
        String optKey = null;
        try {
            if (TextUtils.isEmpty(language)) {
                language = loadSavedLanguage();
            }

            setLocalLanguage(language);
            // Looks for the pack under the language key in MMKV first. If it is empty there, the
            // asset copy is read and saved back, so the next load finds it in storage.
            json = LanguageJsonPaperUtil.getLanguageJson(language);
            if (TextUtils.isEmpty(json)) {
                // 如果为空，就从本地找
                json = loadLanguageFromAssets(language);
                if (TextUtils.isEmpty(json)) {
                    // With no pack stored and none in assets, the maps stay as they are and
                    // nothing is reported.
                    return;
                }
                LanguageJsonPaperUtil.saveLanguageJson(language, json);
            }

            JSONObject rootObj = new JSONObject(json);
            // A pack without a "content" object throws at contentObj.keys() below, after
            // languageVersion has been updated, and ends in the catch.
            languageVersion = getVersion(rootObj);
            JSONObject contentObj = rootObj.optJSONObject("content");

            if (isDebugLogEnabled()) {
                LogUtil.logInfo("LanguageUtils", String.format("version: %s , json : %s", languageVersion, rootObj.toString()));
            }

            Iterator<String> keys = contentObj.keys();

            // The fallback is loaded before the main keys are copied. If it throws, languageMap is
            // left unchanged.
            if (!DEFAULT_LANGUAGE.equals(language)) {
                // 如果当前语言不是DEFAULT_LANGUAGE，就加载DEFAULT_LANGUAGE的语言作为后备数据
                loadFallbackLanguage();
            }

            int sizeBefore = languageMap.size();
            while (keys.hasNext()) {
                optKey = keys.next().toString();
                languageMap.put(optKey, contentObj.optString(optKey));
            }
            LogUtil.logWarn("LanguageUtils", "lang map size ( before ): " + sizeBefore + ", ( after ): " + languageMap.size());
        } catch (Exception e) {
            // optKey holds the last key being copied when the error happened, or stays empty if
            // copying had not begun.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(optKey)) {
                sb.append("opt key = ").append(optKey).append(" ");
            }
            sb.append("error: ").append(e.getMessage());
            LogUtil.logError("LanguageUtils", sb.toString());
            notifyLoadFailed();
        }
    }

    /**
     * Unlike the main pack, an asset copy read here is not saved back to MMKV. Parse errors
     * propagate to loadLanguage's catch.
     */
    private void loadFallbackLanguage() throws JSONException {
        String json = null, optKey = null;

        json = LanguageJsonPaperUtil.getLanguageJson(DEFAULT_LANGUAGE);

        if (TextUtils.isEmpty(json)) {
            // 如果为空，从 assets 获取 DEFAULT_LANGUAGE 数据
            json = loadLanguageFromAssets(DEFAULT_LANGUAGE);
        }

        JSONObject rootObj = new JSONObject(json);
        JSONObject contentObj = rootObj.optJSONObject("content");
        Iterator<String> fallbackKeys = contentObj.keys();
        while (fallbackKeys.hasNext()) {
            optKey = fallbackKeys.next().toString();
            fallbackMap.put(optKey, contentObj.optString(optKey));
        }
    }

    /**
     * Without saved info, language keeps its current value. Only an exception while reading forces
     * DEFAULT_LANGUAGE.
     */
    private String loadSavedLanguage() {
        try {
            LanguageInfo languageInfo = getLanguageInfo();
            if (languageInfo != null) {
                language = languageInfo.getLanguage();
            }
        } catch (Exception e) {
            LogUtil.logError("LanguageUtils", e.getMessage());
            // 读取失败时使用默认语言
            language = DEFAULT_LANGUAGE;
        }
        return language;
    }

    /**
     * Copies the asset "<code>.json" into the app's files directory, then reads that copy as
     * UTF-8. For "en_US" the path is <filesDir>/en_US.json. It needs init to have stored the
     * Application.
     */
    private String loadLanguageFromAssets(String language) {
        String filePath = application.getFilesDir().getPath();
        FileIOUtils.copyAssetFile(application, filePath, language + ".json");
        filePath += File.separator + language + ".json";
        return FileIOUtils.readString(filePath, "utf8");
    }

    private void setLocalLanguage(String language) {
        LogUtil.logWarn("LanguageUtils", "Try to set app local language, target language :  " + language);
        localLanguage = language;
        LogUtil.logWarn("LanguageUtils", "Local language change to : " + localLanguage);
    }

    public LanguageCallback getCallback() {
        return callback;
    }

    /**
     * Called both for a key missing from the pack and for an empty key, through onLanguageUpdated,
     * with the current language and pack version.
     */
    private void notifyKeyNotFound(String key) {
        if (getCallback() != null) {
            getCallback().onLanguageUpdated(language, key, getCurrentVersion());
        }
    }

    private void notifyEmptyValue(String key, String value) {
        if (getCallback() != null && TextUtils.isEmpty(value)) {
            getCallback().onLanguageMissing(language, key, getCurrentVersion());
        }
    }

    /**
     * Reports parse and load failures through onLanguageChanged.
     */
    private void notifyLoadFailed() {
        if (getCallback() != null) {
            getCallback().onLanguageChanged(language);
        }
    }

    /**
     * The next translate finds languageMap empty and reloads it.
     */
    public void clearCache() {
        languageMap.clear();
        fallbackMap.clear();
    }

    public interface LanguageCallback {

        /**
         * 语言包中缺少 key
         */
        void onLanguageUpdated(String language, String key, String version);

        /**
         * key 对应的文本为空
         *
         * @param language 语言
         * @param key      文本
         * @param version  版本
         */
        void onLanguageMissing(String language, String key, String version);

        /**
         * 语言包解析或加载失败
         */
        void onLanguageChanged(String language);
    }
}
