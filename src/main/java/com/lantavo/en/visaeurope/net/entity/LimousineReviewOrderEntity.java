/*
 * Response model for a limousine order review: the order number, a currency, a terms link,
 * label/value sections for address, passengers, service and totals, and cost rows that also carry
 * notes. String fields start as empty strings, so their getters return "" rather than null unless
 * a setter is handed null. Every list starts null and must be checked before iterating.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class LimousineReviewOrderEntity extends BaseResponseEntity {

    private List<CommonBean> addressDetail;
    /**
     * The empty-string default lets callers display or concatenate the currency without a null
     * check, as long as no setter passes null.
     */
    private String currency = "";
    private List<CostDetailBean> costDetail;
    private String orderNo = "";
    private List<CommonBean> passengerDetail;
    private List<CommonBean> serviceDetail;
    private String termsUrl = "";
    /**
     * The total is a list of label/value rows rather than a number; no sum is computed in this
     * class.
     */
    private List<CommonBean> total;


    public List<CommonBean> getAddressDetail() {
        return addressDetail;
    }

    public List<CostDetailBean> getCostDetail() {
        return costDetail;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<CommonBean> getPassengerDetail() {
        return passengerDetail;
    }

    public List<CommonBean> getServiceDetail() {
        return serviceDetail;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public List<CommonBean> getTotal() {
        return total;
    }

    public void setAddressDetail(List<CommonBean> addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setCostDetail(List<CostDetailBean> costDetail) {
        this.costDetail = costDetail;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassengerDetail(List<CommonBean> passengerDetail) {
        this.passengerDetail = passengerDetail;
    }

    public void setServiceDetail(List<CommonBean> serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setTotal(List<CommonBean> total) {
        this.total = total;
    }

    /**
     * Row type local to this class; it has the same shape as LimousineOrderEntity.CommonBean but
     * is a separate type, so rows cannot be passed between the two.
     */
    public static class CommonBean implements Serializable {


        private String label = "";
        private String value = "";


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
     * Cost row with an extra notes line; unlike CommonBean it does not implement Serializable, so
     * writing it with Java serialization throws NotSerializableException.
     */
    public static class CostDetailBean {

        private String label = "";
        private String notes = "";
        private String value = "";


        public String getLabel() {
            return label;
        }

        public String getNotes() {
            return notes;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
