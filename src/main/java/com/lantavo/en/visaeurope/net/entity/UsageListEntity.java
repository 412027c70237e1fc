/*
 * A response body holding a list of visit records in the nested UsageEntity class. Both levels are
 * plain holders with getters and setters: the outer class keeps the list, and each record keeps
 * eight text fields, with no parsing or checking.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The member's lounge visits (USAGE_RECORDS).
 */
public class UsageListEntity extends BaseResponseEntity {
    /**
     * Null until set, so code walking the records must handle a missing list as well as an empty
     * one.
     */
    private List<UsageEntity> recordList;

    public List<UsageEntity> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<UsageEntity> recordList) {
        this.recordList = recordList;
    }

    /**
     * One visit.
     */
    public static class UsageEntity {
        private String id;
        private String airportName;
        /**
         * The date is kept as text in whatever form it was set; nothing here parses it.
         */
        private String date;
        private String dragoncode;
        private String image;
        private String no;
        /**
         * The person count is a string, so it must be parsed before any sum or comparison;
         * Integer.parseInt would throw NumberFormatException on an empty or non-numeric value.
         */
        private String personCount;
        private String restroomName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAirportName() {
            return airportName;
        }

        public void setAirportName(String airportName) {
            this.airportName = airportName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDragoncode() {
            return dragoncode;
        }

        public void setDragoncode(String dragoncode) {
            this.dragoncode = dragoncode;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getPersonCount() {
            return personCount;
        }

        public void setPersonCount(String personCount) {
            this.personCount = personCount;
        }

        public String getRestroomName() {
            return restroomName;
        }

        public void setRestroomName(String restroomName) {
            this.restroomName = restroomName;
        }
    }
}
