/*
 * Response model for a meet-and-greet order review: order number, currency type, a service link,
 * an icon string, label/value rows for order and passenger details, cost rows, and a numeric total
 * price. Unlike LimousineReviewOrderEntity, no String here has a default, so each reads null until
 * set, and neither row type is Serializable.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

public class MeetGreetReviewOrderEntity extends BaseResponseEntity {


    /**
     * Null until set; each TotalListBean also has its own coinType, and nothing here keeps the two
     * in step.
     */
    private String coinType;
    private List<CommonBean> orderList;
    private String orderNo;
    private List<CommonBean> passengerList;
    private String serviceUrl;
    private List<TotalListBean> totalList;
    /**
     * A double defaulting to 0.0, so a missing total reads as zero; it is stored as given and
     * never summed from totalList.
     */
    private double totalPrice;
    private String vvipIcon;

    public String getCoinType() {
        return coinType;
    }

    public List<CommonBean> getOrderList() {
        return orderList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<CommonBean> getPassengerList() {
        return passengerList;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public List<TotalListBean> getTotalList() {
        return totalList;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getVvipIcon() {
        return vvipIcon;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setOrderList(List<CommonBean> orderList) {
        this.orderList = orderList;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassengerList(List<CommonBean> passengerList) {
        this.passengerList = passengerList;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setTotalList(List<TotalListBean> totalList) {
        this.totalList = totalList;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVvipIcon(String vvipIcon) {
        this.vvipIcon = vvipIcon;
    }


    /**
     * Not Serializable, unlike the CommonBean rows in the order entities, so writing it with Java
     * serialization throws NotSerializableException.
     */
    public static class CommonBean {

        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Cost row whose price is a String, not a number, so any arithmetic or comparison with
     * totalPrice must parse it first.
     */
    public static class TotalListBean {

        private String coinType;
        private String label;
        private String notes;
        private String price;

        public String getCoinType() {
            return coinType;
        }

        public String getLabel() {
            return label;
        }

        public String getNotes() {
            return notes;
        }

        public String getPrice() {
            return price;
        }

        public void setCoinType(String coinType) {
            this.coinType = coinType;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
