/*
 * A response body holding a list of hotline rows. Each nested row stores a title, a description,
 * the contact text and an integer type that tells readers how to use that text, all through plain
 * getters and setters with no checking.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The hotlines (HOTLINE).
 */
public class HotLineEntity extends BaseResponseEntity {
    /**
     * Stays null until setList is called or the field is filled, so readers must allow for a
     * missing list.
     */
    private List<HotLine> list;

    public List<HotLine> getList() {
        return list;
    }

    public void setList(List<HotLine> list) {
        this.list = list;
    }

    /**
     * One hotline: type 0 is an e-mail address, 1 a phone number, in content.
     */
    public static class HotLine {
        private String title;
        private String desc;
        private String content;
        /**
         * A primitive, so a row whose type was never set reads as 0.
         */
        private int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
