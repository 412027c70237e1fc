package app.net.callback;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

/**
 * <pre>
 *     desc   : 数据过滤
 * </pre>
 *
 */
public interface Predicate<T> {

    /**
     * Gives a boolean verdict on one ParaseData.
     */
    boolean test(ParaseData<T> data);
}
