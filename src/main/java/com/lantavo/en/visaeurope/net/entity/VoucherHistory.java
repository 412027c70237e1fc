/*
 * Describes a voucher's redemption history as a three-level tree. At the top is an overall state,
 * then a list of redemption steps, each with its own state, title and bar colour. Under each step
 * is a list of label/value pairs. Every level is a Serializable holder with no logic.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;
import java.util.List;

public class VoucherHistory implements Serializable {

    private String state;
    /**
     * Null until set; the steps keep the order they were given in.
     */
    private List<RedemptionHistoryBean> redemptionHistory;

    public List<RedemptionHistoryBean> getRedemptionHistory() {
        return redemptionHistory;
    }

    public String getState() {
        return state;
    }

    public void setRedemptionHistory(List<RedemptionHistoryBean> redemptionHistory) {
        this.redemptionHistory = redemptionHistory;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class RedemptionHistoryBean implements Serializable {

        /**
         * Kept as a String; nothing here parses or checks the colour format.
         */
        private String barColor;
        private String state;
        private String title;
        /**
         * The label/value pairs shown for this step; null until set.
         */
        private List<OrderDetailsBean> orderDetails;

        public String getBarColor() {
            return barColor;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public String getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public void setBarColor(String barColor) {
            this.barColor = barColor;
        }

        public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Both parts are free-form strings, so numbers or dates arrive here as text and are never
         * typed or checked.
         */
        public static class OrderDetailsBean implements Serializable {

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
