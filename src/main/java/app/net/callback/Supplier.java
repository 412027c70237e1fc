package app.net.callback;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

/**
 * <pre>
 *     desc   : 数据解析--数据提供的接口
 * </pre>
 *
 */
public interface Supplier<T> {
    /**
     * Provides parsed data on demand and takes no input.
     */
    public ParaseData<T> get();
}
