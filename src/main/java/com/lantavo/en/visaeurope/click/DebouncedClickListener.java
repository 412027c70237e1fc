/*
 * Wraps another click listener so that repeated clicks on the same view within 500 ms are dropped.
 * The time of the last click is kept on the view itself under the tag_click key, so this state is
 * per view.
 */
package com.lantavo.en.visaeurope.click;

import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.utils.LogUtil;

public class DebouncedClickListener implements View.OnClickListener{

    private final View.OnClickListener delegate;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {

        // view是否第一次被点击
        Object tag = v.getTag(R.id.tag_click);

        long currentTimeMillis = System.currentTimeMillis();

        if (tag == null) {
            delegate.onClick(v);
            LogUtil.logInfo("Aop","view被点击: " + v);
        }else {
            // The tag holds the time written at the end of the previous onClick. A click at 1300
            // after one at 1000 differs by 300, which is at most 500, so it is dropped.
            long lastTimeMillis = (long) tag;
            if (currentTimeMillis - lastTimeMillis <= 500){
                LogUtil.logWarn("Aop","view点击被终止: "+v);
            }else {
                delegate.onClick(v);
                LogUtil.logInfo("Aop","已超出点击抖动间隔，view被点击: "+v);
            }
        }

        // This is written for dropped clicks too, so taps arriving every 300 ms keep being dropped
        // until a gap longer than 500 ms occurs.
        v.setTag(R.id.tag_click,currentTimeMillis);
    }
}
