/*
 * Starts a background refresh of the card list from a fixed endpoint using an application-scoped
 * observer whose success handler does nothing. Storing the list is left to the request pipeline in
 * DragonCardPresent.
 */
package com.lantavo.en.visaeurope.manager;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.DragonCardPresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

public class DragonCardsManager {

    public static void loadDragonCards() {
        loadDragonCards(false);
    }

    public static void loadDragonCards(boolean isCache) {
        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        // The isCache flag here only switches the loading indicator on or off. The request below
        // always passes false, so the cached card list is never used as a source from this path.
        options.setShowLoading(isCache);
        BaseObserver<DragonCardListEntity> observer = new BaseObserver<DragonCardListEntity>(MyApplication.getInstance(), options) {
            @Override
            public void onSuccess(DragonCardListEntity data) {
                // The request stores the card list itself; nothing else to do here
            }

        };
        DragonCardPresent.loadDragonCards(ApiUrls.DRAGON_CARD_LIST,
                observer, false);
    }

}
