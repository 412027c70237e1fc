/*
 * A response body for the start-up message: text fields for the id, title, content, two button
 * values, a type and a link, plus a show flag. Every member is a plain getter or setter, so
 * nothing here decides when the message appears; callers read show and the other fields and may
 * write show back.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

/**
 * The message shown once at start; show is kept on the device (false once read).
 */
public class LaunchMsgEntity extends BaseResponseEntity {
    private String id;
    private String title;
    private String content;
    private String okBtn;
    private String noShowBtn;
    private String type;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String url;
    /**
     * A primitive boolean, so it reads false until set to true.
     */
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOkBtn() {
        return okBtn;
    }

    public void setOkBtn(String okBtn) {
        this.okBtn = okBtn;
    }

    public String getNoShowBtn() {
        return noShowBtn;
    }

    public void setNoShowBtn(String noShowBtn) {
        this.noShowBtn = noShowBtn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
