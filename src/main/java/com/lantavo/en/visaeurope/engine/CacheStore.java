/*
 * Reads and writes per-language JSON strings in MMKV for cards, orders, airport services and
 * filters, with a key built from a prefix, an id or type, and ApiUrls.getLanguage(), so each
 * language keeps its own entry. Card, card-account and order data go through MmkvManager's
 * encrypted encode/decode pair. Other data is written with MmkvEncodeTimer.encodeWithTiming and
 * read back with MmkvManager.decodeString under the same key. Several readers fall back to offline
 * JSON files under StorageDirs.offlineDir when MMKV has nothing, and the detail readers pick a
 * single item out of such a file's "list" array.
 */
package com.lantavo.en.visaeurope.engine;

import android.text.TextUtils;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.utils.FileUtils;

import app.storage.MmkvManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and stateless; a reader only finds data if the writer built the identical
 * key string with the same language. Save methods catch every exception, print it, and report
 * failure by returning false where they return a boolean. Read methods return null, or the initial
 * empty string for the retail ones, when decoding throws.
 */
public class CacheStore {

    public static void saveCard(String data) {
        try {
            // The key has no separator between the user id and the language, so user 12 with
            // language code L gives "card_12L". If getUserInfo() returns null, the resulting
            // NullPointerException is caught and nothing is stored.
            MmkvManager.encodeEncrypted("card_" + MyApplication.getUserInfo().getUserId() + ApiUrls.getLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCardData() {
        String data = null;
        try {
            // Must build exactly the same key as saveCard; it yields null when there is no user
            // info or decryption throws.
            data = MmkvManager.decodeDecrypted("card_" + MyApplication.getUserInfo().getUserId() + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveHotLine(String data) {
        // An empty or null string is skipped, so an empty response never overwrites a hot line
        // already cached.
        if (!TextUtils.isEmpty(data)) {
            try {
                MmkvEncodeTimer.encodeWithTiming("hotLine_" + ApiUrls.getLanguage(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getHotLine() {
        // This is the only reader without a try block, so an exception from decodeString reaches
        // the caller.
        return MmkvManager.decodeString("hotLine_" + ApiUrls.getLanguage());
    }

    public static void saveSpa(String airportId, String data) {
        // Both the airport id and the payload must be non-empty; otherwise the call silently
        // stores nothing.
        if (TextUtils.isEmpty(airportId) || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            MmkvEncodeTimer.encodeWithTiming("spa_" + airportId + "_" + ApiUrls.getLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSpaInfo(String airportId) {
        String data = MmkvManager.decodeString("spa_" + airportId + "_" + ApiUrls.getLanguage());
        // An empty MMKV value falls back to the bundled offline file, for airport 12 and language
        // L the path offlineDir + "L/spa_12_L.json". The file's contents are returned unparsed.
        if (TextUtils.isEmpty(data)) {
            data = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/spa_" + airportId + "_" + ApiUrls.getLanguage() + ".json");
        }
        return data;
    }

    public static String getSpaSharingData(String airportId) {
        String data = null;
        try {
            // The key ends in "_" plus the language, unlike the retail keys below.
            data = MmkvManager.decodeString("spa_sharing_data_" + airportId + "_" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns true once encodeWithTiming returns without throwing; a null or empty data string is
     * passed through unchecked.
     */
    public static boolean saveSpaSharingData(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("spa_sharing_data_" + airportId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Retail keys join the airport id and language with no underscore, so airport 12 with language
     * L reads "retails_filter_data_12L"; the matching save method must keep that exact form.
     */
    public static String getRetailsFilterData(String airportId) {
        String data = "";
        try {
            data = MmkvManager.decodeString("retails_filter_data_" + airportId + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveRetailsFilterData(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("retails_filter_data_" + airportId + ApiUrls.getLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRetailsListData(String airportId) {
        String data = "";
        try {
            data = MmkvManager.decodeString("retails_list_data_" + airportId + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveRetailsListData(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("retails_list_data_" + airportId + ApiUrls.getLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRetailsLocationData(String airportId) {
        String data = "";
        try {
            data = MmkvManager.decodeString("retails_location_data_" + airportId + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveRetailsLocationData(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("retails_location_data_" + airportId + ApiUrls.getLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One entry per language, not per airport, so the key is "retails_top" followed directly by
     * the language code.
     */
    public static String getRetailsTop() {
        String data = "";
        try {
            data = MmkvManager.decodeString("retails_top" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveRetailsTop(String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("retails_top" + ApiUrls.getLanguage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "Lounge_" prefix is capitalised, while the offline fallback file in getLounge uses
     * lowercase "lounge_".
     */
    public static boolean saveLounge(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("Lounge_" + airportId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getLounge(String airportId) {
        String data = null;
        try {
            data = MmkvManager.decodeString("Lounge_" + airportId + "_" + ApiUrls.getLanguage());
            // A missing or empty MMKV value triggers a read of offlineDir + L + "/lounge_" +
            // airportId + "_" + L + ".json" for language L.
            if (TextUtils.isEmpty(data)) {
                //file
                data = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/lounge_" + airportId + "_" + ApiUrls.getLanguage() + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in either the MMKV read or the file read yields null rather than a
            // partial value.
            return null;
        }
        return data;
    }

    /**
     * CardAccount_ + accountId + _ + 用途 + _ + 语言
     */
    public static boolean saveCardAccount(String accountId, String data, String type) {
        try {
            // The type segment lets one account hold several separately encrypted entries per
            // language.
            MmkvManager.encodeEncrypted("CardAccount_" + accountId + "_" + type + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取卡片
     */
    public static String getCardAccount(String accountId, String type) {
        String data = null;
        try {
            // Reads back under the same four-part key as saveCardAccount and returns null if
            // decryption throws.
            data = MmkvManager.decodeDecrypted("CardAccount_" + accountId + "_" + type + "_" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveLoungePrice(String loungeId, String data) {
        try {
            // Keyed by lounge id rather than airport id, so each lounge's price is cached
            // separately per language.
            MmkvEncodeTimer.encodeWithTiming("LoungePrice_" + loungeId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getLoungePrice(String loungeId) {
        String data = null;
        try {
            data = MmkvManager.decodeString("LoungePrice_" + loungeId + "_" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveThirdLounge(String airportId, String data) {
        try {
            // The key is "Is_ThirdLounge_" plus the id plus the language; whatever string the
            // caller passes as id must match on read.
            MmkvEncodeTimer.encodeWithTiming("Is_ThirdLounge_" + airportId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getThirdLounge(String loungeId) {
        String data = null;
        try {
            // Uses the same prefix and layout as saveThirdLounge, so the id passed here must equal
            // the one used when saving.
            data = MmkvManager.decodeString("Is_ThirdLounge_" + loungeId + "_" + ApiUrls.getLanguage());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveLoungeDetail(String loungeId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("LoungeDetail_" + loungeId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getLoungeDetail(String loungeId) {
        String data = null;
        try {
            data = MmkvManager.decodeString("LoungeDetail_" + loungeId + "_" + ApiUrls.getLanguage());
            // With no cached detail, the lounge is looked up in the offline lounge file of the
            // nearby airport, not in a file chosen by the lounge id.
            if (TextUtils.isEmpty(data)) {
                // loadNearbyAirport is called again on the next line for the id, so both calls
                // must return the same airport for the path to match.
                if (NearbyAirportCache.loadNearbyAirport() != null) {
                    String file = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/lounge_" + NearbyAirportCache.loadNearbyAirport().getId() + "_" + ApiUrls.getLanguage() + ".json");
                    if (!TextUtils.isEmpty(file)) {
                        JSONObject jsonObject = new JSONObject(file);
                        JSONArray jsonArray = null;
                        // A file without a "list" key leaves jsonArray null, so the loop is
                        // skipped and the empty MMKV value is returned.
                        if (jsonObject.has("list")) {
                            jsonArray = jsonObject.getJSONArray("list");
                        }
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject entry = jsonArray.getJSONObject(i);
                                String id = "";
                                if (entry.has("id")) {
                                    // getString coerces a numeric id to text, so an entry with id
                                    // 7 matches a loungeId of "7".
                                    id = entry.getString("id");
                                }
                                if (!TextUtils.isEmpty(id) && id.equals(loungeId)) {
                                    // The match is wrapped as {"detail": entry}, which gives the
                                    // offline result the same shape callers expect from cached
                                    // detail responses. The first matching entry wins.
                                    JSONObject newObject = new JSONObject();
                                    newObject.put("detail", entry);
                                    return newObject.toString();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a non-object list element throws, and the whole lookup returns
            // null.
            return null;
        }
        // Reached when MMKV had data, or when no offline entry matched, in which case the empty or
        // null MMKV value is returned.
        return data;
    }

    public static boolean saveRestaurant(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("Restaurant_" + airportId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getRestaurant(String airportId) {
        String data = null;
        try {
            data = MmkvManager.decodeString("Restaurant_" + airportId + "_" + ApiUrls.getLanguage());
            //缓存读取错误
            if (TextUtils.isEmpty(data)) {
                // Falls back to offlineDir + L + "/restaurant_" + airportId + "_" + L + ".json",
                // returning the whole file text.
                data = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/restaurant_" + airportId + "_" + ApiUrls.getLanguage() + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static boolean saveRestaurantDetail(String airportId, String data) {
        try {
            // The key is "RestaurantDetail_" plus the id argument and language;
            // getRestaurantDetail reads this key with the restaurant id it is given.
            MmkvEncodeTimer.encodeWithTiming("RestaurantDetail_" + airportId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getRestaurantDetail(String restaurantId) {
        String data = null;
        try {
            data = MmkvManager.decodeString("RestaurantDetail_" + restaurantId + "_" + ApiUrls.getLanguage());
            //缓存读取错误
            if (TextUtils.isEmpty(data)) {
                //走本地
                if (NearbyAirportCache.loadNearbyAirport() != null) {
                    // Like getLoungeDetail, the fallback searches the nearby airport's restaurant
                    // file; with no nearby airport, the empty MMKV value is returned.
                    String file = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/restaurant_" + NearbyAirportCache.loadNearbyAirport().getId() + "_" + ApiUrls.getLanguage() + ".json");
                    if (!TextUtils.isEmpty(file)) {
                        JSONObject jsonObject = new JSONObject(file);
                        JSONArray jsonArray = null;
                        if (jsonObject.has("list")) {
                            jsonArray = jsonObject.getJSONArray("list");
                        }
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject entry = jsonArray.getJSONObject(i);
                                String id = "";
                                if (entry.has("id")) {
                                    id = entry.getString("id");
                                }
                                // Matching is an exact, case-sensitive string comparison, and
                                // entries lacking an "id" are skipped because their id stays
                                // empty.
                                if (!TextUtils.isEmpty(id) && id.equals(restaurantId)) {
                                    JSONObject newObject = new JSONObject();
                                    newObject.put("detail", entry);
                                    // The result has the form {"detail": entry}, whatever other
                                    // fields the file's top-level object carries.
                                    return newObject.toString();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static boolean saveHomeIndex(String airportId, String data) {
        try {
            MmkvEncodeTimer.encodeWithTiming("HomeIndex_" + airportId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getHomeIndex(String airportId) {
        String data = null;
        try {
            data = MmkvManager.decodeString("HomeIndex_" + airportId + "_" + ApiUrls.getLanguage());
            if (TextUtils.isEmpty(data)) {
                // The offline fallback for the home index is the "product_v2_" file for the
                // airport and language.
                data = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/product_v2_" + airportId + "_" + ApiUrls.getLanguage() + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static boolean saveFilter(String airportId, String type, String data) {
        try {
            // Filters are keyed by airport, filter type and language, so each filter type keeps
            // its own entry per language.
            MmkvEncodeTimer.encodeWithTiming("Filter_" + airportId + "_" + type + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getFilter(String airportId, String type) {
        String data = null;
        try {
            data = MmkvManager.decodeString("Filter_" + airportId + "_" + type + "_" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveMyOrderList(String data, String userId) {
        try {
            // Order lists are stored encrypted per user id and language; the id comes from the
            // caller, not from MyApplication as in saveCard.
            MmkvManager.encodeEncrypted("MyOrderList_" + userId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getMyOrderList(String userId) {
        String data = null;
        try {
            data = MmkvManager.decodeDecrypted("MyOrderList_" + userId + "_" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveOrderDetail(String orderId, String data, String type) {
        try {
            // The type segment keeps separate encrypted details for the same order id.
            MmkvManager.encodeEncrypted("OrderDetail_" + orderId + "_" + type + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getOrderDetail(String orderId, String type) {
        String data = null;
        try {
            data = MmkvManager.decodeDecrypted("OrderDetail_" + orderId + "_" + type + "_" + ApiUrls.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveSpaDetail(String spaId, String data) {
        try {
            // Saved under "spa_detail_" + spaId, while getSpaDetail reads the MMKV key with its
            // detailId argument.
            MmkvEncodeTimer.encodeWithTiming("spa_detail_" + spaId + "_" + ApiUrls.getLanguage(), data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getSpaDetail(String spaId, String detailId) {
        try {
            // The MMKV key uses detailId, and spaId is used only to locate the offline file, so
            // the two arguments play different roles.
            String data = MmkvManager.decodeString("spa_detail_" + detailId + "_" + ApiUrls.getLanguage());
            // The offline lookup runs only when spaId is non-empty; with an empty spaId, the empty
            // or null MMKV value is returned directly.
            if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(spaId)) {
                String file = FileUtils.readFromStorage(StorageDirs.offlineDir + ApiUrls.getLanguage() + "/spa_" + spaId + "_" + ApiUrls.getLanguage() + ".json");
                if (!TextUtils.isEmpty(file)) {
                    JSONObject jsonObject = new JSONObject(file);
                    JSONArray jsonArray = null;
                    if (jsonObject.has("list")) {
                        jsonArray = jsonObject.getJSONArray("list");
                    }
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entry = jsonArray.getJSONObject(i);
                            String id = "";
                            if (entry.has("id")) {
                                id = entry.getString("id");
                            }
                            // An entry matches when its id equals detailId; the first match is
                            // returned wrapped as {"detail": entry}.
                            if (!TextUtils.isEmpty(id) && id.equals(detailId)) {
                                JSONObject newObject = new JSONObject();
                                newObject.put("detail", entry);
                                return newObject.toString();
                            }
                        }
                    }
                }
            }
            // Returns the MMKV value, which is empty or null if no offline entry matched.
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
