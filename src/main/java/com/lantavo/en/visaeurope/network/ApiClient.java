package com.lantavo.en.visaeurope.network;

/**
 * Holds the client factory under the name ApiClient.ApiClientFactory.
 */
public class ApiClient {

    public static class ApiClientFactory extends com.lantavo.en.visaeurope.network.api.ApiClientFactory {
    }
}
