/*
 * Holds one airport's recommendation data in a single response. It carries identifying strings for
 * the airport and city, an int cityId, two lists of IndexInfo entries (diningList and loungeList)
 * and two Product blocks (vvip and limousine). The nested types are plain holders filled through
 * setters and read through getters. No method links the outer fields to the nested ones or checks
 * any value.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class FlightRecommendIndexEntity extends BaseResponseEntity {
    private String airportId;
    private String cityCode;
    private String airportCode;
    private String iataCode;
    private String cityName;
    /**
     * The only numeric identifier here; it starts at 0, while the string identifiers around it
     * start null.
     */
    private int cityId;
    private String airportName;
    private String countryName;
    /**
     * This list and loungeList have no default, so each reads null until it is set, rather than
     * empty.
     */
    private List<IndexInfo> diningList;
    private List<IndexInfo> loungeList;
    /**
     * Both vvip and limousine use the Product type, so each holds just a title, content and color
     * string.
     */
    private Product vvip;
    private Product limousine;

    public String getAirportCode() {
        return airportCode;
    }

    public String getAirportId() {
        return airportId;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public List<IndexInfo> getDiningList() {
        return diningList;
    }

    public String getIataCode() {
        return iataCode;
    }

    public Product getLimousine() {
        return limousine;
    }

    public List<IndexInfo> getLoungeList() {
        return loungeList;
    }

    public Product getVvip() {
        return vvip;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDiningList(List<IndexInfo> diningList) {
        this.diningList = diningList;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public void setLimousine(Product limousine) {
        this.limousine = limousine;
    }

    public void setLoungeList(List<IndexInfo> loungeList) {
        this.loungeList = loungeList;
    }

    public void setVvip(Product vvip) {
        this.vvip = vvip;
    }

    /**
     * Describes one entry in diningList or loungeList. Rating, review and opening-hours values are
     * kept as unparsed text.
     */
    public static class IndexInfo {
        private String code;
        private String producttype;
        private String type;
        private String id;
        private String name;
        /**
         * Kept as strings with no numeric parsing, so a caller that sorts or averages these values
         * must convert them itself and handle null.
         */
        private String star;
        private String reviews;
        private String inspection;
        private String terminal;
        private String boardinggate;
        private String businesshours;
        private String imgUrl;

        /**
         * These five fields start as "", so reading one before any setter runs gives empty text,
         * while the other IndexInfo fields give null. A setter can still store null here.
         */
        private String flashsupport = "";
        private String freesupport = "";
        private String freediscount = "";
        private String couponsupport = "";
        private String flashdiscount = "";

        public String getBoardinggate() {
            return boardinggate;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getCode() {
            return code;
        }

        public String getCouponsupport() {
            return couponsupport;
        }

        public String getFlashdiscount() {
            return flashdiscount;
        }

        public String getFlashsupport() {
            return flashsupport;
        }

        public String getFreediscount() {
            return freediscount;
        }

        public String getFreesupport() {
            return freesupport;
        }

        public String getId() {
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

        public String getProducttype() {
            return producttype;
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

        public void setCouponsupport(String couponsupport) {
            this.couponsupport = couponsupport;
        }

        public void setFlashdiscount(String flashdiscount) {
            this.flashdiscount = flashdiscount;
        }

        public void setFlashsupport(String flashsupport) {
            this.flashsupport = flashsupport;
        }

        public void setFreediscount(String freediscount) {
            this.freediscount = freediscount;
        }

        public void setFreesupport(String freesupport) {
            this.freesupport = freesupport;
        }

        public void setId(String id) {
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

        public void setProducttype(String producttype) {
            this.producttype = producttype;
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

    /**
     * Declares the same title, content and color fields as Product, but it is a separate type. An
     * instance of one cannot be assigned where the other is expected, and the limousine field
     * above is typed Product.
     */
    public static class LimousineBean {
        private String title;
        private String content;
        private String color;

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The color value is held as text and never parsed here, so its format is whatever the setter
     * receives.
     */
    public static class Product {

        private String title;
        private String content;
        private String color;

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
