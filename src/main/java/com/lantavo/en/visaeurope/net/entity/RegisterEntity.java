/*
 * Holds a registration reply as five independent strings: a state, a general note, a key, and
 * separate success and email notes, with no logic linking them.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

/**
 * 注册实体类
 */
public class RegisterEntity implements Serializable {

    private String state;
    /**
     * 信息内容
     */
    private String note;
    /**
     * Plain string with no checks or changes here; it is returned exactly as it was set.
     */
    private String key;
    private String successNote;
    private String emailNote;

    public String getEmailNote() {
        return emailNote;
    }

    public void setEmailNote(String emailNote) {
        this.emailNote = emailNote;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSuccessNote() {
        return successNote;
    }

    public void setSuccessNote(String successNote) {
        this.successNote = successNote;
    }
}
