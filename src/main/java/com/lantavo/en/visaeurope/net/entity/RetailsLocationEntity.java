/*
 * Describes a set of retail locations: a state string and a list of ListBean entries. Each
 * ListBean is a Serializable record of text fields such as name, terminal, boarding and nearest
 * gate, business hours, discount, rule and logo image, plus a view flag. Only view has a default;
 * every string is null until set, and the outer class adds no logic over the list.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class RetailsLocationEntity {

    private String state;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getState() {
        return state;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Serializable, so a single location can be serialized on its own, apart from the outer reply,
     * which is not Serializable.
     */
    public static class ListBean implements Serializable {

        /**
         * boardingGate and nearestGate are two separate strings; nothing here derives one from the
         * other or checks that either is set.
         */
        private String boardingGate;
        /**
         * businessHours is kept as text and not parsed into times, so whatever format the source
         * sends is kept as it is.
         */
        private String businessHours;
        private String code;
        private String discount;
        private String inspection;
        private String locationGuide;
        private String logoImg;
        private String name;
        private String nearestGate;
        private String publicity;
        private String region;
        private String rule;
        private String terminal;
        /**
         * travelType is plain text, and no set of allowed values is enforced here.
         */
        private String travelType;
        /**
         * view starts false and is the only boolean here; setView changes it on the bean itself,
         * so the new value stays with that instance wherever it is held.
         */
        private boolean view = false;

        public String getBoardingGate() {
            return boardingGate;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getCode() {
            return code;
        }

        public String getDiscount() {
            return discount;
        }

        public String getInspection() {
            return inspection;
        }

        public String getLocationGuide() {
            return locationGuide;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public String getName() {
            return name;
        }

        public String getNearestGate() {
            return nearestGate;
        }

        public String getPublicity() {
            return publicity;
        }

        public String getRegion() {
            return region;
        }

        public String getRule() {
            return rule;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getTravelType() {
            return travelType;
        }

        public boolean isView() {
            return view;
        }

        public void setBoardingGate(String boardingGate) {
            this.boardingGate = boardingGate;
        }

        public void setBusinessHours(String businessHours) {
            this.businessHours = businessHours;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public void setLocationGuide(String locationGuide) {
            this.locationGuide = locationGuide;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNearestGate(String nearestGate) {
            this.nearestGate = nearestGate;
        }

        public void setPublicity(String publicity) {
            this.publicity = publicity;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setTravelType(String travelType) {
            this.travelType = travelType;
        }

        public void setView(boolean view) {
            this.view = view;
        }
    }
}
