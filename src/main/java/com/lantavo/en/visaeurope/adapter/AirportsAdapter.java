/*
 * Shows airport search results as a list with two row kinds: entries of view type 353 use the
 * empty-result layout and show a hint title, and entries of type 354 show one airport. convert
 * casts each entry by its view type, so an entry's reported type must match its class. An airport
 * row shows its group title only when it is the first of a run of rows sharing that title, judged
 * against the row just above it.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.SearchEmptyEntity;

import java.util.List;

public class AirportsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public AirportsAdapter() {
        this(null);
    }

    public AirportsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(353, R.layout.item_airport_empty);
        addItemType(354, R.layout.item_airport_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multipleEntity) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 353:
                SearchEmptyEntity emptyEntity = (SearchEmptyEntity) multipleEntity;
                bindSearchEmpty(helper, emptyEntity);
                break;
            case 354:
                AirportEntity item = (AirportEntity) multipleEntity;
                bindAirport(helper, item);
                break;
        }
    }

    private void bindSearchEmpty(BaseViewHolder holder, SearchEmptyEntity entity) {
        holder.setText(R.id.tv_empty_hint, entity.getTitle());
    }

    private void bindAirport(BaseViewHolder helper, AirportEntity item) {
        // The layout position is used directly as the index into getData(), so the previous row is
        // read from the data list at that index minus one. For titles A, A, B the title shows at
        // positions 0 and 2 only.
        int layoutPosition = helper.getLayoutPosition();
        boolean showTitle = !TextUtils.isEmpty(item.getTitle());
        if (showTitle && layoutPosition > 0) {
            MultiItemEntity preEntity = getData().get(layoutPosition - 1);
            if (preEntity instanceof AirportEntity) {
                String preTitle = ((AirportEntity) preEntity).getTitle();
                showTitle = !item.getTitle().equals(preTitle);
            }
        }
        // For name X and code ABC this builds "X( ABC )"; a missing code leaves just the name, and
        // the name itself must not be null for the StringBuilder constructor.
        StringBuilder airportSb = new StringBuilder(item.getName());
        if (!TextUtils.isEmpty(item.getIataCode())) {
            airportSb.append("( ");
            airportSb.append(item.getIataCode());
            airportSb.append(" )");
        }
        // City and country are joined with ", " only when both are present, giving "Paris,
        // France", or just "France" without a city; an empty result hides the city line.
        StringBuilder cityBuilder = new StringBuilder();
        String cityName = item.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            cityBuilder.append(cityName);
        }
        String countryName = item.getCountryName();
        if (!TextUtils.isEmpty(countryName)) {
            if (!TextUtils.isEmpty(cityName)) {
                cityBuilder.append(", ");
            }
            cityBuilder.append(countryName);
        }
        // setGone shows the view when the flag is true and removes it from layout otherwise.
        helper.setGone(R.id.tv_title, showTitle)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_airport, airportSb.toString())
                .setGone(R.id.tv_city, !TextUtils.isEmpty(cityBuilder.toString()))
                .setText(R.id.tv_city, cityBuilder.toString());
    }
}
