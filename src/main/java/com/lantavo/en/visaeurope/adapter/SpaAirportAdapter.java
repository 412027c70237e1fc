/*
 * Binds airport entities to item_spa_airport rows. Each row is titled with the name plus any IATA
 * code and followed by a city and country line that is hidden when empty. The layout is fixed and
 * there is no exception guard, so an exception from any getter propagates to the caller.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.List;

public class SpaAirportAdapter extends BaseQuickAdapter<AirportEntity, BaseViewHolder> {
    public SpaAirportAdapter(@Nullable List<AirportEntity> data) {
        super(R.layout.item_spa_airport, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirportEntity item) {
        if (item == null) {
            return;
        }
        String iataCode = item.getIataCode();
        // An empty or null code leaves just the name; otherwise the title reads e.g. "Changi ( SIN
        // )".
        helper.setText(R.id.tv_airport, TextUtils.isEmpty(iataCode) ? item.getName() : item.getName() + " ( " + iataCode + " )");

        MyTextView tvCity = helper.getView(R.id.tv_city);
        // set city and country text
        String cityName = item.getCityName();
        String countryName = item.getCountryName();
        StringBuilder sbCityAndCountry = new StringBuilder();
        if (!TextUtils.isEmpty(cityName)) {
            sbCityAndCountry.append(cityName);
        }
        // The trimmed city is compared to the country, so a city-state such as "Singapore" is not
        // printed twice; different values are joined with a comma.
        if (!TextUtils.isEmpty(countryName)) {
            String cityAndCountry = sbCityAndCountry.toString().trim();
            if (cityAndCountry.length() == 0) {
                sbCityAndCountry.append(countryName);
            } else if (!cityAndCountry.equals(countryName)) {
                sbCityAndCountry.append(", ");
                sbCityAndCountry.append(countryName);
            }
        }

        String cityAndCountryName = sbCityAndCountry.toString().trim();
        if (!TextUtils.isEmpty(cityAndCountryName)) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(cityAndCountryName);
        } else {
            tvCity.setVisibility(View.GONE);
        }
    }
}
