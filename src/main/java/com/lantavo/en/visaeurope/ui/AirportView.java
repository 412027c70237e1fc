/*
 * Shows one airport as two text lines: the city, and the airport name with its IATA code. The
 * constructor inflates the layout into this view and caches both text views, so bind can be called
 * again with other items.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class AirportView extends FrameLayout {

    private MyTextView cityText;
    private MyTextView airportText;

    public AirportView(Context context) {
        this(context, null);
    }

    public AirportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        InflateTimingProxy.inflateWithTiming(LayoutInflater.from(context), R.layout.item_home_airport, this, true);
        cityText = findViewById(R.id.tv_city);
        airportText = findViewById(R.id.tv_airport);
    }

    public void bind(AirportEntity item) {
        cityText.setText(item.getCityName());
        // The name must be non-null, because the StringBuilder constructor throws on null. With
        // the name Heathrow and the code LHR the text becomes "Heathrow - LHR"; with an empty or
        // null code it is just "Heathrow".
        StringBuilder stringBuilder = new StringBuilder(item.getName());
        if (!TextUtils.isEmpty(item.getIataCode())) {
            stringBuilder.append(" - " + item.getIataCode());
        }
        airportText.setText(stringBuilder);
        // the airport line is hidden for entries of type 3
        airportText.setVisibility(!"3".equals("" + item.getType()) ? VISIBLE : GONE);
    }
}
