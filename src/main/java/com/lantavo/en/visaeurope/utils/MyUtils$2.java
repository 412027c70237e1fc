/*
 * Fills a dialog without a title with a permission prompt. The text is the app name followed by
 * the localized permission_content text, with its %@ placeholder replaced by the permission name.
 * The right button reads Settings and the left button reads cancel.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

final class MyUtils$2 extends com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener {
    final Context context;
    final String permission;
    MyUtils$2(Context context, String str) {
        super();
        this.context = context;
        this.permission = str;
    }
    @Override
    public void onViewCreated(@androidx.annotation.Nullable android.view.Window window, android.view.View root, android.widget.TextView txtTitle, android.widget.TextView txtContent, android.widget.Button btnLeft, android.widget.Button btnRight, androidx.constraintlayout.widget.ConstraintLayout layout) {
        super.onViewCreated(window, root, txtTitle, txtContent, btnLeft, btnRight, layout);
        applyNoTitleStyle();
        String tip = LanguageUtils.getString("permission_content");
        String appName = CommonUtils.getAppName(context);
        // Example: a template " needs %@ access" with permission "Camera" yields the app name plus
        // " needs Camera access". Every %@ occurrence is replaced.
        tip = tip.replace("%@", permission);
        txtContent.setText(appName + tip);
        btnRight.setText(LanguageUtils.getString("Settings"));
        btnLeft.setText(LanguageUtils.getString("cancel"));
    }
}
