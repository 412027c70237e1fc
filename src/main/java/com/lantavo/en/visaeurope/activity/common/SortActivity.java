/*
 * Shows a list of sort options passed in as JSON and reports the one the user picks. initData
 * reads the "filterJson" extra, and parseValues takes the title and option strings from the first
 * entry of its "filterList" array. The list reaches SortAdapter through the shared items field.
 * Tapping a row posts the chosen string on the default EventBus as a "Selected_Sort" message and
 * closes the screen, so whatever listens for that message receives the choice.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排序界面
 */
public class SortActivity extends AnimatedBaseActivity {

    private TextView titleText;
    private RecyclerView recyclerView;
    private SortAdapter adapter;
    /**
     * The option strings shown in the list. The constructor creates this empty so the adapter can
     * be built before any data arrives; the parsed list replaces it later.
     */
    private List<String> items;


    public SortActivity() {
        items = new ArrayList<>();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sort;
    }

    @Override
    protected void initData() {

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Without a bundle nothing is parsed and the list stays as it was.
                String filterJson = bundle.getString("filterJson");
                if (this.items != null) {
                    this.items.clear();
                }

                // parseValues always returns a new list, which is empty when the JSON is missing,
                // malformed or has no options, so items is not left null here.
                this.items = parseValues(filterJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter still holds the earlier list object, so it must get the new one through
        // setNewData or it would keep showing the old contents.
        if (this.adapter != null) {
            this.adapter.setNewData(this.items);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initView() {
        this.titleText = (TextView) this.findViewById(R.id.txt_sort_Title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_Sort);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.adapter = new SortActivity.SortAdapter(R.layout.item_sort, this.items);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Only the first filterList entry is read. For {"filterList":[{"title":"Sort
     * by","valueList":["Price","Date"]}]} the title becomes "Sort by" and the result is
     * ["Price","Date"]. Missing keys are skipped. Any parse error is logged, and whatever was
     * collected up to that point is returned.
     */
    private List<String> parseValues(String sortJson) {
        List<String> strList = new ArrayList<>();

        try {
            if (sortJson != null && sortJson.length() != 0) {
                JSONObject sortObject = new JSONObject(sortJson);
                JSONArray filterListArray = null;
                if (sortObject.has("filterList")) {
                    filterListArray = sortObject.getJSONArray("filterList");
                }

                if (filterListArray != null && filterListArray.length() != 0) {
                    JSONObject filterListObj = filterListArray.getJSONObject(0);
                    if (filterListObj != null) {
                        String title = "";
                        if (filterListObj.has("title")) {
                            title = filterListObj.getString("title");
                        }

                        // The title is set even when valueList is absent, and it is an empty
                        // string if the entry has no title.
                        this.titleText.setText(title);
                        JSONArray valueListArray = null;
                        if (filterListObj.has("valueList")) {
                            valueListArray = filterListObj.getJSONArray("valueList");
                        }

                        if (valueListArray != null && valueListArray.length() != 0) {
                            for (int i = 0; i < valueListArray.length(); ++i) {
                                String listStr = valueListArray.getString(i);
                                if (listStr != null) {
                                    strList.add(listStr);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strList;
    }

    private SortActivity.SortAdapter.OnItemClickListener itemClickListener = new SortActivity.SortAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // The empty check keeps a tap from indexing an empty list. The position is the
                // adapter row, which matches the index in items because the adapter shows that
                // list in order.
                if (SortActivity.this.items != null && SortActivity.this.items.size() != 0) {
                    String sortValue = SortActivity.this.items.get(position);
                    MsgEvent msgEvent = new MsgEvent();
                    msgEvent.setMsg("Selected_Sort");
                    msgEvent.setData(sortValue);
                    org.greenrobot.eventbus.EventBus.getDefault().post(msgEvent);
                    // Finishing right after posting returns the user to the screen that opened the
                    // sort list.
                    SortActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private class SortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SortAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row shows its option string in txt_name of the item_sort layout.
            helper.setText(R.id.txt_name, item);
        }
    }
}
