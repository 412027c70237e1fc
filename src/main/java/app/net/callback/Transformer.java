/*
 * Maps one parse result to another of the same element type.
 */
package app.net.callback;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public interface Transformer<T> {
    public ParaseData<T> transform(ParaseData<T> data);
}
