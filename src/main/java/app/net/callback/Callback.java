package app.net.callback;

/**
 * <pre>
 *     desc   : 自定义回调接口
 * </pre>
 *
 */
public interface Callback<T> {
}
