/*
 * A response body that nests the order's rows two levels deep: the outer object holds an OrderBean
 * and a notes string, and OrderBean holds the list of rows, whose fields come from
 * OrderDetailEntity.OrderBean.CommonBean.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.List;

/**
 * A spa order: its label/value rows, and its notes.
 */
public class SpaOrderEntity extends BaseResponseEntity {
    /**
     * Readers reach the rows through getOrder().getOrderDetails(), so either step may return null
     * if the value was never set.
     */
    private OrderBean order;
    private String notes;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The order and its rows.
     */
    public static class OrderBean {
        private List<OrderDetailsBean> orderDetails;

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        /**
         * One label/value row.
         */
        public static class OrderDetailsBean extends OrderDetailEntity.OrderBean.CommonBean {
        }
    }
}
