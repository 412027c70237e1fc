/*
 * Binds airport entities to search result rows, whose layout the caller chooses, showing the
 * airport name with its IATA code and a combined city and country line. Any exception during
 * binding is printed and leaves the row partly bound.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<AirportEntity, BaseViewHolder> {
    public SearchAdapter(int layoutResId, List<AirportEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirportEntity item) {
        if (item == null) {
            return;
        }
        try {
            String iataCode = item.getIataCode();
            // With a code the title reads e.g. "Heathrow ( LHR )"; an empty code shows the name
            // alone.
            helper.setText(R.id.tv_airport, TextUtils.isEmpty(iataCode) ? item.getName() : item.getName() + " ( " + iataCode + " )");

            MyTextView tvCity = helper.getView(R.id.tv_city);
            // set city and country text
            String cityName = item.getCityName();
            String countryName = item.getCountryName();
            StringBuffer sbCityAndCountry = new StringBuffer();
            if (!TextUtils.isEmpty(cityName)) {
                sbCityAndCountry.append(cityName);
            }
            // The country is appended only when it differs from the trimmed city: "Paris" and
            // "France" give "Paris, France", "Singapore" twice gives "Singapore", and no city
            // gives just the country.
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
            // When both parts are empty the city line is hidden rather than left blank.
            if (!TextUtils.isEmpty(cityAndCountryName)) {
                tvCity.setVisibility(View.VISIBLE);
                tvCity.setText(cityAndCountryName);
            } else {
                tvCity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
