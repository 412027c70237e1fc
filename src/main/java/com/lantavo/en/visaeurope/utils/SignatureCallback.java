/*
 * Handles the signature check result: a pass does nothing, and a failure shows a dialog through
 * the owning SecurityUtils with the given message, or a translated default message when it is
 * empty.
 */
package com.lantavo.en.visaeurope.utils;

import android.text.TextUtils;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

class SignatureCallback implements SecurityUtils.SignCheckCallback {
    final SecurityUtils securityUtils;

    SignatureCallback(SecurityUtils securityUtils2) {
        securityUtils = securityUtils2;
    }

    @Override
    public void onPassed() {
    }

    @Override
    public void onFailed2(String str) {
        securityUtils.showDialog(TextUtils.isEmpty(str) ? LanguageUtils.getString("Security_Signature_error_dialog_tips") : str, LanguageUtils.getString("Security_error_dialog_btn"), null);
    }
}
