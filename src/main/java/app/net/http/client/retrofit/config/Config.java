package app.net.http.client.retrofit.config;

import app.net.client.RetrofitClient;

/**
 * A client set-up under another name; see RetrofitClient.Builder.
 */
public class Config extends RetrofitClient.Builder {
}
