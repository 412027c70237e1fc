/*
 * Wraps a Baidu LocationClient created per instance and configured with a lazily built, cached
 * option set: high accuracy, bd09ll coordinates, a 3000 ms scan span and address, description and
 * POI data. Listeners are added and removed on the client, and startLocate and stopLocate switch
 * it on and off, checking its started state under the class lock. getSingleLocationOption and
 * setLocationOption change the options; setLocationOption stops a running client, so locating
 * resumes only after another startLocate.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度SDK的定位工具
 */
public class BaiduLocationUtil {
    private LocationClient locationClient;
    private LocationClientOption locationOption;

    /**
     * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative
     * value.
     */
    public static final Double minDoubleValue = Double.MIN_VALUE;

    public BaiduLocationUtil(Context context) {
        // locationClient is an instance field, so it is always null in a new object and each
        // construction makes its own client; the class lock is shared with startLocate and
        // stopLocate.
        synchronized (BaiduLocationUtil.class) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getLocationOption());
            }
        }
    }

    /**
     * 创建一个LocationClientOption对象
     */
    public LocationClientOption createLocationOption() {
        // Each call returns a new object; only getLocationOption caches one, so calling this
        // directly does not change the client.
        LocationClientOption mOption = new LocationClientOption();
        // 可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        mOption.setCoorType("bd09ll");
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次
        mOption.setScanSpan(3000);
        // 可选，是否需要地址信息
        mOption.setIsNeedAddress(true);
        // 可选，是否需要地址描述
        mOption.setIsNeedLocationDescribe(true);
        // 可选，是否需要设备方向结果
        mOption.setNeedDeviceDirect(false);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setLocationNotify(false);
        // 可选，设置是否在stop的时候杀死定位进程
        mOption.setIgnoreKillProcess(true);
        // 可选，是否需要位置描述信息
        mOption.setIsNeedLocationDescribe(true);
        // 可选，是否需要周边POI信息
        mOption.setIsNeedLocationPoiList(true);
        // 可选，设置是否收集Crash信息
        mOption.SetIgnoreCacheException(false);
        // 可选，设置是否使用gps
        mOption.setOpenGps(true);
        // 可选，设置是否需要海拔信息
        mOption.setIsNeedAltitude(false);

        return mOption;
    }

    /**
     * Registers a listener that will be called when location changes
     *
     * @param listener A LocationListener object
     */
    public boolean registerLocationListener(BDAbstractLocationListener listener) {
        // Returns false only for a null listener; otherwise the listener is handed to the client
        // and true is returned.
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers a listener that will be called when location changes
     *
     * @param listener A LocationListener object
     */
    public boolean registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            return true;
        } else
            return false;
    }

    /**
     * 设置自定义的定位参数
     *
     * @param locationOption 定位参数
     * @return 总是返回false
     */
    public boolean setLocationOption(LocationClientOption locationOption) {
        // The given option is applied to the client but not stored in locationOption, so
        // getLocationOption still returns the cached default; a null option changes nothing and
        // leaves a running client running.
        if (locationOption != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            locationClient.setLocOption(locationOption);
        }
        return false;
    }

    /**
     * 获取定位参数
     */
    public LocationClientOption getLocationOption() {
        if (locationOption == null) {
            locationOption = createLocationOption();
        }
        return locationOption;
    }

    /**
     * 取消注册的LocationListener定位监听器
     *
     * @param listener 监听器
     */
    public void unregisterLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 取消注册的LocationListener定位监听器
     *
     * @param listener 监听器
     */
    public void unregisterLocationListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /***
     * 设置单次定位模式并获取定位参数配置信息
     */
    public LocationClientOption getSingleLocationOption() {
        // The zero scan span is written into the cached option shared with getLocationOption and
        // is not applied to the client here; pass the result to setLocationOption for it to take
        // effect.
        getLocationOption();
        locationOption.setScanSpan(0);
        return locationOption;
    }

    /**
     * 启动定位
     */
    public void startLocate() {
        synchronized (BaiduLocationUtil.class) {
            // Checking isStarted keeps a second call from starting the client again; the matching
            // check in stopLocate makes a stop on an idle client do nothing.
            if (locationClient != null && !locationClient.isStarted()) {
                Logger.logWarn("BaiduLocationUtil", "start locate...");
                locationClient.start();
            }
        }
    }

    /***
     * 停止定位
     *
     */
    public void stopLocate() {
        synchronized (BaiduLocationUtil.class) {
            if (locationClient != null && locationClient.isStarted()) {
                Logger.logWarn("BaiduLocationUtil", "stop locate...");
                locationClient.stop();
            }
        }
    }
}
