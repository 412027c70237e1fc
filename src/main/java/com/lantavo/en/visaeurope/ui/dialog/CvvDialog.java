/*
 * Shows a full-screen dialog with a translated CVV hint as its title and a translated close button
 * that dismisses it. The constructor shows the dialog, so constructing one is enough to display
 * it.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;

public class CvvDialog extends Dialog {

    private Button cancelButton;

    private TextView titleText;

    /**
     * show() runs onCreate synchronously the first time. Any exception from showing, for example
     * with a context that cannot host a window, is only logged.
     */
    public CvvDialog(Context context) {
        super(context, R.style.MyDialog);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_cvv);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                              WindowManager.LayoutParams.MATCH_PARENT);
        cancelButton = findViewById(R.id.dialog_cancelbtn);
        titleText = findViewById(R.id.tv_dialog_title);
        TextView contentText = findViewById(R.id.tv_dialog_content);

        // Texts come from MyApplication.translate by key, so they follow the app's current
        // language rather than static resources.
        cancelButton.setText(MyApplication.translate("dialog_close"));
        titleText.setText(MyApplication.translate("Account_Add_Visits_Payment_Step_Info_CVV_Hint_Tips"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
