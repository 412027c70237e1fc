/*
 * Builds one Retrofit instance from settings collected on the nested Builder. Builder.build hands
 * the builder to the private constructor. The constructor assembles an OkHttp client in a fixed
 * order: timeouts, then TLS, then the HeaderProvider's parameter interceptor, then the caller's
 * interceptors. Retrofit then gets the base URL, that client and the RxJava 2 call adapter. The
 * Retrofit instance is the only state kept, and create() makes every service proxy from it.
 */
package app.net.client;

import app.net.header.HeaderProvider;
import app.net.interceptor.ParamsInterceptor;
import app.net.util.ParamProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * A Retrofit client for the services: OkHttp with the common parameters and headers of a
 * HeaderProvider, the given interceptors, an optional TLS set-up and timeout; calls return
 * RxJava observables.
 */
public class RetrofitClient {
    private final Retrofit retrofit;

    /**
     * Builder fields are read once, here. Builder changes after build() do not reach this client,
     * although the HeaderProvider object itself is still asked on every request.
     */
    private RetrofitClient(Builder builder) {
        OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
        // Zero or a negative value leaves all three OkHttp defaults. A positive value applies to
        // all three alike: setTimeout(30) gives 30 s to connect, 30 s to read and 30 s to write.
        if (builder.timeout > 0) {
            okHttp.connectTimeout(builder.timeout, TimeUnit.SECONDS)
                    .readTimeout(builder.timeout, TimeUnit.SECONDS)
                    .writeTimeout(builder.timeout, TimeUnit.SECONDS);
        }
        // TLS is changed only when both the factory and the trust manager are set. Either one
        // alone is ignored and OkHttp's default TLS set-up stays.
        if (builder.sslSocketFactory != null && builder.trustManager != null) {
            okHttp.sslSocketFactory(builder.sslSocketFactory, builder.trustManager);
        }
        // Copied into a final local so the anonymous ParamProvider can capture it. The adapter
        // forwards params() to getParams() and headers() to getHeaders() on each request.
        final HeaderProvider headerProvider = builder.headerProvider;
        if (headerProvider != null) {
            okHttp.addInterceptor(new ParamsInterceptor(new ParamProvider() {
                @Override
                public Map<String, String> params() {
                    return headerProvider.getParams();
                }

                @Override
                public Map<String, String> headers() {
                    return headerProvider.getHeaders();
                }
            }));
        }
        // Added after ParamsInterceptor, so the caller's interceptors run after the common params
        // and headers are merged, in the order addInterceptor was called.
        for (Interceptor interceptor : builder.interceptors) {
            okHttp.addInterceptor(interceptor);
        }
        // If baseUrl was never set, Retrofit fails here, and build() fails with it.
        retrofit = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(okHttp.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Returns a Retrofit proxy for the service interface. Its calls go through the OkHttp client
     * and interceptors built above.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static class Builder {
        /**
         * Must end in "/".
         */
        public String baseUrl;
        /**
         * Whether responses come encrypted (LogInterceptor decrypts them); off by default.
         */
        public boolean encrypt = false;
        /**
         * Seconds for connect, read and write; 0 keeps OkHttp's defaults.
         */
        int timeout;
        /**
         * Set only together with trustManager by setSslSocketFactory, and used only when both are
         * non-null.
         */
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        HeaderProvider headerProvider;
        /**
         * Only ever grows. Adding the same interceptor twice installs it twice.
         */
        final List<Interceptor> interceptors = new ArrayList<>();

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder setTimeout(int seconds) {
            this.timeout = seconds;
            return this;
        }

        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
            return this;
        }

        public Builder setHeaderProvider(HeaderProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public RetrofitClient build() {
            return new RetrofitClient(this);
        }
    }
}
