/*
 * Response model for one lounge's details: a LoungeInfo record, a time value and a language
 * string. LoungeInfo holds the lounge's descriptive text fields, a numeric id, one image URL and a
 * list of ImageInfo entries, and each entry is an integer category plus a URL. All three types are
 * plain holders whose getters return exactly what was set; nothing is parsed or checked.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class LoungeDetailEntity extends BaseResponseEntity {

    /**
     * A primitive long, so it reads 0 when unset; this class applies no unit or clock to it.
     */
    private long currentTime;
    /**
     * Null until set; callers reach every lounge field through this object.
     */
    private LoungeInfo detail;
    /**
     * Null until set; nothing here compares it with any other language value.
     */
    private String lang;

    public long getCurrentTime() {
        return currentTime;
    }

    public LoungeInfo getDetail() {
        return detail;
    }

    public String getLang() {
        return lang;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDetail(LoungeInfo detail) {
        this.detail = detail;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }


    /**
     * Serializable holder of the lounge's fields; every String and the image list are null until
     * set, while id is 0.
     */
    public static class LoungeInfo implements Serializable {

        private String applyItems;
        private String boardinggate;
        private String businesshours;
        private String cityName;
        private String code;
        /**
         * Kept separately from imgUrl; neither is filled from the other, so callers may need to
         * read both.
         */
        private List<ImageInfo> imagesList;
        private String imgUrl;
        private String inspection;
        private String location;
        private String name;
        private String overview;
        private String region;
        private String remark;
        private String rule;
        private String terminal;
        private String type;
        /**
         * Primitive long, so an absent id reads 0 rather than null, and callers cannot tell a
         * missing id from zero.
         */
        private long id;

        public String getApplyItems() {
            return applyItems;
        }

        public String getBoardinggate() {
            return boardinggate;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCode() {
            return code;
        }

        public long getId() {
            return id;
        }

        public List<ImageInfo> getImagesList() {
            return imagesList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInspection() {
            return inspection;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getOverview() {
            return overview;
        }

        public String getRegion() {
            return region;
        }

        public String getRemark() {
            return remark;
        }

        public String getRule() {
            return rule;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getType() {
            return type;
        }

        public void setApplyItems(String applyItems) {
            this.applyItems = applyItems;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImagesList(List<ImageInfo> imagesList) {
            this.imagesList = imagesList;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * Image entry; it is Serializable so that LoungeInfo, which holds a list of these, can be
     * serialized as a whole, provided the list implementation is itself serializable.
     */
    public static class ImageInfo implements Serializable {
        /**
         * Primitive int, 0 when unset; this class gives its values no meaning.
         */
        private int category;

        private String url;

        /**
         * Explicit no-argument constructor; no other constructor is declared, so it matches the
         * implicit one.
         */
        public ImageInfo() {
        }

        public int getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
