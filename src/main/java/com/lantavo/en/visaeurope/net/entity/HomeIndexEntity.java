/*
 * Models the home page response and the rows of a multi-type home list. Flight, Frame, IndexInfo
 * and Product implement HomeMultipleEntity, and each returns a fixed item type and span size from
 * that interface's constants, so an adapter can choose a row's layout and width from the object
 * alone. InnerData is both a product inside an IndexInfo section and a Room entity of
 * t_airport_product, and it reports its own item type through MultiItemEntity. Nothing here sets
 * defaults, so any object or list missing from the response stays null.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.entity.HomeMultipleEntity;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page of an airport (HOME_INDEX): flight, entry tiles, product sections, limousine
 * and meet & greet.
 */
public class HomeIndexEntity extends BaseResponseEntity {
    /**
     * Flight has no data fields, so this object contributes only an item type and a span size.
     */
    private Flight flight;
    /**
     * Each Frame's position starts at 0 for every tile, so tiles that rely on it must be numbered
     * after parsing.
     */
    private List<Frame> frameList;
    /**
     * Product sections, each an IndexInfo holding its own InnerData list.
     */
    private List<IndexInfo> list;
    /**
     * Limousine and meetGreet share the Product class and its item type; once set, Product.type is
     * what separates the two rows.
     */
    private Product limousine;
    private Product meetGreet;

    public Flight getFlight() {
        return flight;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    public List<Frame> getFrameList() {
        return frameList;
    }

    public void setFrameList(List<Frame> frameList) {
        this.frameList = frameList;
    }

    public List<IndexInfo> getList() {
        return list;
    }

    public void setList(List<IndexInfo> list) {
        this.list = list;
    }

    public Product getLimousine() {
        return limousine;
    }

    public void setLimousine(Product limousine) {
        this.limousine = limousine;
    }

    public Product getMeetGreet() {
        return meetGreet;
    }

    public void setMeetGreet(Product meetGreet) {
        this.meetGreet = meetGreet;
    }

    /**
     * The flight row of the home list (item type 5).
     */
    public static class Flight implements HomeMultipleEntity {

        /**
         * Always ITEM_TYPE_FLIGHT; no field of the instance affects it.
         */
        @Override
        public int getItemType() {
            return ITEM_TYPE_FLIGHT;
        }

        /**
         * Full width, DEFAULT_SPAN_SIZE, as for the IndexInfo and Product rows.
         */
        @Override
        public int getSpanSize() {
            return DEFAULT_SPAN_SIZE;
        }
    }

    /**
     * One of the four entry tiles (item type 6, half a row); position is its index, set by the
     * client.
     */
    public static class Frame implements HomeMultipleEntity {
        /**
         * Title, desc and discount are display strings passed through unchanged; none of them is
         * parsed here.
         */
        private String title;
        private String desc;
        private String discount;
        /**
         * A primitive int, so any two tiles whose position was never set both report 0.
         */
        private int position;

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

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * All tiles share one item type, so a layout that differs per tile has to read position.
         */
        @Override
        public int getItemType() {
            return ITEM_TYPE_DISCOUNTS;
        }

        /**
         * DISCOUNT_SPAN_SIZE rather than DEFAULT_SPAN_SIZE, so a grid whose span lookup reads this
         * value can fit more than one tile in a row.
         */
        @Override
        public int getSpanSize() {
            return DISCOUNT_SPAN_SIZE;
        }
    }

    /**
     * A section of products of one type (item type 7).
     */
    public static class IndexInfo implements HomeMultipleEntity {
        /**
         * The product group of the section; InnerData has a type field of its own, and nothing
         * here keeps the two in step.
         */
        private String type;
        private String title;
        /**
         * Stays null when the response leaves it out; no empty list is created in its place.
         */
        private List<InnerData> innerArray;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<InnerData> getInnerArray() {
            return innerArray;
        }

        public void setInnerArray(List<InnerData> innerArray) {
            this.innerArray = innerArray;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_PRODUCT;
        }

        @Override
        public int getSpanSize() {
            return DEFAULT_SPAN_SIZE;
        }
    }

    /**
     * The limousine or meet & greet row (item type 8); type is set by the client.
     */
    public static class Product implements HomeMultipleEntity {
        private String title;
        /**
         * Color, cover, script and slogan are opaque strings that this class neither parses nor
         * checks.
         */
        private String color;
        private String cover;
        private String description;
        private String script;
        private String slogan;
        /**
         * Unlike the other fields, this is expected to be written after parsing and is the only
         * field that tells the limousine row from the meet & greet row.
         */
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Both service rows return the same item type, so an adapter that treats them differently
         * must read type.
         */
        @Override
        public int getItemType() {
            return ITEM_TYPE_SERVICE;
        }

        @Override
        public int getSpanSize() {
            return DEFAULT_SPAN_SIZE;
        }
    }

    /**
     * One product (lounge, dining, spa, retail, deal) of an airport; also the row of the Room
     * table t_airport_product. airportId is set by the client, isNull marks a placeholder row.
     */
    @Entity(tableName = "t_airport_product")
    public static class InnerData implements Serializable, MultiItemEntity {
        /**
         * A boxed Long, so the key can be null; a primitive long field could not.
         */
        @PrimaryKey
        private Long id;
        private String imgUrl;
        private String businesshours;
        /**
         * Reviews and star are held as strings, so a reader needing a number must parse them and
         * handle text that is not numeric.
         */
        private String reviews;
        private String terminal;
        private String name;
        private String star;
        private String code;
        private String boardinggate;
        private String type;
        private String inspection;
        private String producttype;
        /**
         * The flash, free and coupon fields are all strings rather than booleans or numbers; no
         * conversion happens in this class.
         */
        private String flashsupport;
        private String freesupport;
        private String freediscount;
        private String couponsupport;
        private String flashdiscount;
        /**
         * Not among the fields newInstance copies, so a copy built from another row loses it.
         */
        private String airportId;
        private String voucher;
        /**
         * DiscountStr and discount are separate fields, and nothing here derives one from the
         * other.
         */
        private String discountStr;
        private String shortDesc;
        private String mode;
        private String publicity;
        private String retailName;
        private String retailCodes;
        private String countInfo;
        private String trafficSiteId;
        private String kinds;
        private String discount;
        private String clazz;
        private String promoInfo;
        /**
         * Left null by both newInstance methods, so rows built with them carry no language.
         */
        private String language;
        private String title;
        /**
         * A primitive boolean, so it is false unless setNull(true) is called.
         */
        private boolean isNull;
        private String description;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public String getReviews() {
            return reviews;
        }

        public void setReviews(String reviews) {
            this.reviews = reviews;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBoardinggate() {
            return boardinggate;
        }

        public void setBoardinggate(String boardinggate) {
            this.boardinggate = boardinggate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInspection() {
            return inspection;
        }

        public void setInspection(String inspection) {
            this.inspection = inspection;
        }

        public String getProducttype() {
            return producttype;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public String getFlashsupport() {
            return flashsupport;
        }

        public void setFlashsupport(String flashsupport) {
            this.flashsupport = flashsupport;
        }

        public String getFreesupport() {
            return freesupport;
        }

        public void setFreesupport(String freesupport) {
            this.freesupport = freesupport;
        }

        public String getFreediscount() {
            return freediscount;
        }

        public void setFreediscount(String freediscount) {
            this.freediscount = freediscount;
        }

        public String getCouponsupport() {
            return couponsupport;
        }

        public void setCouponsupport(String couponsupport) {
            this.couponsupport = couponsupport;
        }

        public String getFlashdiscount() {
            return flashdiscount;
        }

        public void setFlashdiscount(String flashdiscount) {
            this.flashdiscount = flashdiscount;
        }

        public String getAirportId() {
            return airportId;
        }

        public void setAirportId(String airportId) {
            this.airportId = airportId;
        }

        public String getVoucher() {
            return voucher;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }

        public String getDiscountStr() {
            return discountStr;
        }

        public void setDiscountStr(String discountStr) {
            this.discountStr = discountStr;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public void setShortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getPublicity() {
            return publicity;
        }

        public void setPublicity(String publicity) {
            this.publicity = publicity;
        }

        public String getRetailName() {
            return retailName;
        }

        public void setRetailName(String retailName) {
            this.retailName = retailName;
        }

        public String getRetailCodes() {
            return retailCodes;
        }

        public void setRetailCodes(String retailCodes) {
            this.retailCodes = retailCodes;
        }

        public String getCountInfo() {
            return countInfo;
        }

        public void setCountInfo(String countInfo) {
            this.countInfo = countInfo;
        }

        public String getTrafficSiteId() {
            return trafficSiteId;
        }

        public void setTrafficSiteId(String trafficSiteId) {
            this.trafficSiteId = trafficSiteId;
        }

        public String getKinds() {
            return kinds;
        }

        public void setKinds(String kinds) {
            this.kinds = kinds;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getClazz() {
            return clazz;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public String getPromoInfo() {
            return promoInfo;
        }

        public void setPromoInfo(String promoInfo) {
            this.promoInfo = promoInfo;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean isNull) {
            this.isNull = isNull;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * A row built from the fields a search result shows.
         */
        public static InnerData newInstance(Long id, String name, String businesshours,
                                            String reviews, String terminal, String star,
                                            String code, String boardinggate, String inspection,
                                            String imgUrl, String flashdiscount,
                                            String flashsupport, String freesupport,
                                            String freediscount, String couponsupport) {
            // Fills only the fifteen fields it is given. Type, producttype, airportId, language,
            // title, description and the rest stay null, and isNull stays false.
            InnerData data = new InnerData();
            data.id = id;
            data.name = name;
            data.businesshours = businesshours;
            data.reviews = reviews;
            data.terminal = terminal;
            data.star = star;
            data.code = code;
            data.boardinggate = boardinggate;
            data.inspection = inspection;
            data.imgUrl = imgUrl;
            data.flashdiscount = flashdiscount;
            data.flashsupport = flashsupport;
            data.freesupport = freesupport;
            data.freediscount = freediscount;
            data.couponsupport = couponsupport;
            return data;
        }

        /**
         * A copy holding the fields a search result shows (those of the other newInstance).
         */
        public static InnerData newInstance(InnerData o) {
            // Copies only the fifteen search fields of o: a source whose type is "spa" and
            // language "en" yields a copy whose type and language are null. A null o throws
            // NullPointerException at the first field read. Fourteen of the arguments are Strings,
            // so a swapped pair would still compile; their order must follow the parameter list.
            return newInstance(o.id, o.name, o.businesshours, o.reviews, o.terminal, o.star, o.code,
                    o.boardinggate, o.inspection, o.imgUrl, o.flashdiscount, o.flashsupport,
                    o.freesupport, o.freediscount, o.couponsupport);
        }

        /**
         * A row of the product search list.
         */
        @Override
        public int getItemType() {
            // A literal rather than one of the HomeMultipleEntity constants the other rows use, so
            // any adapter that dispatches on item type must handle 354 for these rows itself.
            return 354;
        }
    }
}
