/*
 * Lets the user pick a gate name. The list starts with suggestions parsed from the third
 * filterList entry of the "filterJson" extra, which are also written to the local database, and
 * typing replaces them with results from NameQueryTask. The task reports back through
 * resultHandler, which swaps resultItems and the adapter data together, so a tapped position
 * indexes the list on screen. Clearing the search text reparses the extra to bring the suggestions
 * back, and tapping a row posts a "Selected_Gate" event with that name and closes.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.asynctask.NameQueryTask;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.db.GateTable;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GateActivity extends AnimatedBaseActivity {

    //region 1 变量
    private List<HashMap<String, String>> resultItems = new ArrayList<>();

    /**
     * The query now running; it is replaced on each text change and cancelled in onDestroy.
     */
    private NameQueryTask queryTask;

    private EditText searchEdit;

    private MyTextView titleText;

    private MyTextView emptyText;

    private RecyclerView recyclerView;

    private GateAdapter adapter;

    // 接收异步查询的结果
    private Handler resultHandler = new Handler() {
        // The handler is built with the no-argument constructor during field initialization, so it
        // uses the looper of the thread that constructs the activity. Only what == 1 is handled,
        // and obj must be an ArrayList of maps, or the cast throws.
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                // resultItems now points at the task's list and is handed to the adapter below,
                // which keeps the click listener and the screen in step.
                resultItems = (ArrayList<HashMap<String, String>>) message.obj;

                if (0 == resultItems.size()) {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                if (null != adapter) {
                    adapter.setNewData(resultItems);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    //endregion

    //region 2 侦听器
    //region 2.1 输入框监听器
    /**
     * 输入框监听器
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 尝试取消上一次的异步任务
            if (null != queryTask) {
                queryTask.cancel(true);
            }

            // Reads the whole field rather than s, and whitespace-only input counts as empty.
            String query = searchEdit.getText().toString().trim();
            if (0 < query.length()) {
                titleText.setText(MyApplication.translate("searchGate_results"));

                queryTask = new NameQueryTask(GateActivity.this, resultHandler, query);
                // Each non-empty change starts its own task with the trimmed text and the handler
                // that receives its results.
                queryTask.execute(new URL[0]);
            } else {
                titleText.setText(MyApplication.translate("searchGate_suggestions"));
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Empty text restores the suggestion list by reparsing the extra, which also
                // rewrites the gate table.
                initData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    //endregion

     //region 2.2 列表项（按钮）点击事件监听
    /**
     * 列表项（按钮）点击事件监听
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // The position indexes resultItems, which the handler and initData keep equal to
                // the adapter's data.
                if (resultItems != null && resultItems.size() != 0) {
                    HashMap<String, String> item = resultItems.get(position);
                    if (null != item) {
                        String val = item.get("name");

                        MsgEvent event = new MsgEvent();
                        event.setMsg("Selected_Gate");
                        // The event data is the row's "name" value; the activity closes right
                        // after posting.
                        event.setData(val);
                        EventBus.getDefault().post(event);

                        GateActivity.this.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //endregion
    //endregion

    //region 3 界面
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gate;
    }
    //endregion

    //region 4 公有(onXxx)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation is delegated to ActivityHelper; superOnCreate gives that code access to the
        // parent's onCreate.
        ActivityHelper.hookOnCreate(this, savedInstanceState);
    }

    // 执行父类的 onCreate
    final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks a running query to stop and drops the reference.
        if (null != queryTask) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }
    //endregion

    //region 5 初始化
    //region 5.1 数据
    @Override
    protected void initData() {
        try {

            // With no extras, resultItems keeps its current contents, but the visibility switch
            // and adapter refresh below still run.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                //获取上一个Activity传递过来的值
                String filterJson = bundle.getString("filterJson");

                // Clears the list the adapter is showing, which may be the last query's result
                // list, before the field points at the new one.
                if (null != resultItems) {
                    resultItems.clear();
                }
                resultItems = parseGates(filterJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Relies on initView having set emptyText and recyclerView.
        if (0 == resultItems.size()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (null != adapter) {
            adapter.setNewData(resultItems);
            adapter.notifyDataSetChanged();
        }
    }
    //endregion

    //region 5.2 界面
    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.edt_Gate);
        searchEdit.setHint(MyApplication.translate("searchGate_title"));
        searchEdit.addTextChangedListener(searchWatcher);

        titleText = (MyTextView) findViewById(R.id.txt_title);
        titleText.setText(MyApplication.translate("searchGate_suggestions"));

        emptyText = (MyTextView) findViewById(R.id.txt_no_result);
        emptyText.setText(MyApplication.translate("searchGate_noResults"));

        recyclerView = (RecyclerView) findViewById(R.id.rv_Gate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter starts on the current resultItems; initData and the handler replace its data
        // later.
        adapter = new GateAdapter(R.layout.item_sort, resultItems);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }
    //endregion
    //endregion

    //region 6 私有(ViewXxx)
    /**
     * @description 解析登机口列表
     */
    private List<HashMap<String, String>> parseGates(String jsonResults) {
        // Returns one {"name": value} map per entry of filterList[2].valueList. Null, empty or
        // unparsable input gives an empty list, and an error partway through keeps the gates added
        // so far.
        List<HashMap<String, String>> gates = new ArrayList<>();
        if (null != jsonResults && 0 != jsonResults.length()) {
            try {
                HashMap<String, String> gate = null;

                JSONObject object = new JSONObject(jsonResults);

                JSONArray array = null;

                JSONArray gateNames = null;

                if (object.has("filterList")) {
                    array = object.getJSONArray("filterList");
                }
                if (null != array && 0 != array.length()) {
                    // Index 2 is the third filterList entry; its valueList is read as plain
                    // strings.
                    object = array.getJSONObject(2);
                    if (null != object) {
                        if (object.has("valueList")) {
                            gateNames = object.getJSONArray("valueList");
                        }
                        // When names exist they are stored before the list is built, so the table
                        // is rewritten on every parse, including each time the search text is
                        // cleared.
                        if (null != gateNames && 0 != gateNames.length()) {
                            // 操作数据库
                            saveGates(gateNames);

                            for (int i = 0; i < gateNames.length(); i++) {
                                String val = gateNames.getString(i);
                                if (null != val) {
                                    gate = new HashMap<>();
                                    gate.put("name", val);
                                    gates.add(gate);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gates;
    }

    /**
     * @description 存储登机口列表
     */
    private void saveGates(JSONArray gates) {
        try {
            // Opens the shared database, passes the names and the current base URL to
            // GateTable.replaceNames, and closes the database in finally; failures are only
            // printed.
            DatabaseManager databaseManager = DatabaseManager.getInstance(MyApplication.instance);

            // 存
            GateTable.replaceNames(databaseManager.open(), gates, ApiUrls.getBaseUrl());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getInstance(MyApplication.instance).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    private class GateAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
        public GateAdapter(int layoutResId, List<HashMap<String, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
            helper.setText(R.id.txt_name, item.get("name"));
        }
    }
}
