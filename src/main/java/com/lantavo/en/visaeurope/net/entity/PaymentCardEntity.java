/*
 * Carries a reply listing saved payment cards, each reduced to an id, card type, fingerprint,
 * image address and last four digits, all as strings. The outer class only adds the list to
 * BaseResponseEntity, and PaymentCard is Serializable, so single cards can be serialized on their
 * own.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class PaymentCardEntity extends BaseResponseEntity {

    /**
     * Stays null until set, which is a different state from an empty list of cards.
     */
    private List<PaymentCard> list;

    public List<PaymentCard> getList() {
        return list;
    }

    public void setList(List<PaymentCard> list) {
        this.list = list;
    }

    public static class PaymentCard implements Serializable {

        private String cardType;
        private String fingerprint;
        private String id;
        private String imgUrl;
        private String last4;

        public String getCardType() {
            return cardType;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLast4() {
            return last4;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }
    }
}
