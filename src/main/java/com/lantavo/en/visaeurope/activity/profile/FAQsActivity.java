/*
 * FAQ screen: fetches the FAQ JSON from the server and fills a ListView with titles and
 * HTML-rendered answers. If the request fails, it reads question.json from the app's files
 * directory and shows that instead. initView builds the list state and starts the load; both paths
 * feed showFaqs, which rebuilds questionList and binds a fresh SimpleAdapter. A button opens
 * FAQsAddActivity for a new question, and creation is handed to FAQsActivityOnCreateLogger.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.FileUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import app.font.FontCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问题类
 */
public class FAQsActivity extends AnimatedBaseActivity {

    private ListView questionListView;

    /**
     * Rows for SimpleAdapter, one map per FAQ with the keys id, title and context; cleared and
     * refilled on every showFaqs call.
     */
    private ArrayList<HashMap<String, String>> questionList;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        FAQsActivityOnCreateLogger.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("v3_userCenter_Faqs");

        questionListView = findViewById(R.id.lv_question);
        findViewById(R.id.btn_question, true);

        questionList = new ArrayList<>();

        // An empty 70dp footer row leaves space below the last FAQ; it is added here, before
        // showFaqs sets any adapter.
        LinearLayout linearLayout = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(this, 70.0F));
        linearLayout.setLayoutParams(params);
        questionListView.addFooterView(linearLayout);
        loadFaqs();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_question) {
            openAddQuestion();
        }
    }

    /**
     * load faq data
     */
    private void loadFaqs() {
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.FAQ_LIST))
                .execute(new BaseObserver<String>(this) {

                    @Override
                    public void onSuccess(String jsonResult) {
                        // Only JSONException is caught, so a malformed response is printed and no
                        // adapter is set; the local copy is read only from onError, not in this
                        // case.
                        try {
                            showFaqs(jsonResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // fall back to the locally stored copy
                        try {
                            // The cached file path is built from getFilesDir(), and its contents
                            // go through the same parsing as a server response.
                            String result = FileUtils.readFromStorage(getFilesDir().getPath() + "/question.json");
                            showFaqs(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Show FAQs
     */
    private void showFaqs(String jsonResult) throws JSONException {
        // Clearing first keeps rows from an earlier call from piling up, since the same list
        // instance is reused.
        questionList.clear();

        // The payload must be an object with a list array: for example
        // {"list":[{"id":"1","title":"Q","context":"<b>A</b>"}]} gives one row titled Q with a
        // bold answer A; with no list key, nothing is bound.
        JSONArray resultArray = JSON.parseObject(jsonResult).getJSONArray("list");
        if (resultArray != null) {
            for (int i = 0; i < resultArray.size(); i++) {
                JSONObject dataJsonObj = resultArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", dataJsonObj.getString("id"));
                map.put("title", dataJsonObj.getString("title"));
                map.put("context", dataJsonObj.getString("context"));
                questionList.add(map);
            }

            SimpleAdapter listItemAdapter = new SimpleAdapter(FAQsActivity.this, questionList,
                    R.layout.item_question, new String[]{"title", "context"}, new int[]{
                    R.id.tv_title, R.id.tv_content});

            questionListView.setAdapter(listItemAdapter);

            // The binder is set after setAdapter, which works because SimpleAdapter consults it
            // only when rows are bound.
            listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View v, Object data, String textRepresentation) {
                    // The title gets the bold font here, and SimpleAdapter still sets its text
                    // because false is returned for it.
                    if (v.getId() == R.id.tv_title) {
                        ((TextView) v).setTypeface(FontCache.getMontserratBold());
                    }
                    if (v.getId() == R.id.tv_content) {
                        ((TextView) v).setText(Html.fromHtml(data.toString()));
                    }
                    // The answer is bound here as HTML; the title goes on to SimpleAdapter's
                    // default binding.
                    return v.getId() == R.id.tv_content;
                }
            });
        }

    }


    /**
     * open add question page
     */
    private void openAddQuestion() {
        ActivityNavigator.startActivity(FAQsActivity.this, FAQsAddActivity.class);
    }


}
