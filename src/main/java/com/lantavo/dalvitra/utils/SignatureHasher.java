package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Digest of the certificate the installed app is signed with.
 */
public class SignatureHasher {
    private final Context context;

    public SignatureHasher(Context context) {
        this.context = context;
    }

    /**
     * PasswordHasher.hash of the first signing certificate (as hex); "" when the package shows
     * none.
     */
    @SuppressWarnings("deprecation")
    public String getSignatureHash() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return PasswordHasher.hash(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("SignatureHasher", e.getMessage());
            return "";
        }
    }
}
