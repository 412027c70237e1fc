package com.lantavo.en.visaeurope.mvp.present;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;

import java.util.Map;

/**
 * Loads the logos and images of the DragonImageEntity endpoints; see DragonImagePresent.
 */
public class ImagePresent extends DragonImagePresent {

    public static void loadImage(String url, Map<String, String> params, BaseObserver<DragonImageEntity> observer) {
        loadDragonImage(url, params, observer);
    }
}
