package com.lantavo.dalvitra.utils.language;

import java.io.Serializable;

/**
 * The stored language choice ("dp_languages"): the language code and its display name.
 */
public class LanguageInfo implements Serializable {
    private String language;
    private String name;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
