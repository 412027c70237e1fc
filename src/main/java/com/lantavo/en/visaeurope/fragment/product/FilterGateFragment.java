/*
 * Shows a searchable list of gate names taken from the "condition" argument and returns the tapped
 * name to the calling activity. initViews loads the full list into the adapter and registers this
 * fragment as the input's TextWatcher. On each text change, afterTextChanged first cancels the
 * last FilterTask if there is one. Empty text then restores the full list; otherwise it starts a
 * new task with the trimmed query. onFiltered shows either the no-result label or the matches. A
 * row click finishes the activity with the name under "text_data".
 */
package com.lantavo.en.visaeurope.fragment.product;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.adapter.FilterTextAdapter;
import com.lantavo.en.visaeurope.asynctask.FilterTask;
import com.lantavo.en.visaeurope.fragment.BaseRetailFragment;
import com.lantavo.en.visaeurope.net.entity.ConditionEntity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class FilterGateFragment
    extends BaseRetailFragment
    implements BaseQuickAdapter.OnItemClickListener, TextWatcher, FilterTask.FilterListener {

    /**
     * Full list from the argument; every search filters this list, and empty input restores it.
     */
    private List<String> gateNames;

    private RecyclerView resultList;

    private MyTextView noResultView;

    private FilterTextAdapter adapter;

    /**
     * Most recent search task, kept so the next keystroke or onDestroy can cancel it.
     */
    private FilterTask searchTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gate;
    }

    @Override
    protected void initViews() {
        ConditionEntity condition = (ConditionEntity) arguments.getSerializable("condition");
        // Without a condition, no text listener, adapter or click handler is attached, so the
        // later callbacks are never wired to the unset fields.
        if (condition == null)
            return;

        gateNames = condition.getValueList();

        MyEditText filterInput = findViewById2(R.id.et_gate);
        filterInput.setHint(LanguageUtils.getString("searchGate_title"));
        filterInput.addTextChangedListener(this);

        MyTextView tvSuggestions = findViewById2(R.id.tv_suggestions);

        noResultView = findViewById2(R.id.tv_no_result);
        noResultView.setText(LanguageUtils.getString("searchGate_noResults"));

        tvSuggestions.setText(LanguageUtils.getString("searchGate_suggestions"));

        resultList = findViewById2(R.id.rv_gate);
        resultList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        adapter = new FilterTextAdapter(gateNames);
        adapter.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.constraint_gate).init();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Reads from the field adapter, which holds the list as currently shown, filtered or full,
        // so position matches the tapped row; the parameter of the same name is not used.
        String gateName = this.adapter.getData().get(position);

        Bundle bundle = new Bundle();
        bundle.putString("text_data", gateName);

        ActivityNavigator.finishWithResult(activity, bundle);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Stops the previous query's task before a new one starts, so two searches for different
        // text are not left running at once.
        initBackButton();
        // Only truly empty text takes this branch and skips the task; whitespace such as "   " is
        // not empty and goes to search, trimmed to "".
        if (TextUtils.isEmpty(s)) {
            showResults(gateNames);
        } else {
            // Example: "  A1 " is searched as "A1".
            String query = s.toString().trim();
            search(query);
        }
    }

    private void search(String query) {
        searchTask = new FilterTask(this);
        // Results come back through onFiltered, which this fragment implements.
        searchTask.execute(query, gateNames);
    }

    @Override
    public void onFiltered(List<String> results) {
        // A null or empty result hides the list and shows the localized no-result label; the
        // adapter keeps its previous rows.
        if (CollectionUtils2.isEmpty(results)) {
            noResultView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            showResults(results);
        }
    }

    /**
     * Both visibilities are reset because an earlier empty result may have hidden the list.
     */
    private void showResults(List<String> results) {
        noResultView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        adapter.setNewData(results);
    }

    // Cancels a running search task, if any
    private void initBackButton() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending search along with the fragment.
        initBackButton();
    }

}
