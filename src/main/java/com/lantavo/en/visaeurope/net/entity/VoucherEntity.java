/*
 * Holds a response that lists vouchers. The outer class adds one list to what BaseResponseEntity
 * carries. Each nested Voucher is a plain Serializable record of one voucher's currency, amounts,
 * expiry, issuer, status, icon, name and type. Nothing here validates or computes anything; values
 * go in through the setters and come out unchanged through the getters.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class VoucherEntity extends BaseResponseEntity {

    /**
     * Null until setList is called or the field is filled, so callers that iterate it must handle
     * both null and an empty list.
     */
    private List<Voucher> list;

    public List<Voucher> getList() {
        return list;
    }

    public void setList(List<Voucher> list) {
        this.list = list;
    }

    /**
     * Every field is a String or a primitive, so Java serialization of a Voucher needs no further
     * Serializable types.
     */
    public static class Voucher implements Serializable {
        private String currency;
        private String expirydate;
        /**
         * A whole number with no scaling applied here; its unit is read together with currency by
         * whoever displays it.
         */
        private int facevalue;
        /**
         * A long here, while VoucherSummaryEntity.Summary keeps its id as an int, so copying
         * between the two can truncate large values.
         */
        private long id;
        private boolean isAmountLimited;
        private String issuer;
        private int minAmount;
        private String status;
        private String voucherIcon;
        private String vouchername;
        private String vouchertype;
        private String vouchertypeDesc;

        public String getCurrency() {
            return currency;
        }

        /**
         * Accessor casing differs from the field: getExpiryDate and setExpiryDate work on the
         * lowercase field expirydate, and facevalue, vouchername and vouchertype follow the same
         * pattern.
         */
        public String getExpiryDate() {
            return expirydate;
        }

        public int getFaceValue() {
            return facevalue;
        }

        public long getId() {
            return id;
        }

        public String getIssuer() {
            return issuer;
        }

        public int getMinAmount() {
            return minAmount;
        }

        public String getStatus() {
            return status;
        }

        public String getVoucherIcon() {
            return voucherIcon;
        }

        public String getVoucherName() {
            return vouchername;
        }

        public String getVoucherType() {
            return vouchertype;
        }

        public String getVouchertypeDesc() {
            return vouchertypeDesc;
        }

        /**
         * The doubled Is comes from the boolean field already being named isAmountLimited; the
         * value is returned as stored, which is false by default.
         */
        public boolean isIsAmountLimited() {
            return isAmountLimited;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExpiryDate(String expirydate) {
            this.expirydate = expirydate;
        }

        public void setFaceValue(int facevalue) {
            this.facevalue = facevalue;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsAmountLimited(boolean isAmountLimited) {
            this.isAmountLimited = isAmountLimited;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public void setMinAmount(int minAmount) {
            this.minAmount = minAmount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVoucherIcon(String voucherIcon) {
            this.voucherIcon = voucherIcon;
        }

        public void setVoucherName(String vouchername) {
            this.vouchername = vouchername;
        }

        public void setVoucherType(String vouchertype) {
            this.vouchertype = vouchertype;
        }

        public void setVouchertypeDesc(String vouchertypeDesc) {
            this.vouchertypeDesc = vouchertypeDesc;
        }
    }
}
