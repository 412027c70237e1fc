/*
 * Describes one page of an order list reply: the page's OrderItem rows plus the total page count,
 * on top of the shared BaseResponseEntity. Each OrderItem keeps every value, amounts and dates
 * included, as a string. It implements the adapter library's MultiItemEntity, so it can sit in a
 * multi-type list, and Serializable, so it can be serialized.
 */
package com.lantavo.en.visaeurope.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity extends BaseResponseEntity {

    private List<OrderItem> list;
    /**
     * Together with list it lets a caller tell whether more pages remain; as a primitive it reads
     * 0 until set.
     */
    private int totalPage;

    public List<OrderItem> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setList(List<OrderItem> list) {
        this.list = list;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * All fields are strings with no defaults, so any value that is never set reads back as null,
     * and amount and createTime are not parsed into numbers or dates here.
     */
    public static class OrderItem implements MultiItemEntity, Serializable {

        private String airportName;
        private String amount;
        /**
         * cancel is a string here, unlike the boolean flag of the same name in
         * OrderDetailEntity.OrderBean, so it has to be compared as text.
         */
        private String cancel;
        private String coinSign;
        private String createTime;
        private String expiryDate;
        private String loungeName;
        private String orderNo;
        private String orderType;
        private String resCode;
        private String resName;
        private String statusDisp;
        private String title;
        private String visitsNO;

        public String getAirportName() {
            return airportName;
        }

        public String getAmount() {
            return amount;
        }

        public String getCancel() {
            return cancel;
        }

        public String getCoinSign() {
            return coinSign;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        /**
         * Always returns 0, so a multi-type adapter keyed on item type treats every order as the
         * same kind and draws it with the layout registered for type 0.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public String getLoungeName() {
            return loungeName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getResCode() {
            return resCode;
        }

        public String getResName() {
            return resName;
        }

        public String getStatusDisp() {
            return statusDisp;
        }

        public String getTitle() {
            return title;
        }

        public String getVisitsNO() {
            return visitsNO;
        }

        public void setAirportName(String airportName) {
            this.airportName = airportName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }

        public void setCoinSign(String coinSign) {
            this.coinSign = coinSign;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setLoungeName(String loungeName) {
            this.loungeName = loungeName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setResCode(String resCode) {
            this.resCode = resCode;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public void setStatusDisp(String statusDisp) {
            this.statusDisp = statusDisp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisitsNO(String visitsNO) {
            this.visitsNO = visitsNO;
        }
    }
}
