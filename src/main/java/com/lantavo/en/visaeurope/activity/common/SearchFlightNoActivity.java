/*
 * Lets the user look up a flight either by flight number or by a departure and arrival airport
 * pair, on a date no earlier than an optional "time" extra. The two tab layouts share one date
 * picker and one search button. updateSearchButton enables the button only when the visible tab's
 * fields and the date are filled. Airport choices come back from SearchAirportActivity as EventBus
 * messages. Searching posts the visible tab's fields to the flight-info endpoint and opens
 * SearchFlightNoResultActivity with a non-empty result. That screen's EVENT_SEARCH_FLIGHT_SUCCESS
 * event closes this one.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.LoadingDialog;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import app.net.callback.LoadingDialogHelper;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过航班号查询
 * 通过航线查询
 */
public class SearchFlightNoActivity extends AnimatedBaseActivity {

    private TitleBar titleBar;
    private MyTextView flightNoTitleText;
    private MyTextView airportTitleText;
    private MyTextView dateText;
    private View flightNoTab;
    private View airportTab;
    private View airportLayout;
    private View flightNoLayout;
    private MyEditText flightNoEdit;
    private MyTextView fromTitleText;
    private MyTextView toTitleText;
    private MyTextView fromAirportText;
    private MyTextView toAirportText;
    private MyTextView departDateTitle;

    private DatePickerDialog datePickerDialog;
    /**
     * Holds the date shown in the picker. It starts at the current time or at the "time" extra,
     * and onDateSet writes the chosen day back into it, so reopening the picker lands on the last
     * choice.
     */
    private Calendar calendar;
    /**
     * Locale.US keeps the digits in depDate ASCII whatever the device locale is, so the server
     * always gets a form such as 2024-05-01.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Stays null until the user picks a date in the dialog. It is sent as depDate in searchFlight.
     */
    private String departDate;
    private LoadingDialog loadingDialog;
    /**
     * 0 routes the next airport result to "from" and 1 routes it to "to". Being an int field it
     * starts at 0, and any other value makes the airport event be ignored.
     */
    private int selectedAirportIndex; // 选择的来自哪个title

    private MyButton searchButton;
    private String departureCode;
    private String arrivalCode;
    /**
     * Taken from the launching intent's extras and passed unchanged as the iataCode request
     * parameter.
     */
    private String iataCode;
    /**
     * Parsed from the "time" extra and used as the picker's lower bound.
     */
    private Date minDate;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_flight_no;
    }

    @Override
    protected void initData() {
        try {
            calendar = Calendar.getInstance();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                iataCode = bundle.getString("iataCode");
                String time = bundle.getString("time");
                if (time != null) {
                    // The extra must match yyyy-MM-dd HH:mm:ss. A parse failure throws into the
                    // catch below, leaving calendar at the current time.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    minDate = simpleDateFormat.parse(time);
                    calendar.setTime(minDate);
                }
            }
            // Runs after calendar is set so the dialog opens on the parsed day rather than today.
            initDatePicker();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when initData failed. The keyboard request itself fires 500 ms later, after
        // views exist.
        showKeyboard();
    }

    @Override
    protected void initView() {
        // Wrapped below into a LoadingDialogHelper so the request framework shows and hides this
        // dialog around searchFlight.
        loadingDialog = LoadingDialog.obtain(this, null);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setText(MyApplication.translate("Limousine_SearchFlightNO_title"));
        titleBar.setBackBtnResource(R.drawable.icon_btn_close);

        // Every view looked up here with the extra true argument is one whose id onClick handles.
        LinearLayout llFlightNo = findViewById(R.id.ll_flight_no, true);
        LinearLayout llAirport = findViewById(R.id.ll_airport, true);
        flightNoTab = findViewById(R.id.v_flight_no); // 通过航班号查询
        airportTab = findViewById(R.id.v_airport); // 通过航线查询

        airportLayout = findViewById(R.id.ly_airport); //通过航线查询
        flightNoLayout = findViewById(R.id.ly_flight_no); // 通过航班号查询
        searchButton = findViewById(R.id.btn_search, true);
        // The button starts disabled; only updateSearchButton turns it on, once the required
        // fields are filled.
        searchButton.setClickable(false);
        searchButton.setSelected(false);
        searchButton.setText(MyApplication.translate("Limousine_SearchFlightNO_Search"));

        flightNoTitleText = findViewById(R.id.txt_title_flight_no);
        flightNoTitleText.setText(MyApplication.translate("Limousine_FlightNO_title_airport"));

        airportTitleText = findViewById(R.id.txt_title_airport);
        airportTitleText.setText(MyApplication.translate("Limousine_SearchFlightNO_Airport"));

        departDateTitle = findViewById(R.id.tv_date_text, true);
        departDateTitle.setText(MyApplication.translate("Limousine_SearchFlightNO_DepartDate"));

        dateText = findViewById(R.id.tv_date, true);

        flightNoEdit = findViewById(R.id.et_flight_no);
        // Re-evaluates the button on every keystroke in the flight-number field.
        flightNoEdit.addTextChangedListener(textWatcher);
        flightNoEdit.setHint(MyApplication.translate("Limousine_SearchFlightNO_flightNOTFPlaceHolder"));

        fromTitleText = findViewById(R.id.txt_title_from, true);
        fromTitleText.setText(MyApplication.translate("Limousine_SearchFlightNO_From"));

        toTitleText = findViewById(R.id.txt_title_to, true);
        toTitleText.setText(MyApplication.translate("Limousine_SearchFlightNO_To"));

        fromAirportText = findViewById(R.id.tv_airport_from, true);
        toAirportText = findViewById(R.id.tv_airport_to, true);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent e) {
        LogUtil.logWarn("SearchFlightNoActivity", "------>onEventMainThread =" + e.getMsg());
        if (e != null) {
            // Only two message types matter here; any other message falls through the switch
            // untouched.
            switch (e.getMsg()) {
                case "EVENT_SEARCH_AIRPORT_SUCCESS": {
                    HashMap<String, String> airports = e.getMap();
                    // Which label gets the airport depends on which title or field was tapped last
                    // before SearchAirportActivity opened.
                    if (selectedAirportIndex == 0) {
                        departureCode = airports.get("iataCode");
                        fromAirportText.setText(airports.get("name"));
                    } else if (selectedAirportIndex == 1) {
                        arrivalCode = airports.get("iataCode");
                        toAirportText.setText(airports.get("name"));
                    } else {
                        return;
                    }

                    // Empty text is passed because the airport branch of updateSearchButton reads
                    // the labels and ignores the argument.
                    updateSearchButton("");
                }
                break;

                case "EVENT_SEARCH_FLIGHT_SUCCESS": {
                    // The result screen posts this after saving the chosen flight, so this search
                    // screen closes as well and the user returns past both.
                    finish();
                }
                break;

            }
        }
    }

    /**
     * 监听输入框变化
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // s is the field's full current text, so the button state follows what is in the
            // field, not just the edit.
            updateSearchButton(text);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        // A java.util.Timer delays the keyboard request by 500 ms so the edit field is laid out
        // and focusable first.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task stops the Timer's background thread after this single
                // run.
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) flightNoEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(flightNoEdit, 0);
            }
        }, 500);//设置延迟时间
    }

    /**
     * 打开机场列表
     */
    private void openAirportSearch() {
        Bundle b = new Bundle();
        // Tags the request so SearchAirportActivity can tell which screen asked. The choice comes
        // back as EVENT_SEARCH_AIRPORT_SUCCESS with "iataCode" and "name".
        b.putString("from", "SearchFlightNoActivity");
        ActivityNavigator.startActivityWithBundle(this, SearchAirportActivity.class, b);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor yet. In that case there is no
        // keyboard to hide and nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_flight_no:
                showFlightNoTab();
                // Switching tabs re-checks the button against the new tab's rules, here the
                // existing flight-number text plus the date.
                updateSearchButton(flightNoEdit.getText().toString());
                showKeyboard();
                break;
            case R.id.ll_airport:
                showAirportTab();
                // Airport mode checks the from/to labels and the date, so no text is needed.
                updateSearchButton("");
                hideKeyboard();
                break;
            case R.id.tv_airport_from:
            case R.id.txt_title_from:
                selectedAirportIndex = 0;
                openAirportSearch();
                break;
            case R.id.tv_airport_to:
            case R.id.txt_title_to:
                selectedAirportIndex = 1;
                openAirportSearch();
                break;
            case R.id.tv_date_text:
            case R.id.tv_date:
                // Null only if initDatePicker never ran, for example when initData threw before
                // reaching it.
                if (datePickerDialog == null) {
                    return;
                }
                // Syncs the dialog to calendar each time, so it shows the last confirmed date
                // rather than any unconfirmed scrolling.
                datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.btn_search:
                searchFlight();
                break;
        }
    }

    /**
     * 搜索航班
     */
    private void searchFlight() {
        Map<String, String> params = new HashMap<>();
        String value = "";
        String key = "";
        // The visible layout decides the query type. With flight-number mode and "CA123" typed,
        // params become flighNo=CA123 plus depDate and iataCode. Airport mode sends depCode and
        // arrCode instead.
        if (flightNoLayout.getVisibility() == View.VISIBLE) {
            value = flightNoEdit.getText().toString();
            key = "flighNo";
        } else {
            params.put("depCode", departureCode);
            value = arrivalCode;
            key = "arrCode";
        }
        params.put(key, value);
        params.put("depDate", departDate);
        params.put("iataCode", iataCode);

        // The endpoint path can be overridden through the visaeurope.flight_info_url system
        // property. Otherwise it defaults to asia/flight/getFlightInfo on the default service.
        ObservableRequest request = ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService()
                .request(System.getProperty("visaeurope.flight_info_url", "asia/flight/getFlightInfo"), params));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(true);
        config.setLoadingHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int code) {
                if (loadingDialog != null) {
                    loadingDialog.showDialog();
                }
            }

            @Override
            public void dismiss() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        request.execute(new BaseObserver<FlightInfoEntity>(this, config) {
            @Override
            public void onSuccess(FlightInfoEntity info) {
                try {
                    LogUtil.logWarn("SearchFlightNoActivity", "-------s =" + getCurrParaseData().result);
                    String state = info.getState();
                    String note = info.getNote();
                    // "11" is the state treated as success. Any other state, or success with an
                    // empty list, shows the server's note in a close dialog, and nothing is shown
                    // when the note is empty.
                    if (state.equals("11")) {
                        if (info.getList() != null
                                && info.getList().getData() != null
                                && info.getList().getData().size() > 0) {
                            // 打开航班结果列表
                            openResultList(info.getList().getData());
                        } else {
                            // 查询结果为空直接提示
                            if (TextUtils.isEmpty(note)) {
                                return;
                            }

                            DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), note);
                        }
                    } else {
                        if (TextUtils.isEmpty(note)) {
                            return;
                        }
                        DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), note);
                    }
                } catch (Exception e) {
                    LogUtil.logWarn("SearchFlightNoActivity", "-------Exception =" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                // On a request error, after the base observer's own handling, the no-internet
                // screen is opened.
                ActivityNavigator.showNoInternet(SearchFlightNoActivity.this);
            }
        });
    }

    /**
     * 打开结果列表
     */
    private void openResultList(List<FlightInfoEntity.FlightResultBean.FlightInfo> list) {
        Bundle b = new Bundle();
        // The list is cast to Serializable for the Bundle, so the concrete list returned by the
        // entity must implement it for the result screen to receive it.
        b.putSerializable("result_list", (Serializable) list);
        ActivityNavigator.startActivityWithBundle(this, SearchFlightNoResultActivity.class, b);
    }

    /**
     * 更新搜索按钮状态
     */
    private void updateSearchButton(String text) {
        try {
            // Flight-number mode needs non-empty text and a shown date. Airport mode needs both
            // airport labels and the date, for example from set, to empty, and date set leaves the
            // button disabled.
            if (flightNoLayout.getVisibility() == View.VISIBLE) {
                // 根据航班号查询
                String date = dateText.getText().toString();
                if (text.length() > 0 && date.length() > 0) {
                    searchButton.setSelected(true);
                    searchButton.setClickable(true);
                } else {
                    searchButton.setSelected(false);
                    searchButton.setClickable(false);
                }
            } else {
                String fromText = fromAirportText.getText().toString();
                String toText = toAirportText.getText().toString();
                String date = dateText.getText().toString();
                if (fromText.length() > 0 && toText.length() > 0 && date.length() > 0) {
                    searchButton.setSelected(true);
                    searchButton.setClickable(true);
                } else {
                    searchButton.setSelected(false);
                    searchButton.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化DatePicker
     */
    private void initDatePicker() {
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it goes into calendar
                // unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
                departDate = dateFormat.format(calendar.getTime());
                // departDate keeps the yyyy-MM-dd form for the request, while the label shows
                // CommonUtils' display form of the same date.
                dateText.setText(CommonUtils.formatDate(departDate, SearchFlightNoActivity.this));
                String flightNo = "";
                // In airport mode an empty string is passed, which that branch ignores.
                if (flightNoLayout.getVisibility() == View.VISIBLE) {
                    flightNo = flightNoEdit.getText().toString();
                }
                updateSearchButton(flightNo);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

        // The lower bound is one second before minDate, so the starting instant itself stays
        // selectable.
        datePickerDialog.getDatePicker().setMinDate((minDate.getTime() - 1000));
    }

    /**
     * 显示机场tab
     */
    private void showAirportTab() {
        // The selected tab's indicator turns red and the other turns white, and only the matching
        // input layout stays visible, which is what searchFlight and updateSearchButton test.
        airportTab.setBackgroundColor(getResources().getColor(R.color.bg_red));
        flightNoTab.setBackgroundColor(getResources().getColor(android.R.color.white));
        airportLayout.setVisibility(View.VISIBLE);
        flightNoLayout.setVisibility(View.GONE);
    }

    /**
     * 显示航班号tab
     */
    private void showFlightNoTab() {
        flightNoTab.setBackgroundColor(getResources().getColor(R.color.bg_red));
        airportTab.setBackgroundColor(getResources().getColor(android.R.color.white));
        flightNoLayout.setVisibility(View.VISIBLE);
        airportLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both dialogs are dismissed and released so no dialog window stays attached once the
            // activity is destroyed.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if (datePickerDialog != null) {
                datePickerDialog.dismiss();
                datePickerDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
