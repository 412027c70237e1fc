/*
 * Models a country or region list reply that does not extend BaseResponseEntity and instead
 * carries its own state string and success flag next to the data list. Each DataBean describes one
 * region with string and int fields, among them a region code and number, a name, a firstWord, a
 * level and a parent value.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.util.List;

public class RetailCountryEntity {

    private String state;
    /**
     * success is a primitive, so it reads false until set, while state reads null.
     */
    private boolean success;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Plain holder with no validation: id and level are ints and default to 0, and every other
     * field is a String that defaults to null.
     */
    public static class DataBean {

        //地区代码
        private String code;

        /**
         * firstWord is stored as given; nothing here derives it from name.
         */
        private String firstWord;

        private int id;

        /**
         * ios2 and ios3 are kept side by side as separate strings, and nothing here ties one to
         * the other.
         */
        private String ios2;

        private String ios3;

        private String languages;

        private int level;

        private String name;

        //地区号码
        private String number;

        private String parent;

        /**
         * telabbr is stored apart from number, and neither is derived from the other here.
         */
        private String telabbr;

        private String timeZone;

        public String getCode() {
            return code;
        }

        public String getFirstWord() {
            return firstWord;
        }

        public int getId() {
            return id;
        }

        public String getIos2() {
            return ios2;
        }

        public String getIos3() {
            return ios3;
        }

        public String getLanguages() {
            return languages;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getParent() {
            return parent;
        }

        public String getTelabbr() {
            return telabbr;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setFirstWord(String firstWord) {
            this.firstWord = firstWord;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIos2(String ios2) {
            this.ios2 = ios2;
        }

        public void setIos3(String ios3) {
            this.ios3 = ios3;
        }

        public void setLanguages(String languages) {
            this.languages = languages;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public void setTelabbr(String telabbr) {
            this.telabbr = telabbr;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }
    }
}
