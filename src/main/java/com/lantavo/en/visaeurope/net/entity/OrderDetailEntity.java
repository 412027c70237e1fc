/*
 * Holds an order detail reply: a state string plus one OrderBean carrying display text, three
 * action flags and a list of label/value rows. getOrder creates and keeps an empty OrderBean when
 * none was set, so callers can read its fields without a null check, and the bean's own defaults
 * then give empty strings and false flags.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity {

    private OrderBean order;
    private String state;

    /**
     * Creates the bean on the first read and stores it, so later calls return the same instance
     * and changes made through it stay visible; after setOrder(null) the next call creates a fresh
     * empty bean again.
     */
    public OrderBean getOrder() {
        if (order == null) {
            order = new OrderBean();
        }
        return order;
    }

    public String getState() {
        return state;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Every string starts as an empty string and every flag as false, so a bean created by
     * getOrder has blank text and all three flags off.
     */
    public static class OrderBean implements Serializable {

        private String imgUrl = "";
        private String name = "";
        private boolean pay = false;
        private boolean use = false;
        private boolean cancel = false;
        private String tip = "";
        private String title = "";
        /**
         * Unlike the other fields it has no default, so it stays null until set, even on a bean
         * created by getOrder.
         */
        private List<CommonBean> orderDetails;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public List<CommonBean> getOrderDetails() {
            return orderDetails;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCancel() {
            return cancel;
        }

        public boolean isPay() {
            return pay;
        }

        public boolean isUse() {
            return use;
        }

        public void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderDetails(List<CommonBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUse(boolean use) {
            this.use = use;
        }

        public static class CommonBean implements Serializable {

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
    }
}
