/*
 * Shows a selectable list of countries with their phone codes and returns the chosen code to the
 * caller. initData starts an "init" CountryListTask whose result arrives in onCountriesLoaded; an
 * empty first result asks Update to refresh the codes, and that result loops back through
 * onCountryCodesLoaded. Typing in the search box cancels any running task. It then either restores
 * the cached full list or starts a "search" task, and both paths end in showCountries. The letter
 * index and the list stay in step two ways: scrolling updates the highlighted letter, and tapping
 * a letter scrolls to the first country under it.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.asynctask.CountryListTask;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity.CountryItem;
import com.lantavo.dalvitra.dpviews.LetterView;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.utils.ActivityUtils;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.util.List;

public class PhoneCodeActivity
        extends AnimatedBaseActivity
        implements CountryListTask.CountryCallback, LetterView.OnLetterChangeListener,
        Update.CountryCodeUpdateCallback
{
    private RecyclerView countryList;
    private LetterView letterView;
    private LinearLayoutManager layoutManager;
    private CountryAdapter countryAdapter;
    private CountryListTask searchTask;
    private TextView emptyHint;
    /**
     * Full list from the last "init" load, restored when the search box is cleared; it stays null
     * until that load arrives.
     */
    private List<CountryItem> countries;
    /**
     * True from initData until the pooled runnable starts the init task; while it is set,
     * onBackPressed ignores back presses.
     */
    private boolean loading;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Highlights the letter of the first fully visible row. NO_POSITION (-1) must be
            // rejected, and the size check covers a list just cleared by a search while the layout
            // still reports an old position.
            int index = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (index == RecyclerView.NO_POSITION || index >= countryAdapter.getData().size()) {
                return;
            }
            CountryItem item = countryAdapter.getData().get(index);
            letterView.setCurrentLetter(item.getFirstWord());
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The scroll listener is detached before every edit and reattached in showCountries
            // once new rows are shown. This keeps the clear-and-refill from moving the letter
            // highlight and stops repeated edits from stacking the same listener.
            countryList.removeOnScrollListener(scrollListener);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any earlier search is cancelled and the rows are cleared first, so an earlier result
            // cannot mix into the new one. Blank or whitespace-only input shows the cached full
            // list without starting a task.
            cancelSearch();
            countryAdapter.getData()
                          .clear();
            countryAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(s.toString()
                                   .trim())) {
                showCountries(countries);
            } else {
                searchTask = new CountryListTask("search", PhoneCodeActivity.this);
                searchTask.execute(s.toString()
                                    .trim());
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returns the tapped country's telabbr under the key "tel" as the activity
                    // result and closes the screen.
                    CountryItem item = countryAdapter.getData()
                                                     .get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("tel", item.getTelabbr());
                    ActivityUtils.finishWithResult(PhoneCodeActivity.this, bundle);
                }
            };

    private void cancelSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_code;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // The loading view appears at once, while the CountryListTask itself is started from a
        // pooled thread.
        loading = true;
        mLoadMaster.showLoading();
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                loading = false;
                searchTask = new CountryListTask("init", PhoneCodeActivity.this);
                searchTask.execute();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        getImmersionBar().navigationBarDarkIcon(false);
    }

    @Override
    protected void initView() {
        countryList = findViewById(R.id.rv_phone_code);
        letterView = findViewById(R.id.mllv_phone);
        letterView.setOnLetterChangeListener(this);
        MyEditText searchInput = findViewById(R.id.et_search);
        setTitle("Limousine_phoneCountryCode_title");
        setBackButtonRes(R.drawable.icon_btn_close);
        searchInput.setHint(LanguageUtils.getString("Limousine_phoneCountryCode_placeholder"));
        searchInput.addTextChangedListener(searchWatcher);
        layoutManager = new LinearLayoutManager(this);
        countryList.setLayoutManager(layoutManager);
        countryAdapter = new CountryAdapter();
        countryAdapter.setOnItemClickListener(itemClickListener);
        countryList.setAdapter(countryAdapter);
        emptyHint = findViewById(R.id.tv_empty_hint);
        emptyHint.setText(LanguageUtils.getString("v3_index_nodata"));
        emptyHint.setGravity(Gravity.CENTER);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!loading) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEmpty() {
        mLoadMaster.showEmpty();
    }

    @Override
    public void onCountriesLoaded(String action, List<CountryItem> countryItems, List<String> letters) {
        // An "init" result becomes the cached full list and fills the letter index. If it is null
        // or empty, Update refreshes the codes, and its callback re-enters here as "init". Any
        // other action is a search result and only replaces the shown rows.
        if ("init".equals(action)) {
            countries = countryItems;
            if (!CollectionUtils2.isEmpty(countries)) {
                mLoadMaster.showContent();
                showCountries(countryItems);
                letterView.setLetters(letters);
            } else {
                Update.updateCountryCodes(this, false, this);
            }
        } else {
            showCountries(countryItems);
        }
    }

    private void showCountries(List<CountryItem> countryItems) {
        // The hint follows the given list, but replaceCountries leaves the adapter untouched for
        // an empty one. Callers clear the adapter first, so an empty result leaves no rows under
        // the visible hint.
        emptyHint.setVisibility(CollectionUtils2.isEmpty(countryItems) ? View.VISIBLE : View.GONE);
        replaceCountries(countryItems);
        // Resets the letter highlight to the first position, since the new list starts from its
        // top.
        letterView.setCurrentPosition(0);
        countryList.addOnScrollListener(scrollListener);
    }

    private void replaceCountries(List<CountryItem> countryItems) {
        if (!CollectionUtils2.isEmpty(countryItems)) {
            countryAdapter.replaceData(countryItems);
        }
    }

    @Override
    public void onCountryCodesLoaded(List<CountryItem> countries, List<String> letters) {
        // Refreshed codes take the same route as a first load, including the empty check that
        // triggers another refresh.
        onCountriesLoaded("init", countries, letters);
    }

    @Override
    public void onLetterChanged(String[] letters, int position, String selectedLetter) {
        // Scrolls so the first country of the chosen letter sits at the top; a letter with no
        // countries leaves the scroll unchanged.
        int index = countryAdapter.indexOfLetter(selectedLetter);
        if (index != -1) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSearch();
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        mLoadMaster.showLoading();
        Update.updateCountryCodes(this, false, this);
    }

    private class CountryAdapter extends BaseQuickAdapter<CountryItem, BaseViewHolder> {

        public CountryAdapter() {
            this(null);
        }

        public CountryAdapter(@Nullable List<CountryItem> data) {
            super(R.layout.item_phone_code, data);
        }

        /**
         * Linear scan that returns the first row whose first word equals letter, or -1 for an
         * empty letter or no match. When rows are grouped by first word, that row is the start of
         * the letter's block.
         */
        public int indexOfLetter(String letter) {
            if (!TextUtils.isEmpty(letter)) {
                for (int i = 0; i < getData().size(); i++) {
                    if (letter.equals(getData().get(i)
                                               .getFirstWord())) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @Override
        protected void convert(BaseViewHolder helper, CountryItem item) {
            // A letter header goes on row 0 and on any row whose first word differs from the row
            // above. For rows A-Albania, A-Algeria, B-Belgium, the header shows on rows 0 and 2. A
            // row with a null first word gets no header unless it is row 0.
            boolean showLetter = false;
            if (helper.getLayoutPosition() != 0) {
                CountryItem lastItem = getItem(helper.getLayoutPosition() - 1);
                if (lastItem != null && item.getFirstWord() != null &&
                        !item.getFirstWord()
                             .equals(lastItem.getFirstWord())) {
                    showLetter = true;
                }
            } else {
                showLetter = true;
            }
            String countryName = item.getName();
            // A non-empty code is appended in brackets: name X with telabbr Y is shown as "X(Y)".
            if (!TextUtils.isEmpty(item.getTelabbr())) {
                countryName = countryName + "(" + item.getTelabbr() + ")";
            }
            // setGone shows tv_word when showLetter is true and hides it otherwise.
            helper.setGone(R.id.tv_word, showLetter)
                  .setText(R.id.tv_word, item.getFirstWord())
                  .setText(R.id.tv_name, countryName);
        }
    }
}
