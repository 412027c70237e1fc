/*
 * Queries airport products from the local database by keyword on a background thread and returns
 * them as a SearchEntity. In "init" mode the entity also carries the saved search history for the
 * same type. The mode given at construction sets the row limit argument, decides whether a tag is
 * read from the arguments, and decides whether history is attached. The callback receives the
 * result together with that mode on the main thread.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.os.AsyncTask;

import com.lantavo.en.visaeurope.cache.SearchHistoryCache2;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity.InnerData;
import com.lantavo.en.visaeurope.net.entity.SearchEntity;
import com.lantavo.dalvitra.utils.LogUtil;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AsyncTask<String, Void, SearchEntity> {

    private SearchCallback callback;
    private String mode;

    public SearchTask(String mode, SearchCallback callback) {
        this.callback = callback;
        this.mode = mode;
    }

    private SearchEntity search(String value, String type, String tag) {
        List<HomeIndexEntity.InnerData> results = new ArrayList<>();
        String language = ApiUrls.getLanguage();
        try {
            boolean isInit = "init".equals(mode);
            List<InnerData> data = null;
            // Types "1" and "2" query that single type with the tag; any other type queries types
            // "1" and "2" together, without a tag.
            switch (type) {
                case "1":
                case "2":
                    // The limit argument is 1 in "init" mode and -1 in every other mode.
                    data = DatabaseProvider.getAirportProductDao().selectProductsByKeywordOptionalLimit(language, value, type, tag, isInit ? 1 : -1);
                    break;
                default:
                    // 全部
                    data = DatabaseProvider.getAirportProductDao().selectLoungeAndDiningOptionalLimit(language, value, "1",
                            "2", isInit ? 1 : -1);
                    break;
            }

            if (!CollectionUtils.isEmpty(data)) {
                for (InnerData product : data) {
                    // The id passes through string concatenation and Long.valueOf, and each result
                    // is a new InnerData built from the copied fields.
                    String id = "" + product.getId();

                    String name = product.getName();
                    String businesshours = product.getBusinesshours();
                    String reviews = product.getReviews();
                    String terminal = product.getTerminal();
                    String star = product.getStar();
                    String code = product.getCode();
                    String boardinggate = product.getBoardinggate();
                    String inspection = product.getInspection();
                    String producttype = product.getProducttype();
                    String imgUrl = product.getImgUrl();
                    String flashdiscount = product.getFlashdiscount();
                    String flashsupport = product.getFlashsupport();
                    String freesupport = product.getFreesupport();
                    String freediscount = product.getFreediscount();
                    String couponsupport = product.getCouponsupport();
                    results.add(InnerData.newInstance(Long.valueOf(id), name, businesshours, reviews,
                            terminal, star, code, boardinggate, inspection, imgUrl, flashdiscount,
                            flashsupport, freesupport, freediscount, couponsupport));
                }
            }
        } catch (Exception e) {
            // A failure is only logged with its message, and any rows copied before it are still
            // returned.
            LogUtil.logWithObjectTag(this, e.getMessage());
        }
        List<InnerData> list = null;
        // History is fetched even when the query failed, and stays null outside "init" mode.
        if ("init".equals(mode)) {
            list = SearchHistoryCache2.getSearchHistory(type);
        }
        return new SearchEntity(results, list);
    }

    @Override
    protected SearchEntity doInBackground(String... strings) {
        // The arguments are value and type; a third one, the tag, is read only in "search" mode,
        // and other modes pass null as the tag.
        return search(strings[0], strings[1], "search".equals(mode) ? strings[2] : null);
    }

    @Override
    protected void onPostExecute(SearchEntity result) {
        if (null != callback) {
            callback.onSearchResult(result, mode);
        }
    }

    public interface SearchCallback {
        void onSearchResult(SearchEntity result, String mode);
    }
}
