/*
 * Handles a coupon check response for DiningDetailActivity. A state of "11" with a non-empty card
 * list opens the discount page, and an empty or null list shows the no-binding dialog. A
 * "needLogin" key opens the login guide. The discount layout's clicks are turned back on each time
 * the request ends.
 */
package com.lantavo.en.visaeurope.activity.dining;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import java.util.List;

import org.json.JSONObject;

class CouponCheckObserver extends BaseObserver<String> {
    final DiningDetailActivity activity;

    CouponCheckObserver(DiningDetailActivity activity, Context context, AbsObserver.ObserverOptions options) {
        super(context, options);
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // Turns clicks back on for the activity's discount layout, a package-private field so this
        // observer can reach it.
        activity.discountLayout.setClickable(true);
    }

    @Override
    public void onSuccess(String s) {
        try {
            // The body is parsed twice: fastjson reads the typed state and list, and org.json is
            // used only to test which keys are present.
            DragonCardListEntity entity = JSON.parseObject(s, DragonCardListEntity.class);
            JSONObject jsonObject = new JSONObject(s);
            // Only state "11" with a "list" key leads to the page or the no-binding dialog. A null
            // state skips this block and falls through to the needLogin check.
            if ("11".equals(entity.getState())) {
                if (jsonObject.has("list")) {
                    List<DragonCardEntity> card = entity.getList();
                    if (card != null && card.size() != 0) {
                        // open page
                        activity.openDiscountPage();
                    } else {
                        // The dialog is posted through runOnUiThread, so it is shown on the UI
                        // thread whichever thread delivers the response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.showCloseDialogDefault(activity.getSupportFragmentManager(), MyApplication.translate("ServerNetWork_UseCoupons_error_NoBinding"));
                            }
                        });
                    }
                }
            }
            // This is checked apart from the state test, so a needLogin key opens the guide even
            // after the page or dialog above.
            if (jsonObject.has("needLogin")) {
                UserSession.openGuide(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
