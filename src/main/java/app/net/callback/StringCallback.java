/*
 * Callback that receives a plain text message through onMessage.
 */
package app.net.callback;

public interface StringCallback<T> extends Callback<T> {

    void onMessage(String info);
}
