/*
 * BrandEntity has no members of its own and only holds the nested Brand, a mutable bean for one
 * card brand that is filled through setters. Brand declares Serializable, while the outer class
 * does not.
 */
package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

/**
 * Card brands for payment.
 */
public class BrandEntity {

    /**
     * One card brand: its name, logo, brand code, and whether it is picked first.
     */
    public static class Brand implements Serializable {
        private String title;
        private String logo;
        private String cardBrand;
        /**
         * A primitive, so it reads false until setDefaultBrand is called.
         */
        private boolean defaultBrand;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCardBrand() {
            return cardBrand;
        }

        public void setCardBrand(String cardBrand) {
            this.cardBrand = cardBrand;
        }

        public boolean isDefaultBrand() {
            return defaultBrand;
        }

        public void setDefaultBrand(boolean defaultBrand) {
            this.defaultBrand = defaultBrand;
        }
    }
}
