/*
 * Filters a list of strings against a keyword on a background thread and reports the matching
 * entries, in their original order, to a listener on the main thread.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterTask extends AsyncTask<Object, Void, List<String>> {

    private FilterListener listener;

    public FilterTask(FilterListener listener) {
        this.listener = listener;
    }

    public interface FilterListener {
        void onFiltered(List<String> data);
    }

    @Override
    protected List<String> doInBackground(Object... params) {
        // params[0] must be the keyword String and params[1] the List of strings; the keyword must
        // not be null.
        return filter((String) params[0], (List<String>) params[1]);
    }


    private List<String> filter(String keyword, List<String> data) {
        List<String> filteredList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String str = data.get(i);
            // Null and empty entries are dropped before matching.
            if (!TextUtils.isEmpty(str)) {
                if (matches(keyword, str)) {
                    filteredList.add(str);
                }
            }
        }
        return filteredList;
    }

    private boolean matches(String keyword, String value) {
        String kwLow = keyword.toLowerCase();
        String kwUp = keyword.toUpperCase();
        // Only three forms of the keyword are tried: for "Par", values containing "Par", "par" or
        // "PAR" match, but "pAr" does not.
        return value.contains(keyword) || value.contains(kwLow) || value.contains(kwUp);
    }

    @Override
    protected void onPostExecute(List<String> data) {
        if (null != listener) {
            listener.onFiltered(data);
        }
    }
}
