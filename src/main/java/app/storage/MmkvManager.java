/*
 * Wraps one multi-process MMKV store with typed read and write helpers, JSON conversion for
 * objects, encrypted string storage and a one-time import of legacy SharedPreferences and Paper
 * data. Every call goes through getMmkv, which opens the store by an id built from the package
 * name, so initialize must run before any read or write, and migrateLegacyData after that. Writes
 * funnel into encodeValue, either directly or through MmkvProxy.encodeTimed, which adds timing
 * logs; values MMKV can't store natively are written as JSON strings and read back with
 * decodeObject or decodeType.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lantavo.dalvitra.utils.AppContext;
import com.lantavo.dalvitra.utils.CryptoUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.PreferencesUtils;
import com.tencent.mmkv.MMKV;

import app.JsonConverter;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MmkvManager {
    private static final String TAG = "MMKVManager";
    /**
     * Key under which the identifier is stored; getIdentifier reads it and falls back to
     * buildKeySeed when it is absent.
     */
    public static final String DP_IDENTIFIER_KEY = "dp_identifier";

    /**
     * Name of the legacy SharedPreferences file that migrateLegacyData imports and then clears.
     */
    public static final String PREF_FILE_KV = "app_data";
    /**
     * Computed when the class loads, so AppContext must already hold a context before anything
     * touches this class.
     */
    private static final String mmkvName = AppContext.getContext().getPackageName() + ".kv";

    /**
     * Opens the store on every call with the same id, mode and crypt key, so all helpers here see
     * the same data; MMKV.initialize must have run before the first call.
     */
    public static MMKV getMmkv() {
        Logger.logVerbose(TAG, "mmkv id = " + mmkvName);
        return MMKV.mmkvWithID(
                mmkvName,
                MMKV.MULTI_PROCESS_MODE, // 多进程模式
                "MMKV_CRYPT_KEY"
        );
    }

    /**
     * @return 可能返回null
     * @see #decodeString(String)
     */
    public static <T> T decodeObject(String key, Class<T> clz) {
        // TextUtils.isEmpty covers both an absent key (null) and a stored empty string, so either
        // returns null without attempting a JSON parse.
        String str = decodeString(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return JsonConverter.fromJson(str, clz);
    }

    /**
     * Like decodeObject, but an absent or empty value yields defaultValue; any stored non-empty
     * string is still parsed as JSON.
     */
    public static <T> T decodeObjectWithDefault(String key, Class<T> clz, T defaultValue) {
        String str = decodeString(key);
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        return JsonConverter.fromJson(str, clz);
    }

    /**
     * @param type 可以用于反序列化List，Map或其他泛型数据
     * @return 可能返回null
     * @see #decodeString(String)
     */
    public static <T> T decodeType(String key, Type type) {
        // A generic Type keeps the element types of lists and maps that a plain Class argument
        // would lose during parsing.
        String str = decodeString(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return JsonConverter.fromJson(str, type);
    }

    public static <T> T decodeTypeWithDefault(String key, Type type, T defaultValue) {
        String str = decodeString(key);
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        return JsonConverter.fromJson(str, type);
    }

    /**
     * Returns null when the key is absent; every read logs the key and value at verbose level.
     */
    public static String decodeString(String key) {
        String value = getMmkv().decodeString(key);
        Logger.logVerbose(TAG, String.format("decodeString, key=%s, value=%s", key, value));
        return value;
    }

    /**
     * MMKV returns defaultValue only when the key is absent; a stored empty string comes back as
     * an empty string.
     */
    public static String decodeStringWithDefault(String key, String defaultValue) {
        String value = getMmkv().decodeString(key, defaultValue);
        Logger.logVerbose(TAG, String.format("decodeString, key=%s, value=%s, defaultValue=%s", key, value, defaultValue));
        return value;
    }

    /**
     * An absent key reads as false.
     */
    public static boolean decodeBoolean(String key) {
        boolean value = getMmkv().decodeBool(key);
        Logger.logVerbose(TAG, String.format("decodeBoolean, key=%s, value=%s", key, value));
        return value;
    }

    public static boolean decodeBooleanWithDefault(String key, boolean defaultValue) {
        boolean value = getMmkv().decodeBool(key, defaultValue);
        Logger.logVerbose(TAG, String.format("decodeBoolean, key=%s, value=%s, defaultValue=%s", key, value, defaultValue));
        return value;
    }


    /**
     * Must run before the first getMmkv call; MMKV.initialize returns the storage root directory,
     * which is logged.
     */
    public static void initialize(Context context) {
        String rootDir = MMKV.initialize(context);
        Logger.logWarn(TAG, "initialize MMKV, rootDir = " + rootDir);
    }

    /**
     * 生成dp_identifier的默认值
     */
    public static String buildKeySeed() {
        // Builds the fallback identifier as a literal, then "xgt", then two digits each repeated
        // three times, then the literal again, and finally trims the end.
        StringBuilder strBuilder = new StringBuilder("acmetravel");
        int[] keys = new int[2];
        // Only even i with i / 2 equal to 3 or 4 match: i = 6 sets keys[0], i = 8 sets keys[1] and
        // breaks, so i = 9 is never reached.
        for (int i = 0; i < 10; i++) {
            // 结果固定为 keys = {6, 8}
            if (i % 2 == 0 && i / 2 == 3) {
                keys[0] = i;
            } else if (i % 2 == 0 && i / 2 == 4) {
                keys[1] = i;
                break;
            }
        }
        strBuilder.append("xgt");
        // Appends keys[0] three times and then keys[1] three times, giving "666" followed by
        // "888".
        for (int i = 0; i < 3; i++) {
            strBuilder.append(keys[0]);
        }
        for (int i = 0; i < 3; i++) {
            strBuilder.append(keys[1]);
        }
        strBuilder.append("acmetravel");
        // length - 6 + 1 equals length - 5, so the last five characters of the trailing literal
        // are dropped.
        return strBuilder.substring(0, strBuilder.length() - 6 + 1);
    }

    public static void migrateLegacyData(Context context) {
        // The flag reads as true when it has never been written, so a fresh store migrates; it is
        // set to false at the end.
        boolean require = getMmkv().getBoolean("require_migrate", true);
        if (!require) {
            Logger.logWarn(TAG, "无需迁移SP/Paper");
            return;
        }

        // SharedPreferences
        try {
            Logger.logWarn(TAG, "开始迁移SharedPreferences至MMKV");
            SharedPreferences sp = PreferencesUtils.getPreferences(context, PREF_FILE_KV);

            // 输出现有SharedPreferences的内容
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                Logger.logWarn(TAG, "现有SharedPreferences内容, key=" + entry.getKey() + ",value=" + entry.getValue());
            }

            // Copies every entry into MMKV; the clear that follows leaves the preference file
            // empty, so nothing is imported twice from it.
            getMmkv().importFromSharedPreferences(sp);
            // 清空所有的值
            sp.edit().clear().apply();
            Logger.logWarn(TAG, "迁移SharedPreferences至MMKV成功");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarn(TAG, "迁移SharedPreferences至MMKV失败");
        }


        // Paper
        try {
            long startTime = System.nanoTime();
            // Each Paper value goes through the timed encode path, so objects MMKV can't store
            // natively are saved as JSON strings.
            List<String> allKeys = Paper.book().getAllKeys();
            for (String key : allKeys) {
                Object read = Paper.book().read(key);
                Logger.logWarn(TAG, "现有Paper内容，key=" + key + ",value=" + read);
                // Null values are skipped, since encodeValue would write nothing for them and
                // return false.
                if (read == null) {
                    Logger.logWarn(TAG, "read==null,无需插入");
                    continue;
                }
                MmkvProxy.encodeTimed(key, read);
            }
            Logger.logWarn(TAG, "迁移Paper至MMKV成功, 耗时(ms): " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarn(TAG, "迁移Paper至MMKV失败");
        }

        String[] allKeys = getMmkv().allKeys();
        if (allKeys != null) {
            int length = allKeys.length;
            for (int i = 0; i < length; i++) {
                Logger.logWarn(TAG, "迁移后MMKV内容, key=" + allKeys[i]);
            }
        }
        // Reached even when either import threw, because each block catches its own exceptions, so
        // a failed import is not retried on a later call.
        getMmkv().putBoolean("require_migrate", false);
    }

    /**
     * 编码原生类型数据
     * @param key 纯文本
     */
    public static boolean encodeValue(String key, Object value) {
        // Boxed primitives, String, Parcelable and byte[] are stored natively; null matches none
        // of the checks and returns false without writing; any other object is stored as its JSON
        // string.
        if (value instanceof Integer) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, Integer.class.getSimpleName(), value));
            return getMmkv().encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, Boolean.class.getSimpleName(), value));
            return getMmkv().encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, Long.class.getSimpleName(), value));
            return getMmkv().encode(key, (Long) value);
        } else if (value instanceof Float) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, Float.class.getSimpleName(), value));
            return getMmkv().encode(key, (Float) value);
        } else if (value instanceof Double) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, Double.class.getSimpleName(), value));
            return getMmkv().encode(key, (Double) value);
        } else if (value instanceof String) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, String.class.getSimpleName(), value));
            return getMmkv().encode(key, (String) value);
        } else if (value instanceof Parcelable) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, Parcelable.class.getSimpleName(), value));
            return getMmkv().encode(key, (Parcelable) value);
        } else if (value instanceof byte[]) {
            Logger.logVerbose(TAG, String.format("encode key=%s value(%s)=%s", key, byte[].class.getSimpleName(), value));
            return getMmkv().encode(key, (byte[]) value);
        } else {
            if (value == null) {
                return false;
            }
            // A List or a plain data object ends up here, so it must be read back with
            // decodeObject or decodeType rather than a typed getter.
            Logger.logInfo(TAG, "encode key=" + key + ", value=" + value + "不支持MMKV原生写入，将其转换成为字符串");
            return getMmkv().encode(key, JsonConverter.toJson(value));
        }
    }

    /**
     * Plain write without timing; encodeTimed stores the same value and also logs how long the
     * write took.
     */
    public static boolean encode(String key, Object value) {
        return encodeValue(key, value);
    }

    public static boolean encodeTimed(String key, Object value) {
        return MmkvProxy.encodeTimed(key, value);
    }

    /**
     * @param key 纯文本
     */
    public static boolean encodeEncrypted(String key, String object) throws Exception {
        // Stores the output of CryptoUtils.encrypt as a string through the timed path; read it
        // back with decodeDecrypted.
        return MmkvProxy.encodeTimed(key, CryptoUtils.encrypt(object));
    }

    public static String decodeDecrypted(String key) throws Exception {
        // Reads the raw stored string and passes it to CryptoUtils.decrypt, so it only round-trips
        // values written by encodeEncrypted; exceptions from decrypt reach the caller.
        String value = getMmkv().decodeString(key);
        Logger.logVerbose(TAG, String.format("decodeStringDes, key=%s, value=%s", key, value));
        value = CryptoUtils.decrypt(value);
        return value;
    }

    /**
     * 纯文本
     */
    public static void removeKey(String key) {
        getMmkv().removeValueForKey(key);
    }

    public static void remove(String key) {
        removeKey(key);
    }

    public static String getIdentifier() {
        // The fallback seed is rebuilt on every call and is returned only when nothing is stored
        // under DP_IDENTIFIER_KEY.
        return decodeIdentifier(buildKeySeed());
    }

    /**
     * dp_identifier
     */
    public static String decodeIdentifier(String defaultValue) {
        return decodeStringWithDefault(MmkvManager.DP_IDENTIFIER_KEY, defaultValue);
    }
}
