/*
 * Shared voucher helpers: summing the per-type counts in a summary response, picking a card image
 * by voucher type, and two requests to the voucher summary endpoint. Both requests run only for a
 * logged-in user, turn error toasts off, and refresh VoucherCache from the raw response text by
 * clearing it and saving the parsed entity. requestVoucherCount also reports the summed count to a
 * listener. requestVoucherSummary instead shows a tagged loading dialog and keeps its subscription
 * in a static field, which a later call hands to Update.disposeSafely before starting its own
 * request.
 */
package com.lantavo.en.visaeurope.activity.voucher;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.cache.VoucherCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.net.entity.VoucherSummaryEntity;
import com.lantavo.dalvitra.utils.LogUtil;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import io.reactivex.disposables.Disposable;

/**
 * 现金券获取、选择帮助类
 */
public class VoucherUtil {

    /**
     * Receives the total computed by sumVoucherNum after a successful summary request.
     */
    public interface VoucherCountListener {
        void onVoucherCount(int voucherCount);
    }

    /**
     * 计算现金券数量
     *
     * @param voucherSummary 现金券Summary列表
     */
    public static int sumVoucherNum(VoucherSummaryEntity voucherSummary) {
        // A null response, a null list and an empty list all give 0; otherwise each summary's
        // voucherNum is added, so entries with 2 and 3 give 5.
        int vouchersCount = 0;
        if (voucherSummary != null
                && voucherSummary.getList() != null
                && voucherSummary.getList().size() > 0) {
            for (int i = 0; i < voucherSummary.getList().size(); i++) {
                VoucherSummaryEntity.VoucherSummary summary = voucherSummary.getList().get(i);
                vouchersCount += summary.getVoucherNum();
            }
        }
        return vouchersCount;
    }

    public static int getVoucherImage(String type) {
        int image;
        // Switching on a String throws NullPointerException when type is null, so callers must
        // pass a non-null type; "topup" reuses the lounge image and any unmatched type gets the
        // general image.
        switch (type) {
            case "lounge":
                image = R.drawable.image_voucher_lounge;
                break;
            case "meetngreet":
                image = R.drawable.image_voucher_meet_greet;
                break;
            case "topup":
                image = R.drawable.image_voucher_lounge;
                break;
            case "limousine":
                image = R.drawable.image_voucher_limousine;
                break;
            default:
                image = R.drawable.image_voucher_general;
                break;
        }
        return image;
    }

    /**
     * Subscription of the latest requestVoucherSummary call, cleared in its onComplete;
     * requestVoucherCount never reads or sets it.
     */
    private static Disposable requestDisposable;

    public static void requestVoucherCount(Context cxt, VoucherCountListener listener) {
        // For a logged-out user no request is made and the listener is never called.
        if (MyApplication.isLoggedIn()) {
            ObservableRequest request = ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.VOUCHER_SUMMARY));
            request.setStringCallback(new StringCallback() {
                @Override
                public void onMessage(String message) {
                    // Clearing before saving leaves the cache holding only the newest parsed
                    // summary.
                    VoucherCache.clearVoucher();
                    VoucherSummaryEntity voucherEntity = JSON.parseObject(message, VoucherSummaryEntity.class);
                    VoucherCache.saveVoucher(voucherEntity);
                }
            });

            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            config.setShowErrorToast(false);
            request.execute(new BaseObserver<VoucherSummaryEntity>(cxt, config) {
                @Override
                public void onSuccess(VoucherSummaryEntity data) {
                    // A null listener still lets the cache refresh; only the count callback is
                    // skipped.
                    if (listener != null) {
                        int voucherCount = sumVoucherNum(data);
                        LogUtil.logWarn("VoucherUtil", "现金券数量 --" + voucherCount);
                        listener.onVoucherCount(voucherCount);
                    }
                }
            });
        }
    }

    public static void requestVoucherSummaryWithMessage(Context cxt, String message) {
        // Delegates with the loading indicator flag set to false.
        requestVoucherSummary(cxt, false, message);
    }

    public static void requestVoucherSummary(Context cxt, boolean loadingIndicatorDisable,
                                             String message) {
        if (MyApplication.isLoggedIn()) {
            // The previous subscription from this method is handed to Update.disposeSafely before
            // a new request begins.
            Update.disposeSafely(requestDisposable);
            ObservableRequest request = ObservableRequest.from(
                    ApiClient.createDefaultService().request(ApiUrls.VOUCHER_SUMMARY));
            request.setStringCallback(new StringCallback() {
                @Override
                public void onMessage(String message) {
                    VoucherCache.clearVoucher();
                    VoucherSummaryEntity voucherEntity = JSON.parseObject(message, VoucherSummaryEntity.class);
                    // loadingIndicatorDisable is forwarded to the cache together with the parsed
                    // entity.
                    VoucherCache.saveVoucherWithFlags(voucherEntity, loadingIndicatorDisable);
                }
            });

            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            // The loading dialog is tagged with the caller's message before it is attached to the
            // observer config.
            LoadingDialogHelper dialogHelper = new LoadingDialogHelper(cxt);
            dialogHelper.tag(message);
            config.setLoadingDialog(dialogHelper);
            config.setShowErrorToast(false);

            requestDisposable = request.execute(new BaseObserver<VoucherSummaryEntity>(cxt, config) {
                @Override
                public void onComplete() {
                    super.onComplete();
                    // Nulling the field on completion leaves nothing for the next call to pass to
                    // disposeSafely.
                    requestDisposable = null;
                }

                @Override
                public void onSuccess(VoucherSummaryEntity data) {
                }
            });
        }
    }
}
