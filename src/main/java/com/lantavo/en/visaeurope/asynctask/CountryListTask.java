/*
 * Loads country entries for the current language off the main thread, either all of them or those
 * matching a search term, and hands them to a callback on the main thread. For the full load it
 * also derives a list of distinct first words.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity;
import com.lantavo.dalvitra.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class CountryListTask extends AsyncTask<String, Void, List<CountryListEntity.CountryItem>> {

    private String keyword;
    private CountryCallback callback;

    public CountryListTask(String keyword, CountryCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    /**
     * AsyncTask共有三个泛型参数，分别代表在执行 AsyncTask 的时候需要传入的参数，返回值和后台任务的执行进度的类型
     **/
    @Override
    protected List<CountryListEntity.CountryItem> doInBackground(String... params) {
        List<CountryListEntity.CountryItem> list = null;
        try {
            // In "init" mode the params are ignored; any other keyword requires params[0] as the
            // search term.
            if ("init".equals(keyword)) {
                list = DatabaseProvider.getCountryPhoneDao().findAllByLanguage(ApiUrls.getLanguage());
            } else {
                list = DatabaseProvider.getCountryPhoneDao().searchByKeyword(ApiUrls.getLanguage(), params[0]);
            }
        } catch (Exception e) {
            // On failure the list stays null, and the callback receives null.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<CountryListEntity.CountryItem> result) {
        super.onPostExecute(result);
        if (null != callback) {
            List<String> names = null;
            // Names are built only for a non-empty full load; for searches or an empty result the
            // callback gets null names. The order follows the result, so first words A, A, B give
            // A, B.
            if ("init".equals(keyword) && !CollectionUtils2.isEmpty(result)) {
                names = new ArrayList<>();
                for (CountryListEntity.CountryItem item : result) {
                    String name = item.getFirstWord();
                    if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                        names.add(name);
                    }
                }
            }
            callback.onCountriesLoaded(keyword, result, names);
        }
    }

    public interface CountryCallback {
        void onCountriesLoaded(String keyword, List<CountryListEntity.CountryItem> countryItems, List<String> countryNames);
    }
}
