package com.lantavo.en.visaeurope.net.entity;

import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;

/**
 * Carries no data of its own; both values it reports are the same for every instance.
 */
public class InternetEntity implements HomeMultipleEntity {

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

}
