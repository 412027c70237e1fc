/*
 * Response model for a lounge list: the LoungeItem entries plus sid and type strings returned with
 * them. LoungeItem is a Serializable summary row with gate, hours, code, image, inspection, name,
 * review, star and terminal strings and a numeric id. Only star has a default, so every other
 * String reads null until set.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class LoungeListEntity extends BaseResponseEntity {

    /**
     * Null until set; there is no empty-list default.
     */
    private List<LoungeItem> list;
    /**
     * Stored and returned as given; nothing in this class reads it or derives it.
     */
    private String sid;
    private String type;

    public List<LoungeItem> getList() {
        return list;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public void setList(List<LoungeItem> list) {
        this.list = list;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Serializable, so a whole row can be written with Java serialization.
     */
    public static class LoungeItem implements Serializable{

        private String boardinggate;
        private String businesshours;
        private String code;
        /**
         * Primitive long, so it reads 0 when unset.
         */
        private long id;
        private String imgUrl;
        private String inspection;
        private String name;
        /**
         * Held as a String, so any count or rating in it must be parsed by whoever uses it.
         */
        private String reviews;
        /**
         * Defaults to "4", so an item whose star is never set reports 4 rather than null or empty;
         * setStar(null) still replaces it with null.
         */
        private String star = "4";
        private String terminal;
        private String type;

        public String getBoardinggate() {
            return boardinggate;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getCode() {
            return code;
        }

        public long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInspection() {
            return inspection;
        }

        public String getName() {
            return name;
        }

        public String getReviews() {
            return reviews;
        }

        public String getStar() {
            return star;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getType() {
            return type;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReviews(String reviews) {
            this.reviews = reviews;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
