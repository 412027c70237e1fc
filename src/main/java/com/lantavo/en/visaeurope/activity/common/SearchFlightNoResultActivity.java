/*
 * Lists the flights passed in by SearchFlightNoActivity under "result_list". Tapping one asks the
 * server to check that flight's state. On state "11" with no note, the flight is stored through
 * LimousineCache.updateFlight and an EVENT_SEARCH_FLIGHT_SUCCESS event is posted, which also
 * closes the search screen, before this screen finishes. A note sends the choice through a confirm
 * dialog, and any other state shows the note.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.cache.LimousineCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity.FlightResultBean.FlightInfo;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.dialog.NormalDialog;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过航班号查询，航班列表
 */
public class SearchFlightNoResultActivity extends AnimatedBaseActivity {

    private ResultAdapter resultAdapter;
    private RecyclerView resultRecyclerView;
    /**
     * Replaced in initData by the list from the intent. The click listener reads from this field,
     * so it must match what the adapter displays.
     */
    private List<FlightInfo> flightList = new ArrayList<>();
    private MyTextView selectFlightTitle;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_flight_no_result;
    }

    @Override
    protected void initData() {
        try {
            // The adapter is created on the initial empty list, and the real data arrives through
            // setNewData. resultRecyclerView must already have been found in initView.
            resultAdapter = new ResultAdapter(R.layout.item_flight_no, flightList);
            resultAdapter.setOnItemClickListener(itemClickListener);
            resultRecyclerView.setAdapter(resultAdapter);

            // If the extra is missing, flightList becomes null, the adapter keeps its empty list,
            // and clicks are ignored by the null check in the listener.
            flightList = (List<FlightInfo>) getIntent().getSerializableExtra("result_list");
            if (flightList != null) {
                resultAdapter.setNewData(flightList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setTitle("Limousine_SearchFlightResult_title");
        selectFlightTitle = findViewById(R.id.txt_title_select_flight);
        selectFlightTitle.setText(MyApplication.translate("Limousine_SearchFlightResult_selectAFlight"));

        resultRecyclerView = findViewById(R.id.rv_result);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultRecyclerView.setLayoutManager(manager);
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // The bounds check keeps a stale position from indexing past the list.
                if (flightList != null && position < flightList.size()) {
                    checkFlightStatus(flightList.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 检查航班状态
     */
    private void checkFlightStatus(FlightInfo bean) {
        Map<String, String> params = new HashMap<>();
        // Only the flight's state value is sent to the status-check endpoint.
        params.put("status", bean.getFlightState());
        ObservableRequest request = ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService()
                .request(ApiUrls.CHECK_FLIGHT_STATUS, params));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // Error tips are turned off, so on failure only the no-internet screen from onError
        // appears.
        config.setShowErrorTip(false);
        config.setShowLoading(true);
        request.execute(new BaseObserver<BaseResponseEntity>(this, config) {
            @Override
            public void onSuccess(BaseResponseEntity info) {
                try {
                    LogUtil.logWarn("SearchFlightNoResultActivity", "-------result =" + getCurrParaseData().result);

                    String state = info.getState();
                    String note = info.getNote();
                    // An empty note means the flight can be accepted at once. A non-empty note
                    // must be confirmed before the flight is saved.
                    if (state.equals("11")) {
                        if (TextUtils.isEmpty(note)) {
                            // 没有备注信息,直接更新
                            LimousineCache.updateFlight(bean);
                            postSearchSuccess();
                            finish();
                        } else {
                            // 有备注信息 根据判断处理
                            showConfirmDialog(note, bean);
                        }
                    } else {
                        // For a non-success state the server's note is shown and the user stays on
                        // the list.
                        DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), note);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                ActivityNavigator.showNoInternet(SearchFlightNoResultActivity.this);
            }
        });
    }

    /**
     * 显示航班状态弹框
     */
    public void showConfirmDialog(String msg, FlightInfo bean) {
        // The title is hidden, the note becomes the content, and the cancel button gets its own
        // label and link color.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.getTitleText().setVisibility(View.INVISIBLE);
        dialog.getContentText().setText(msg);
        dialog.cancelButton.setText(MyApplication.translate("Limousine_SearchFlightResult_cancel"));
        dialog.cancelButton.setTextColor(getResources().getColor(R.color.txt_links));
        dialog.okButton.setText(MyApplication.translate("Gobal_alert_OK"));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK saves the flight and closes the screen the same way as the no-note path.
                dialog.dismiss();

                // 关闭弹框，保存选择的航班并返回
                LimousineCache.updateFlight(bean);
                postSearchSuccess();
                finish();
            }
        });
    }

    /**
     * 发出搜索成功消息
     */
    private void postSearchSuccess() {
        // SearchFlightNoActivity listens for this message and finishes, so both screens close
        // after a flight is chosen.
        MsgEvent event = new MsgEvent();
        event.setMsg("EVENT_SEARCH_FLIGHT_SUCCESS");
        EventBus.getDefault().post(event);
    }

    /**
     * 航班列表适配器
     */
    private class ResultAdapter extends BaseQuickAdapter<FlightInfo, BaseViewHolder> {

        public ResultAdapter(int layoutResId, List<FlightInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlightInfo item) {
            try {
                helper.setText(R.id.txt_title_local_time, MyApplication.translate("Limousine_SearchFlightResult_LocalTime"));
                helper.setText(R.id.tv_airport_name, item.getFlightCompany());
                helper.setText(R.id.tv_flight_no, item.getFlightNo());
                helper.setText(R.id.tv_from, item.getFlightDep());
                helper.setText(R.id.tv_to, item.getFlightArr());
                // Plan times arrive as yyyy-MM-dd HH:mm:ss and are cut to HH:mm, so a value ending
                // in 14:05:00 shows as 14:05.
                String startTime = CommonUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getFlightDeptimePlanDate());
                helper.setText(R.id.tv_start_time, startTime);

                String time = CommonUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getFlightArrtimePlanDate());
                helper.setText(R.id.tv_end_time, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
