/*
 * Callback that receives parsed data through onParsed.
 */
package app.net.callback;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public interface ParseCallback<T> extends Callback<T> {

    void onParsed(ParaseData<T> data);
}
