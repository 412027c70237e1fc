/*
 * Shares one process-wide holder of two ViewCreatedListener slots; LoadingDialog.createView reads
 * the primary slot after inflating its view and calls it only when it is non-null.
 */
package com.lantavo.dalvitra.dpviews;

/**
 * 自定义 Loading的回调(用户Layout传入组件)
 *
 */
public class LoadingCallbackHolder {

    private LoadingDialog.ViewCreatedListener primaryCallback;
    private LoadingDialog.ViewCreatedListener secondaryCallback;
    private static final LoadingCallbackHolder instance = new LoadingCallbackHolder();

    public static LoadingCallbackHolder getInstance() {
        return instance;
    }

    public LoadingDialog.ViewCreatedListener getPrimaryCallback() {
        return primaryCallback;
    }

    public LoadingDialog.ViewCreatedListener getSecondaryCallback() {
        return secondaryCallback;
    }

}
