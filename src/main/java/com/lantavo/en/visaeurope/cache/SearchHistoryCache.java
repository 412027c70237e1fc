/*
 * Keeps a most-recent-first list of searched airports for each user code, area key, search type
 * and area code. addSearchHistory loads the list, puts a copy of the airport at the front (moving
 * it there if its id is already present), caps the length, and saves the list through
 * SearchHistoryEncodeHook. Read and write errors are printed and swallowed.
 */
package com.lantavo.en.visaeurope.cache;

import com.alibaba.fastjson.TypeReference;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import app.storage.MmkvManager;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryCache {

    private static void saveSearchHistories(String areaKey, String searchType, List<AirportEntity> histories) {
        try {
            SearchHistoryEncodeHook.encode(
                    buildHistoryKey(areaKey, searchType),
                    histories
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<AirportEntity> loadSearchHistories(String areaKey, String searchType) {
        List<AirportEntity> histories = null;
        try {
            histories = MmkvManager.decodeTypeWithDefault(
                    buildHistoryKey(areaKey, searchType),
                    new TypeReference<List<AirportEntity>>(){}.getType(),
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return histories;
    }

    /**
     * Builds the key in the order user code, area key, type, area code; for example "u1", "home",
     * "spa" and "pl" give search_airport_histories_u1_home_spa_pl.
     */
    private static String buildHistoryKey(String areaKey, String type) {
        return "search_airport_histories_" + DragonUserUtils.getDragonCode() + "_"
                + areaKey + "_" + type + "_" + ApiUrls.getAreaCode();
    }

    public static List<AirportEntity> addSearchHistory(String areaKey, String searchType, AirportEntity added) {
        int maxSize;
        // Only the type "retail" keeps a single entry; every other type keeps up to five.
        // searchType must not be null.
        if (searchType.equals("retail")) {
            maxSize = 1;
        } else {
            maxSize = 5;
        }
        List<AirportEntity> es = loadSearchHistories(areaKey, searchType);
        AirportEntity copy = AirportEntity.copy(added);
        // If the copy is null, nothing is saved and the loaded list, which may be null, is
        // returned as it was.
        if (copy != null) {
            if (es == null) {// 新增
                es = new ArrayList<>();
                es.add(copy);
            } else {
                int indexOfAdded = indexOfAirport(copy, es);
                if (indexOfAdded == -1) {// 新增
                    if (es.size() < maxSize) {//  -- 没有超限
                        es.add(0, copy);
                    } else { // -- 超限，移除最后一个，新增到第一个
                        // For a full list [A,B,C,D,E], adding F drops index 4 (E) and gives
                        // [F,A,B,C,D].
                        es.remove(maxSize-1);
                        es.add(0, copy);
                    }
                } else {
                    // For a repeated id, the old entry is removed and the new copy goes first, so
                    // adding B to [A,B,C] gives [B,A,C] with the same length.
                    es.remove(indexOfAdded);
                    es.add(0, copy);
                }
            }
            saveSearchHistories(areaKey, searchType, es);
        }
        return es;
    }

    /**
     * Matches by id alone and returns the first index found, or -1.
     */
    private static int indexOfAirport(AirportEntity item, List<AirportEntity> list) {
        int result = -1;
        long id = item.getId();
        for (int i = 0; i < list.size(); i++) {
            AirportEntity listItem = list.get(i);
            if (id == listItem.getId()) {
                result = i;
                break;
            }
        }
        return result;
    }
}
