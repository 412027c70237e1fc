/*
 * Shows a list of strings in a RecyclerView above a mask view, with one position marked as
 * selected, and reports item taps to one registered listener. The constructor inflates the layout
 * into this view, wires up the mask tap and builds the adapter over the items list. setItems then
 * refills that same list in place. Tapping the mask hides the whole view, and tapping an item
 * forwards the adapter, view and position unchanged.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.adapter.FilterSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectView extends RelativeLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private OnFilterSelectItemClickListener itemClickListener;
    private RecyclerView recyclerView;
    private final FilterSelectAdapter adapter;
    /**
     * The adapter holds this list by reference, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old object.
     */
    private final ArrayList<String> items;

    public FilterSelectView(Context context) {
        this(context, null);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes this view as the root with attach set to true, so the inflated children belong to
        // this RelativeLayout and the findViewById calls below can find them.
        LayoutInflaterAspect.inflateWithTiming(LayoutInflater.from(context), R.layout.view_filterselect, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_filter_select_list);
        LayoutInflaterAspect.setOnClickListenerLogged(findViewById(R.id.iv_filter_select_mask), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        items = new ArrayList<>();
        adapter = new FilterSelectAdapter(R.layout.item_filter_select_list, items);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, ContextCompat.getColor(getContext(), R.color.line_gray)));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears and refills the shared list, hands selectedPosition to the adapter, then redraws
     * every row. Without notifyDataSetChanged the RecyclerView would keep showing the old rows. An
     * empty data list leaves no rows.
     */
    public void setItems(List<String> data, int selectedPosition) {
        items.clear();
        items.addAll(data);
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter_select_mask:
                // This only hides the view. The item listener is not called, so it gets no signal
                // that the list was dismissed.
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that arrive before a listener is set are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(adapter, view, position);
        }
    }


    public void setFilterSelectItemClickListener(OnFilterSelectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnFilterSelectItemClickListener {
        void onItemSelected(BaseQuickAdapter adapter, View view, int position);
    }
}
