/*
 * Handles the download events for one language switch started by LanguageDialog. When the download
 * reports its start, it remembers the current language name and makes the chosen language current.
 * It then reloads the spa, retail, restaurant and lounge airport lists and the offline packs, and
 * loads the app data with a LanguageSwitchConsumer that completes the switch or restores the old
 * name. On error, it closes both dialogs and shows a translated failure toast.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.content.Context;

import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.utils.AppBaseDataHelper;
import com.lantavo.dalvitra.dpviews.LoadingDialog;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;

import java.io.File;

import app.net.callback.DownloadObserver;

class LanguageDownloadObserver extends DownloadObserver {
    final LanguageDialog dialog;
    final String language;
    final File file;
    /**
     * The loading dialog shown by LanguageDialog, closed here on error or by
     * LanguageSwitchConsumer once the app data load finishes.
     */
    final LoadingDialog loadingDialog;

    LanguageDownloadObserver(LanguageDialog dialog, Context context,
                                    AbsObserver.ObserverConfig config,
                                    final String language,
                                    File file,
                                    LoadingDialog loadingDialog) {
        super(context, config);
        this.dialog = dialog;
        this.language = language;
        this.file = file;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart(DownloadEntity data) {
        super.onStart(data);
        // Captured before the change so LanguageSwitchConsumer can put it back.
        final String oldLanguage = LanguageUtils.getCurrentLanguageName();
        // The new language becomes current first, so the reloads that follow run under it.
        LanguageUtils.getInstance()
                .setCurrentLanguage(language);
        final Context ctx = dialog.context;
        // The application context is used so the loads do not hold on to the dialog's context.
        AirportManager.loadSpaAirports(ctx.getApplicationContext(),
                false, null);
        AirportManager.loadRetailAirports(ctx.getApplicationContext(),
                false, null);
        AirportManager.loadRestaurantAirports(ctx.getApplicationContext(),
                false, null);
        AirportManager.loadLoungeAirports(ctx.getApplicationContext(),
                false, null);
        Update.updateOfflinePacks(ctx.getApplicationContext());
        // The consumer receives the old language name along with this observer, from which it
        // reads the new language, file and dialogs.
        AppBaseDataHelper.loadAppData(ctx, new LanguageSwitchConsumer(this, oldLanguage));
    }

    @Override
    public void onError(DownloadEntity data, Throwable e) {
        super.onError(data, e);
        // The check is needed because the dialog may already be closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.show(LanguageUtils.getString("switch_language_filed"));
        loadingDialog.dismiss();
    }

    @Override
    public void onStop(DownloadEntity data) {
        super.onStop(data);
    }
}
