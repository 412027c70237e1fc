/*
 * Contract for views: show messages and codes, supply a context and URL, and dismiss.
 */
package dalvitra.lantavo.com.mvpmodel.base;

import android.content.Context;

public interface BaseView {

    void showMessage(String message);
    void showCode(int code);
    Context getContext();
    String getUrl();
    void dismiss();

}
