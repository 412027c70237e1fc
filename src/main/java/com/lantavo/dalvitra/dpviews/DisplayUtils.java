package com.lantavo.dalvitra.dpviews;

/**
 * Display helpers under the name some callers use: the same static methods as
 * {@link com.lantavo.dalvitra.dpviews.dimens.ViewUtils} (dp2px, enableMarquee ...), also reachable
 * as DisplayUtils.ViewUtils.
 */
public class DisplayUtils extends com.lantavo.dalvitra.dpviews.dimens.ViewUtils {

    public static class ViewUtils extends com.lantavo.dalvitra.dpviews.dimens.ViewUtils {
    }
}
