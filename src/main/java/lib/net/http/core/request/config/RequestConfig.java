package lib.net.http.core.request.config;

import app.net.client.RetrofitClient;

/**
 * A client set-up for the payment requests; see RetrofitClient.Builder. The pay type is kept
 * with it (nothing in the client reads it).
 */
public class RequestConfig extends RetrofitClient.Builder {
    private int payType;

    public RequestConfig setPayType(int payType) {
        this.payType = payType;
        return this;
    }
}
