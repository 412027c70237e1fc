/*
 * Full-screen popup with a report button and a cancel button over a translucent dark backdrop.
 * Clicks on the report button go to the registered listener and then close the popup. Both labels
 * come from MyApplication.translate when the popup is constructed, so a language change needs a
 * new instance.
 */
package com.lantavo.en.visaeurope.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;

/**
 * 举报图片弹出框
 */

public class ReportPhotoPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private OnReportActionListener listener;

    public ReportPhotoPopup(Context context) {
        super();

        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_report_photo, null);
        setContentView(view);

        // 0xB0000000 is ARGB black with alpha 0xB0, about 69% opacity, dimming everything behind
        // the full-screen window.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Focusable lets the window take key events, so the back key can close it.
        setFocusable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        bindButtons(view);
    }

    private void bindButtons(View v) {
        Button btnReportPhoto = v.findViewById(R.id.btnReportPhoto);
        Button btnCancel = v.findViewById(R.id.btnCancel);

        btnReportPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        btnCancel.setText(MyApplication.translate("ReportShare_cancel"));
        btnReportPhoto.setText(MyApplication.translate("ReportShare_title"));

        // The content container shares the click handler, so tapping it acts like cancel and
        // closes the popup.
        v.findViewById(R.id.linearContent).setOnClickListener(this);
    }

    public void setListener(OnReportActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here: after notifying the listener, this case falls through to
            // dismiss(), so reporting also closes the popup. With no listener set, a tap only
            // closes it.
            case R.id.btnReportPhoto:
                if (listener != null) {
                    listener.onReportPhoto();
                }
                // 举报后同样关闭弹框

            case R.id.btnCancel:
            case R.id.linearContent:
                dismiss();
                break;
        }
    }

    public interface OnReportActionListener {

        /**
         * 举报图片
         */
        void onReportPhoto();
    }
}
