/*
 * Loads airport lists for one service type off the main thread and hands them to a listener on the
 * main thread, together with the region, the action and a total count. The action picks the path:
 * "search" runs a precise and a fuzzy database query and merges them, and "init" reads stored
 * lists or search history. Any other action reloads all common airports. When excludedIds is
 * given, it acts as a keep-list, and airports whose id is not among its keys are dropped. Lists
 * are copied before filtering, so removals never touch the lists the DAOs return.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.os.AsyncTask;

import com.lantavo.en.visaeurope.cache.SearchHistoryCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AirportTask extends AsyncTask<String, Void, List<AirportEntity>> {

    private String type;
    private String region;
    @Source
    private String action;
    /**
     * Stays 0 after a search; otherwise it is set from countAirports for the field type.
     */
    private int count;// 查询的结果总数
    private OnAirportsLoadedListener listener;
    // 可用机场列表的id集合
    private JSONObject excludedIds;

    /**
     * action is expected to be "search", "init" or anything else for load-more; when it is
     * "search", params[0] of execute must hold the keyword.
     */
    public AirportTask(String type, JSONObject excludedIds, @Source String action, String region,
            OnAirportsLoadedListener listener) {
        this.type = type;
        this.action = action;
        this.region = region;
        this.listener = listener;
        this.excludedIds = excludedIds;
    }

    @Override
    protected List<AirportEntity> doInBackground(String... params) {
        List<AirportEntity> list;
        // Search results come from queryByType; count is reset to 0 and not recomputed on this
        // path.
        if ("search".equals(action)) {
            count = 0;
            String airport = params[0];

            list = queryByType(airport, ApiUrls.getLanguage());
        } else {
            if ("init".equals(action)) {
                String target;
                if ("dining".equals(type) || "lounge".equals(type)) {
                    // 查询贵宾服务(餐厅&&休息室)时默认加载普通贵宾服务
                    target = "common";
                } else {
                    target = type;
                }

                // For dining and lounge, target is "common", so the histories loaded are those of
                // common airports.
                list = loadByType(target);
            } else {
                // Load-more only serves common airports; for any other type the listener gets a
                // null list and a count of 0.
                if (!"common".equals(type)) {
                    return null;
                }
                // 加载更多处理
                // 数据库中查询机场列表
                List<? extends AirportEntity> dbAirports = DatabaseProvider.getCommonAirportDao()
                        .findAllByLanguage(ApiUrls.getLanguage());
                list = copyNonEmpty(dbAirports);
                // Filtering works in place on the copy, so its return value is not needed here.
                removeUnavailable(list);
            }
            // The total follows the field type, so for dining or lounge it counts that table even
            // though init loaded common data.
            count = countAirports(ApiUrls.getLanguage());
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<AirportEntity> airportList) {
        // Runs on the main thread. The list may be null, for example after load-more for a
        // non-common type or after a search with an unknown type.
        if (listener != null) {
            listener.onAirportsLoaded(airportList, region, action, count);
        }
    }

    /**
     * The parameter type shadows the field, so the history lookups below use the value passed in.
     */
    private List<AirportEntity> loadByType(String type) {
        List<AirportEntity> airportList;
        switch (type) {
            case "spa":
                List<? extends AirportEntity> spaData = DatabaseProvider.getSpaAirportDao()
                        .findAllByLanguage(ApiUrls.getLanguage());
                // Spa shows only database rows, with no search history.
                airportList = copyNonEmpty(spaData);

                break;
            case "retail":
                // 上部查询历史 + 下部可用机场
                airportList = new ArrayList<>();

                // 1.查询历史机场
                List<AirportEntity> histories = SearchHistoryCache.loadSearchHistories(region, type);
                if (!CollectionUtils2.isEmpty(histories)) {
                    airportList.addAll(histories);
                }

                // 2.查询可用机场
                List<RetailsAirportEntity> retails = DatabaseProvider.getRetailAirportDao()
                        .findAllByLanguage(ApiUrls.getLanguage());
                if (!CollectionUtils2.isEmpty(retails)) {
                    // Every available retail airport gets the same localized title, overwriting
                    // the one from the database; history entries keep their own titles.
                    for (int i = 0; i < retails.size(); i++) {
                        // 修改标题
                        retails.get(i).setTitle(
                                LanguageUtils.getString("retail_search_airport_available"));
                    }
                    airportList.addAll(retails);
                }
                break;
            default:
                // Other types show only search history, and whatever the cache returns is passed
                // on unchanged.
                airportList = SearchHistoryCache.loadSearchHistories(region, type);
                break;
        }

        return airportList;
    }

    /**
     * Dispatches on the field type; an unknown type yields null, which reaches the listener.
     */
    private List<AirportEntity> queryByType(String airport, String language) {
        List<AirportEntity> result;
        switch (type) {
            case "common":
                // 指定语言查询
                result = queryCommon(airport, language);

                break;
            case "vvip":
                // 指定语言查询
                result = queryVvip(airport, language);
                break;
            case "limo":
                result = queryLimo(airport, language);
                break;
            case "lounge":
                result = queryLounge(airport, language);
                break;
            case "dining":
                result = queryDining(airport, language);
                break;
            case "spa":
                result = querySpa(airport, language);
                break;
            case "retail":
                result = queryRetail(airport, language);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * 查询统计(总的数量)
     */
    private int countAirports(String language) {
        // Unknown types leave the count at 0.
        int size = 0;
        switch (type) {
            case "common":
                // 指定语言查询所有数量
                size = DatabaseProvider.getCommonAirportDao().countByLanguage(language);
                break;
            case "vvip":
                // 指定语言查询所有数量
                size = DatabaseProvider.getVvipAirportDao().countByLanguage(language);
                break;
            case "limo":
                size = DatabaseProvider.getLimoAirportDao().countByLanguage(language);
                break;
            case "lounge":
                size = DatabaseProvider.getLoungeAirportDao().countByLanguage(language);
                break;
            case "dining":
                size = DatabaseProvider.getDiningAirportDao().countByLanguage(language);
                break;
            case "spa":
                size = DatabaseProvider.getSpaAirportDao().countByLanguage(language);
                break;
            case "retail":
                size = DatabaseProvider.getRetailAirportDao().countByLanguage(language);
                break;
        }

        return size;
    }

    /**
     * Null or empty input gives an immutable empty list; otherwise it returns a new ArrayList, so
     * later removals only affect the copy. The empty case stays usable because removeUnavailable
     * returns early on it and an empty iterator never removes anything.
     */
    private List<AirportEntity> copyNonEmpty(List<? extends AirportEntity> source) {
        if (CollectionUtils2.isEmpty(source)) {
            return Collections.emptyList();
        }
        return new ArrayList<>(source);
    }

    /**
     * Keeps firsts in order, then appends the seconds whose id is not already present; if either
     * side is null, the other list is returned unchanged. seconds is changed in place. Example:
     * firsts ids [5, 7] and seconds [7, 9, 5]: 5 removes the last entry and 7 the first, leaving
     * [9], so the result is [5, 7, 9].
     */
    private List<AirportEntity> mergeAirports(List<AirportEntity> firsts, List<AirportEntity> seconds) {
        if (firsts == null) {
            return seconds;
        }
        if (seconds == null) {
            return firsts;
        }
        List<AirportEntity> result = new ArrayList<>();

        // 1.除重,以firsts中的数据为基准,从seconds移除重复数据
        for (AirportEntity f : firsts) {
            for (Iterator<AirportEntity> it = seconds.iterator(); it.hasNext(); ) {
                AirportEntity s = it.next();
                if (f.getId() == s.getId()) {
                    it.remove();
                    // Stops after the first match, so if an id appears twice in seconds, one copy
                    // survives.
                    break;
                }
            }
        }

        // 2.合并所有数据
        result.addAll(firsts);
        result.addAll(seconds);

        return result;
    }

    /**
     * Removes entries in place and returns the same list; null or empty input is returned
     * untouched.
     */
    private List<AirportEntity> removeUnavailable(List<AirportEntity> airports) {
        if (CollectionUtils2.isEmpty(airports)) {
            return airports;
        }
        // 将数据库中获取的数据和可用机场列表进行比较
        // 剔除不存在可用列表中的数据
        for (Iterator<AirportEntity> it = airports.iterator(); it.hasNext(); ) {
            AirportEntity airport = it.next();
            if (isExcluded(airport)) {
                LogUtil.logError("AirportTask", "移除不在可用机场列表的机场: " + airport);
                it.remove();
            }
        }

        return airports;
    }

    private boolean isExcluded(AirportEntity airport) {
        // With excludedIds {"12": ...}, airport 12 is kept and airport 13 is dropped; a null map
        // excludes nothing.
        return excludedIds != null && !excludedIds.has(String.valueOf(airport.getId()));
    }

    /**
     * 普通贵宾
     */
    private List<AirportEntity> queryCommon(String keyword, String language) {
        // 1.查询出精确匹配的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getCommonAirportDao()
                .searchByKeywordOrNullableType(language, region, keyword);
        // 2.查询出模糊匹配的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getCommonAirportDao()
                .searchByNullableKeywordAndType(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        // 需要筛选
        List<AirportEntity> preciseFiltered = removeUnavailable(copyNonEmpty(preciseResult));
        List<AirportEntity> fuzzyFiltered = removeUnavailable(copyNonEmpty(fuzzyResult));
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * VVIP贵宾
     */
    private List<AirportEntity> queryVvip(String keyword, String language) {
        // 1.查询出精确匹配的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getVvipAirportDao()
                .searchAirports(language, region, keyword);
        // 2.查询出模糊匹配的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getVvipAirportDao()
                .searchAirportsByType(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        List<AirportEntity> preciseFiltered = copyNonEmpty(preciseResult);
        // Unlike common, lounge, dining, spa and retail, VVIP results are not checked against
        // excludedIds.
        List<AirportEntity> fuzzyFiltered = copyNonEmpty(fuzzyResult);
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * 豪华车
     */
    private List<AirportEntity> queryLimo(String keyword, String language) {
        // 1.查询出精确匹配的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getLimoAirportDao()
                .searchExact(language, region, keyword);

        // 2.查询出模糊匹配的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getLimoAirportDao()
                .searchLike(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        List<AirportEntity> preciseFiltered = copyNonEmpty(preciseResult);
        // Limo results, like VVIP ones, skip the excludedIds check.
        List<AirportEntity> fuzzyFiltered = copyNonEmpty(fuzzyResult);
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * 专属休息室
     */
    private List<AirportEntity> queryLounge(String keyword, String language) {
        // 1.查询出精确匹配表中的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getLoungeAirportDao()
                .findLoungeAirports(language, region, keyword);

        // 2.查询出模糊匹配表中的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getLoungeAirportDao()
                .searchLoungeAirports(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        // 需要筛选
        List<AirportEntity> preciseFiltered = removeUnavailable(copyNonEmpty(preciseResult));
        List<AirportEntity> fuzzyFiltered = removeUnavailable(copyNonEmpty(fuzzyResult));
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * 专属餐厅
     */
    private List<AirportEntity> queryDining(String keyword, String language) {
        // 1.查询出精确匹配表中的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getDiningAirportDao()
                .findExactMatchesOptionalType(language, region, keyword);

        // 2.查询出模糊匹配表中的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getDiningAirportDao()
                .searchPartialMatchesOptionalType(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        // 需要筛选
        List<AirportEntity> preciseFiltered = removeUnavailable(copyNonEmpty(preciseResult));
        List<AirportEntity> fuzzyFiltered = removeUnavailable(copyNonEmpty(fuzzyResult));
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * 私属spa
     */
    private List<AirportEntity> querySpa(String keyword, String language) {

        // 1.查询出精确匹配表中的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getSpaAirportDao()
                .findAirports(language, region, keyword);

        // 2.查询出模糊匹配表中的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getSpaAirportDao()
                .searchAirports(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        // 需要筛选
        List<AirportEntity> preciseFiltered = removeUnavailable(copyNonEmpty(preciseResult));
        List<AirportEntity> fuzzyFiltered = removeUnavailable(copyNonEmpty(fuzzyResult));
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * 零售
     */
    private List<AirportEntity> queryRetail(String keyword, String language) {

        // 1.查询出精确匹配表中的机场
        List<? extends AirportEntity> preciseResult = DatabaseProvider.getRetailAirportDao()
                .findAirports(language, region, keyword);

        // 2.查询出模糊匹配表中的机场
        List<? extends AirportEntity> fuzzyResult = DatabaseProvider.getRetailAirportDao()
                .searchAirports(language, region, keyword);

        // 合并来自不同查询的数据(去重,位置靠前的需要在模糊匹配中剔除重复数据)
        // 需要筛选
        List<AirportEntity> preciseFiltered = removeUnavailable(copyNonEmpty(preciseResult));
        List<AirportEntity> fuzzyFiltered = removeUnavailable(copyNonEmpty(fuzzyResult));
        return mergeAirports(preciseFiltered, fuzzyFiltered);
    }

    /**
     * Marks action values. It has no members and is discarded after compilation, so nothing checks
     * the strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    /**
     * Receives the list, which may be null, the region given to the constructor, the action and
     * the count field.
     */
    public interface OnAirportsLoadedListener {
        void onAirportsLoaded(List<AirportEntity> airportEntities, String region, String action, int count);
    }

}
