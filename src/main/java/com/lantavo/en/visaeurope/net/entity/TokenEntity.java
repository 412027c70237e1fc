package com.lantavo.en.visaeurope.net.entity;

/**
 * The card token the card service returns.
 */
public class TokenEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
