/*
 * Dialog action handler: every action dismisses the dialog, and only action type 407 also calls
 * CommonUtils.openAppSettings with the captured context.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;

final class MyUtils$1 implements com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment.OnActionListener {
    final Context context;
    MyUtils$1(Context context) {
        super();
        this.context = context;
    }
    @Override
    public void onAction(androidx.fragment.app.DialogFragment dialogFragment, int confirmType) {
        dialogFragment.dismiss();
        if (confirmType == 407) {
            CommonUtils.openAppSettings(context);
        }
    }
}
