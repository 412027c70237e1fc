package com.lantavo.dalvitra.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * Baidu location listener that passes on only real fixes: a GPS (61), network (161) or offline
 * (66) result whose coordinates are set ({@link BaiduLocationUtil#minDoubleValue} marks none).
 */
public class BaiduLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        int locType = location.getLocType();
        if ((locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeOffLineLocation)
                && location.getLatitude() != BaiduLocationUtil.minDoubleValue
                && location.getLongitude() != BaiduLocationUtil.minDoubleValue) {
            onLocationValid(location);
        }
    }

    protected void onLocationValid(BDLocation location) {
        LogUtil.logVerbose("BaiduLocation", "location: " + location.getLatitude() + "," + location.getLongitude());
    }
}
