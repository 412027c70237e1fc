/*
 * Holds the order history response on top of BaseResponseEntity: a list of ListBean orders, each
 * with its own list of label/value rows. No field gets a default value, so getList and
 * getOrderDetails return null until they are set.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * The member's orders (MY_ORDER_HISTORY).
 */
public class HistoryOrderEntity extends BaseResponseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order: number, type, status text, title, bar colour (hex without #) and label/value rows.
     */
    public static class ListBean {
        private String orderNo;
        private String orderType;
        private String status;
        private String title;
        /**
         * Held as a plain string; this class does no colour parsing or checking.
         */
        private String barColor;
        /**
         * The elements are HistoryOrderEntity.ListBean.CommonBean, a subclass that adds nothing to
         * OrderDetailEntity.OrderBean.CommonBean. Java generics therefore refuse to put a plain
         * OrderDetailEntity row into this list without building a new object.
         */
        private List<CommonBean> orderDetails;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBarColor() {
            return barColor;
        }

        public void setBarColor(String barColor) {
            this.barColor = barColor;
        }

        public List<CommonBean> getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(List<CommonBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        /**
         * One label/value row.
         */
        public static class CommonBean extends OrderDetailEntity.OrderBean.CommonBean {
        }
    }
}
