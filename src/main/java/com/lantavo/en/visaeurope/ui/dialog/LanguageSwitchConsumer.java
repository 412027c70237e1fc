/*
 * Finishes a language switch once the app data has been reloaded, receiving whether that load
 * succeeded. It first closes the language dialog. On success, it restores the previous language,
 * applies the downloaded file for the new one and opens MainActivity with a bundle. On failure, it
 * restores the previous language and shows a translated failure toast. The loading dialog is
 * closed in both cases.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.os.Bundle;

import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import io.reactivex.functions.Consumer;

class LanguageSwitchConsumer implements Consumer<Boolean> {
    final LanguageDownloadObserver downloadObserver;
    /**
     * The language that was current before the switch, passed in by LanguageDownloadObserver.
     */
    final String language;

    LanguageSwitchConsumer(LanguageDownloadObserver downloadObserver, String string) {
        this.downloadObserver = downloadObserver;
        this.language = string;
    }

    @Override
    public void accept(Boolean success) throws Exception {
        if (downloadObserver.dialog.isShowing()) {
            downloadObserver.dialog.dismiss();
        }
        if (success) {
            // The observer already made the new language current; applying the file reloads the
            // texts only for a language other than the current one, so the old one goes back first.
            LanguageUtils.getInstance().setCurrentLanguage(language);
            // Uses the new language's code and the absolute path of the file that was downloaded
            // for it.
            LanguageUtils.setLanguageFromFileName(downloadObserver.language,
                    downloadObserver.file.getAbsolutePath());
            Bundle bundle = new Bundle();
            // MainActivity is started with bundle_flag set to 4 and boot_up set to false.
            bundle.putInt("bundle_flag", 4);
            bundle.putBoolean("boot_up", false);
            ActivityNavigator.startActivityWithBundle(downloadObserver.dialog.context,
                    MainActivity.class,
                    bundle);

        } else {
            // Restores the language that was current before the switch began.
            LanguageUtils.getInstance()
                    .setCurrentLanguage(language);
            ToastUtils.show(LanguageUtils.getString("switch_language_filed"));
        }
        // Reached on both branches, so the loading dialog closes whether the switch succeeded or
        // not.
        downloadObserver.loadingDialog.dismiss();
    }
}
