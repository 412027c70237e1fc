/*
 * Keeps a search history for each user, type and API environment, newest first, and this code
 * grows it to at most three items. Adding reads the stored list, moves a repeated item to the
 * front or inserts a new one while dropping the third, then saves the whole list and returns it.
 */
package com.lantavo.en.visaeurope.cache;

import com.alibaba.fastjson.TypeReference;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.utils.UserUtils;
import com.lantavo.dalvitra.manager.MMKVManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Note: 用户搜索历史记录
 */
public class SearchHistoryCache2 {

    /**
     * @Note: 比较两个item是否完全一致，id一样即认为一样
     */
    private static int indexOfItem(HomeIndexEntity.InnerData outer, List<HomeIndexEntity.InnerData> inner) {
        // Scans the list in order and returns the first index whose id matches, or -1 when none
        // matches.
        long outerId = outer.getId();
        for (int i = 0; i < inner.size(); i++) {
            long id = inner.get(i).getId();
            if (outerId == id) {
                return i;
            }
        }
        return -1;
    }

    public static List<HomeIndexEntity.InnerData> getSearchHistory(String type) {
        try {
            return MMKVManager.decodeType(
                    searchHistoryKey(type) + "_" + ApiUrls.getEnvironment(),
                    new TypeReference<List<HomeIndexEntity.InnerData>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Note: 添加历史记录
     */
    public static List<HomeIndexEntity.InnerData> addSearchHistory(String type, HomeIndexEntity.InnerData obj) {
        // The item stored and compared from here on is the one newInstance returns, not the
        // argument itself.
        obj = HomeIndexEntity.InnerData.newInstance(obj);
        List<HomeIndexEntity.InnerData> result = getSearchHistory(type);
        if (result != null) {
            // 如果是重复的，替换到最上边位置
            int reuseIndex = indexOfItem(obj, result);
            if (reuseIndex == -1) {
                // 旧数据+新数据，小于3条数据全部保留，取前2+新数据
                if (result.size() < 3) {
                    result.add(0, obj);
                } else {
                    // For example, [A,B,C] plus a new D removes C at index 2 and gives [D,A,B].
                    result.remove(2);
                    result.add(0, obj);
                }
            } else {
                // For example, [A,B,C] plus B again gives [B,A,C], and the size is unchanged.
                result.remove(reuseIndex);
                result.add(0, obj);
            }
        } else {
            // A null list, from no saved history or a failed decode, starts a new one-item list.
            result = new ArrayList<>();
            result.add(obj);
        }
        saveSearchHistory(type, result);
        return result;
    }

    private static void saveSearchHistory(String type, List<HomeIndexEntity.InnerData> result) {
        try {
            SearchHistoryEncodeProxy.encodeWithTiming(
                    searchHistoryKey(type) + "_" + ApiUrls.getEnvironment(),
                    result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String searchHistoryKey(String type) {
        // The user code in the key keeps each user's history apart, and both save and read append
        // the environment after it.
        return "search_products_history_" + type + "_" + UserUtils.getUserCode();
    }
}
