/*
 * Forces a square: onMeasure takes the width the parent offers and measures the layout and its
 * children with that width as both dimensions.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width result is used; for a 300 px wide spec the layout ends up 300 by 300,
        // whatever height was offered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childHeightSize = getMeasuredWidth();//这里直接用宽度，如果想要一个矩形可以更改此值
        getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);//高度也和宽度制定成一样的，这样就不会出现以高度为准了！
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);//如果要设置矩形，或者其他可以注释掉这一行。
    }

}
