/*
 * Immutable carrier of seven registration strings. The constructor sets each final field once and
 * the getters only read them back, so changing any value means building a new instance. All fields
 * are Strings, so Java serialization of an instance needs nothing beyond the Serializable marker.
 */
package com.lantavo.en.visaeurope.entity;

import java.io.Serializable;

/**
 * What the registration form collected, carried to the password screen.
 */
public class RegisterInfoBean implements Serializable {
    private final String email;
    private final String firstname;
    private final String lastname;
    /**
     * Kept apart from phone; nothing in this class joins the dialling code to the number.
     */
    private final String exphone;
    private final String phone;
    private final String countryId;
    private final String token;

    /**
     * @param exphone the country dialling code
     */
    public RegisterInfoBean(String email, String firstname, String lastname, String exphone,
                            String phone, String countryId, String token) {
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        this.exphone = exphone;
        this.phone = phone;
        this.countryId = countryId;
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getExphone() {
        return exphone;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getToken() {
        return token;
    }
}
