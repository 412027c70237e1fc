/*
 * Shows a dialog whose body text and single button label are looked up by key through
 * LanguageUtils; pressing the button dismisses it.
 */
package com.lantavo.dalvitra.dpviews.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.dalvitra.dpviews.AppIds;
import com.lantavo.dalvitra.dpviews.AppLayouts;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

/**
 * description 网络异常通用
 */
public class InternetDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Called after dismiss when the button is pressed, and only if this field is not null.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    protected int getLayoutId() {
        return AppLayouts.dialog_internet;
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupViews() {
        // The button is found under btn_cancel but labelled from the OK key; onClick tests that
        // same id.
        Button btnOk = (Button) rootView.findViewById(AppIds.btn_cancel);
        btnOk.setText(LanguageUtils.getString("Gobal_alert_OK"));
        btnOk.setOnClickListener(this);
        TextView tvContent = rootView.findViewById(AppIds.tv_content);
        tvContent.setText(LanguageUtils.getString("Gobal_alert_unavailable"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppIds.btn_cancel) {
            this.dismiss();
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(getDialog());
            }
        }
    }
}
