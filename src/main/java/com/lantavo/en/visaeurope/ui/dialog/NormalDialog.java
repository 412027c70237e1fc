/*
 * Shows a full-screen dialog with translated cancel and OK buttons plus title and content texts.
 * Cancel only dismisses it. Callers set the title and content and attach OK's listener through the
 * getters. Because the constructor calls show(), onCreate has already filled these fields when it
 * returns. If showing fails, the exception is only logged and the fields stay null.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;

public class NormalDialog extends Dialog {

    public Button cancelButton;

    public Button okButton;

    private TextView titleText;

    private TextView contentText;

    /**
     * Construction also displays the dialog; show() runs onCreate synchronously on first call.
     */
    public NormalDialog(Context context) {
        super(context, R.style.MyDialog);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no listener until the caller adds one, and is null if show() failed.
     */
    public Button getOkButton() {
        return okButton;
    }

    public TextView getContentText() {
        return contentText;
    }

    /**
     * The title text is not set in onCreate; callers fill it through this view.
     */
    public TextView getTitleText() {
        return titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                              WindowManager.LayoutParams.MATCH_PARENT);
        cancelButton = findViewById(R.id.dialog_cancelbtn);
        cancelButton.setText(MyApplication.translate("Download_AlertCancel"));
        okButton = findViewById(R.id.dialog_okbtn);
        okButton.setText(MyApplication.translate("Download_AlertOK"));

        titleText = findViewById(R.id.tv_dialog_title);
        contentText = findViewById(R.id.tv_dialog_content);

        LinearLayout layout2 = findViewById(R.id.dialog_layout2);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
