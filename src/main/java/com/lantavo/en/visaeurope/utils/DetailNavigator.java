/*
 * Opens the detail screen for a home-page item, choosing the activity from a type code and passing
 * the item id as a string extra.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;
import android.os.Bundle;

import com.lantavo.en.visaeurope.activity.dining.DiningDetailActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.activity.retails.RetailsDetailsActivity;
import com.lantavo.en.visaeurope.activity.spa.SpaDetailActivity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

public class DetailNavigator {
    public static void openDetailPage(Context activity, HomeIndexEntity.InnerData item, String type) {
        Class detailPage = null;
        Bundle bundle = new Bundle();
        String id = item.getId() + "";

        // Types 1 to 4 map to the lounge, dining, spa and retail screens; retail also receives the
        // whole item serialized, and any other type opens nothing.
        switch (type) {
            case "1":
                detailPage = LoungeDetailActivity.class;
                break;
            case "2":
                detailPage = DiningDetailActivity.class;
                break;
            case "3":
                detailPage = SpaDetailActivity.class;
                break;
            case "4":
                detailPage = RetailsDetailsActivity.class;
                bundle.putSerializable(RetailsDetailsActivity.EXTRA_DATA, item);
                break;
            default:
                break;
        }

        if (detailPage == null) {
            return;
        }

        // The id is added under the key id only after a page is chosen, then ActivityNavigator
        // starts that page with the bundle.
        bundle.putString("id", id);
        ActivityNavigator.startActivityWithBundle(activity, detailPage, bundle);
    }
}
