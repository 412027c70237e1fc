/*
 * Shows the filter groups passed in the "filterJson" extra as rows of selectable tags and reports
 * the chosen values through EventBus. initData parses the group objects from the second filterList
 * entry into filterItems, and FilterAdapter binds them; each row preselects the values stored in
 * MMKV under the group's innerTitle. Tag clicks and selections are recorded in shared state: the
 * list of FilterSelection entries, the data object keyed by group title, and showJson. Apply
 * passes each recorded click to FilterActivityHook.hookEncode, posts a "Selected_Filter" event and
 * closes. Reset sets resetPending, so rows redraw empty, and stored values are removed if the
 * reset is still pending at Apply.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.storage.MmkvManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends AnimatedBaseActivity {

    //region 1 变量
    private List<JSONObject> filterItems = new ArrayList<>();

    /**
     * Raw "filterJson" extra, kept so clearSavedFilters can find the same group titles again.
     */
    private String filterJson;
    /**
     * True from a Reset tap until the next tag click or selection. While it is true, rows bind
     * with no preselected tags, and applyAction clears the stored choices and sends empty data.
     */
    private boolean resetPending = false;

    /**
     * Maps a group's innerTitle to a JSONArray of its selected values and is filled by onSelected;
     * its string form is the event data. applyAction sets it to null when a reset is pending, so
     * the event then carries an empty string.
     */
    private JSONObject data;
    /**
     * Holds a single "showJson" key with the array from the latest onSelected call of any row, so
     * with two groups only the last one changed is kept; it is sent under "value" in the event
     * map.
     */
    private JSONObject showJson;

    private LayoutInflater layoutInflater;

    /**
     * One entry per tag click, in click order; the same group can appear many times, and the
     * entries from one row binding share one Set.
     */
    private ArrayList<FilterSelection> list = new ArrayList<>();

    private RecyclerView rvFilter;
    private FilterAdapter adapter;

    /**
     * Scratch field written by the tag click listener and read back in applyAction's loop.
     */
    private FilterSelection item;

    private MyTextView txtNote;
    private MyTextView txtReset;
    private Button btnApply;
    //endregion

    //region 2 界面
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initImmersionBar() {
        // Runs the parent setup first, then marks rel_Top as the title bar and asks for dark
        // status bar icons; init() applies the settings.
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.rel_Top);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }
    //endregion

    //region 3 公有(onXxx)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation is handed to FilterActivityHook; superOnCreate is how that code can run the
        // parent's onCreate, because super cannot be called from outside the class.
        FilterActivityHook.hookOnCreate(this, savedInstanceState);
    }

    // 执行父类的 onCreate
    final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    //endregion

    //region 4 初始化
    //region 4.1 数据
    @Override
    protected void initData() {
        // Rebuilds the state from the intent: data and showJson start empty and filterItems is
        // replaced by the parsed groups. The visibility switch uses the view fields, so initView
        // must already have run; any exception is only printed.
        try {
            data = new JSONObject();
            showJson = new JSONObject();

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                //获取上一个Activity传递过来的值
                filterJson = bundle.getString("filterJson");
                if (null != filterItems) {
                    // Empties the list the adapter was built with in initView before the field
                    // points to a new list; setNewData below hands the new list to the adapter.
                    filterItems.clear();
                }
                // parseFilterItems never returns null, so filterItems stays non-null for the size
                // check.
                filterItems = parseFilterItems(filterJson);
            }

            resetPending = false;
            // No groups (missing extra, or empty or unreadable JSON) leaves only the note visible,
            // with Apply and Reset hidden.
            if (0 == filterItems.size()) {
                txtNote.setVisibility(View.VISIBLE);
                rvFilter.setVisibility(View.GONE);
                btnApply.setVisibility(View.GONE);
                txtReset.setVisibility(View.GONE);
            } else {
                txtNote.setVisibility(View.GONE);
                rvFilter.setVisibility(View.VISIBLE);
                btnApply.setVisibility(View.VISIBLE);
                txtReset.setVisibility(View.VISIBLE);
                if (null != adapter) {
                    adapter.setNewData(filterItems);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 4.2 界面
    @Override
    protected void initView() {
        // Cached for the tag views created in FilterAdapter.
        layoutInflater = getLayoutInflater();

        txtReset = (MyTextView) findViewById(R.id.txt_Reset, true);
        txtReset.setText(MyApplication.translate("search_tag_reset"));

        btnApply = (Button) findViewById(R.id.btnApply, true);
        btnApply.setText(MyApplication.translate("SearchTag_Apply"));

        txtNote = findViewById(R.id.txt_note);
        txtNote.setText(MyApplication.translate("ProductList_Filter_title"));

        rvFilter = findViewById(R.id.rv_Filter);
        rvFilter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Built over the current filterItems list; initData later swaps in the parsed list with
        // setNewData.
        adapter = new FilterAdapter(R.layout.item_filter, filterItems);
        rvFilter.setAdapter(adapter);
    }
    //endregion
    //endregion

    //region 5 事件
    //region 5.1 事件(Override)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //region 按钮
            case R.id.btnApply:
                //region 提交
                applyAction();

                FilterActivity.this.finish();
                //endregion
                break;
            case R.id.txt_Reset:
                //region 重置
                resetPending = true;
                list.clear();
                data = new JSONObject();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                //endregion
                break;
            //endregion
            default:
                break;
        }
    }
    //endregion

    //region 5.2 事件(自定义)
    private void applyAction() {
        try {
            // If a reset is still pending at Apply, this sends an empty showJson array and
            // empty-string event data, and removes each group's stored value. Any tag click or
            // selection after the reset clears resetPending, so this branch is then skipped and
            // the stored values of untouched groups remain.
            if (resetPending) {
                if (showJson != null) {
                    showJson.put("showJson", new JSONArray());
                }
                if (data != null) {
                    data = null;
                }

                //region 清空本次过滤的所有值
                clearSavedFilters();
                //endregion
            }

            // Each recorded click is passed on with its group title and value set. A group clicked
            // three times is handed over three times, and entries from one row binding carry the
            // same set object, so each holds that set's final state.
            if (null != list && 0 < list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    item = list.get(i);

                    if (null != item) {
                        FilterActivityHook.hookEncode(item.key, item.val);
                    }
                }
            }

            // Example: after selecting A and B in group "Size", data is {"Size":["A","B"]} and the
            // map value is {"showJson":["A","B"]}.
            if (null != data) {
                MsgEvent event = new MsgEvent();
                event.setMsg("Selected_Filter");
                event.setData(data.toString());

                //region 传数组
                HashMap<String, String> map = new HashMap<>();
                map.put("value", showJson.toString());

                event.setMap(map);
                //endregion

                EventBus.getDefault().post(event);
            } else {
                MsgEvent event = new MsgEvent();
                event.setMsg("Selected_Filter");
                event.setData("");

                //region 传数组
                HashMap<String, String> map = new HashMap<>();
                map.put("value", showJson.toString());

                event.setMap(map);
                //endregion

                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the key and value to MmkvManager.encode and returns its boolean result.
     */
    static boolean saveValue(String key, Object value) {
        return MmkvManager.encode(key, value);
    }
    //endregion
    //endregion

    //region 6 私有
    /**
     * 清除已保存的过滤选项
     */
    private void clearSavedFilters() {
        // Nothing to clear when no filter JSON was passed.
        if (TextUtils.isEmpty(filterJson)) {
            return;
        }
        try {
            if (null != filterJson && 0 != filterJson.length()) {
                JSONObject object = new JSONObject(filterJson);

                JSONArray array = null;

                JSONArray values = null;

                if (object.has("filterList")) {
                    array = object.getJSONArray("filterList");
                }
                if (null != array && 0 != array.length()) {
                    // Follows the same path as parseFilterItems, where only the second filterList
                    // entry holds the groups. A filterList with one entry makes getJSONObject(1)
                    // throw, and the catch then leaves every stored value in place.
                    object = array.getJSONObject(1);
                    if (null != object) {
                        if (object.has("valueList")) {
                            values = object.getJSONArray("valueList");
                        }
                        if (null != values && 0 != values.length()) {
                            for (int i = 0; i < values.length(); i++) {
                                JSONObject value = values.getJSONObject(i);
                                if (null != value) {
                                    String title = "";
                                    if (value.has("innerTitle")) {
                                        title = value.getString("innerTitle");
                                    }
                                    // Stored choices are keyed by innerTitle, so groups without
                                    // one have nothing to remove.
                                    if (!TextUtils.isEmpty(title)) {
                                        MmkvManager.remove(title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析过滤项
     */
    private List<JSONObject> parseFilterItems(String jsonResults) {
        // Null, empty or unparsable input yields an empty list. A bad entry partway through ends
        // the loop but keeps the groups added so far, and the result is never null.
        List<JSONObject> items = new ArrayList<>();
        if (null != jsonResults) {
            try {
                if (0 != jsonResults.length()) {
                    JSONObject object = new JSONObject(jsonResults);

                    JSONArray array = null;

                    JSONArray values = null;

                    if (object.has("filterList")) {
                        array = object.getJSONArray("filterList");
                    }
                    if (null != array && 0 != array.length()) {
                        // Only the second filterList entry is read; its valueList holds one object
                        // per filter group.
                        object = array.getJSONObject(1);
                        if (null != object) {
                            if (object.has("valueList")) {
                                values = object.getJSONArray("valueList");
                            }
                            if (null != values && 0 != values.length()) {
                                for (int i = 0; i < values.length(); i++) {
                                    JSONObject value = values.getJSONObject(i);
                                    if (null != value) {
                                        items.add(value);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }
    //endregion

    private class FilterAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public FilterAdapter(int layoutResId, List<JSONObject> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one group row: shows its innerTitle, rebuilds the tags from innerList, preselects
         * stored values and attaches listeners that update data, showJson, list and the row's
         * selection set. It runs again for every row on notifyDataSetChanged, so each bind rereads
         * MMKV.
         */
        @Override
        protected void convert(BaseViewHolder helper, final JSONObject item) {
            try {
                String title = "";
                if (item.has("innerTitle")) {
                    title = item.getString("innerTitle");
                }
                helper.setText(R.id.txt_filter, title);

                // The title is both the storage key and the key in data; a row without innerTitle
                // uses the empty string.
                final String key = title;

                // Stored choices are keyed by the group's innerTitle. When nothing is stored yet,
                // or a reset is pending, an empty set is used instead.
                Set<String> selectedSet = (Set<String>) MmkvManager.decodeType(title, new TypeReference<Set<String>>() {
                }.getType());
                if (null == selectedSet || resetPending) {
                    selectedSet = new HashSet<>();
                }

                // Captured by the click listener, which toggles values in this set. It is either
                // the set returned by decodeType or a fresh one for this bind.
                final Set<String> tagSet = selectedSet;

                TagFlowLayout tagFlowLayout = helper.getView(R.id.flow_tag_filter);

                JSONArray tags = null;
                if (item.has("innerList")) {
                    tags = item.getJSONArray("innerList");
                }
                if (null != tags && 0 != tags.length()) {
                    final List<String> vals = new ArrayList<>();
                    String val = "";
                    // Adapter positions of values that are in the stored set; these are marked as
                    // selected when the row is drawn.
                    Set<Integer> tagIndex = new HashSet<>();
                    // Empty strings are skipped, so a position in vals can differ from its
                    // position in innerList. Example: innerList ["A","","B"] with stored {"B"}
                    // gives vals ["A","B"] and tagIndex {1}.
                    for (int i = 0; i < tags.length(); i++) {
                        val = tags.getString(i);
                        if (null != val && 0 != val.length()) {
                            vals.add(val);
                            //region 判断已选中标签
                            if (null != tagSet) {
                                Iterator iterator = tagSet.iterator();
                                if (null != iterator) {
                                    String code = "";
                                    while (iterator.hasNext()) {
                                        code = (String) iterator.next();

                                        if (null != code && 0 != code.length()) {
                                            if (code.equals(val)) {
                                                // vals.size() - 1 is the index of the value just
                                                // added, which is its tag position.
                                                tagIndex.add(vals.size() - 1);
                                            }
                                        }
                                    }
                                }
                            }
                            //endregion
                        }
                    }

                    TagAdapter<String> tagAdapter = new TagAdapter<String>(vals) {
                        @Override
                        public View getView(FlowLayout parent, int position, String text) {
                            TextView tv = (TextView) LayoutInflateTracer.inflateTimed(layoutInflater, R.layout.item_tag_textview, tagFlowLayout, false);
                            tv.setText(text);
                            return tv;
                        }
                    };
                    tagFlowLayout.setAdapter(tagAdapter);
                    //region 已选
                    if (!resetPending) {
                        tagAdapter.setSelectedList(tagIndex);
                    }
                    //endregion

                    //region 选中
                    tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        // Receives every currently selected position of this row and rewrites the
                        // row's entry in data and the shared showJson with those values, in the
                        // set's iteration order. Example: positions {0,1} over vals ["A","B"] give
                        // ["A","B"].
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            try {
                                Iterator iterator = selectPosSet.iterator();
                                if (null != iterator) {
                                    JSONArray array = new JSONArray();

                                    Integer i = -1;
                                    while (iterator.hasNext()) {
                                        i = (Integer) iterator.next();

                                        array.put(vals.get(i));
                                    }
                                    if (null != data) {
                                        data.put(key, array);
                                    }
                                    if (null != showJson) {
                                        showJson.put("showJson", array);
                                    }

                                    // A selection counts as a new choice, so Apply will no longer
                                    // clear the stored values.
                                    resetPending = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    //endregion

                    //region 点击
                    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        // Toggles the tapped value in tagSet and records a FilterSelection
                        // pointing at that same set, so later taps in this row also change the
                        // earlier entries. Example: tapping "A" twice on an empty set adds two
                        // entries whose shared set ends empty.
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            try {
                                String val = vals.get(position);
                                if (tagSet.contains(val)) {
                                    tagSet.remove(val);
                                } else {
                                    tagSet.add(val);
                                }

                                FilterActivity.this.item = new FilterSelection();
                                FilterActivity.this.item.key = key;
                                FilterActivity.this.item.val = tagSet;

                                resetPending = false;

                                list.add(FilterActivity.this.item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                    //endregion
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One recorded tag click: key is the group's innerTitle and val refers to the row's live
     * selection set.
     */
    class FilterSelection {

        String key;
        Set<String> val;
    }
}
