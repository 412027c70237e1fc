/*
 * Shows a departure block and an arrival block for a flight and lets the user pick one. A tap
 * recolours the title, time and date of the picked block, swaps in the active image at a larger
 * size, then tells a registered listener which block was chosen. Views are looked up once in
 * initViews and kept in fields. onClick decides which side was tapped and setDepartSelected
 * applies the visual change. The context field is set only after initViews returns, so it serves
 * clicks and later calls, not setup.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class FlightDetailView extends LinearLayout implements View.OnClickListener {

    private MyTextView departTitle, departTime, departDate;
    private MyTextView arriveTitle, arriveTime, arriveDate;
    private Context context;
    private ImageView departImage, arriveImage;
    private RelativeLayout departLayout, arriveLayout;
    private OnFlightDetailClickListener itemClickListener;


    public FlightDetailView(Context context) {
        super(context);
        initViews(context);
        // initViews gets the context as a parameter, so it does not depend on this field being set
        // first.
        this.context = context;
    }


    public FlightDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    public FlightDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        // With a null root, layout_ attributes on the inflated root element are not applied.
        // addView below then gives the content this LinearLayout's default layout params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_flight_detail, null);
        MyTextView tvFlightNo = contentView.findViewById(R.id.tv_flight_no);
        departLayout = contentView.findViewById(R.id.rl_depart);
        arriveLayout = contentView.findViewById(R.id.rl_arrive);
        departTitle = contentView.findViewById(R.id.tv_depart_title);
        departTime = contentView.findViewById(R.id.tv_depart_time);
        departDate = contentView.findViewById(R.id.tv_depart_date);

        MyTextView departAirport = contentView.findViewById(R.id.tv_depart_airport);
        MyTextView departWeather = contentView.findViewById(R.id.tv_depart_weather);

        arriveTitle = contentView.findViewById(R.id.tv_arrive_title);
        arriveTime = contentView.findViewById(R.id.tv_arrive_time);
        arriveDate = contentView.findViewById(R.id.tv_arrive_date);

        MyTextView arriveAirport = contentView.findViewById(R.id.tv_arrive_airport);
        MyTextView arriveWeather = contentView.findViewById(R.id.tv_arrive_weather);

        ImageView departWeatherImage = contentView.findViewById(R.id.img_depart_weather);
        ImageView arriveWeatherImage = contentView.findViewById(R.id.img_arrive_weather);
        departImage = contentView.findViewById(R.id.img_depart);
        arriveImage = contentView.findViewById(R.id.img_arrive);

        // Both blocks report to this view's onClick, which tells them apart by view id.
        departLayout.setOnClickListener(this);
        arriveLayout.setOnClickListener(this);


        addView(contentView);

    }

    /**
     * Replaces the whole LayoutParams object with a square of the given pixel size. Any margins or
     * RelativeLayout rules the image had before are not kept, and the params are built for an
     * image that sits inside a RelativeLayout.
     */
    private void setImageSize(ImageView imageView, int size) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        imageView.setLayoutParams(params);

    }

    /**
     * With true, the departure texts take color_F3B328, the arrival texts turn white, and the
     * departure image gets the active drawable at 195dp while the arrival image gets the default
     * one at 185dp. With false, the two sides swap roles. Both sizes are converted to pixels
     * through CommonUtils.dpToPx using the context field.
     */
    private void setDepartSelected(boolean isSelected) {
        if (isSelected) {
            departTitle.setTextColor(context.getResources().getColor(R.color.color_F3B328));
            departTime.setTextColor(context.getResources().getColor(R.color.color_F3B328));
            departDate.setTextColor(context.getResources().getColor(R.color.color_F3B328));
            arriveTitle.setTextColor(context.getResources().getColor(R.color.white));
            arriveTime.setTextColor(context.getResources().getColor(R.color.white));
            arriveDate.setTextColor(context.getResources().getColor(R.color.white));
            departImage.setImageResource(R.drawable.bg_flight_active);
            arriveImage.setImageResource(R.drawable.bg_flight_default);
            setImageSize(departImage, CommonUtils.dpToPx(context, 195.0F));
            setImageSize(arriveImage, CommonUtils.dpToPx(context, 185.0F));
        } else {
            arriveTitle.setTextColor(context.getResources().getColor(R.color.color_F3B328));
            arriveTime.setTextColor(context.getResources().getColor(R.color.color_F3B328));
            arriveDate.setTextColor(context.getResources().getColor(R.color.color_F3B328));
            departTitle.setTextColor(context.getResources().getColor(R.color.white));
            departTime.setTextColor(context.getResources().getColor(R.color.white));
            departDate.setTextColor(context.getResources().getColor(R.color.white));
            arriveImage.setImageResource(R.drawable.bg_flight_active);
            departImage.setImageResource(R.drawable.bg_flight_default);
            setImageSize(arriveImage, CommonUtils.dpToPx(context, 195.0F));
            setImageSize(departImage, CommonUtils.dpToPx(context, 185.0F));


        }

    }

    public void setSelectedDepart(boolean isDepart) {



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_depart:
                // The highlight changes only when a listener is set, so without one a tap leaves
                // both blocks as they were.
                if (itemClickListener != null) {
                    setDepartSelected(true);

                    // The view is recoloured before the listener runs, so the listener is called
                    // with the new selection already applied.
                    itemClickListener.onDepartClick();
                }
                break;
            case R.id.rl_arrive:
                if (itemClickListener != null) {
                    setDepartSelected(false);
                    itemClickListener.onArriveClick();
                }
                break;
            default:
                break;
        }

    }

    public void setItemClickListener(OnFlightDetailClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The two methods take no arguments, so the listener learns which side was picked only from
     * which method is called.
     */
    public interface OnFlightDetailClickListener {
        void onDepartClick();

        void onArriveClick();
    }


}
