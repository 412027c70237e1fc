/*
 * Favourites screen: on every onResume it rebuilds favourList from FavourPrefs, keeping only
 * entries saved for the current language code and the logged-in user. It then shows either the
 * RecyclerView or the no-data view. Tapping a row opens the lounge, dining or spa detail page by
 * the entry's type, and tapping its star deletes the favourite from FavourPrefs and from the list.
 * The adapter is built in initView with favourList, and both loading and removal change that list
 * in place before notifying the adapter.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.dining.DiningDetailActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.activity.spa.SpaDetailActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.FavourPrefs;
import com.lantavo.dalvitra.dpviews.NoDataFoundView;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏类
 */
public class FavourActivity extends AnimatedBaseActivity {

    private NoDataFoundView noDataView;
    private RecyclerView recyclerView;
    private FavourAdapter adapter;

    /**
     * Replaced in initView before the adapter is built; loadFavours and the star handler then
     * mutate this same object and notify the adapter built with it, rather than assigning a new
     * list.
     */
    private ArrayList<HashMap<String, String>> favourList = new ArrayList<>();

    /**
     * Final, package-visible route to super.onCreate, since the onCreate override does not call
     * super.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        FavourActivityTimingHook.logOnCreateTiming(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_favour;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {

        setTitle("UserCenter_FAVOURITES_title");

        noDataView = findViewById(R.id.view_no_data);
        noDataView.setTipsContent(MyApplication.translate("UserCenter_FAVOURITES_Nodata"));

        recyclerView = findViewById(R.id.lv_favour);
        favourList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FavourAdapter(R.layout.item_favour, favourList);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loading here means the list is rebuilt from FavourPrefs each time the screen returns to the
     * foreground, not only once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 加载数据
        loadFavours();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Any exception, such as an out-of-range position, is printed and the click is
            // ignored; a type other than lounge, dining or spa also does nothing.
            try {
                HashMap<String, String> map = favourList.get(position);
                String type = map.get("type");
                String id = map.get("id");

                if (type.equals("lounge")) {
                    openLoungeDetail(id);
                } else if (type.equals("dining")) {
                    openDiningDetail(id);
                } else if (type.equals("spa")) {
                    // Only spa entries need airportId, which is an empty string when the stored
                    // JSON lacks it.
                    String airportId = map.get("airportId");
                    openSpaDetail(id, airportId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private class FavourAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

        public FavourAdapter(int layoutResId, List<HashMap<String, String>> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HashMap<String, String> item) {
            ImageView starButton = baseViewHolder.getView(R.id.btn_star);
            ImageView imageView = baseViewHolder.getView(R.id.iv_image);

            GlideUtils.loadImage(FavourActivity.this, item.get("img"), imageView, R.drawable.default_lounge);

            baseViewHolder.setText(R.id.tv_name, item.get("name"));
            baseViewHolder.setText(R.id.tv_city, item.get("cityName"));

            // The tag records the bind-time position; because each removal calls
            // notifyDataSetChanged, rows rebind and their tags stay in step with favourList.
            starButton.setTag(baseViewHolder.getPosition());
            starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());

                    // Example with three favourites: the star on position 1 deletes the second
                    // entry from prefs and list, and after the refresh the former third row binds
                    // with tag 1.
                    String id = favourList.get(position).get("id");
                    FavourPrefs.removeFavour(mContext, id);
                    favourList.remove(position);
                    adapter.notifyDataSetChanged();
                    // Only the empty case switches views here; otherwise visibility stays as it
                    // was.
                    if (favourList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Load favourites data
     */
    private void loadFavours() {
        // clear all data
        if (favourList != null) {
            favourList.clear();
        }

        try {
            // Each entry maps a favourite id to a JSON string; the raw Iterator's items are cast
            // one by one to Map.Entry.
            Iterator iterator = FavourPrefs.getAllFavours(this);
            while (iterator.hasNext()) {

                Map.Entry entry = (Map.Entry) iterator.next();
                String id = entry.getKey().toString();
                String value = entry.getValue().toString();

                JSONObject jsonObject = new JSONObject(value);
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("id", id);
                // Missing keys default to empty strings, except lang, which defaults to en_US, so
                // entries saved without a language count as en_US.
                map.put("user_id", jsonObject.has("user_id") ? jsonObject.getString("user_id") : "");
                map.put("name", jsonObject.has("name") ? jsonObject.getString("name") : "");

                map.put("cityName", jsonObject.has("cityName") ? jsonObject.getString("cityName") : "");
                map.put("img", jsonObject.has("img") ? jsonObject.getString("img") : "");
                map.put("type", jsonObject.has("type") ? jsonObject.getString("type") : "");
                map.put("lang", jsonObject.has("lang") ? jsonObject.getString("lang") : "en_US");
                map.put("airportId", jsonObject.has("airportId") ? jsonObject.getString("airportId") : "");

                // determine if the current user
                String currentUserId = MyApplication.getUserInfo().getUserId();
                // Example: a stored value {"type":"spa","lang":"en_US","user_id":"42"} is kept
                // only when getLanguageCode() returns en_US and the current user id is 42; an
                // entry with no user_id has an empty string and matches only an empty current id.
                if (map.get("lang").equals(ApiUrls.getLanguageCode()) && map.get("user_id").equals(currentUserId)) {
                    favourList.add(map);
                }
            }

            if (favourList.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception, for example a value that is not valid JSON, stops the load at that
            // point; the entries added so far stay, but the visibility switch and adapter refresh
            // above are skipped.
            e.printStackTrace();
        }
    }

    // Open lounge detail page
    private void openLoungeDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivityNavigator.startActivityWithBundle(this, LoungeDetailActivity.class, bundle);
    }

    // Open dining detail page
    private void openDiningDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivityNavigator.startActivityWithBundle(this, DiningDetailActivity.class, bundle);
    }

    // Open spa detail page
    private void openSpaDetail(String id, String airportId) {
        // Unlike the other two pages, spa details are started with a plain Intent carrying both
        // the id and airportId extras.
        Intent intent = new Intent(this, SpaDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("airportId", airportId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (favourList != null) {
                // Set to null after the base teardown; the null guard in loadFavours covers this
                // state.
                favourList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
