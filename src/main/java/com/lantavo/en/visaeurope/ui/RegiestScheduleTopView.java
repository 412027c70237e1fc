/*
 * Shows a three-step header whose labels and oval markers are coloured to show progress up to a
 * chosen step. The constructor passes the layout to InflateTraceAspect.inflateWithTiming with this
 * view as parent. It then collects the three labels and three ovals in order, loads the selected
 * and unselected colours and backgrounds, and sets default labels. setCurrSelect colours every
 * step up to and including a given index as selected.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.LinkedList;
import java.util.List;

public class RegiestScheduleTopView extends ConstraintLayout {

    private Drawable selectedBackground, unselectedBackground;
    private int selectedColor, unselectedColor;
    /**
     * Index i in stepTexts and stepOvals is the same step, and setCurrSelect relies on that shared
     * order.
     */
    private List<TextView> stepTexts = new LinkedList<>();
    private List<View> stepOvals = new LinkedList<>();

    public RegiestScheduleTopView(Context context) {
        this(context, null);
    }

    public RegiestScheduleTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegiestScheduleTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InflateTraceAspect.inflateWithTiming(LayoutInflater.from(context),
                R.layout.layout_regiest_schedule_top, this, true);
        MyTextView tv_regiest_schedule1 = findViewById(R.id.tv_regiest_schedule1);
        MyTextView tv_regiest_schedule2 = findViewById(R.id.tv_regiest_schedule2);
        MyTextView tv_regiest_schedule3 = findViewById(R.id.tv_regiest_schedule3);
        stepTexts.add(tv_regiest_schedule1);
        stepTexts.add(tv_regiest_schedule2);
        stepTexts.add(tv_regiest_schedule3);
        View step1 = findViewById(R.id.oval_regiest_schedule1);
        View step2 = findViewById(R.id.oval_regiest_schedule2);
        View step3 = findViewById(R.id.oval_regiest_schedule3);
        stepOvals.add(step1);
        stepOvals.add(step2);
        stepOvals.add(step3);
        selectedColor = ContextCompat.getColor(context, R.color.color_2d354c);
        unselectedColor = ContextCompat.getColor(context, R.color.color_7b8191);
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.oval_full_2d354c);
        unselectedBackground =
                ContextCompat.getDrawable(context, R.drawable.oval_bgwhite_stroke1dp_2d354c);

        // Default labels, which setTVContent can replace later.
        setTVContent("Verification", "Details", "Password");

    }

    /**
     * Steps with index <= curIndex are selected; example: curIndex 1 selects steps 0 and 1 and
     * leaves step 2 unselected, a negative index selects none, and 2 or more selects all three.
     */
    public void setCurrSelect(int curIndex) {
        for (int i = 0; i < stepTexts.size(); i++)
            stepTexts.get(i).setTextColor(i <= curIndex ? selectedColor : unselectedColor);
        for (int i = 0; i < stepOvals.size(); i++)
            stepOvals.get(i).setBackground(i <= curIndex ? selectedBackground : unselectedBackground);
    }

    /**
     * Labels are set by position, so fewer than three leaves the rest unchanged, while entries
     * past the third throw IndexOutOfBoundsException, which is caught and printed, so those extras
     * are ignored.
     */
    public void setTVContent(String... contents) {
        for (int i = 0; i < contents.length; i++) {
            try {
                stepTexts.get(i).setText(contents[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
